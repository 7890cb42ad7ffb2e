/*
 * Keeps a list of recently played videos in one SQLite table of path, title and duration strings.
 * Each row also gets an autoincrement id, which records the order rows were added. addUserDetail
 * appends a row, getAllRecent reads every row back as Video objects ordered by that id, and
 * deleteLastOne removes rows by path. Deleting a path and then adding it again moves it to the
 * newest end of the list.
 */
package jalrara.hdmxplayer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jalrara.hdmxplayer.adapter.Video;

/**
 * The recently played videos, one row each, kept in the order they were added.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "recent.db";
    private static final String TABLE_RECENT = "recent";
    private static final String KEY_ID = "id";
    private static final String KEY_PATH = "path";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DURATION = "duration";

    public DatabaseHelper(Context context) {
        // The version is fixed at 1, so onUpgrade only runs if this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes ids only grow, so ordering by id gives insertion order even after
        // rows are deleted.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_PATH + " TEXT, " + KEY_TITLE + " TEXT, " + KEY_DURATION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored recent entry rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        onCreate(db);
    }

    public void addUserDetail(String path, String title, String duration) {
        ContentValues values = new ContentValues();
        values.put(KEY_PATH, path);
        values.put(KEY_TITLE, title);
        values.put(KEY_DURATION, duration);
        // Nothing checks for an existing row with the same path, so adding the same path twice
        // gives two rows.
        getWritableDatabase().insert(TABLE_RECENT, null, values);
    }

    /**
     * Every row, oldest first.
     */
    public ArrayList<Video> getAllRecent() {
        ArrayList<Video> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RECENT, new String[]{KEY_PATH, KEY_TITLE, KEY_DURATION},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            Video video = new Video();
            // The column indexes follow the projection order above: path, title, duration.
            video.setPath(cursor.getString(0));
            video.setTitle(cursor.getString(1));
            video.setDuration(cursor.getString(2));
            list.add(video);
        }
        cursor.close();
        return list;
    }

    public void deleteLastOne(String path) {
        // Every row whose path matches is removed, not just the latest one; an unknown path
        // removes nothing.
        getWritableDatabase().delete(TABLE_RECENT, KEY_PATH + " = ?", new String[]{path});
    }
}
