/*
 * Landscape album song list. It maps the cursor to Song objects the same way, numbers the rows and
 * builds a SearchGroup per row, but inflates lv_album_detail_landscase_item. The more button opens
 * an OptionAddToDropdownMenu with three fixed icons and a string array chosen by server type,
 * placed to the left of the button. Server types other than 5 and 2 open nothing. swapCursor
 * replaces the cursor and closes the old one.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;

public class AlbumDetailInfoLandscapeAdapter extends BaseAdapter {
	
	private Activity mContext = null;
	private LayoutInflater mInflater = null;
	private Cursor mCursor = null;
	
	private String mServerSource = null;
	private int mServerType = -1;
	
	public AlbumDetailInfoLandscapeAdapter(Activity context, Cursor cursor, int serverType, String serverSource){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		mServerSource = serverSource;
		mServerType = serverType;
		
	}

	@Override
	public int getCount() {
		// A null cursor, as after swapCursor(null), counts as an empty list.
		if (mCursor == null) {
			return 0;
		}
		int mCount = mCursor.getCount();
		// Moving to the first row is a side effect of counting. getItem moves to the requested
		// position again before it reads.
		mCursor.moveToFirst();
		
		return mCount;
	}

	@Override
	public Song getItem(int position) {
		mCursor.moveToPosition(position);
		
		Song song = new Song();
		song.setSongId(mCursor.getString(mCursor.getColumnIndex("song_id")));
		song.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
		// Drops everything from the first dot on, so 183.42 becomes 183.
		song.setDuration(mCursor.getString(mCursor.getColumnIndex("duration")).split("\\.")[0]);
		
		return song;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Song song = getItem(position);
		
		ViewHolder viewCache;
		if(convertView == null){
			viewCache = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_album_detail_landscase_item, null);
			
			viewCache.order = (TextView) convertView.findViewById(R.id.lv_album_detail_landscase_item_tv_order);
			viewCache.title = (TextView) convertView.findViewById(R.id.lv_album_detail_landscase_item_tv_title);
			viewCache.duration = (TextView) convertView.findViewById(R.id.lv_album_detail_landscase_item_tv_duration);
			viewCache.more = (ImageButton) convertView.findViewById(R.id.lv_album_detail_landscase_item_imgv_more);
			convertView.setTag(viewCache);
		}else{
			viewCache = (ViewHolder) convertView.getTag();
			
		}
		
		// One-based track number, so position 2 shows as 3.
		viewCache.order.setText(String.valueOf(position+1));
		viewCache.title.setText(song.getTitle());
		viewCache.duration.setText(song.getDuration());
		
		final ImageButton anchor = viewCache.more;
		
		// Rebuilt on each bind so that the captured group matches the song now in this row, even
		// when the view is recycled.
		final SearchGroup group = new SearchGroup();
		group.setServerType(mServerType);
		group.setServerSource(mServerSource);
		SearchResultTrack searchResultTrack = new SearchResultTrack();
		searchResultTrack.setSongID(song.getSongId());
		group.setSearchResult(searchResultTrack);
		
		viewCache.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 5: shared library server
				if(mServerType == 5){
					// The streaming branch uses the same three icons; only the string array
					// differs.
					int[] mAddToIcon = {R.drawable.nav_dropdown_icon_fav,
							R.drawable.nav_icon_queue_disable,
						R.drawable.nav_dropdown_icon_playlist};
					
					String[] mAddToArray = mContext.getResources().
							getStringArray(R.array.album_add_to_for_lib);
					
					OptionAddToDropdownMenu window = new OptionAddToDropdownMenu(
							mContext, mAddToIcon, mAddToArray, group, true);
					
					// 显示的坐标为 与控件的结合处的左上角
					int xOffset = -1 * window.getWidth();
					
					// For a menu 300 px wide, xOffset is -300. The menu's left edge then sits 300
					// px to the left of the button's left edge, so the menu's right edge meets the
					// button's left edge.
					window.showAsDropDown(anchor, xOffset, 0);
				}
				// 2: streaming server
				if(mServerType == 2){
					int[] mAddToIcon = {R.drawable.nav_dropdown_icon_fav,
							R.drawable.nav_icon_queue_disable,
						R.drawable.nav_dropdown_icon_playlist};
					
					String[] mAddToArray = mContext.getResources().
							getStringArray(R.array.album_add_to_for_streaming);
					
					// Built with the landscape flag set to true, as in the shared-library branch.
					OptionAddToDropdownMenu window = new OptionAddToDropdownMenu(mContext, mAddToIcon, mAddToArray, group, true);
					
					// 显示的坐标为 与控件的结合处的左上角
					int xOffset = -1 * window.getWidth();
					
					window.showAsDropDown(anchor, xOffset, 0);
				}
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView order;
		TextView title;
		TextView duration;
		ImageButton more;
	}

	 
	/**
	 * The replaced cursor is closed, so nothing should read it after the swap. getCount then
	 * reports the new cursor's rows, or 0 for a null cursor.
	 */
	public void swapCursor(Cursor c) {
		// 与当前cursor相等, 后面也不用操作
		if (mCursor == c) {
			return;
		}

		// 保存旧cursor
		Cursor oldCursor = mCursor;

		// 切换当前的cursor
		mCursor = c;

		// 释放旧的cursor
		if (oldCursor != null) {
			oldCursor.close();
		}		
	}
	
}
