/*
 * Holds a folder's name and its video count as plain strings, read and written through getters and
 * setters with no checks.
 */
package jalrara.hdmxplayer.Model;

public class VideoFolderModel {
    String folderName;
    String folderVideoCount;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderVideoCount() {
        return folderVideoCount;
    }

    public void setFolderVideoCount(String folderVideoCount) {
        this.folderVideoCount = folderVideoCount;
    }
}
