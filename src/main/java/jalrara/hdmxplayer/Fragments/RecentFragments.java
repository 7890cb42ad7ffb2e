/*
 * Lists recently played videos from the database, in the reverse of the order getAllRecent
 * returns, and starts PlayerActivity with the tapped entry. The list is read once in onCreateView,
 * so it is current only as of the last time the view was created.
 */
package jalrara.hdmxplayer.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import jalrara.hdmxplayer.Database.DatabaseHelper;
import jalrara.hdmxplayer.MainActivity;
import jalrara.hdmxplayer.PlayerActivity;
import jalrara.hdmxplayer.R;
import jalrara.hdmxplayer.adapter.RecentAdapter;
import jalrara.hdmxplayer.adapter.Video;

public class RecentFragments extends Fragment {
    private final String TAG = getTag();
    View view;
    ListView listview_recent;
    RecentAdapter recentAdapter;
    DatabaseHelper db;
    ArrayList<Video> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recent_fragment, container, false);
        initView(view);
        db = new DatabaseHelper(getActivity());
        arrayList = db.getAllRecent();
        // The adapter and the click handler share this reversed list, so a row position indexes
        // the same video in both.
        Collections.reverse(arrayList);
        recentAdapter = new RecentAdapter(getActivity(), arrayList);
        listview_recent.setAdapter(recentAdapter);


        listview_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String name = arrayList.get(position).getTitle();
                Intent i1 = new Intent(getActivity(), PlayerActivity.class);
                i1.setAction(MainActivity.ACTION_FOLDER);
                i1.putExtra("position", position);
                i1.putExtra("name", name);
                Bundle bundle = new Bundle();
                // The whole list goes to the player along with the position, so the player gets
                // the tapped video and the others in the same order.
                bundle.putSerializable("ARRAYLIST", arrayList);
                i1.putExtra("BUNDLE", bundle);
                startActivity(i1);

            }
        });


        return view;
    }




    protected void initView(View view) {
        listview_recent = view.findViewById(R.id.listview_recent);
    }

}
