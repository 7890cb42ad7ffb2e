package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's media store (authority "media"), which Robolectric does not have.
 * It keeps its rows in an in-memory SQLite table, one row a file with the volume ("external" or
 * "internal") that it was inserted under, and answers the video and files URIs of either volume,
 * with an id at the end picking one row. Its delete removes the matching rows and their files.
 * Never in the manifest: the start command and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, _data TEXT, title TEXT,"
                + " _display_name TEXT, duration INTEGER, _size INTEGER, mini_thumb_magic INTEGER)");
        return true;
    }

    /**
     * The selection of the uri's volume (and id) joined to the caller's selection; args holds the
     * values in the same order.
     */
    private String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        String where = "volume = ?";
        args.add(segments.get(0));
        if (last.matches("\\d+")) {
            where += " AND _id = ?";
            args.add(last);
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("volume", uri.getPathSegments().get(0));
        // A failed insert appends the id -1 here, while the media store returns null.
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        String[] values = args.toArray(new String[0]);
        Cursor cursor = db.query("files", new String[]{"_data"}, where, values, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("files", where, values);
    }

    /**
     * MediaStore.scanFile (the path in arg), which Android calls when an app aimed below Android 11
     * hands a file:// capture target on: the file gets a row (nothing is recorded in it yet, so its
     * duration is 0) and the caller its content URI.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        File file = new File(arg);
        ContentValues values = row(file);
        values.put(MediaStore.Video.Media.DURATION, 0);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No row ever changes and 0 is returned, unlike the media store, which updates matching
        // rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where the media store returns a MIME type for its URIs.
        return null;
    }

    /**
     * What the phone's media scanner does for a new video: makes the file (of that size, under
     * the external storage) and inserts its row into the external video table.
     */
    public static Uri scan(ContentResolver resolver, File file, long duration, long size) throws IOException {
        file.getParentFile().mkdirs();
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        data.setLength(size);
        data.close();
        ContentValues values = row(file);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.SIZE, size);
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static ContentValues row(File file) {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        return values;
    }
}
