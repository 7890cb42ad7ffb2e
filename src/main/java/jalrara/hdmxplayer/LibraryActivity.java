/*
 * Inflates activity_library and does nothing else; the fragments that the tests look up by id come
 * from that layout.
 */
package jalrara.hdmxplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds the folder, video and recent fragments.
 */
public class LibraryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
    }
}
