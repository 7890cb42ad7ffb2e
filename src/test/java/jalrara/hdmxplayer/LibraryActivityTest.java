/*
 * Tests the library screen, reached from MainActivity's library button. They check that tapping a
 * folder opens that folder's list, that tearing the screen down before its scan finishes does not
 * crash, and that the recent and all-videos lists show their rows. They also check that playing a
 * video moves it to the newest end of the recent table.
 */
package jalrara.hdmxplayer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import jalrara.hdmxplayer.Database.DatabaseHelper;
import jalrara.hdmxplayer.adapter.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tall phone, so that each of the three lists shows all its rows. */
@Config(qualifiers = "h2400dp")
public class LibraryActivityTest extends Phone {

    /**
     * Reaches the library the way a user does, through MainActivity's library button, so
     * MainActivity has loaded the videos first.
     */
    LibraryActivity library() {
        MainActivity main = main(null);
        main.findViewById(R.id.library).performClick();
        return show(LibraryActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** A fragment's view; its tag's id has replaced the id of that view. */
    static View fragment(LibraryActivity library, int fragment) {
        // Looks fragments up by their container id, which is why the recent and videos fragments'
        // own views are cast directly to ListView.
        return library.getSupportFragmentManager().findFragmentById(fragment).getView();
    }

    static void tap(ListView list, int position) {
        // performItemClick needs the row's child view, so the row must be laid out; the tall
        // qualifier keeps every row on screen.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void folderTapOpensItsVideosWithNoAdShown() {
        LibraryActivity library = library();
        ListView folders = (ListView) fragment(library, R.id.folders).findViewById(R.id.listview_folders);
        assertEquals(MainActivityTest.FOLDERS, texts(folders).toString());

        tap(folders, 1);
        Intent list = shadowOf(library).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("position", -1));
        // Only ListActivity is started; a second started activity here would fail the test.
        assertNull(shadowOf(library).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheFoldersLoadDoesNotCrash() {
        List<Runnable> scans = new ArrayList<>();
        // Queues the scans instead of running them, so they finish only after the activity is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Robolectric.buildActivity(LibraryActivity.class).setup().pause().stop().destroy();
        scans.forEach(Runnable::run);
        idle();
    }

    @Test
    public void videosListAllAndTheTappedOneBecomesTheNewestRecent() throws Exception {
        // 5400000 ms shows as 90:00, with minutes not wrapped into hours. 3L << 30 bytes is 3 ×
        // 1024 MB, so it shows as 3072.00 MB.
        video("Movies/Film.mp4", 5400000, 3L << 30);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addUserDetail(holiday, "Holiday", "02:05");
        db.addUserDetail(birthday, "Birthday party", "01:05");
        LibraryActivity library = library();

        ListView recent = (ListView) fragment(library, R.id.recent);
        // Birthday was added after Holiday, so this list shows the newest entry first, the reverse
        // of getAllRecent.
        assertEquals("[Birthday party, 01:05, Holiday, 02:05]", texts(recent).toString());
        tap(recent, 1);
        assertEquals(holiday, MainActivityTest.played(shadowOf(library).getNextStartedActivity()));

        ListView videos = (ListView) fragment(library, R.id.videos);
        // The default size of 1536500 bytes divided by 1048576 gives 1.465, which shows as 1.46
        // MB. 3725000 ms shows as 62:05.
        assertEquals("[Holiday.mp4, 02:05, 1.46 MB, Birthday party.mp4, 01:05, 1.46 MB, "
                + "VID_1.mp4, 62:05, 1.46 MB, Trailer.mp4, 01:35, 1.46 MB, Film.mp4, 90:00, 3072.00 MB]",
                texts(videos).toString());
        tap(videos, 0);
        assertEquals(holiday, MainActivityTest.played(shadowOf(library).getNextStartedActivity()));
        ArrayList<Video> recents = db.getAllRecent();
        // Holiday was already recent, so tapping it keeps two rows and moves it to the newest end
        // instead of adding a third.
        assertEquals(2, recents.size());
        assertEquals(holiday, recents.get(1).getPath());
    }
}
