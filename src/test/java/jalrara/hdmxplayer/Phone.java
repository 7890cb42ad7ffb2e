package jalrara.hdmxplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone the tests run on: the media store stand-in holding four videos in three folders, as
 * the start command's sample list does, with AsyncTasks run at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
    /**
     * Absolute paths under external storage, set again before each test.
     */
    String holiday, birthday, camera, trailer;

    @Before
    public void fillMediaStore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Runnable::run runs each AsyncTask on the calling thread, so a scan is complete when
        // execute returns; only its posted main-thread work waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        holiday = video("Movies/Holiday.mp4", 125000);
        birthday = video("Movies/Birthday party.mp4", 65000);
        camera = video("DCIM/Camera/VID_1.mp4", 3725000);
        trailer = video("Download/Trailer.mp4", 95000);
    }

    static String video(String path, long duration) throws Exception {
        // 1536500 bytes is the size that shows as 1.46 MB.
        return video(path, duration, 1536500);
    }

    static String video(String path, long duration, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication().getContentResolver(), file, duration, size);
        return file.getPath();
    }

    /** MainActivity with the storage permissions granted, its videos loaded. */
    static MainActivity main(Intent intent) {
        // Granting before the activity is built lets it load at once instead of waiting for a
        // permission result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.STORAGE);
        return show(MainActivity.class, intent);
    }

    static <T extends Activity> T show(Class<T> activity, Intent intent) {
        T shown = Robolectric.buildActivity(activity, intent).setup().get();
        // Drains work posted to the main looper, such as adapter updates from finished tasks.
        idle();
        return shown;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvList);
    }

    /** Lays the list out again at once, as the next frame would; the rows' posted binds wait. */
    static void relayout(RecyclerView rows) {
        // Layout is forced in the same call stack, so rows bound here post their work to the
        // looper and that work waits until idle.
        rows.getAdapter().notifyDataSetChanged();
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
    }

    /** Where the app's own code opened a cursor that is still open. */
    static List<String> openCursors() {
        List<String> open = new ArrayList<>();
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            // Close guard errors are recorded for every resource left open; only cursor ones
            // matter here.
            if (!opened.getMessage().contains("Cursor")) {
                continue;
            }
            for (StackTraceElement frame : opened.getStackTrace()) {
                String name = frame.getClassName();
                // The first frame in the app's own package is reported, skipping test classes and
                // Phone itself.
                if (name.startsWith("jalrara.hdmxplayer.") && !name.contains("Test") && !name.endsWith("Phone")) {
                    open.add(frame.toString());
                    break;
                }
            }
        }
        return open;
    }

    /** The texts that a view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden or empty TextViews are skipped, so only what a user would see is listed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Walks children depth-first, so texts come out in layout order, row by row.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
