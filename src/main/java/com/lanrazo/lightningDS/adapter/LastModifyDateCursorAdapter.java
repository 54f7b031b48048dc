/*
 * Shows one list row per last-modified date, each with a line counting the albums on that date.
 * The cursor has one row per date, with the date in a modify_date column and the count in a column
 * named count(*). getView calls getItem, which moves the cursor to the row and copies both values
 * into a LastModifyDateForUI. Stringformat then builds the count label. swapCursor installs a new
 * cursor and closes the one it held, so the adapter owns any cursor passed to it.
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
import com.lanrazo.lightningDS.bean.LastModifyDateForUI;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LastModifyDateCursorAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Cursor mCursor = null;

	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;

	/**
	 * A null cursor is allowed, and getCount then returns zero.
	 */
	public LastModifyDateCursorAdapter(final Context context, final Cursor cursor) {
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			// Counting also rewinds the cursor to its first row whenever the list asks for the
			// count.
			mCursor.moveToFirst();
		}

		return count;
	}

	@Override
	public LastModifyDateForUI getItem(final int position) {
		// The position must be within 0..getCount()-1 and the cursor must be set. The aggregate is
		// read under the literal column name count(*), and the date comes from modify_date.
		mCursor.moveToPosition(position);
		LastModifyDateForUI item = new LastModifyDateForUI();
		item.setAlbumCount(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
		item.setImport_date(mCursor.getString(mCursor.getColumnIndex("modify_date")));
		return item;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		LastModifyDateForUI Import = getItem(position);

		ViewHolder holder;
		// Only a fresh row is inflated and has its TextViews looked up. The holder in the tag lets
		// recycled rows skip those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_last_modify_date_item, null);

			holder.album_date = (TextView) convertView
					.findViewById(R.id.lv_last_modify_date_item_tv_album_import_date);
			holder.album_count = (TextView) convertView
					.findViewById(R.id.lv_last_modify_date_item_tv_album_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.album_date.setText(Import.getImport_date());
		holder.album_count.setText(Stringformat(Import.getAlbumCount()));
		return convertView;
	}

	static class ViewHolder {
		TextView album_date;
		TextView album_count;
	}

	/**
	 * Singular is chosen only for a count of one. For example, 1 gives "1 Album", and 0 or 5 give
	 * "0 Albums" or "5 Albums".
	 */
	public String Stringformat(int artistscount) {
		if (artistscount == 1)
			return artistscount + " Album";
		else
			return artistscount + " Albums";
	}

	public void swapCursor(final Cursor cursor) {
		// Passing the cursor already held does nothing, so it is not closed while still bound. No
		// observers are notified here.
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
		 * This static synchronized list is shared by every listener instance. It records each URI
		 * that has already faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(final String imageUri, final View view,
				final Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The 500 ms fade-in plays only on the first successful load of a URI. Repeat
				// loads of that URI show immediately.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
