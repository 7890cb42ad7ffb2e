/*
 * Lists every video the media store reports on external storage, with its duration and size, and
 * starts PlayerActivity on a tap after recording the video in the recent list. onCreateView fills
 * arrayList_video through loadVideos before the adapter is built on that same list, so row
 * positions index it directly. The tap handler reads the recent entries from DatabaseHelper,
 * rewrites the tapped video's entry, then passes the full list and the position in the intent. A
 * storage permission request through Dexter is kept separately in requestStoragePermission.
 */
package jalrara.hdmxplayer.Fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jalrara.hdmxplayer.Database.DatabaseHelper;
import jalrara.hdmxplayer.MainActivity;
import jalrara.hdmxplayer.PlayerActivity;
import jalrara.hdmxplayer.R;
import jalrara.hdmxplayer.adapter.Video;
import jalrara.hdmxplayer.adapter.VideoListAdapter;

public class VideosFragment extends Fragment {
    private final String TAG = getTag();
    View view;
    ListView listview_video;
    DatabaseHelper db;
    VideoListAdapter videoListAdapter;
    public ArrayList<Video> arrayList_video = new ArrayList<>();
    String video_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.videos_fragment, container, false);
        // The query runs on the main thread here, before the view lookup; loadVideos needs only a
        // context, not the views.
        loadVideos(getActivity());
        initView(view);

        db = new DatabaseHelper(getActivity());
        videoListAdapter = new VideoListAdapter(getActivity(), arrayList_video);
        listview_video.setAdapter(videoListAdapter);
        listview_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ArrayList<Video> allrecent = db.getAllRecent();
                String videopath = arrayList_video.get(position).getPath();
                String videoname = arrayList_video.get(position).getTitle();
                boolean contains = false;
                // Matches by path, not title, so two files with the same name in different folders
                // count as different entries.
                for (int i = 0; i < allrecent.size(); i++) {
                    String compare_name = allrecent.get(i).getPath();
                    if (videopath.equals(compare_name)) {
                        contains = true;
                        break;
                    }
                }
                // A path already recorded is passed to deleteLastOne before addUserDetail writes
                // it again; a new path is just added. Both branches store the path, title and
                // formatted duration.
                if (contains) {
                    db.deleteLastOne(videopath);
                    db.addUserDetail(arrayList_video.get(position).getPath(),
                            arrayList_video.get(position).getTitle(),
                            arrayList_video.get(position).getDuration());
                }
                if (!contains) {
                    db.addUserDetail(arrayList_video.get(position).getPath(),
                            arrayList_video.get(position).getTitle(),
                            arrayList_video.get(position).getDuration());
                }
                Intent i1 = new Intent(getActivity(), PlayerActivity.class);
                i1.setAction(MainActivity.ACTION_FOLDER);
                i1.putExtra("position", position);
                i1.putExtra("name", videoname);
                Bundle bundle = new Bundle();
                // The player gets the whole list and the index of the tapped row, not just one
                // video.
                bundle.putSerializable("ARRAYLIST", arrayList_video);
                i1.putExtra("BUNDLE", bundle);
                startActivity(i1);
            }
        });
        return view;

    }


    protected void initView(View view) {
        listview_video = view.findViewById(R.id.listview_video);
    }

    /**
     * If the query returns null, the list keeps its old contents; otherwise it is cleared first,
     * so a repeat call does not duplicate rows. With no sort order given, rows come in the
     * provider's default order.
     */
    protected void loadVideos(Context con) {
        ContentResolver cr = con.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE,
        };
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            arrayList_video.clear();
            while (cursor.moveToNext()) {
                Video videoModel = new Video();
                // Column indexes 0 to 3 follow the projection order: path, display name, duration,
                // size.
                String path = cursor.getString(0);
                // video_name is a field, so after the loop it holds the last row's name.
                video_name = cursor.getString(1);
                int duration = cursor.getInt(2);

                // Read as a long, so a file over 2 GB keeps its size.
                long videoBytes = cursor.getLong(3);

                DecimalFormat df = new DecimalFormat("0.00");
                // The first division is on longs and drops the leftover bytes; the float division
                // then keeps the fraction. For example, 3,000,000 bytes becomes 2929, then about
                // 2.86, shown as "2.86 MB".
                float sizeMb = videoBytes / 1024 / 1024f;
                Log.d("VIDEO", "" + df.format(sizeMb));

                // Minutes are not wrapped into hours. For example, 125000 ms gives 2 minutes and
                // 125 minus 120 = 5 seconds, "02:05", while 3725000 ms gives "62:05".
                String final_duration = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

                videoModel.setTitle(video_name);
                videoModel.setDuration(final_duration);
                videoModel.setPath(path);
                videoModel.setSize((df.format(sizeMb) + " MB"));
                arrayList_video.add(videoModel);


            }
            cursor.close();
        }
    }

    /**
     * Asks for read and write storage access together. A toast appears only when both are granted,
     * and errors from the request show their own toast.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Toast.makeText(getActivity(), "All permissions are granted!", Toast.LENGTH_SHORT).show();
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes on with the system prompt without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }


}
