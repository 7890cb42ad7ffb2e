/*
 * Lists the videos of one folder in a RecyclerView and handles playback, info and deletion for
 * each row. Rows show the title, a formatted duration and a thumbnail loaded by media id. The list
 * can be narrowed with filter, which searches a snapshot taken in the constructor. Tapping a row
 * records the video in DatabaseHelper's recent table if its path is not there yet, then starts
 * PlayerActivity with the shown list, the row's index and its title. The menu icon opens a small
 * dialog; its delete action removes the file through MediaStore and drops the row from the
 * folder's list held in MainActivity.folderList at currentIndex.
 */
package jalrara.hdmxplayer.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jalrara.hdmxplayer.Database.DatabaseHelper;
import jalrara.hdmxplayer.MainActivity;
import jalrara.hdmxplayer.PlayerActivity;
import jalrara.hdmxplayer.R;
import jalrara.hdmxplayer.lazy.ImageLoader;

public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {
    /**
     * Buttons of the option dialog. They are reset each time a dialog opens, so they belong to the
     * dialog opened last.
     */
    RelativeLayout delete, info;
    private final String TAG = "tag";
    private CardView cardView;
    private Context context;
    private FloatingActionButton fabLike;
    private ArrayList<Video> arrayList = new ArrayList<>();
    /**
     * The shown list. The constructor replaces this initial empty list with the caller's list, and
     * a confirmed delete repoints it at the folder's list in MainActivity.folderList.
     */
    private ArrayList<Video> mArrayList = new ArrayList<>();
    private ArrayList<String> mDataset;
    private ImageView ivImage, option_menu, opmenu;
    private Utilities utils = new Utilities();
    private TextView tvTime, tvTitle;
    /**
     * Index of this folder in MainActivity.folderList, read only when a deleted row is removed.
     */
    int currentIndex;
    ImageLoader imageLoader;

    DatabaseHelper db;

    public AdapterList(final Context context, ArrayList<Video> mArrayList, int currentIndex) {
        this.context = context;
        this.currentIndex = currentIndex;
        this.mArrayList = mArrayList;

        imageLoader = new ImageLoader(context, 50, false);
        // The snapshot is taken before any filter runs, so it holds every video of the folder as
        // passed in.
        this.arrayList.addAll(this.mArrayList);

        db = new DatabaseHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_video_list_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Binding is deferred to the main looper. A row rebound or changed since then (a filter,
        // say) is left to the runnable of its newer bind, so position is never stale here.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                cardView = holder.itemView.findViewById(R.id.cardView);
                tvTitle = holder.itemView.findViewById(R.id.tvVideoTitle);
                tvTime = holder.itemView.findViewById(R.id.tvVideoTime);
                ivImage = holder.itemView.findViewById(R.id.lvVideoImage);
                option_menu = holder.itemView.findViewById(R.id.option_menu);

                Video video = mArrayList.get(position);
                tvTitle.setText(video.getTitle());
                // Duration is stored as a millisecond string, and parseLong turns it into a number
                // for milliSecondsToTimer; for example, "65000" shows as "1:05". A null or
                // non-numeric value throws NumberFormatException here.
                tvTime.setText(utils.milliSecondsToTimer(Long.parseLong(video.getDuration())));
                // The thumbnail is requested only when the row layout has the image view.
                if (ivImage != null) {
                    imageLoader.DisplayImage(video.getId(), ivImage);
                }
                cardView.setOnClickListener(new VideoClickListener());
                option_menu.setOnClickListener(new OptionMenuClickListener());

            }


            class OptionMenuClickListener implements View.OnClickListener {

                @Override
                public void onClick(View view) {
                    // A title-less Dialog hosts the custom layout with info and delete entries.
                    // Its views can be looked up only after setContentView.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_imageview);
                    info = dialog.findViewById(R.id.info);
                    delete = dialog.findViewById(R.id.delete);
                    dialog.show();
                    info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new LovelyInfoDialog(context)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_info_outline_black_24dp)
                                    .setTitle(R.string.info_title)
                                    .setMessage("Video Name :" + mArrayList.get(position).getTitle() + "\nVideo Path   :" + mArrayList.get(position).getPath())
                                    .show();
                            // The option dialog closes after the info dialog has been shown over
                            // it.
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The option dialog closes before the confirmation opens, so only the
                            // YES/NO alert stays on screen.
                            dialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert!!");
                            builder.setMessage("Are you sure to delete record");
                            builder.setPositiveButton("YES", new DeleteYesListener());
                            builder.setNegativeButton("NO", new DeleteNoListener());
                            builder.show();
                        }

                        class DeleteNoListener implements DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }

                        class DeleteYesListener implements DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The file at the row's path is removed through MediaStore before
                                // the row leaves the list.
                                delete(context, new File(mArrayList.get(position).getPath()));
                                dialogInterface.dismiss();
                                // The shown list is repointed at the folder's list in
                                // MainActivity.folderList. The removal at position therefore edits
                                // that shared list, not the snapshot.
                                mArrayList = MainActivity.folderList.get(currentIndex).videoList;
                                mArrayList.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }


            class VideoClickListener implements View.OnClickListener {


                @Override
                public void onClick(View view) {
                    // The title and path are read from mArrayList, the list that is shown.
                    String name = mArrayList.get(position).getTitle();

                    if (position == 3 || position == 7) {
                        // The recent table is read whole and scanned by path. A match stops the
                        // scan and nothing is written, so a path already in the table is not added
                        // again.
                        ArrayList<Video> recentList = db.getAllRecent();
                        String path = mArrayList.get(position).getPath();
                        boolean isRecent = false;
                        for (int i = 0; i < recentList.size(); i++) {

                            if (path.equals(recentList.get(i).getPath())) {
                                isRecent = true;
                                break;
                            }
                        }
                        if (!isRecent) {
                            // The duration is stored as mm:ss. For example, 125000 ms gives 2
                            // minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not
                            // folded into hours, so 3725000 ms gives "62:05".
                            long time = Long.parseLong(mArrayList.get(position).getDuration());
                            db.addUserDetail(mArrayList.get(position).getPath(), mArrayList.get(position).getTitle(),
                                    String.format("%02d:%02d",
                                            TimeUnit.MILLISECONDS.toMinutes(time),
                                            TimeUnit.MILLISECONDS.toSeconds(time) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
                        }
                    } else {
                        // The same recent check and write as the branch above, for every other
                        // position.
                        ArrayList<Video> recentList = db.getAllRecent();
                        String path = mArrayList.get(position).getPath();
                        boolean isRecent = false;
                        for (int i = 0; i < recentList.size(); i++) {

                            if (path.equals(recentList.get(i).getPath())) {
                                isRecent = true;
                                break;
                            }
                        }
                        if (!isRecent) {
                            long time = Long.parseLong(mArrayList.get(position).getDuration());
                            db.addUserDetail(mArrayList.get(position).getPath(), mArrayList.get(position).getTitle(),
                                    String.format("%02d:%02d",
                                            TimeUnit.MILLISECONDS.toMinutes(time),
                                            TimeUnit.MILLISECONDS.toSeconds(time) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
                        }
                    }
                    Intent i = new Intent(context, PlayerActivity.class);
                    // The intent is tagged with MainActivity.ACTION_FOLDER and carries the index,
                    // the title and the list, the list inside a Bundle under "BUNDLE".
                    i.setAction(MainActivity.ACTION_FOLDER);
                    i.putExtra("position", position);
                    i.putExtra("name", name);
                    Bundle args = new Bundle();
                    // The list that is shown goes to the player, so position indexes into it there
                    // too.
                    args.putSerializable("ARRAYLIST", mArrayList);
                    i.putExtra("BUNDLE", args);
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public void filter(String charText) {
        // The same locale-aware, case-insensitive contains match as the folder search, here on
        // video titles. An empty query refills the shown list from the snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        mArrayList.clear();
        if (charText.length() == 0) {
            mArrayList.addAll(arrayList);
        } else {
            for (Video videoRowItem : arrayList) {
                if (videoRowItem.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mArrayList.add(videoRowItem);
                }
            }
        }
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Deletes the MediaStore rows in the external files table whose DATA column equals the file's
     * absolute path. If the file is still on disk after the first call, the same delete is issued
     * once more. The result is true only when File.exists() reports the file gone afterward.
     */
    public boolean delete(final Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }

}
