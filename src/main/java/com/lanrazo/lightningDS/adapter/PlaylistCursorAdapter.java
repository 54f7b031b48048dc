/*
 * Lists playlists from a cursor as titles with a more button, like PlaylistAdapter, but picks the
 * dropdown's entries by server type and host screen. It can also swap in a replacement cursor.
 * getItem reads a row into a Playlist and marks it as not a user playlist when the host is
 * FavoritesActivity. getView copies the id and that flag into a SearchGroup for the menu. Every
 * read goes through one cursor field whose position getCount, getItem and getView move.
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

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.streaming.FavoritesActivity;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;

public class PlaylistCursorAdapter extends BaseAdapter {

	private static final int ADD_TO_QUEUE = 0;
	private static final int RENAME = 1;
	private static final int DELETE_PLAYLIST = 2;

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * swapCursor replaces this cursor and closes the previous one; clearData only drops it.
	 */
	private Cursor mCursor = null;
	private String mServerSource = null;
	private int mServerType = -1;

	private OnDialogDoneListener mDialogDoneListener;

	public PlaylistCursorAdapter(Context context,
			OnDialogDoneListener listener, Cursor cursor, int serverType,
			String serverSource) {
		this.mContext = context;
		this.mDialogDoneListener = listener;
		this.mInflater = LayoutInflater.from(context);
		this.mCursor = cursor;
		this.mServerType = serverType;
		this.mServerSource = serverSource;
	}

	/**
	 * Returns 0 while the cursor is null and otherwise the row count, rewinding the cursor to row
	 * 0 as a side effect.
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
	 * Drops the reference without closing the cursor and tells the list to redraw with zero rows.
	 */
	public void clearData() {
		mCursor = null;
		notifyDataSetChanged();
	}

	@Override
	public Playlist getItem(int position) {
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
		// Rows shown inside FavoritesActivity are flagged as not user playlists. On other hosts
		// the flag keeps whatever value Playlist starts with.
		if (mContext instanceof FavoritesActivity) {
			item.setIsUserPlaylist(false);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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

		viewHolder.playlistTitle.setText((item).getPlaylistTitle());

		// A fresh group per bind, captured by the click listener, carries the row's playlist id
		// and user-playlist flag into the menu.
		final SearchGroup group = new SearchGroup();
		group.setServerType(mServerType);
		group.setServerSource(mServerSource);
		SearchResultPlaylist searchResult = new SearchResultPlaylist();
		searchResult.setPlaylistId(item.getPlaylistId());
		searchResult.setIsUserPlaylist(item.getIsUserPlaylist());
		group.setSearchResult(searchResult);

		viewHolder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int drawableId[] = null;
				String mAddToArray[] = null;

				AppContext.getAppContext().getRenderUdn();
				// Server type 5 gets the library entries. Type 2 gets the streaming entries, or
				// the variant without favorites when already inside FavoritesActivity. Any other
				// type leaves the array null.
				if (mServerType == 5) {
					mAddToArray = mContext.getResources().getStringArray(
							R.array.playlist_add_to_for_lib);
				} else if (mServerType == 2) {
					if (mContext instanceof FavoritesActivity) {
						mAddToArray = mContext
								.getResources()
								.getStringArray(
										R.array.playlist_add_to_for_streaming_no_favorites);
					} else {
						mAddToArray = mContext
								.getResources()
								.getStringArray(
										R.array.playlist_add_to_for_streaming);
					}
				}

				OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
						mContext, mDialogDoneListener, drawableId, mAddToArray,
						group);
				menu.showAsDropDown(viewHolder.more);
			}
		});

		return convertView;
	}

	/**
	 * Passing the cursor already held does nothing, so it is not closed while in use. Otherwise
	 * the new cursor is installed and the old one closed, and passing null makes getCount return
	 * 0. This method does not call notifyDataSetChanged itself.
	 */
	public void swapCursor(Cursor playListCursor) {
		if (mCursor != playListCursor) {
			Cursor oc = mCursor;
			this.mCursor = playListCursor;
			if (oc != null) {
				oc.close();
			}
		}

	}

	/**
	 * Caches the row's child views as its tag so getView can refill a recycled row.
	 */
	static class ViewHolder {
		ImageView handler;
		TextView playlistTitle;
		ImageView more;
	}

}
