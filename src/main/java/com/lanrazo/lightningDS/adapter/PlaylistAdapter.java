/*
 * Shows a playlist cursor as a list of titles, each with a more button that opens an add-to
 * dropdown for that playlist. getView reads the row through getItem into a Playlist and reuses row
 * views through a tag holder. It then builds a SearchGroup from the adapter's server type and
 * source plus the playlist's id, order index and title. getCount, getItem and getView all share
 * one cursor whose position each of them moves.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;

public class PlaylistAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * This single cursor's position is moved by getCount, getItem and getView alike.
	 */
	private Cursor mCursor = null;
	private PlaylistManager mPlaylistManager = null;
	/**
	 * Passed into every dropdown menu so it can report when its dialog finishes.
	 */
	private OnDialogDoneListener mDialogDoneListener = null;
	private int mServerType = -1;
	private String mServerSource = null;

	public PlaylistAdapter(Context context, Cursor cursor,
			OnDialogDoneListener l, int serverType, String serverSource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mCursor = cursor;
		this.mPlaylistManager = PlaylistManager.getInstance();
		this.mDialogDoneListener = l;
		this.mServerType = serverType;
		this.mServerSource = serverSource;
	}

	/**
	 * Returns 0 while the cursor is null. Otherwise it returns the row count and leaves the cursor
	 * on row 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}

	/**
	 * Only drops the reference: the cursor is not closed, and the list sees zero rows the next
	 * time it asks getCount.
	 */
	public void clearData() {
		mCursor = null;
	}

	@Override
	public Playlist getItem(int position) {
		// Copies five columns of the row at position into a new Playlist. order_index is later
		// carried into the menu's search result.
		mCursor.moveToPosition(position);
		Playlist item = new Playlist();
		item.setPlaylistId(mCursor.getString(mCursor
				.getColumnIndex("playlist_id")));
		item.setPlaylistTitle(mCursor.getString(mCursor
				.getColumnIndex("title")));
		item.setSongNum(mCursor.getInt(mCursor
				.getColumnIndex("song_num")));
		item.setTotalDuration(mCursor.getInt(mCursor
				.getColumnIndex("song_seconds")));
		item.setOrderIndex(mCursor.getInt(mCursor
				.getColumnIndex("order_index")));
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reading the item moves the shared cursor to this row before any views are filled.
		final Playlist item = (Playlist) getItem(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_playlist_item, null);
			viewHolder.handler = (ImageView) convertView
					.findViewById(R.id.drag_handle);
			viewHolder.playlistTitle = (TextView) convertView
					.findViewById(R.id.lv_playlist_item_tv_playlist_title);
			viewHolder.more = (ImageView) convertView
					.findViewById(R.id.lv_playlist_item_imgv_more);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Built fresh on every bind and captured by a listener that is also replaced on every
		// bind, so a recycled row opens the menu for the playlist it now shows.
		final SearchGroup searchGroup = new SearchGroup();
		searchGroup.setServerType(mServerType);
		searchGroup.setServerSource(mServerSource);
		SearchResultPlaylist searchplaylist = new SearchResultPlaylist();
		searchplaylist.setPlaylistId(item.getPlaylistId());
		searchplaylist.setOrderIndex(item.getOrderIndex());
		searchplaylist.setPlaylistTitle(item.getPlaylistTitle());
		searchGroup.setSearchResult(searchplaylist);
		viewHolder.playlistTitle.setText((item).getPlaylistTitle());
		viewHolder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int drawableId[] = null;
				String mAddToArray[] = mContext.getResources().getStringArray(
						R.array.playlist_add_to_for_lib);

				// The menu gets the dialog-done listener, null drawable ids and the entries of
				// playlist_add_to_for_lib, and drops down under the row's more icon.
				OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
						mContext, mDialogDoneListener, drawableId, mAddToArray,
						searchGroup);
				menu.showAsDropDown(viewHolder.more);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views as its tag; the drag handle is looked up but not otherwise used
	 * here.
	 */
	static class ViewHolder {
		ImageView handler;
		TextView playlistTitle;
		ImageView more;
	}
}
