/*
 * Shows one folder's videos in a vertical RecyclerView. It reads the folder index from the intent
 * and takes that folder's list from MainActivity's static folderList.
 */
package jalrara.hdmxplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import jalrara.hdmxplayer.adapter.AdapterList;

/**
 * Lists the videos of the folder whose index in MainActivity.folderList is the "position" extra.
 */
public class ListActivity extends AppCompatActivity {

    RecyclerView rList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A missing extra falls back to 0, the first folder.
        int position = getIntent().getIntExtra("position", 0);
        rList = findViewById(R.id.rvList);
        rList.setLayoutManager(new LinearLayoutManager(this));
        // folderList must already be filled by MainActivity, or get throws. The index is also
        // handed to the adapter, which receives the same list as the folder.
        rList.setAdapter(new AdapterList(this, MainActivity.folderList.get(position).videoList, position));
    }
}
