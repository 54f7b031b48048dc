/*
 * Shows the radio main menu as one row per directory, giving its title and an icon chosen by the
 * row's position in the list.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Directory;
import com.lanrazo.lightningDS.R;

import java.util.List;

public class RadioMainAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	private List<BaseModel> mdata = null;
	
	public  RadioMainAdapter(Context context,List<BaseModel> data){
		mdata = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Expects the list to be set, unlike getItem, which returns null for a null list or a
		// position past the end.
		return mdata.size();
	}

	@Override
	public BaseModel getItem(int position) {
		return mdata != null && position < mdata.size() ? mdata.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is inflated fresh; convertView is ignored.
		convertView = mInflater.inflate(R.layout.lv_radio_main, null);
		ImageView icon = (ImageView)convertView.findViewById(R.id.lv_radio_main_imgv_icon);
		TextView title = (TextView)convertView.findViewById(R.id.lv_radio_main_tv_title);
		BaseModel item = getItem(position);
		// The recent icon is the default and stays for positions past 6.
		icon.setImageResource(R.drawable.radio_menu_icon_recent);
		title.setText(((Directory)getItem(position)).getTitle());
		
		if (item instanceof  Directory) {
			// Icons follow fixed positions, not directory content: 0 all stations, 1
			// recommendations, 2 playlist, 3 recent, 4 and 6 favourites, 5 the queue icon. If the
			// directories arrive in a different order, each row gets a different icon.
			switch (position) {
			case 0: 
				icon.setImageResource(R.drawable.radio_menu_all_stations);break;
			case 1:
				icon.setImageResource(R.drawable.streaming_menu_icon_recommendation);break;
			case 2:
				icon.setImageResource(R.drawable.streaming_menu_icon_playlist);break;
			case 3:
				icon.setImageResource(R.drawable.radio_menu_icon_recent);break;
			case 4:	
				icon.setImageResource(R.drawable.radio_menu_icon_favorite);break;
			case 5:	
				icon.setImageResource(R.drawable.shared_add_to_popup_icon_queue);break;
			case 6:	
				icon.setImageResource(R.drawable.radio_menu_icon_favorite);break;
			default:
				break;
			}
			title.setText(((Directory)getItem(position)).getTitle());
		}
		
		return convertView;
	}
	
}
