/*
 * Binds Video entries to ListView rows that show a thumbnail, title, size and duration.
 * getItemViewType is not overridden, so BaseAdapter's default of 0 makes every row VIDEO_TYPE, and
 * the ads branch is never taken. A layout is inflated only when ListView passes no recycled view;
 * otherwise the recycled view is filled again.
 */
package jalrara.hdmxplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jalrara.hdmxplayer.R;

public class VideoListAdapter extends BaseAdapter {
    private static final int ADS_TYPE = 1;
    private static final int VIDEO_TYPE = 0;
    private static final int ADS_MAX = 2;
    private static final int TYPE_COUNT = 2;
    ArrayList<Video> arrayList = new ArrayList<>();
    Context context;
    int adsvalue = 2;

    public VideoListAdapter(Activity context, ArrayList<Video> arrayList) {

        this.context = context;
        // Held by reference; rows read the caller's list directly.
        this.arrayList = arrayList;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arrayList.size();
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only a missing view is inflated; a recycled row keeps its layout and is refilled below.
        if (convertView == null && type == VIDEO_TYPE) {
            convertView = inflater.inflate(R.layout.videolist_adapter_item,
                    parent, false);
        }
        // A fresh holder is built and the views looked up again on every call, even for recycled
        // rows.
        if (type != ADS_TYPE) {
            ViewHolder holder = new ViewHolder();
            holder.imageView_video_thumb = convertView.findViewById(R.id.imageview_thumn);
            holder.txt_video_title = convertView.findViewById(R.id.txt_video_title);
            holder.txt_video_duration = convertView.findViewById(R.id.txt_video_duration);
            holder.txt_video_size = convertView.findViewById(R.id.txt_video_size);
            convertView.setTag(holder);
            // Glide loads the thumbnail from the file path and shows the preview drawable in the
            // meantime. A new load on a recycled view replaces the view's earlier one.
            Glide
                    .with(context)
                    .load(arrayList.get(position).getPath())
                    .placeholder(R.drawable.ic_preview)
                    .into(holder.imageView_video_thumb);
            holder.txt_video_title.setText(arrayList.get(position).getTitle());
            // Size and duration are set from the Video's stored text, unformatted.
            holder.txt_video_size.setText(arrayList.get(position).getSize());
            holder.txt_video_duration.setText(arrayList.get(position).getDuration());
        }


        return convertView;
    }


    private class ViewHolder {
        private ImageView imageView_video_thumb;
        private TextView txt_video_title, txt_video_size, txt_video_duration;

    }
}
