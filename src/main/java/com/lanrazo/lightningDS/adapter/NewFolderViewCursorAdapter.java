/*
 * Binds a cursor of folder-browser rows to a ListView and picks one of three row layouts from the
 * integer in each row's "type" column: 1 is an album tile with stacked covers and a track count, 2
 * is a plain folder name, and 3 is a song row with a cover, an artist and album line, and a menu
 * button. getItemViewType, newView and bindView all read that same column. As a result, the
 * ListView only hands bindView recycled rows whose tag holds the holder built for that layout.
 * Every read goes through one cursor field, and getCount, getItem and getItemViewType each move
 * its position as a side effect. Cover art goes through the Universal Image Loader singleton with
 * one shared set of display options.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.FolderBean;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.ui.FolderViewActivity;
import com.lanrazo.lightningDS.ui.MusicLibraryFragment;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NewFolderViewCursorAdapter extends CursorAdapter {
	/**
	 * The hosting activity supplies string resources and the dropdown menu context, and its
	 * concrete class decides how song rows reveal the host's add icon.
	 */
	private Activity mContext = null;
	private LayoutInflater mInflater = null;
	private DisplayImageOptions options = null;
	/**
	 * This is the same object handed to the superclass constructor, and every column read in this
	 * class goes through it. Because its position is shared, the current row is whichever one the
	 * last moving call left it on.
	 */
	private Cursor mCursor = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	/**
	 * Server type and source are copied into the SearchGroup of every song-row menu.
	 */
	private int mServerType = -1;
	private String mServerSource = null;
	private ListView mLv = null;

	private static final int ADD_TO_COLLECTION = 0;
	private static final int ADD_TO_QUEUE = 1;
	private static final int ADD_TO_PLAYLIST = 2;
	private static final int ITEM_VIEW_TYPE_ALBUM_FOLDER = 1;
	private static final int ITEM_VIEW_TYPE_COMMON_FOLDER = 2;
	private static final int ITEM_VIEW_TYPE_SONG_FOLDER = 3;

	private FolderBean mItem = null;

	public NewFolderViewCursorAdapter(Activity context, Cursor c, ListView lv,
			int serverType, String serverSource) {
		super(context, c);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// Shows the shared default cover while loading, for an empty URI and on failure, and
		// caches in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4 for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		this.mCursor = c;
		// A single listener is shared by all plain loads. The album top cover gets its own
		// subclass instance instead.
		this.mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
		this.mServerType = serverType;
		this.mServerSource = serverSource;
		this.mLv = lv;
	}

	/**
	 * Returns 0 while the field is null, for example after clearData. Otherwise it returns the row
	 * count and leaves the cursor rewound to row 0.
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
	 * With the field null, getCount reports 0, and the notify makes the list redraw empty. The
	 * cursor itself is not closed here.
	 */
	public void clearData() {
		mCursor = null;
		notifyDataSetChanged();
	}

	/**
	 * Copies seven columns of the row at position into a new FolderBean on every call, so edits to
	 * the bean never reach the cursor. This also moves the shared cursor to that row.
	 */
	@Override
	public FolderBean getItem(int position) {
		mCursor.moveToPosition(position);
		FolderBean item = new FolderBean();
		item.setName(mCursor.getString(mCursor
				.getColumnIndex("name")));
		item.setAlbumName(mCursor.getString(mCursor
				.getColumnIndex("albumName")));
		item.setArtistName(mCursor.getString(mCursor
				.getColumnIndex("artistName")));
		item.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
		item.setUrl(mCursor.getString(mCursor.getColumnIndex("url")));
		item.setChildCount(mCursor.getInt(mCursor
				.getColumnIndex("childCount")));
		item.setMetaData(mCursor.getString(mCursor
				.getColumnIndex("metadata")));

		return item;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes when rows before it are added or
		// removed.
		return position;
	}
    
    public boolean isSelectable(int position){
    	return true;
    }

	@Override
	public int getViewTypeCount() {
		// Four pools: 1 to 3 for the known folder types plus 0 for anything else. Every value
		// getItemViewType returns therefore stays below this count, as ListView requires.
		return ITEM_VIEW_TYPE_SONG_FOLDER + 1;
	}

	/**
	 * Moves the shared cursor to position to read its type value.
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: a row with type 3 returns 3, while type 0 or 9 returns 0, so all unknown rows
		// share one recycling pool.
		mCursor.moveToPosition(position);
		int type = mCursor.getInt(mCursor.getColumnIndex("type"));
		if (type >= ITEM_VIEW_TYPE_ALBUM_FOLDER
				&& type <= ITEM_VIEW_TYPE_SONG_FOLDER) {
			return type;
		}
		return 0;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// Reads the row from the field rather than the cursor argument. It relies on the cursor
		// already sitting on the row being bound, which the superclass does before newView and
		// bindView when both refer to the same object.
		int type = mCursor.getInt(mCursor.getColumnIndex("type"));
		AlbumFolderViewHolder mAlbumFolderViewHolder = null;
		CommonFolderViewHolder mCommonFolderViewHolder = null;
		SongFolderViewHolder mSongFolderViewHolder = null;

		// The tag cast matches because the ListView only recycles a view into a row of the same
		// type, and newView tagged that view with the holder for this type. Other types leave
		// every holder null, and neither switch touches the view.
		switch (type) {
		case ITEM_VIEW_TYPE_ALBUM_FOLDER:
			mAlbumFolderViewHolder = (AlbumFolderViewHolder) convertView
					.getTag();
			break;
		case ITEM_VIEW_TYPE_COMMON_FOLDER:
			mCommonFolderViewHolder = (CommonFolderViewHolder) convertView
					.getTag();
			break;
		case ITEM_VIEW_TYPE_SONG_FOLDER:
			mSongFolderViewHolder = (SongFolderViewHolder) convertView.getTag();
			break;
		default:
			break;

		}

		switch (type) {
		case ITEM_VIEW_TYPE_ALBUM_FOLDER: // Album folder
			ImageLoader.getInstance().displayImage("",
					mAlbumFolderViewHolder.albumCoverBackImgv, options,
					mAnimateFirstDisplayListener); // Set default album cover image
			ImageLoader.getInstance().displayImage("",
					mAlbumFolderViewHolder.albumCoverMiddleImgv, options,
					mAnimateFirstDisplayListener);
			// Final copies are needed because the anonymous listener below can only capture final
			// locals, and the holder variable is assigned twice.
			final ImageView backImgv = mAlbumFolderViewHolder.albumCoverBackImgv;
			final ImageView midImgv = mAlbumFolderViewHolder.albumCoverMiddleImgv;
			// The top layer loads the row's url. Once that load completes, the listener pushes the
			// same URI onto the middle and back layers, so all three show the art only after it
			// arrived. If the load fails, onLoadingComplete is not reached and the lower layers
			// keep the default cover.
			ImageLoader.getInstance().displayImage(
					mCursor.getString(mCursor.getColumnIndex("url")),
					mAlbumFolderViewHolder.albumCoverTopImgv, options,
					new AnimateFirstDisplayListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							ImageLoader.getInstance().displayImage(imageUri,
									midImgv, options,
									mAnimateFirstDisplayListener);
							ImageLoader.getInstance().displayImage(imageUri,
									backImgv, options,
									mAnimateFirstDisplayListener);
						}
					});
			mAlbumFolderViewHolder.albumNameTv.setText(mCursor
					.getString(mCursor.getColumnIndex("name")));
			mAlbumFolderViewHolder.singerNameTv
					.setText(mCursor.getString(mCursor
							.getColumnIndex("artistName")));

			int songTracksNum = mCursor.getInt(mCursor
					.getColumnIndex("childCount"));
			// Example: childCount 12 gives "12 " plus the plural songs string, 1 gives "1 " plus
			// the singular song string, and 0 clears the text.
			if (songTracksNum > 1) {
				mAlbumFolderViewHolder.tracksTv.setText(new StringBuilder()
						.append(songTracksNum).append(" ")
						.append(mContext.getString(R.string.songs)).toString());
			} else if (songTracksNum == 1) {
				mAlbumFolderViewHolder.tracksTv.setText(new StringBuilder()
						.append(songTracksNum).append(" ")
						.append(mContext.getString(R.string.song)).toString());
			} else if (songTracksNum == 0) {
				mAlbumFolderViewHolder.tracksTv.setText(new StringBuilder()
						.toString());
			}
			break;

		case ITEM_VIEW_TYPE_COMMON_FOLDER: // Common folder
			mCommonFolderViewHolder.folderNameTv
					.setText(mCursor.getString(mCursor
							.getColumnIndex("name")));
			break;

		case ITEM_VIEW_TYPE_SONG_FOLDER: // Song folder
			ImageLoader.getInstance().displayImage(mCursor.getString(mCursor
					.getColumnIndex("url")),
					mSongFolderViewHolder.albumCoverImgv, options,
					mAnimateFirstDisplayListener);
			mSongFolderViewHolder.songNameTv.setText(mCursor
					.getString(mCursor.getColumnIndex("name")));
			mSongFolderViewHolder.singerAlbumNameTv.setText(new StringBuilder()
					.append(mCursor.getString(mCursor
							.getColumnIndex("artistName")))
					.append(" - ")
					.append(mCursor.getString(mCursor
							.getColumnIndex("albumName")))
					.toString());
			// Read the row's song id now; the cursor has moved by the time of the click
			final String songId = mCursor.getString(mCursor
					.getColumnIndex("metadata"));
			// The listener is replaced on every bind, so a recycled row's button opens the menu
			// for the song the row currently shows.
			mSongFolderViewHolder.moreImgv
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int drawableId[] = null;
							String mAddToArray[] = mContext.getResources()
									.getStringArray(
											R.array.album_add_to_for_lib);

							// The menu receives this adapter's server source and type and a track
							// that carries only the song id. It also gets null drawable ids and
							// the entries of album_add_to_for_lib.
							SearchGroup searchgroup = new SearchGroup();
							searchgroup.setServerSource(mServerSource);
							searchgroup.setServerType(mServerType);
							SearchResultTrack searchResultTrack = new SearchResultTrack();
							searchResultTrack.setSongID(songId);
							searchgroup.setSearchResult(searchResultTrack);

							OptionAddToDropdownMenu addtoMenu = new OptionAddToDropdownMenu(
									mContext, drawableId, mAddToArray,
									searchgroup);
							addtoMenu.showAsDropDown(v);
						}
					});

			// Binding any song row makes the host's add icon visible. On HomeActivity this goes
			// through the fragment tagged "lib"; on FolderViewActivity it calls the activity
			// directly; other hosts are left unchanged.
			if (mContext instanceof HomeActivity) {
				final MusicLibraryFragment fragment = (MusicLibraryFragment) ((HomeActivity) mContext)
						.getSupportFragmentManager().findFragmentByTag("lib");
				fragment.setAddImgvVisibilite(View.VISIBLE);
			} else if (mContext instanceof FolderViewActivity) {
				((FolderViewActivity) mContext).setAddImgvVisibilite(View.VISIBLE);
			}
			break;
		default:
			break;

		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = null;
		// Inflates the layout for the row's type and looks up its child views once. The holder is
		// stored as the view's tag, so bindView can fill the row without searching the view tree
		// again.
		int type = mCursor.getInt(mCursor.getColumnIndex("type"));
		if (convertView == null) {

			switch (type) {
			case ITEM_VIEW_TYPE_ALBUM_FOLDER: // Album folder
				AlbumFolderViewHolder mAlbumFolderViewHolder = new AlbumFolderViewHolder();

				convertView = mInflater.inflate(
						R.layout.lv_folder_view_album_item, null);

				mAlbumFolderViewHolder.albumCoverBackImgv = (ImageView) convertView
						.findViewById(R.id.lv_folder_view_item_album_imgv_icon_back);
				mAlbumFolderViewHolder.albumCoverMiddleImgv = (ImageView) convertView
						.findViewById(R.id.lv_folder_view_item_album_imgv_icon_middle);
				mAlbumFolderViewHolder.albumCoverTopImgv = (ImageView) convertView
						.findViewById(R.id.lv_folder_view_item_album_imgv_icon_top);
				mAlbumFolderViewHolder.albumNameTv = (TextView) convertView
						.findViewById(R.id.lv_folder_view_item_album_tv_album_title);
				mAlbumFolderViewHolder.singerNameTv = (TextView) convertView
						.findViewById(R.id.lv_folder_view_item_album_tv_artist);
				mAlbumFolderViewHolder.tracksTv = (TextView) convertView
						.findViewById(R.id.lv_folder_view_item_album_tv_track_summary);

				convertView.setTag(mAlbumFolderViewHolder);
				break;

			case ITEM_VIEW_TYPE_COMMON_FOLDER: // Common folder
				CommonFolderViewHolder mCommonFolderViewHolder = new CommonFolderViewHolder();
				convertView = mInflater.inflate(
						R.layout.lv_folder_view_folder_item, null);

				mCommonFolderViewHolder.folderNameTv = (TextView) convertView
						.findViewById(R.id.lv_folder_view_folder_item_tv_title);
				convertView.setTag(mCommonFolderViewHolder);
				break;

			case ITEM_VIEW_TYPE_SONG_FOLDER: // Song folder
				SongFolderViewHolder mSongFolderViewHolder = new SongFolderViewHolder();
				convertView = mInflater.inflate(
						R.layout.lv_folder_view_song_item, null);

				mSongFolderViewHolder.albumCoverImgv = (ImageView) convertView
						.findViewById(R.id.lv_folder_view_song_item_imgv_album);
				mSongFolderViewHolder.songNameTv = (TextView) convertView
						.findViewById(R.id.lv_folder_view_song_item_tv_title);
				mSongFolderViewHolder.singerAlbumNameTv = (TextView) convertView
						.findViewById(R.id.lv_folder_view_song_item_tv_artist_album);
				mSongFolderViewHolder.moreImgv = (ImageView) convertView
						.findViewById(R.id.lv_folder_view_song_item_imgv_more);

				convertView.setTag(mSongFolderViewHolder);
				break;

			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holds the three stacked cover layers and three text fields of an album tile, filled once in
	 * newView.
	 */
	static class AlbumFolderViewHolder {
		ImageView albumCoverBackImgv;
		ImageView albumCoverMiddleImgv;
		ImageView albumCoverTopImgv;
		TextView albumNameTv;
		TextView singerNameTv;
		TextView tracksTv;
	}

	/**
	 * Holds the single title view of a plain folder row.
	 */
	static class CommonFolderViewHolder {
		TextView folderNameTv;
	}

	/**
	 * Holds a song row's cover, title, artist and album line, and the button that opens the add-to
	 * menu.
	 */
	static class SongFolderViewHolder {
		ImageView albumCoverImgv;
		TextView songNameTv;
		TextView singerAlbumNameTv;
		ImageView moreImgv;
	}
}
