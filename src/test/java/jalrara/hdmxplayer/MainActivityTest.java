/*
 * Tests MainActivity, the folder screen. Folders load only after both storage permissions are
 * granted. Pull to refresh reloads the folders and releases its cursors. Search filters videos by
 * title and restores the folders when cleared or closed. A view intent from another app is
 * resolved to a known video, a url, or a copied attachment. The record button reports each capture
 * result. Attachments stands in for a mail app's provider so that copying a shared file can be
 * tested.
 */
package jalrara.hdmxplayer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import jalrara.hdmxplayer.adapter.AdapterFolder;
import jalrara.hdmxplayer.adapter.Video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends Phone {
    /**
     * Folders appear in the order their first video was scanned: Movies holds Holiday and Birthday
     * party, Camera holds VID_1, and Download holds Trailer.
     */
    static final String FOLDERS = "[Movies, 2  Videos, Camera, 1  Videos, Download, 1  Videos]";

    @Test
    public void startButtonOpensMainActivity() {
        // Spalsh_started is the launcher screen; its Start button leads here.
        Spalsh_started splash = show(Spalsh_started.class, null);
        splash.findViewById(R.id.btnstarts).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsFoldersOnlyOnceStorageIsGranted() {
        MainActivity main = show(MainActivity.class, null);
        assertArrayEquals(StartApp.STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(1, StartApp.STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // With both permissions denied, no adapter is ever set, so no folders load.
        assertNull(list(main).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.STORAGE);
        main.onRequestPermissionsResult(1, StartApp.STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(FOLDERS, texts(list(main)).toString());
    }

    @Test
    public void pullToRefreshReloadsFoldersAndSearchListAndStopsTheSpinner() throws Exception {
        MainActivity main = main(null);
        video("Movies/New.mp4", 1000);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // The listener is read from its private field so the test fires a refresh the way a pull
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        // Five means the four base videos plus New.mp4, so both the search list and the static
        // list were reloaded.
        assertEquals(5, main.searchvideoList.size());
        assertEquals(5, MainActivity.videoList.size());
        assertEquals(FOLDERS.replace("2  Videos", "3  Videos"), texts(list(main)).toString());
        assertFalse(swipe.isRefreshing());
        // An empty list means the reload closed every cursor that the app's own code opened.
        assertEquals("[]", openCursors().toString());
    }

    @Test
    public void folderFilterWhileRowsAreBindingShowsTheMatchesOnly() {
        MainActivity main = main(null);
        relayout(list(main));
        ((AdapterFolder) list(main).getAdapter()).filter("download");
        idle();
        assertEquals("[Download, 1  Videos]", texts(list(main)).toString());
    }

    @Test
    public void folderRowOpensItsVideosAndShowsItsInfo() {
        MainActivity main = main(null);
        // Child 1 is Camera, in FOLDERS order.
        View camera = list(main).getChildAt(1);
        camera.findViewById(R.id.opmenu).performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Folder Name :Camera\nFolder Path   :" + new File(this.camera).getParent()));

        camera.findViewById(R.id.cardView).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("position", -1));
        // Opening a folder finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchFiltersByTitlePlaysTheTappedResultAndRestoresFolders() {
        MainActivity main = main(null);
        SearchView search = main.findViewById(R.id.search);
        search.setIconified(false);
        // An uppercase query still matches "Birthday party", so matching ignores case.
        search.setQuery("PARTY", false);
        idle();
        assertEquals("[Birthday party, 1:05]", texts(list(main)).toString());
        // The title bar is hidden while the search is open.
        assertEquals(View.GONE, main.title.getVisibility());

        list(main).getChildAt(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        // The position indexes the filtered result list sent in the bundle, not
        // MainActivity.videoList.
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(birthday, played(play));

        // Clearing the query brings the folder rows back.
        search.setQuery("", false);
        idle();
        assertEquals(FOLDERS, texts(list(main)).toString());

        // Back with the search open only closes the search; the activity must stay.
        main.onBackPressed();
        idle();
        assertTrue(search.isIconified());
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.title.getVisibility());
        assertEquals(FOLDERS, texts(list(main)).toString());
    }

    static String played(Intent play) {
        // Follows the player's ACTION_FOLDER rule: the path is the bundled list's entry at the
        // position extra.
        ArrayList<Video> list = (ArrayList<Video>) play.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        return list.get(play.getIntExtra("position", -1)).getPath();
    }

    /** A mail app's attachment, named by its display name. */
    public static class Attachments extends ContentProvider {
        /**
         * Static so each case can set the name before the content resolver asks for it.
         */
        static String name;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // Returns one row with only the display name, whatever the uri or projection.
            cursor.addRow(new Object[]{name});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static Intent view(String data) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(data));
    }

    static Intent opened(Intent view) {
        return shadowOf(main(view)).getNextStartedActivity();
    }

    @Test
    public void openingAVideoFromAnotherAppPlaysIt() {
        // The space is percent-encoded in the uri, yet it must still match the stored path in
        // videoList.
        Intent known = opened(view(birthday.replace(" ", "%20")));
        assertEquals(MainActivity.ACTION, known.getAction());
        assertEquals(birthday, MainActivity.videoList.get(known.getIntExtra("position", -1)).getPath());

        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data = ?", new String[]{camera}, null);
        row.moveToFirst();
        // A media store content uri is resolved through its _id to the same videoList entry.
        Intent media = opened(view(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + row.getString(0)));
        assertEquals(camera, MainActivity.videoList.get(media.getIntExtra("position", -1)).getPath());

        // A non-file, non-content uri is passed through unchanged as the url of an ACTION_SINGLE
        // intent.
        Intent url = opened(view("http://localhost/clip.mp4"));
        assertEquals(MainActivity.ACTION_SINGLE, url.getAction());
        assertEquals("http://localhost/clip.mp4", url.getStringExtra("url"));

        Robolectric.setupContentProvider(Attachments.class, "gmail-ls");
        Uri attachment = Uri.parse("content://gmail-ls/messages/1/attachments/1");
        File storage = Environment.getExternalStorageDirectory();
        Attachments.name = "../x.mp4";
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(attachment, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // A display name that climbs out of the Download folder starts nothing and writes no file
        // above it.
        assertNull(opened(new Intent(Intent.ACTION_VIEW, attachment)));
        assertFalse(new File(storage, "x.mp4").exists());

        Attachments.name = "mail.mp4";
        Intent mail = opened(new Intent(Intent.ACTION_VIEW, attachment));
        assertEquals(storage.getPath() + "/Download/mail.mp4", mail.getStringExtra("url"));
        // The three registered bytes are copied into Download under the display name, and that
        // file path becomes the url.
        assertEquals(3, new File(storage, "Download/mail.mp4").length());
    }

    @Test
    public void recordButtonCapturesIntoDownloadAndReportsEachResult() {
        MainActivity main = main(null);
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Android hands the file:// target to the media store and the camera gets its content URI.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Cursor target = main.getContentResolver().query(output, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        target.moveToFirst();
        // The capture target goes into Download, named VIDEO_ followed by eight digits, an
        // underscore, six digits and .mp4.
        assertTrue(target.getString(0), target.getString(0).matches(
                Environment.getExternalStorageDirectory() + "/Download/VIDEO_\\d{8}_\\d{6}\\.mp4"));

        shadowOf(main).callOnActivityResult(capture.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled the video capture.", ShadowToast.getTextOfLatestToast());
        // Any result code other than canceled or OK is reported as a failure; 5 is simply such a
        // code.
        shadowOf(main).callOnActivityResult(capture.requestCode, 5, null);
        assertEquals("Video capture failed.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent().setData(output));
        assertEquals("Video saved to:\n" + output, ShadowToast.getTextOfLatestToast());
        // A saved capture also finishes MainActivity.
        assertTrue(main.isFinishing());
    }
}
