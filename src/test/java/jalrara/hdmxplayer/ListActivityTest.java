/*
 * Tests the Movies folder's list. Tapping a row twice records it once in the recent table and
 * plays it from the folder's own list. A filter applied before posted row binds run shows only
 * matches. The option menu shows a video's info and deletes its file and media store row.
 */
package jalrara.hdmxplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import jalrara.hdmxplayer.Database.DatabaseHelper;
import jalrara.hdmxplayer.adapter.AdapterList;
import jalrara.hdmxplayer.adapter.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListActivityTest extends Phone {

    /**
     * Folder 0 is Movies, the first folder that MainActivity groups.
     */
    ListActivity movies() {
        main(null);
        return show(ListActivity.class, new Intent().putExtra("position", 0));
    }

    @Test
    public void tapRecordsTheVideoOnceAndPlaysIt() {
        ListActivity list = movies();
        // This list shows durations as m:ss, while the recent table stores the same video as
        // 01:05.
        assertEquals("[Holiday, 2:05, Birthday party, 1:05]", texts(list(list)).toString());

        list(list).getChildAt(1).performClick();
        list(list).getChildAt(1).performClick();
        ArrayList<Video> recent = new DatabaseHelper(list).getAllRecent();
        // The second tap on the same row must not add another row.
        assertEquals(1, recent.size());
        assertEquals(birthday + " Birthday party 01:05",
                recent.get(0).getPath() + " " + recent.get(0).getTitle() + " " + recent.get(0).getDuration());
        Intent play = shadowOf(list).getNextStartedActivity();
        // ACTION_FOLDER means the player reads the path from the bundled folder list at the given
        // position.
        assertEquals(MainActivity.ACTION_FOLDER, play.getAction());
        assertEquals(birthday, MainActivityTest.played(play));
    }

    @Test
    public void filterWhileRowsAreBindingShowsTheMatchesOnly() {
        ListActivity list = movies();
        // Rebuilds the rows, and their binds are posted, before the filter runs; the filter must
        // still win once idle runs them.
        relayout(list(list));
        ((AdapterList) list(list).getAdapter()).filter("party");
        idle();
        assertEquals("[Birthday party, 1:05]", texts(list(list)).toString());
    }

    @Test
    public void optionMenuShowsInfoAndDeletesTheVideo() {
        ListActivity list = movies();
        View holiday = list(list).getChildAt(0);
        holiday.findViewById(R.id.option_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.info).performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Video Name :Holiday\nVideo Path   :" + this.holiday));

        holiday.findViewById(R.id.option_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(this.holiday).exists());
        // The media store row for that path must be gone as well as the file.
        assertEquals(0, list.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{this.holiday}, null).getCount());
        assertEquals("[Birthday party, 1:05]", texts(list(list)).toString());
    }
}
