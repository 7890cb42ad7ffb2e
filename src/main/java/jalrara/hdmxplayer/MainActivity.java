/*
 * Lists the device's videos grouped by parent folder and hands any launching VIEW intent to
 * PlayerActivity. onCreate fills searchvideoList through getvideo and, once storage permission is
 * granted, LoadVideoAsync fetches the track list off the main thread. updateUI then groups that
 * list into FolderItems, builds the folder adapter and calls loadMedia, which starts
 * PlayerActivity with either a position into the static videoList or a plain url. Typing in the
 * search box swaps the folder view for a flat, filtered AdapterList and back. The floating button
 * records a new video into the Download folder.
 */
package jalrara.hdmxplayer;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jalrara.hdmxplayer.adapter.AdapterFolder;
import jalrara.hdmxplayer.adapter.AdapterList;
import jalrara.hdmxplayer.adapter.FolderItem;
import jalrara.hdmxplayer.adapter.SystemMediaQuery;
import jalrara.hdmxplayer.adapter.Video;
import jalrara.hdmxplayer.utils.SpacesItemDecoration;

public class MainActivity extends AppCompatActivity {

	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Request code matched in onActivityResult to recognise the camera's reply.
	 */
	private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    SearchView searchView;

    /**
     * loadMedia sends ACTION_SINGLE with a "url" extra, and ACTION (below) with a "position" index
     * into videoList.
     */
    public static final String ACTION_SINGLE = "video_single";
	public static final String ACTION_FOLDER = "video_folder";
	public static final String ACTION = "video_list";
	/**
	 * Replaced on each updateUI; loadMedia matches the intent's path against it, so the "position"
	 * extra indexes this list.
	 */
	public static ArrayList<Video> videoList;
	/**
	 * Rebuilt from scratch in each updateUI, with one entry per parent folder in the order each
	 * was first met.
	 */
	public static ArrayList<FolderItem> folderList;
	public static final String UTF8_NAME = "UTF-8";
	private AdapterFolder adapter;
	/**
	 * Target URI of the latest recording request, set by RecordClickListener.
	 */
	private Uri fileUri;


    RecyclerView rList;
    TextView title;
    FloatingActionButton fab;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Requested together under request code 1, which onRequestPermissionsResult checks.
     */
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be found before getvideo runs, because getvideo stops the refresh spinner on every
		// path.
		swipeRefreshLayout=findViewById(R.id.swiperefresh);
		getvideo();
		// Both permissions must be granted. Otherwise loading waits for
		// onRequestPermissionsResult.
		if( ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			requestPermission();
		}else{
			new LoadVideoAsync().execute();
		}
		swipeRefreshLayout.setOnRefreshListener(new RefreshListener());




