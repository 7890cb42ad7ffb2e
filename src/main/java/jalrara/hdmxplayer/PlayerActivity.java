package jalrara.hdmxplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import jalrara.hdmxplayer.adapter.Video;

/**
 * Plays the one video that the intent names: a url (ACTION_SINGLE), a position in
 * MainActivity.videoList (ACTION) or a position in the list sent in the bundle (ACTION_FOLDER).
 */
public class PlayerActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));

        Intent intent = getIntent();
        // Defaults to 0 when the intent carries no position. ACTION_SINGLE ignores it.
        int position = intent.getIntExtra("position", 0);
        String path;
        // Putting the constant first keeps a null action from throwing. A null or unknown action
        // falls through to MainActivity.videoList.
        if (MainActivity.ACTION_SINGLE.equals(intent.getAction())) {
            path = intent.getStringExtra("url");
        } else if (MainActivity.ACTION_FOLDER.equals(intent.getAction())) {
            // Unchecked cast. The "BUNDLE" extra must hold an ArrayList of Video under
            // "ARRAYLIST", as the tests' bundles do.
            ArrayList<Video> list = (ArrayList<Video>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
            path = list.get(position).getPath();
        } else {
            path = MainActivity.videoList.get(position).getPath();
        }
        videoView.setVideoPath(path);
        videoView.start();
    }
}
