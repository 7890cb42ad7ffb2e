/*
 * Binds folders to ListView rows that show each folder's name and the number of videos in its
 * list. A row's views are looked up once, when the row is inflated, and kept in a holder set as
 * the view's tag, so recycled rows reuse them.
 */
package jalrara.hdmxplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jalrara.hdmxplayer.R;

public class FolderListViewAdapter extends BaseAdapter {

	Context context;
	/**
	 * Replaced in the constructor by the caller's list, held by reference rather than copied.
	 */
	ArrayList<FolderItem>arrayList=new ArrayList<FolderItem>();
	public FolderListViewAdapter(Activity context, ArrayList<FolderItem>arrayList){
		this.arrayList = arrayList;
		this.context=context;
		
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
			view = inflater.inflate(R.layout.folder_listview_adapter_items,
					arg2, false);
			holder.txt_folder_name = view
					.findViewById(R.id.txt_folder_name);
            holder.txt_video_count=view.findViewById(R.id.txt_videos_count);

			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no lookups are repeated.
			holder = (ViewHolder) view.getTag();
		}

		FolderItem model = arrayList.get(position);

		holder.txt_folder_name.setText(model.getname());
		// The count comes from videoList.size(); for example, 3 videos shows "3  Videos".
		holder.txt_video_count.setText(model.videoList.size()+"  Videos");


		return view;
	}
	 private class ViewHolder {

         TextView txt_folder_name,txt_video_count;

     }
}