		// These views are assigned after LoadVideoAsync starts, but onPostExecute, which uses them
		// in updateUI, is posted to the main thread and so runs only after onCreate returns.
		rList=findViewById(R.id.rvList);
		title = findViewById(R.id.title);
		title.setText("MaxPlayer");
		searchView = findViewById(R.id.search);
		fab = findViewById(R.id.fab);
		fab.setOnClickListener(new RecordClickListener());
		findViewById(R.id.library).setOnClickListener(new LibraryClickListener());
	}
	/**
	 * Shared by onCreate and pull to refresh: when both permissions are already held it starts a
	 * fresh load instead of prompting.
	 */
	private void requestPermission() {
		if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			new LoadVideoAsync().execute();
		} else{
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
			// Loading starts only when grantResults[0], the READ_EXTERNAL_STORAGE entry that comes
			// first in PERMISSIONS_STORAGE, is granted.
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new LoadVideoAsync().execute();
				}
			}

		}
	}

	/**
	 * Groups videos by parent folder. A probe FolderItem carrying only the parent path is looked
	 * up in folderList, so matching rests on FolderItem's equality. If that equality compares
	 * paths, /a/x.mp4, /b/y.mp4 and /a/z.mp4 yield two folders: /a holding x and z, and /b holding
	 * y.
	 */
	private void updateUI(ArrayList<Video> videoList){
		// Writes the static field; the parameter of the same name shadows it.
		this.videoList = videoList;
		folderList = new ArrayList<>();
		for (Video video : this.videoList) {
			FolderItem temp = new FolderItem();
			temp.setPath(video.getParentPath());

			if (folderList.contains(temp)) {
				temp = folderList.get(folderList.indexOf(temp));
				if (temp.videoList == null) {
					temp.videoList = new ArrayList<Video>();
				}
			} else {
				temp = new FolderItem();
				temp.setName(video.getParentFolder());
				temp.setPath(video.getParentPath());
				temp.videoList = new ArrayList<Video>();
			}
			temp.videoList.add(video);
			// Stops an existing folder from being added twice. A new folder is appended, so
			// folders keep the order of their first video.
			if (!folderList.contains(temp)) {
				folderList.add(temp);
			}
		}

		adapter = new AdapterFolder(this,folderList);
		// A span count of 1, with SpanSizeLookupImpl giving every item one span, makes a
		// single-column list.
		GridLayoutManager layoutManager = new GridLayoutManager(this , 1);
		rList.setLayoutManager(layoutManager);
		// Added on the first load only, so a reload does not stack the 5px spacing.
		if (rList.getItemDecorationCount() == 0) {
			rList.addItemDecoration(new SpacesItemDecoration(5));
		}

		rList.setAdapter(adapter);
		layoutManager.setSpanSizeLookup(new SpanSizeLookupImpl());
		// Must run after the list is built, because loadMedia looks up the intent's path in
		// videoList.
		loadMedia();
        // Set again on every reload, replacing the previous listeners.
        searchView.setOnSearchClickListener(new SearchClickListener());

        searchView.setOnCloseListener(new SearchCloseListener());

        searchView.setOnQueryTextListener(new SearchQueryListener());



	}


	/**
	 * Turns the launching intent into a path string s. For content URIs with host media or mms, s
	 * comes from the DATA column. For the two mail hosts, the attachment is copied into Download
	 * first. For any other content host, s is the URI path. For non-content data, s is the data
	 * string, URL-decoded when it has no slash.
	 */
	private void loadMedia() {
		String s = null;
		// Get the intent and data, check it's valid
		 if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
			if (getIntent().getData() != null && getIntent().getData().getScheme() != null
					&& getIntent().getData().getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
				if (getIntent().getData().getHost().equals("media")
						|| getIntent().getData().getHost().equals("mms")) {
					try {
						Cursor cursor = getContentResolver().query(getIntent().getData(),
								new String[] { MediaStore.Video.Media.DATA }, null, null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
							// An empty cursor leaves s null.
							if (cursor.moveToFirst())
								s = cursor.getString(column_index);
							cursor.close();
						}
					} catch (Exception e) {
						Log.e("Media File: ", "Couldn't read the file from media or MMS");
					}
				} else if (getIntent().getData().getHost().equals("com.fsck.k9.attachmentprovider")
						|| getIntent().getData().getHost().equals("gmail-ls")) {
					try {
						Cursor cursor = getContentResolver().query(getIntent().getData(),
								new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							String filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
							cursor.close();
							Log.i("Media File: ", "Getting file " + filename + " from content:// URI");

							// Canonical paths resolve any ".." in the display name. A name such as
							// "../v.mp4" resolves above Download, fails the prefix test and throws
							// into the catch below, which leaves s null.
							String downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/")
									.getCanonicalPath();
							String targetPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/" + filename)
									.getCanonicalPath();
							if (!targetPath.startsWith(downloadDir + File.separator)) {
								throw new IOException("File name resolves outside the download folder");
							}

							// Copy the content to a local file
							InputStream input = getContentResolver().openInputStream(getIntent().getData());
							FileOutputStream output = new FileOutputStream(
									Environment.getExternalStorageDirectory().getPath() + "/Download/" + filename);
							// Copies 1024 bytes at a time until read returns -1.
							byte[] buffer = new byte[1024];
							int size = 0;
							while (size >= 0) {
								size = input.read(buffer);
								if (size < 0)
									break;
								output.write(buffer, 0, size);
							}
							output.close();
							input.close();
							// The player is then given the local copy rather than the mail URI.
							s = Environment.getExternalStorageDirectory().getPath() + "/Download/" + filename;
						}
					} catch (Exception e) {
						Log.e("Media File: ", "Couldn't download file from mail URI");
					}
				} else {
					s = getIntent().getData().getPath();
				}
			} else {
				s = getIntent().getDataString();
				if (s == null) {
					Log.e("Media File: ", "Couldn't understand the intent");
					
				} else { // Plain mrl
					// Decode mrl if required
					if (!s.contains("/")) {
						try {
							s = URLDecoder.decode(s, UTF8_NAME);
						} catch (UnsupportedEncodingException w) {
							Log.w("Media File: ", "UnsupportedEncodingException while decoding MRL " + s);
						}
					}
				}
			}
		}

