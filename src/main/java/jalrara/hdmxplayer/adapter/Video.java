/*
 * Holds the fields of one video as strings, with plain getters and setters and no checks.
 */
package jalrara.hdmxplayer.adapter;

import java.io.Serializable;

/**
 * One video as read from MediaStore or the recent table; it travels to PlayerActivity inside an
 * Intent bundle, so it is Serializable.
 */
public class Video implements Serializable {
    /**
     * Every field is text, including duration and size, which are stored as already-formatted
     * strings. The id is later parsed as a long by ImageLoader to look up a thumbnail.
     */
    private String title, duration, id, path, parentPath, parentFolder, size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
