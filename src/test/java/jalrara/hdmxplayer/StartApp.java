package jalrara.hdmxplayer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: fills the media store stand-in from the list named by the
 * "videos" property (a path under the external storage, a duration in ms and a size in bytes a
 * line), starts the launcher screen, taps Start, grants the storage permissions and prints what
 * each screen shows. Run: mvn -B -q test -Dtest=StartApp [-Dvideos=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Requested and granted as one pair. The tests compare the requested permissions against this
     * array.
     */
    static final String[] STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The path may hold spaces because the lazy group stops before the last two numbers.
        // "Movies/Birthday party.mp4 65000 1536500" gives that path, 65000 ms and 1536500 bytes.
        Pattern line = Pattern.compile("\\s*(.+?)\\s+(\\d+)\\s+(\\d+)\\s*");
        for (String text : Files.readAllLines(Paths.get(System.getProperty("videos", "stubs/videos.txt")))) {
            Matcher video = line.matcher(text);
            // Lines that do not match, blank ones included, are skipped without notice.
            if (video.matches()) {
                MediaStoreProvider.scan(RuntimeEnvironment.getApplication().getContentResolver(),
                        new File(Environment.getExternalStorageDirectory(), video.group(1)),
                        Long.parseLong(video.group(2)), Long.parseLong(video.group(3)));
            }
        }
        // Set after the store is filled and before any activity starts, so every load runs at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Spalsh_started splash = Robolectric.setupActivity(Spalsh_started.class);
        print(splash);
        System.out.println("> tap Start");
        splash.findViewById(R.id.btnstarts).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("> grant the storage permissions");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Called directly because no permission dialog is ever answered here.
        main.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Lets the posted load finish before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(main);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        Phone.texts(activity.getWindow().getDecorView()).forEach(System.out::println);
    }
}
