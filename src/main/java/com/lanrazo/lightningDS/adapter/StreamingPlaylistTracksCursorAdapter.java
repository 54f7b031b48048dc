/*
 * Shows the tracks of a playlist or favourites list from a database Cursor. Each row has cover
 * art, a title, an artist/album line and a menu button. getItem moves the shared cursor to a row
 * and copies its columns into a TracksForUI, and getView uses that object both to fill the row and
 * to build the search group handed to the add-to menu. Cover art is loaded by Universal Image
 * Loader and fades in only the first time each URL is shown. swapCursor closes the cursor it
 * replaces, while clearData only drops the reference.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.streaming.FavoritesActivity;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Playlist Track Cursor Adapter
 */
public class StreamingPlaylistTracksCursorAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Cursor mCursor = null;
	/**
	 * Loading, an empty URI and a failed load all show the default cover. RGB_565 uses half the
	 * bitmap memory of ARGB_8888 but drops alpha.
	 */
	private DisplayImageOptions options = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	private String mServerSource = null;
	/**
	 * Passed unchanged into each row's SearchGroup, so the add-to menu knows which server the
	 * track belongs to.
	 */
	private int mServerType = -1;
	private Activity mContext;
	private OnDialogDoneListener dialogDoneListener = null;
	private String mPlaylistId = null;

	/**
	 * Leaves the dialog listener and the playlist id null. setDialogDoneListener can supply the
	 * listener later, before any menu is opened.
	 */
	public StreamingPlaylistTracksCursorAdapter(Activity mContext,
			Cursor cursor, int mServerType, String mServerSource) {
		mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mCursor = cursor;
		this.mContext = mContext;
		this.mServerSource = mServerSource;
		this.mServerType = mServerType;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
	}

	public StreamingPlaylistTracksCursorAdapter(Activity mContext,
			OnDialogDoneListener dialogDoneListener, Cursor cursor,
			int mServerType, String mServerSource, String playlistId) {
		mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mCursor = cursor;
		this.mContext = mContext;
		this.mServerSource = mServerSource;
		this.mServerType = mServerType;
		this.dialogDoneListener = dialogDoneListener;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
		mPlaylistId = playlistId;
	}

	@Override
	public int getCount() {
		// A null cursor, as after clearData, reports zero rows. Counting also rewinds the cursor
		// to its first row as a side effect.
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}

	/**
	 * Only the reference is dropped; the cursor is not closed here, so its owner still has to
	 * close it.
	 */
	public void clearData() {
		mCursor = null;

		this.notifyDataSetChanged();
	}

	@Override
	public TracksForUI getItem(int position) {
		// The cursor position is shared state that every call moves. All values are therefore read
		// here, before any other getItem or getCount call on the same adapter can reposition it.
		mCursor.moveToPosition(position);

		TracksForUI item = new TracksForUI();

		item.setSongID(mCursor.getString(mCursor.getColumnIndex("song_id")));
		item.setPlaylistTrackIndex(mCursor.getString(mCursor
				.getColumnIndex("playlist_track_index")));
		item.setSongTitle(mCursor.getString(mCursor.getColumnIndex("title")));
		item.setSongArtUrl(mCursor.getString(mCursor
				.getColumnIndex("album_art_url")));
		item.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
		item.setAlbumTitle(mCursor.getString(mCursor
				.getColumnIndex("album_name")));
		// This column is optional, and when it is present only its first character is kept.
		if (mCursor.getColumnIndex("title_first_letter") != -1) {
			item.setTitleFirstLetter(mCursor.getString(
					mCursor.getColumnIndex("title_first_letter")).charAt(0));
		}

		// Rows are flagged as favourites purely from the type of the hosting activity, not from
		// any cursor column.
		if (mContext instanceof FavoritesActivity) {
			item.setIsFav(true);
		} else {
			item.setIsFav(false);
		}

		if (!TextUtils.isEmpty(mPlaylistId)) {
			item.setPlayListId(mPlaylistId);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TracksForUI item = getItem(position);

		ViewHolder holder = null;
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

		ImageLoader.getInstance().displayImage(item.getsongArtUrl(),
				holder.cover, options, mAnimateFirstDisplayListener);
		holder.songTitle.setText(item.getSongTitle());
		holder.info.setText(String
				.format(mContext
						.getString(com.lanrazo.lightningDS.R.string.artist_album_info),
						item.getArtist(), item.getAlbumTitle()));
		final ImageView anchor = holder.more;
		// A fresh group is built on each bind, carrying the server type and source, the song id
		// and the playlist id. The menu therefore acts on the track this row now shows.
		final SearchGroup group = new SearchGroup();
		group.setServerType(mServerType);
		group.setServerSource(mServerSource);
		SearchResultTrack searchResult = new SearchResultTrack();
		searchResult.setSongID(item.getSongID());
		searchResult.setPlaylistId(mPlaylistId);
		group.setSearchResult(searchResult);

		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] mAddToArray;
				// Inside FavoritesActivity, a menu list without the favourites entry is used.
				if (mContext instanceof FavoritesActivity) {
					mAddToArray = mContext
							.getResources()
							.getStringArray(
									R.array.track_add_to_for_streaming_no_favorites);
				} else {
					mAddToArray = mContext
							.getResources()
							.getStringArray(
									R.array.track_add_to_for_streaming);
				}
				OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
						mContext, dialogDoneListener, null, mAddToArray, group);
				menu.showAsDropDown(anchor);
			}
		});

		return convertView;
	}

	/**
	 * Builds a count label with the singular form only for exactly one: 1 gives "1 Album", 3 gives
	 * "3 Albums" and 0 gives "0 Albums".
	 */
	public String Stringformat(int artistscount) {
		return artistscount == 1 ? new StringBuilder(String.valueOf(
				artistscount).toString()).append(" Album").toString()
				: new StringBuilder(String.valueOf(artistscount).toString())
						.append(" Albums").toString();

	}

	/**
	 * Swaps in a new cursor for this adapter and closes the old one.
	 * 
	 * @param cursor
	 *            The new cursor
	 */
	public void swapCursor(Cursor cursor) {
		// Passing the current cursor again does nothing, so a cursor still in use is never closed.
		// The list is not notified here, so callers must call notifyDataSetChanged after swapping.
		if (mCursor != cursor) {
			Cursor oldCursor = mCursor;
			mCursor = cursor;
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}

	static class ViewHolder {
		ImageView cover;
		TextView songTitle;
		TextView info;
		ImageView more;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URLs is shared by every adapter instance and kept for the
		 * life of the process. It is wrapped in a synchronized list so that concurrent add and
		 * contains calls stay consistent.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Each URL is animated once. Later displays of the same URL, even in other rows or
				// adapters, appear without the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public OnDialogDoneListener getDialogDoneListener() {
		return dialogDoneListener;
	}

	public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
		this.dialogDoneListener = dialogDoneListener;
	}

}
