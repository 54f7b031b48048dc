/*
 * Shows favourite artists from a database cursor. For each row it moves the cursor to that
 * position, reads the columns into an ArtistsForUI, and loads a rounded cover through Universal
 * Image Loader, fading it in the first time a URI loads. Each row's more button opens an
 * OptionAddToDropdownMenu with one add_to_delete item, passing the artist as a search result from
 * the selected streaming source. The dialog listener set through setOnDialogDoneListener is passed
 * on to that menu. getCount, getItem and the click handler all move the same cursor, while
 * swapCursor replaces and closes the old cursor and clearData sets it to null.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.ArtistsForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FavArtistsCursorAdapter extends BaseAdapter{
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private DisplayImageOptions options = null;
	private Cursor mCursor = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	private OnDialogDoneListener onDialogDoneListener = null;
	
	public FavArtistsCursorAdapter(Context context, Cursor albumCursor, ListView lv) {
		mInflater = LayoutInflater.from(context);
		// Loading, empty-URI and failed loads all show the default artist drawable; images are
		// cached in memory and on disk as RGB_565 bitmaps with corners rounded by 16 dp converted
		// to pixels.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shared_default_artist)
		.showImageForEmptyUri(R.drawable.shared_default_artist)
		.showImageOnFail(R.drawable.shared_default_artist)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(AndroidDeviceUtils.dip2px(context, 16)))
		.build();
		mCursor = albumCursor;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null cursor, before one is supplied or after clearData, yields zero rows, so getView
		// is never asked for an item.
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}
	
	public void clearData() {
		mCursor = null;
		notifyDataSetChanged();
	}

	@Override
	public ArtistsForUI getItem(int position) {
		// Expects a non-null cursor and a position below getCount. The id and artist_first_letter
		// columns are optional and skipped when getColumnIndex returns -1, and only the first
		// character of artist_first_letter is kept.
		mCursor.moveToPosition(position);
		ArtistsForUI artists = new ArtistsForUI();
		if (mCursor.getColumnIndex("id") != -1) {
			artists.setArtist_id(mCursor.getString(mCursor.getColumnIndex("id")));
		}
		artists.setCoverUrl(mCursor.getString(mCursor.getColumnIndex("cover_url")));
		artists.setAlbum_artist(mCursor.getString(mCursor.getColumnIndex("artist")));
		artists.setAlbum_count(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
		if (mCursor.getColumnIndex("artist_first_letter") != -1) {
			artists.setArtistFirstLetter(mCursor.getString(mCursor.getColumnIndex("artist_first_letter")).charAt(0));
		}
		return artists;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ArtistsForUI artits = getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_fav_artists_item, null);
			holder.album = (ImageView)convertView.findViewById(R.id.lv_artists_item_imgv_album);
			holder.album_artist = (TextView)convertView.findViewById(R.id.lv_artists_item_tv_album_artist);
			holder.album_count  = (TextView)convertView.findViewById(R.id.lv_artists_item_tv_artists_count);
			holder.more = (ImageView)convertView.findViewById(R.id.lv_artists_item_imgv_more);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// IMG.
		
		ImageLoader.getInstance().displayImage(artits.getCoverUrl(), holder.album, 
		options, mAnimateFirstDisplayListener);

		holder.album_artist.setText(artits.getAlbum_artist());
		
		// Counts of zero or more go through Stringformat, so 0 shows "0 Albums".
		if(artits.getAlbum_count() < 0){
			holder.album_count.setText("");
		}else{
			holder.album_count.setText(Stringformat(artits.getAlbum_count()));
		}
		
		// The click listener is reattached on every bind so a recycled row's button targets the
		// current position. The artist id is read from the cursor again at click time through
		// getItem.
		final View anchorView = holder.more;
		holder.more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchGroup mdevice = new SearchGroup();
				mdevice.setServerType(2);
				// The search group's source is the UDN of the currently selected streaming device,
				// read from AppContext when the button is tapped.
				mdevice.setServerSource(AppContext.getAppContext().getSelStreamingUdn());
				SearchResultArtist msearchResult = new SearchResultArtist();
				msearchResult.setArtistId(getItem(position).getArtist_id());
				mdevice.setSearchResult(msearchResult);
				String[] mListPopupItems = {mContext.getString(R.string.add_to_delete)};
				OptionAddToDropdownMenu Popupmenu = new OptionAddToDropdownMenu(mContext, onDialogDoneListener,
						null, mListPopupItems, mdevice);
				Popupmenu.showAsDropDown(anchorView);
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView album;
		TextView  album_artist;
		TextView  album_count; // negative count : unknown, shown empty
		ImageView more;
	}
	
	/**
	 * Records each URI whose load finished with a bitmap in a static synchronized list shared by
	 * all instances of this adapter. The 500 ms fade-in therefore plays only on the first
	 * successful load of a URI in the process, and later loads, including cache hits, appear
	 * without it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * A count of 1 gives "1 Album"; any other value, e.g. 3, gives "3 Albums". The text is fixed
	 * English, not a string resource.
	 */
	public String Stringformat(int artistscount) {
		return artistscount == 1? artistscount + " Album" : artistscount +" Albums";
	}

	/**
	 * Passing the current cursor does nothing. Passing null empties the adapter and closes the
	 * previous cursor. No notifyDataSetChanged is sent, so the caller must refresh the list after
	 * swapping.
	 */
	public void swapCursor(Cursor cursor) {
		if (mCursor != cursor) {
			Cursor oldCursor = mCursor;
			mCursor = cursor;
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}
	
	
	/**
	 * @return the onDialogDoneListener
	 */
	public OnDialogDoneListener getOnDialogDoneListener() {
		return onDialogDoneListener;
	}

	/**
	 * @param onDialogDoneListener the onDialogDoneListener to set
	 */
	public void setOnDialogDoneListener(OnDialogDoneListener onDialogDoneListener) {
		this.onDialogDoneListener = onDialogDoneListener;
	}

}
