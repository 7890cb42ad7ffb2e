package jalrara.hdmxplayer.adapter;

import java.util.ArrayList;

/**
 * A parent folder and its videos. Two items are equal when their paths are equal, which is what
 * the grouping in MainActivity and FolderFragment relies on.
 */
public class FolderItem {
    private String name, path;
    public ArrayList<Video> videoList;

    public String getname() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // An item with a null path equals no item, itself included.
        return o instanceof FolderItem && path != null && path.equals(((FolderItem) o).path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0. Equal items always share a non-null path, so their hashes
        // match.
        return path == null ? 0 : path.hashCode();
    }
}
