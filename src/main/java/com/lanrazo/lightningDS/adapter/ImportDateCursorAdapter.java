/*
 * Shows one list row per import date, each with a line counting the albums imported on that date.
 * The cursor has one row per date, with the date in an import_date column and the count in a
 * column named count(*). getView calls getItem, which moves the cursor to the row and copies those
 * two columns into an ImportDateForUI. Stringformat then builds the count label. swapCursor
 * replaces the cursor and closes the one it held before, so the adapter owns any cursor it has
 * been given.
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
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.ImportDateForUI;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImportDateCursorAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Cursor mCursor = null;

	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;

	/**
	 * The cursor may be null, and getCount then reports zero rows.
	 */
	public ImportDateCursorAdapter(final Context context, final Cursor cursor) {
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			// Besides counting, this puts the cursor back on its first row each time the list asks
			// for the count.
			mCursor.moveToFirst();
		}

		return count;
	}

	@Override
	public ImportDateForUI getItem(final int position) {
		// The position must lie in 0..getCount()-1 and the cursor must be non-null. Column names
		// are read literally, so the query must expose the aggregate under the name count(*).
		mCursor.moveToPosition(position);
		ImportDateForUI item = new ImportDateForUI();
		item.setAlbum_count(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
		item.setAlbum_import_date(mCursor.getString(mCursor.getColumnIndex("import_date")));
		return item;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ImportDateForUI Import = getItem(position);

		ViewHolder holder;
		// A new row is inflated and its two TextViews are looked up once, then cached in the tag.
		// Recycled rows reuse that holder and skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_import_date_item, null);

			holder.album_date = (TextView) convertView
					.findViewById(R.id.lv_import_date_item_tv_album_import_date);
			holder.album_count = (TextView) convertView
					.findViewById(R.id.lv_import_date_item_tv_album_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.album_date.setText(Import.getAlbum_import_date());
		holder.album_count.setText(Stringformat(Import.getAlbum_count()));
		return convertView;
	}

	static class ViewHolder {
		TextView album_date;
		TextView album_count;
	}

	/**
	 * Picks singular only for exactly one. For example, 1 gives "1 Album", while 0 and 3 give "0
	 * Albums" and "3 Albums".
	 */
	public String Stringformat(int artistscount) {
		if (artistscount == 1)
			return artistscount + " Album";
		else
			return artistscount + " Albums";
	}

	public void swapCursor(final Cursor cursor) {
		// Returning early on the same cursor keeps it from being closed while it is still in use.
		// This method does not notify data-set observers itself.
		if (mCursor == cursor)
			return;
		final Cursor olderCursor = mCursor;
		mCursor = cursor;
		if (olderCursor != null) {
			olderCursor.close();
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so all listener instances share it, and the synchronized wrapper
		 * serializes access to it. It grows by one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(final String imageUri, final View view,
				final Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of a given URI fades in over 500 ms. Later loads
				// of the same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
