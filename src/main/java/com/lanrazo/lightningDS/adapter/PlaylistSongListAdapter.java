/*
 * Binds the rows of a playlist-song cursor to list rows. getItem moves the cursor to a position
 * and copies its columns into a PlaylistSong. getView decodes that song's metadata string into a
 * Song to show its cover, title and artist/album line. Each row's overflow icon opens an
 * OptionAddToDropdownMenu, which gets a SearchGroup holding the adapter's server type, server
 * source and playlist id plus the row's metadata and order index. The cursor position is shared
 * state: getCount rewinds it and getItem moves it, so column reads are valid only right after
 * getItem.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.PlaylistSong;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlaylistSongListAdapter extends BaseAdapter {

	private static final int ADD_TO_QUEUE = 0, ADD_TO_PLAYLIST = 1, DELETE = 2;

	private Activity mContext = null;

	private LayoutInflater mInflater = null;

	private DisplayImageOptions options = null;

	private Cursor mCursor = null;

	private OnDialogDoneListener mDialogDoneListener = null;

	/**
	 * Server type, source and playlist id are set once and copied into every row's SearchGroup for
	 * the dropdown menu.
	 */
	private int mServerType = -1;

	private String mServerSource = null;

	private String mPlaylistId = null;

	public PlaylistSongListAdapter(Activity context, Cursor data,
			OnDialogDoneListener dialogDoneListener, int serverType,
			String serverSource, String playlistId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mCursor = data;
		// The default cover is shown while loading, for an empty URL and on failure. RGB_565
		// stores 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory for covers
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mDialogDoneListener = dialogDoneListener;
		this.mServerType = serverType;
		this.mServerSource = serverSource;
		this.mPlaylistId = playlistId;
	}

	@Override
	public int getCount() {
		// A null cursor gives an empty list, so the adapter can exist before data arrives. As a
		// side effect the cursor is moved to its first row.
		if (mCursor != null) {
			int count = mCursor.getCount();
			mCursor.moveToFirst();
			return count;
		} else {
			return 0;
		}
	}

	@Override
	public PlaylistSong getItem(int position) {
		// Columns are looked up by name on each call, so the cursor must contain every column read
		// below.
		mCursor.moveToPosition(position);
		PlaylistSong playlistSong = new PlaylistSong();
		playlistSong.setSongMetaData(mCursor.getString(mCursor
				.getColumnIndex("song_metadata")));
		playlistSong.setOrderIndex(mCursor.getString(mCursor
				.getColumnIndex("order_index")));
		playlistSong.setPlaylistId(mCursor.getString(mCursor
				.getColumnIndex("playlist_id")));
		playlistSong.setSongMetaData(mCursor.getString(mCursor
				.getColumnIndex("song_metadata")));
		// The song source comes from the server_type column and the song type from the server_udn
		// column.
		playlistSong.setSongSource(mCursor.getString(mCursor
				.getColumnIndex("server_type")));
		playlistSong.setSongType(mCursor.getString(mCursor
				.getColumnIndex("server_udn")));
		return playlistSong;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This repositions the shared cursor; the Song below is decoded from the returned object,
		// not from the cursor.
		final PlaylistSong item = getItem(position);
		ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored as the view tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_playlist_songlist_item, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.lv_playlist_songlist_item_imgv_album);
			holder.songTitle = (TextView) convertView
					.findViewById(R.id.lv_playlist_songlist_item_tv_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.lv_playlist_songlist_item_tv_artist_album);
			holder.more = (ImageView) convertView
					.findViewById(R.id.lv_playlist_songlist_item_imgv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cover, title and artist/album text all come from this decoded Song, not from
		// separate cursor columns.
		Song song = Utils.metaDataToSong(item.getSongMetaData());

		ImageLoader.getInstance().displayImage(song.getAlbumArtUrl(),
				holder.cover, options);
		holder.songTitle.setText(song.getTitle());
		// The resource format string receives the artist first and the album second.
		holder.info.setText(String.format(
				mContext.getString(R.string.artist_album_info),
				song.getArtist(), song.getAlbumName()));

		final ImageView anchor = holder.more;
		// A new SearchGroup is built on every bind and captured by the listener set below. Because
		// a recycled row gets a fresh listener each time, its menu always acts on the song
		// currently shown.
		final SearchGroup group = new SearchGroup();
		group.setServerType(mServerType);
		group.setServerSource(mServerSource);
		SearchResultTrack searchResult = new SearchResultTrack();
		// The song id handed to the menu is the raw metadata string.
		searchResult.setSongID(item.getSongMetaData());
		// The order index is parsed from the cursor's string; a null or non-numeric value throws
		// NumberFormatException during getView.
		searchResult.setOrderIndex(Integer.valueOf(item.getOrderIndex()));
		searchResult.setPlaylistId(mPlaylistId);
		group.setSearchResult(searchResult);
		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] mAddToIcon = null;
				String[] mAddToArray = mContext.getResources().getStringArray(
						R.array.playlist_songlist_edit);
				OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
						mContext, mDialogDoneListener, mAddToIcon, mAddToArray,
						group) {

				};
				menu.showAsDropDown(anchor);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView cover;
		TextView songTitle;
		TextView info;
		ImageView more;
	}

	/**
	 * Only the reference is replaced; the old cursor is not closed here and notifyDataSetChanged
	 * is not called.
	 */
	public void swapCursor(Cursor data) {
		this.mCursor = data;
	}
}
