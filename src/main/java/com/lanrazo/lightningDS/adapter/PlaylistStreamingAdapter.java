/*
 * Lists a streaming server's playlists from a cursor. getItem reads one row into a Playlist, and
 * getView shows its title. The row's overflow icon opens an OptionAddToDropdownMenu whose
 * SearchGroup carries the server type and source plus the playlist id and title. The menu entries
 * come from one of two string arrays, chosen by the server source string. swapCursor closes the
 * cursor it replaces, so the adapter owns the cursors passed to it. clearData only drops the
 * reference.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;

public class PlaylistStreamingAdapter extends BaseAdapter {

	private Activity mContext = null;

	private LayoutInflater mInflater = null;

	private Cursor mCursor = null;

	private OnDialogDoneListener mDialogDoneListener = null;
	
	boolean resultCode = false;

	private String mServerSource = null;

	private int mServerType = -1;

	public PlaylistStreamingAdapter(Activity context, Cursor cursor,
			OnDialogDoneListener dialogDoneListener,int serverType, String serverSource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mCursor = cursor;
		this.mDialogDoneListener = dialogDoneListener;
		this.mServerSource = serverSource;
		this.mServerType = serverType;

	}

	@Override
	public int getCount() {
		// A null cursor, as left by clearData, yields zero rows; otherwise the cursor is also
		// rewound to its first row.
		if (mCursor != null) {
			int count = mCursor.getCount();
			mCursor.moveToFirst();
			return count;
		} else {
			return 0;
		}
	}

	/**
	 * The cursor is dropped without being closed, unlike in swapCursor, and getCount then reports
	 * 0.
	 */
	public void clearData() {
		mCursor = null;
	}

	@Override
	public Playlist getItem(int position) {
		// song_num, song_seconds and order_index are read as ints; song_seconds becomes the total
		// duration.
		mCursor.moveToPosition(position);
		Playlist playlist = new Playlist();
		playlist.setPlaylistId(mCursor.getString(mCursor
				.getColumnIndex("playlist_id")));
		playlist.setPlaylistTitle(mCursor.getString(mCursor
				.getColumnIndex("title")));
		playlist.setSongNum(mCursor.getInt(mCursor
				.getColumnIndex("song_num")));
		playlist.setTotalDuration(mCursor.getInt(mCursor
				.getColumnIndex("song_seconds")));
		playlist.setOrderIndex(mCursor.getInt(mCursor
				.getColumnIndex("order_index")));
		return playlist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Playlist item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_playlist_item, null);
			// The drag handle is looked up and kept in the holder, but nothing in getView sets it.
			holder.handler = (ImageView)convertView.findViewById(R.id.drag_handle);
			holder.playlistTitle = (TextView) convertView
					.findViewById(R.id.lv_playlist_item_tv_playlist_title);
			holder.more = (ImageView) convertView
					.findViewById(R.id.lv_playlist_item_imgv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.playlistTitle.setText(item.getPlaylistTitle());
		
		// The group is built at bind time from the adapter's server fields and this row's
		// playlist.
		final SearchGroup group = new SearchGroup();
		group.setServerType(mServerType);
		group.setServerSource(mServerSource);

		SearchResultPlaylist mSearchResult = new SearchResultPlaylist();
		mSearchResult.setPlaylistId(item.getPlaylistId());
		mSearchResult.setPlaylistTitle(item.getPlaylistTitle());
		group.setSearchResult(mSearchResult);
		// holder is assigned in both branches above, so it is not effectively final and the
		// anonymous listener can't capture it; this final copy is what the click handler anchors
		// the menu to.
		final ViewHolder capturedHolder = holder;
		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] mAddToIcon = null;
				String[] mAddToArray ;
				// TextUtils.equals tolerates a null source. A source equal to "Qobuz" gets the
				// no-favorites array, and any other value, including null, gets the full streaming
				// array.
				if (TextUtils.equals(group.getServerSource(), "Qobuz")) {
					mAddToArray = mContext.getResources().getStringArray(
							R.array.playlist_add_to_for_streaming_no_favorites);
				} else {
					mAddToArray = mContext.getResources().getStringArray(
							R.array.playlist_act_add_to_for_streaming);
				}
				OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
						mContext, mDialogDoneListener, mAddToIcon, mAddToArray,
						group);
				menu.showAsDropDown(capturedHolder.more);
			}
		});
		return convertView;
	}

	public void swapCursor(Cursor cursor) {
		// The identity check stops the adapter from closing the cursor it is about to keep; for
		// example, swapCursor(mCursor) would otherwise close the live cursor.
		if (mCursor != cursor) {
			Cursor oldCursor = mCursor;
			mCursor = cursor;
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}

	static class ViewHolder {
		ImageView handler;
		TextView playlistTitle;
		ImageView more;
	}
}
