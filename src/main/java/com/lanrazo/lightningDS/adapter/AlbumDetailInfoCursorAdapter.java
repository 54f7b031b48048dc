/*
 * Shows an album's songs from a cursor as numbered rows with title and duration, each with a more
 * button that opens an OptionAddToDropdownMenu for that song. getItem builds a Song from the
 * song_id, title and duration columns. getView wraps the song id, together with the adapter's
 * server type and source, in a SearchGroup that the click handler passes to the menu. The menu's
 * entries come from a string array chosen by the group's collection flag and the server type.
 * swapCursor replaces the cursor and closes the old one.
 */
package com.lanrazo.lightningDS.adapter;

import android.annotation.SuppressLint;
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
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.LandMusicLibraryActivityForStreaming;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;

public class AlbumDetailInfoCursorAdapter extends BaseAdapter {

	private Activity mContext = null;
	private LayoutInflater mInflater = null;
	private Cursor mCursor = null;
	/**
	 * Set once at construction and copied into every row's SearchGroup. A server type of 2 selects
	 * the streaming menu entries.
	 */
	private String mServerSource = null;
	private int mServerType = -1;

	/**
	 * Set through setDialogDoneListener. It is handed to the menu only in the collection branch of
	 * the click handler.
	 */
	private OnDialogDoneListener mDialogDoneListener = null;
	private IPowerListView mSongLv = null;
	private static final int ADD_TO_COLLECTION = 0;
	private static final int ADD_TO_QUEUE = 1;
	private static final int ADD_TO_PLAYLIST = 2;

	public AlbumDetailInfoCursorAdapter(Activity context, Cursor cursor,
			IPowerListView SongLv, int serverType, String serverSource) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		mSongLv = SongLv;
		mServerSource = serverSource;
		mServerType = serverType;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null cursor counts as no rows. Otherwise the count is read and the cursor is moved
		// back to its first row.
		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}

	@Override
	public Song getItem(int position) {
		mCursor.moveToPosition(position);

		Song song = new Song();
		song.setSongId(mCursor.getString(mCursor
				.getColumnIndex("song_id")));
		song.setTitle(mCursor.getString(mCursor
				.getColumnIndex("title")));
		// Keeps only the text before the first dot, so a stored duration of 245.8 shows as 245. A
		// value with no dot is kept whole.
		song.setDuration(mCursor.getString(
				mCursor.getColumnIndex("duration")).split("\\.")[0]);

		return song;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Song song = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_album_detail_item, null);

			viewHolder.order = (TextView) convertView
					.findViewById(R.id.lv_album_detail_item_tv_order);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.lv_album_detail_item_tv_title);
			viewHolder.duration = (TextView) convertView
					.findViewById(R.id.lv_album_detail_item_tv_duration);
			viewHolder.more = (ImageButton) convertView
					.findViewById(R.id.lv_album_detail_item_imgv_more);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Track numbers are one-based, so position 0 shows as 1.
		viewHolder.order.setText(String.valueOf(position + 1));
		viewHolder.title.setText(song.getTitle());
		viewHolder.duration.setText(song.getDuration());

		final View anchorView = viewHolder.more;

		// A new group is built on each bind and captured by the listener below. This means a
		// recycled row's button always acts on the song now shown in that row.
		final SearchGroup group = new SearchGroup();
		group.setServerType(mServerType);
		group.setServerSource(mServerSource);
		SearchResultTrack searchResult = new SearchResultTrack();
		searchResult.setSongID(song.getSongId());
		group.setSearchResult(searchResult);

		viewHolder.more.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				int[] mAddToIcon = null;
				// Neither branch sets any icons, so the menu is always built with a null icon
				// array.
				if (group.isCollectionFlag()) {
					String[] mAddToArray = mContext.getResources()
							.getStringArray(
									R.array.album_add_to_for_lib_collection);
					OptionAddToDropdownMenu window = new OptionAddToDropdownMenu(
							mContext, mAddToIcon, mAddToArray, group);

					window.setDialogDoneListener(getDialogDoneListener());
					int containerViewHeight = mSongLv.getHeight();
					int dialogHeight = window.getHeight();
					int yOffset = (containerViewHeight - dialogHeight) / 2;
					int xOffset = -1 * window.getWidth();
					// Shown directly below the button, aligned to its left edge.
					window.showAsDropDown(anchorView);
				} else {
					String[] mAddToArray = null;
					// 2: streaming server
					if (mServerType == 2) {
						mAddToArray = mContext.getResources().getStringArray(
								R.array.album_add_to_for_streaming);
					} else {
						mAddToArray = mContext.getResources().getStringArray(
								R.array.album_add_to_for_lib);
					}
					OptionAddToDropdownMenu window = null;
					// Rows shown inside LandMusicLibraryActivityForStreaming get the menu built
					// with the extra true argument. Any other activity uses the four-argument
					// form.
					if (mContext instanceof LandMusicLibraryActivityForStreaming) {
						window = new OptionAddToDropdownMenu(mContext,
								mAddToIcon, mAddToArray, group, true);
					} else {
						window = new OptionAddToDropdownMenu(mContext,
								mAddToIcon, mAddToArray, group);
					}
					window.showAsDropDown(anchorView, 0, 0);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView order;
		TextView title;
		TextView duration;
		ImageButton more;
	}

	public boolean isSelectable(int position) {
		return true;
	}

	public OnDialogDoneListener getDialogDoneListener() {
		return mDialogDoneListener;
	}

	public void setDialogDoneListener(
			OnDialogDoneListener mDialogDoneListener) {
		this.mDialogDoneListener = mDialogDoneListener;
	}

	/**
	 * The replaced cursor is closed, so callers must not keep reading it. No redraw is requested
	 * here.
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
