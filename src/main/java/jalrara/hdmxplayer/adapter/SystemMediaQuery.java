/*
 * Builds one flat list of Video entries from the MediaStore video tables, external storage first
 * and then internal. Each row supplies the title, file path, media id and duration. The two
 * helpers split the path into the parent directory path and the parent folder name. Each cursor is
 * closed after its pass, and a null cursor skips that table.
 */
package jalrara.hdmxplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class SystemMediaQuery {
    public static ArrayList<Video> getTrackList(Context context) {
        Uri externalMedia = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ArrayList<Video> videoModelArrayList = new ArrayList<>();
        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MINI_THUMB_MAGIC, MediaStore.Video.Media.DURATION};
        Cursor cursor;
        cursor = context.getContentResolver().query(externalMedia, proj, null, null, null);


        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves the position after the last row, so the loop
            // body does not run.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                Video videoModel = new Video();
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                // A null title is left unset rather than copied; the internal pass below copies
                // the title as it comes.
                if ((cursor.getString(idx)) != null) {
                    videoModel.setTitle(cursor.getString(idx));
                }

                videoModel.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // Parent path and folder name both come from DATA; for example,
                // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies" and "Movies".
                videoModel.setParentPath(getParentDirPath(videoModel.getPath()));
                videoModel.setParentFolder(getParentDir(videoModel.getPath()));
                videoModel.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                // Duration is kept as the column's text; AdapterList later parses it as
                // milliseconds.
                videoModel.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoModelArrayList.add(videoModel);
                cursor.moveToNext();
            }
            cursor.close();
        }

        Uri internalMedia = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        String album = null;
        String sortOrder = album + " ASC";
        cursor = context.getContentResolver().query(internalMedia, proj, null, null, sortOrder);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {


                Video videoModel = new Video();
                videoModel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                videoModel.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videoModel.setParentPath(getParentDirPath(videoModel.getPath()));
                videoModel.setParentFolder(getParentDir(videoModel.getPath()));
                videoModel.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                videoModel.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoModelArrayList.add(videoModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return videoModelArrayList;
    }

    public static String getParentDirPath(String _path) {
        // A trailing separator is skipped so the parent of a directory path is returned
        int lastSlashIndex = _path.lastIndexOf(File.separatorChar,
                _path.endsWith(File.separator) ? _path.length() - 2 : _path.length() - 1);
        // For "/sdcard/Movies/a.mp4" the last separator is at index 14, giving "/sdcard/Movies".
        // For "/sdcard/Movies/" the search starts before the final slash, finds index 7 and gives
        // "/sdcard". With no separator at all, lastIndexOf returns -1 and substring throws.
        return _path.substring(0, lastSlashIndex);
    }

    public static String getParentDir(String _path) {
        // Takes the last name of the parent, such as "Movies" for "/sdcard/Movies/a.mp4". A path
        // with no parent makes getParentFile return null, and this line then throws
        // NullPointerException.
        return (new File(_path)).getParentFile().getName();
    }
}
