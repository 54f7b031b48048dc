/*
 * Lists file types read from a cursor. Each row shows the file_type column and the count(*)
 * column, formatted as an album count. getCount and getItem move the same cursor, and swapCursor
 * replaces the cursor and closes the previous one.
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
import com.lanrazo.lightningDS.bean.FileTypeForUI;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FileTypeCursorAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private Cursor mCursor = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	
	public FileTypeCursorAdapter(Context context, Cursor fileTypeCursor) {
		mInflater = LayoutInflater.from(context);
		mCursor = fileTypeCursor;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		// A null cursor gives zero rows; otherwise the cursor is also rewound to its first row,
		// while getItem still moves to each position explicitly.
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}

	@Override
	public FileTypeForUI getItem(int position) {
		// Expects a non-null cursor and a position below getCount, with count(*) and file_type
		// columns in the result.
		mCursor.moveToPosition(position);
		FileTypeForUI filetype = new FileTypeForUI();
		filetype.setAlbumCount(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
		filetype.setAlbumFileType(mCursor.getString(mCursor.getColumnIndex("file_type")));
		return filetype;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FileTypeForUI filetype = getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_filetype_item, null);
			holder.album_count = (TextView)convertView.findViewById(R.id.lv_filetype_item_tv_album_count);
			holder.album_filttype = (TextView)convertView.findViewById(R.id.lv_filetype_item_tv_album_filetype);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.album_filttype.setText(filetype.getAlbumFileType());
		// The count always goes through Stringformat, with no special case for negative values.
		holder.album_count.setText(Stringformat(filetype.getAlbumCount()));
		return convertView;
	}
	
	static class ViewHolder{
		TextView  album_filttype;
		TextView  album_count;
	}
	
	/**
	 * A count of 1 gives "1 Album"; any other value, e.g. 0 or 4, gives "0 Albums" or "4 Albums".
	 */
	public String Stringformat(int artistscount) {
		return artistscount == 1? artistscount + " Album" : artistscount +" Albums";
	}

	/**
	 * Passing the current cursor does nothing, and null empties the adapter after closing the old
	 * cursor. No redraw is triggered, so the caller must call notifyDataSetChanged.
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
	 * Each nested class has its own static list, so URIs recorded here are separate from those of
	 * the favourite-artists adapter. A URI fades in for 500 ms only on its first load that returns
	 * a bitmap.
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

}
