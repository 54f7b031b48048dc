/*
 * Supplies the rows of a service menu list, each an icon and a label. The constructor stores the
 * service name and calls init, which picks a string-array resource and its matching icon array
 * once. getView then reads both arrays at the same position, so labels and icons are paired by
 * index.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 * Menu entries of the selected streaming service.
 */
public class StreamingMusicAdapter extends BaseAdapter {

	/**
	 * Labels from the chosen string-array resource. getCount and getItem read it directly, so init
	 * must have set it before the list asks for rows.
	 */
	private String[] mStrArray = null;
	private LayoutInflater mInflater = null;
	private int[] mstrIcon = null;
	/**
	 * Shared by the WiMP and TIDAL menus. Each label array must have no more entries than its icon
	 * array, because getView indexes both arrays with the same position.
	 */
	private int[] mStrIconForWiMp = { R.drawable.radio_menu_all_stations,
			R.drawable.streaming_menu_icon_recommendation,
			R.drawable.streaming_menu_icon_collection,
			R.drawable.streaming_menu_icon_playlist };

	private int[] mStrIconForQoBuz = {
			R.drawable.streaming_menu_icon_recommendation,
			R.drawable.streaming_menu_icon_collection,
			R.drawable.streaming_menu_icon_purchased,
			R.drawable.streaming_menu_icon_playlist };
	Context mContext;
	private String mSelectStreamingUdn;

	public StreamingMusicAdapter(Context mContext, String mSelectStreamingUdn) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mSelectStreamingUdn = mSelectStreamingUdn;
		init();
	}

	/**
	 * Names are compared exactly and case-sensitively. "TIDAL" reuses the WiMP icons and labels,
	 * while any other name leaves both arrays unset.
	 */
	private void init() {
		if (TextUtils.equals(mSelectStreamingUdn, "WiMP")
				|| TextUtils.equals(mSelectStreamingUdn, "TIDAL")) {
			mstrIcon = mStrIconForWiMp;
			mStrArray = mContext.getResources().getStringArray(
					R.array.streaming_music_wimp_item);
		} else if (TextUtils.equals(mSelectStreamingUdn, "Qobuz")) {
			mstrIcon = mStrIconForQoBuz;
			mStrArray = mContext.getResources().getStringArray(
					R.array.streaming_music_qobuz_item);

		}
	}

	@Override
	public int getCount() {
		return mStrArray.length;
	}

	@Override
	public String getItem(int position) {
		return mStrArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder = new MyHolder();
		if (convertView == null) {
			holder = new MyHolder();
			convertView = mInflater.inflate(
					R.layout.lv_streaming_music_item, null);
			holder.mIcon = (ImageButton) convertView
					.findViewById(R.id.lv_streaming_music_item_imgv_icon);
			holder.mName = (TextView) convertView
					.findViewById(R.id.lv_streaming_music_item_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Reused rows are fully rebound here, so a recycled view never keeps the icon or text of
		// its earlier position.
		holder.mIcon.setImageResource(mstrIcon[position]);
		holder.mName.setText(mStrArray[position]);
		return convertView;
	}

	static class MyHolder {
		ImageButton mIcon;
		TextView mName;
	}

}
