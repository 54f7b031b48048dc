/*
 * Supplies the favourites screen's tab labels, one row per string in the given array, and draws
 * the tab at mCurSelPos as selected. setCurSelPos stores the position and triggers a redraw, so
 * the host changes the highlight through it. Each row is forced to full width and a height of 33
 * dp.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.ui.streaming.FavoritesActivity;

public class FavoritesOptionsAdapter extends BaseAdapter {
	
	/**
	 * These four positions are the only switch cases, and each runs the same comparison. A tab at
	 * position 4 or beyond is never highlighted, even when it equals mCurSelPos.
	 */
	private static final int FAVORITE_TYPE_TRACK = 0;
	private static final int FAVORITE_TYPE_ALBUM = 1;
	private static final int FAVORITE_TYPE_ARTIST = 2;
	private static final int FAVORITE_TYPE_PLAYLIST = 3;

	private Context mContext       = null;
	private LayoutInflater mInflater = null;
	/**
	 * -1 means no tab is highlighted until setCurSelPos is called.
	 */
	private int mCurSelPos            = -1;
	FavoritesActivity mFrg = null;
	String[] mTabName =null;
	
	public FavoritesOptionsAdapter(Context context, FavoritesActivity favoritesFragment,  String[] TabName){
		this.mContext  = context;
		this.mFrg = favoritesFragment;
		this.mTabName = TabName;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return mTabName.length;
	}

	@Override
	public String getItem(int position) {
		return mTabName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mholder;
		
		if(convertView == null){
			mholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gv_favorite_option_item, null);
			mholder.mtab = (TextView)convertView.findViewById(R.id.gv_favorite_option_item_tv);
			convertView.setTag(mholder);
		}else{
			mholder = (ViewHolder)convertView.getTag();
		}
		
		// The selected flag is cleared first because a recycled row may have been the highlighted
		// tab.
		mholder.mtab.setSelected(false);
		mholder.mtab.setText(mTabName[position]);
		switch(position){
		
		case FAVORITE_TYPE_TRACK:
			if(position == mCurSelPos){
				mholder.mtab.setSelected(true);
			}
			break;
		case FAVORITE_TYPE_ALBUM:
			if(position == mCurSelPos){
				mholder.mtab.setSelected(true);
			}
			break;
		case FAVORITE_TYPE_ARTIST:
			if(position == mCurSelPos){
				mholder.mtab.setSelected(true);
			}
			break;
		case FAVORITE_TYPE_PLAYLIST:
			if(position == mCurSelPos){
				mholder.mtab.setSelected(true);
			}
			break;
		}
		// Rows inflated with a null parent carry no list layout params, so they are set on every
		// bind, with 33 dp converted to pixels for the device's density.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.dip2px(mContext, 33), Gravity.CENTER);
		convertView.setLayoutParams(param);
		return convertView;
	}
	
	public int getCurSelPos() {
		return mCurSelPos;
	}

	public void setCurSelPos(int curSelPos) {
		this.mCurSelPos = curSelPos;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView mtab;
	}

}
