/*
 * Checks that PlayerActivity sets the video path that each of its three intent actions names,
 * using the video list and folders that MainActivity loads.
 */
package jalrara.hdmxplayer;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jalrara.hdmxplayer.adapter.Video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends Phone {

    static String played(Intent intent) {
        // Redirects the caller's intent to PlayerActivity while keeping its action and extras.
        PlayerActivity player = show(PlayerActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), PlayerActivity.class));
        // The VideoView shadow records the path set on it, so nothing has to play.
        return shadowOf(player.videoView).getVideoPath();
    }

    @Test
    public void playsTheVideoThatEachActionNames() {
        main(null);
        assertEquals("http://localhost/clip.mp4",
                played(new Intent(MainActivity.ACTION_SINGLE).putExtra("url", "http://localhost/clip.mp4")));
        // Position 1 of the loaded videoList is Birthday party.
        assertEquals(birthday, played(new Intent(MainActivity.ACTION).putExtra("position", 1)));

        // Folder 1 is Camera, whose only video is at position 0.
        ArrayList<Video> list = new ArrayList<>(MainActivity.folderList.get(1).videoList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", list);
        assertEquals(camera, played(new Intent(MainActivity.ACTION_FOLDER).putExtra("position", 0).putExtra("BUNDLE", bundle)));
    }
}
