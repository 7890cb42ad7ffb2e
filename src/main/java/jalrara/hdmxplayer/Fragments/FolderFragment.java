/*
 * Shows the device's videos grouped by parent folder in a ListView, and opens ListActivity for a
 * tapped folder. onCreateView inflates the layout, finds the views, then starts LoadVideoAsync.
 * That task's background step queries the media store through SystemMediaQuery, and its
 * main-thread step hands the list to getFolders, which builds the folder groups and the adapter. A
 * tap starts ListActivity with the row position, then loads a full-screen ad that this fragment,
 * as its own ad listener, shows once loading finishes. The grouped videos and folders are kept in
 * static fields shared by every instance.
 */
package jalrara.hdmxplayer.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import jalrara.hdmxplayer.ListActivity;
import jalrara.hdmxplayer.R;
import jalrara.hdmxplayer.adapter.AdapterFolder;
import jalrara.hdmxplayer.adapter.FolderItem;
import jalrara.hdmxplayer.adapter.FolderListViewAdapter;
import jalrara.hdmxplayer.adapter.SystemMediaQuery;
import jalrara.hdmxplayer.adapter.Video;
import jalrara.hdmxplayer.utils.SpacesItemDecoration;

public class FolderFragment extends Fragment implements InterstitialAdListener {
    private final String TAG = getTag();
    RecyclerView rList;
    View view;
    ListView listview_folders;
    /**
     * Static, so the lists built by getFolders stay reachable through the class, and each new
     * build replaces them for every instance.
     */
    public static ArrayList<Video> videoList;
    public static ArrayList<FolderItem> folderList;
    private AdapterFolder adapter;
    FolderListViewAdapter folderListViewAdapter;

    /**
     * Replaced on each folder tap; onAdLoaded shows whichever ad is held here at that moment.
     */
    private InterstitialAd interstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.folders_fragment, container, false);

        initView(view);
        // No adapter is set until onPostExecute calls getFolders, so the folder list shows nothing
        // while the query runs.
        new LoadVideoAsync().execute();
        listview_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("position", position);
                startActivity(i);
                // The ad is only requested here; it appears later, from onAdLoaded, after
                // ListActivity has already been started.
                showFBFull();

            }
        });
        return view;
    }

    protected void initView(View view) {
        rList = view.findViewById(R.id.rvList);
        listview_folders = view.findViewById(R.id.listview_folders);
    }

    /**
     * Groups videos by parent path in order of first appearance. For videos a and b under /x and c
     * under /y, it yields two items: /x holding a and b, then /y holding c. A probe item with only
     * its path set is looked up with contains and indexOf, which use FolderItem's equals, so the
     * matching depends on how that method compares items.
     */
    protected void getFolders(ArrayList<Video> videoList) {
        this.videoList = videoList;
        this.folderList = new ArrayList<FolderItem>();
        for (Video video : this.videoList) {
            FolderItem folderItem = new FolderItem();
            folderItem.setPath(video.getParentPath());

            if (this.folderList.contains(folderItem)) {
                FolderItem fTemp = this.folderList.get(this.folderList.indexOf
                        (folderItem));
                if (fTemp.videoList == null) {
                    fTemp.videoList = new ArrayList<Video>();
                }
                fTemp.videoList.add(video);
            } else {
                FolderItem fTemp = new FolderItem();
                fTemp.setName(video.getParentFolder());
                fTemp.setPath(video.getParentPath());
                fTemp.videoList = new ArrayList<Video>();
                fTemp.videoList.add(video);
                this.folderList.add(fTemp);
            }
        }
        // Must run on the main thread, since it sets the ListView adapter.
        folderListViewAdapter = new FolderListViewAdapter(getActivity(), folderList);
        listview_folders.setAdapter(folderListViewAdapter);
    }

    /**
     * Builds the same folder grouping as getFolders, but shows it in rList as a one-column grid
     * using AdapterFolder, with a spacing of 5 passed to SpacesItemDecoration.
     */
    private void updateUI(ArrayList<Video> videoList) {
        this.videoList = videoList;
        this.folderList = new ArrayList<FolderItem>();
        for (Video video : this.videoList) {
            FolderItem folderItem = new FolderItem();

            folderItem.setPath(video.getParentPath());

            if (this.folderList.contains(folderItem)) {
                FolderItem fTemp = this.folderList.get(this.folderList.indexOf
                        (folderItem));
                if (fTemp.videoList == null) {
                    fTemp.videoList = new ArrayList<Video>();
                }

                fTemp.videoList.add(video);
            } else {
                FolderItem fTemp = new FolderItem();
                fTemp.setName(video.getParentFolder());
                fTemp.setPath(video.getParentPath());
                fTemp.videoList = new ArrayList<Video>();
                fTemp.videoList.add(video);
                this.folderList.add(fTemp);
            }
        }

        adapter = new AdapterFolder(getActivity(), this.folderList);
        rList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rList.addItemDecoration(new SpacesItemDecoration(5));
        rList.setAdapter(adapter);
    }

    void showFBFull() {

        // A new ad object is made on every call, replacing the one held before.
        interstitial = new InterstitialAd(getActivity(), getString(R.string.fb_interstitial));
        interstitial.setAdListener(this);
        interstitial.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad as soon as it loads; a failed load goes to onError, which does nothing, so
        // no ad appears.
        interstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }


    private class LoadVideoAsync extends AsyncTask<Void, Void, ArrayList<Video>> {
        // Taken when the task is made, so the query still has a context if the screen is left.
        private final Context context = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Video> doInBackground(Void... voids) {
            // Runs off the main thread, so the media query does not block the UI.
            return SystemMediaQuery.getTrackList(context);
        }

        @Override
        protected void onPostExecute(ArrayList<Video> list) {
            // This runs on the main thread, which is required before the adapter can be set on the
            // ListView. A fragment already taken off its screen has no list to fill.
            if (getActivity() != null) {
                getFolders(list);
            }
            super.onPostExecute(list);
        }
    }
}