if(s != null){


	Video playing = null;
    for (Video mv: videoList) {
        String uri = Uri.encode(mv.getPath(), "@#&=*+-_.,:!?()/~'%").replace("{","%7b").replace("}", "%7d");
        if (uri.equalsIgnoreCase(s.replace("file:///storage", "/storage").replace("file://storage", "/storage").replace("file:/storage", "/storage"))) {
		playing = mv;
                    break;
        }

    }
	// A library match opens the list at that index; anything else plays the raw string alone.
	if (playing != null) {
		int pos = videoList.indexOf(playing);
		startActivity(new Intent(this, PlayerActivity.class)
				.setAction(ACTION).putExtra("position", pos));
	} else {
		startActivity(new Intent(this, PlayerActivity.class)
				.setAction(ACTION_SINGLE).putExtra("url", s));
	}
	// Handled once: a later reload (pull to refresh) opens nothing again.
	setIntent(new Intent(this, MainActivity.class));
}
	}

    @Override
    public void onBackPressed() {
        // Back first closes an open search and restores the title; it leaves the screen only when
        // search is already closed.
        if (searchView.isIconified()) {
            super.onBackPressed();
        }
        else {
            searchView.setIconified(true);
            title.setVisibility(View.VISIBLE);

        }
    }
    /**
     * A flat list of videos rebuilt by every getvideo call; it backs the search adapter.
     */
    ArrayList<Video> searchvideoList = new ArrayList<>();
    AdapterList searchadapter;
    /**
     * Reads title, duration, id and path for every row of the external video store. The refresh
     * spinner is stopped on success, on an empty result and on an exception alike.
     */
    public void getvideo() {
        searchvideoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            // A null cursor or one with no row shows "Video Not Found".
            if (cursor != null && cursor.moveToFirst()) {
                int titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                do {
                    String thisTitle = cursor.getString(titleColumn);
                    String thisDuration = cursor.getString(durationColumn);
                    String thisId = cursor.getString(idColumn);
                    String thisPath = cursor.getString(pathColumn);
                    Video video = new Video();
                    video.setDuration(thisDuration);
                    video.setTitle(thisTitle);
                    video.setId(thisId);
                    video.setPath(thisPath);
                    searchvideoList.add(video);

                } while (cursor.moveToNext());

                swipeRefreshLayout.setRefreshing(false);

            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "Video Not Found", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * Every item spans the single column.
     */
    class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup{
		
		@Override
		public int getSpanSize(int position) {
			return 1;
		}

	}

    /**
     * Rebuilds the search list, then reloads folders through requestPermission, which prompts
     * again if permission is still missing.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            getvideo();
            requestPermission();
        }
    }
	/**
	 * Queries the track list off the main thread; onPostExecute then rebuilds the UI on the main
	 * thread.
	 */
	private class LoadVideoAsync extends AsyncTask<Void, Void, ArrayList<Video>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Video> doInBackground(Void... voids) {
			return SystemMediaQuery.getTrackList(MainActivity.this);
		}

		@Override
		protected void onPostExecute(ArrayList<Video> videoList) {
			updateUI(videoList);

			super.onPostExecute(videoList);
		}
	}

    /**
     * Creates a timestamped target in Download and asks a camera app to write there; the reply
     * arrives in onActivityResult under CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
     */
    class RecordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    class LibraryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(MainActivity.this, LibraryActivity.class));
        }
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the folder view with a new adapter over folderList. Returning false lets SearchView
     * clear and collapse as usual.
     */
    class SearchCloseListener implements SearchView.OnCloseListener {
        @Override
        public boolean onClose() {
            title.setVisibility(View.VISIBLE);
            adapter.filter("");
            rList = findViewById(R.id.rvList);
            adapter = new AdapterFolder(MainActivity.this, folderList);
            rList.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));
            rList.setAdapter(adapter);
            return false;
        }
    }

    class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String s) {
            title.setVisibility(View.GONE);
            getvideo();
            if (s.length() != 0) {
                rList = findViewById(R.id.rvList);
                searchadapter = new AdapterList(MainActivity.this, searchvideoList, 0);
                rList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                rList.setAdapter(searchadapter);
                searchadapter.filter(s);
            } else {
                adapter.filter("");
                rList = findViewById(R.id.rvList);
                adapter = new AdapterFolder(MainActivity.this, folderList);
                rList.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));
                rList.setAdapter(adapter);
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Submit is not consumed, so SearchView's default handling applies.
            return false;
        }
    }

    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }
    /**
     * Creates Download if it is missing. Returns null if the folder can't be created or the type
     * isn't MEDIA_TYPE_VIDEO. Names follow "VIDEO_" + yyyyMMdd_HHmmss + ".mp4", so two captures in
     * the same second get the same name.
     */
    private static File getOutputMediaFile(int type) {
        // External sdcard file location
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory() + "/Download");
        // Create storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }

        }

        Log.e("directory", "" + mediaStorageDir);
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date().getTime());
        File mediaFile;
        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VIDEO_" + timeStamp + ".mp4");


        } else {
            return null;
        }
        Log.e("mediaFile", "" + mediaFile);
        return mediaFile;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is from the video capture
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            // Relaunching MainActivity and finishing this instance reloads the list so the new
            // recording appears.
            if (resultCode == RESULT_OK) {
                // start the main Intent
                startActivity(new Intent(this, MainActivity.class));
                finish();
                Toast.makeText(this, "Video saved to:\n" +
                        data.getData(), Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled video capture
                Toast.makeText(this, "User cancelled the video capture.",
                        Toast.LENGTH_LONG).show();
            } else {
                // failed to capture video
                Toast.makeText(this, "Video capture failed.",
                        Toast.LENGTH_LONG).show();
            }

        }
    }

}
