/*
 * Shows folders in a RecyclerView, one row per FolderItem with its name and video count, and lets
 * the list be narrowed by a name search. The adapter keeps the caller's list as the shown list and
 * keeps a copy taken at construction as the full set; filter rebuilds the shown list from that
 * copy. Each bind wires two listeners. Tapping the row opens ListActivity with the row's index and
 * closes the current Activity. The menu icon shows an info dialog with the folder's name and path.
 */
package jalrara.hdmxplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.Locale;

import jalrara.hdmxplayer.ListActivity;
import jalrara.hdmxplayer.R;

public class AdapterFolder extends RecyclerView.Adapter<AdapterFolder.ViewHolder> {
    /**
     * The list passed to the constructor, held by reference. Rows show it, and filter clears and
     * refills it in place, so the caller's list changes too.
     */
    private ArrayList<FolderItem> mArrayList;
    /**
     * Snapshot of every folder, taken in the constructor. filter reads from it, so no folder is
     * lost when a search empties the shown list.
     */
    private ArrayList<FolderItem> arrayList = new ArrayList<>();
    /**
     * Row views are kept in adapter fields and overwritten on each bind, so they point at the row
     * bound last rather than at any fixed row.
     */
    private LinearLayout cardView;
    private Context context;
    private ImageView opmenu;
private Utilities utils = new Utilities();
    private TextView tvTime, tvTitle;

    public AdapterFolder(final Context context, ArrayList<FolderItem> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        this.arrayList.addAll(this.mArrayList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Binding is posted to the main looper, so views are filled after onBindViewHolder
        // returns; a row rebound or changed before the post runs is left to its newer bind.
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
                opmenu=holder.itemView.findViewById(R.id.opmenu);

                FolderItem folderItem = mArrayList.get(position);
                tvTitle.setText(folderItem.getname());
				// The count is the size of the folder's videoList; for example, 12 entries gives
				// "12  Videos", with two spaces.
				tvTime.setText(folderItem.videoList.size()+"  Videos");
				
                cardView.setOnClickListener(new FolderClickListener());
				opmenu.setOnClickListener(new InfoClickListener());

            }

            class InfoClickListener implements View.OnClickListener {

                @Override
                public void onClick(View v) {
                    new LovelyInfoDialog(context)
                            .setTopColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_info_outline_black_24dp)
                            .setTitle(R.string.info_title)
                            .setMessage("Folder Name :" + mArrayList.get(position).getname() + "\nFolder Path   :" + mArrayList.get(position).getPath())
                            .show();

                }
            }


            class FolderClickListener implements View.OnClickListener {

                @Override
                public void onClick(View view) {


						// position is the row's index in the list as currently shown, filtered or
						// not. The cast below needs context to be an Activity, or a
						// ClassCastException is thrown.
						Intent i = new Intent(context, ListActivity.class);
						i.putExtra("position",position );
						context.startActivity(i);
						((Activity)context).finish();

						
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public void filter(String charText) {
        // Matching ignores case, using the default locale on both sides, so "mov" matches a folder
        // named "Movies". An empty query restores every folder in its original order.
        charText = charText.toLowerCase(Locale.getDefault());
        mArrayList.clear();
        if (charText.length() == 0) {
            mArrayList.addAll(arrayList);
        } else {
            for (FolderItem videoRowItem : arrayList) {
                if (videoRowItem.getname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mArrayList.add(videoRowItem);
                }
            }
        }
        // A full refresh redraws every row, since any number of rows may have come or gone.
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
