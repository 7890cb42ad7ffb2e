/*
 * Binds a list of Video entries to ListView rows that show a thumbnail, title and duration. A
 * row's views are found once at inflation and kept in a holder tag, for reuse when ListView hands
 * back a recycled row. Glide loads the thumbnail straight from the video's file path and shows a
 * preview drawable while it loads.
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

public class RecentAdapter extends BaseAdapter {
    ArrayList<Video> arrayList = new ArrayList<>();
    Context context;

    public RecentAdapter(Activity context, ArrayList<Video> arrayList) {

        this.context = context;
        // Held by reference; the adapter neither copies nor changes the list.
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
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.recent_videolist_adapter_item,
                    arg2, false);
            holder.imageView_video_thumb = view.findViewById(R.id.imageview_thumn);
            holder.txt_video_title = view.findViewById(R.id.txt_video_title);
            holder.txt_video_duration = view.findViewById(R.id.txt_video_duration);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Glide runs on every bind, recycled rows included, and calling into() on a reused image
        // view replaces any earlier load for that view.
        Glide
                .with(context)
                .load(arrayList.get(position).getPath())
                .placeholder(R.drawable.ic_preview)
                .into(holder.imageView_video_thumb);
        holder.txt_video_title.setText(arrayList.get(position).getTitle());
        // Duration is shown as stored, with no conversion, unlike the millisecond formatting in
        // AdapterList.
        holder.txt_video_duration.setText(arrayList.get(position).getDuration());
        return view;
    }

    private class ViewHolder {
        private ImageView imageView_video_thumb;
        private TextView txt_video_title, txt_video_size, txt_video_duration;

    }
}
