/*
 * Lists sampling rates from a cursor whose rows carry a count(*) column and a sampling_rate
 * column, each row showing the rate and how many albums have it. Each getItem moves the cursor to
 * the asked position and copies both columns into a new SamplingRateForUI, which getView then
 * formats. swapCursor hands over a new cursor and closes the old one. A nested image-loading
 * listener fades in each image URI the first time it loads.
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
import com.lanrazo.lightningDS.bean.SamplingRateForUI;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** 
 * @ClassName: SamplingRateCursorAdapter 
 */
public class SamplingRateCursorAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	/**
	 * Once passed in, swapCursor closes it when another cursor replaces it.
	 */
	private Cursor mCursor = null;

	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	
	public SamplingRateCursorAdapter(Context context, Cursor cursor) {
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
	}

	public int getCount() {
		int count = 0;

		if (mCursor != null) {
			count = mCursor.getCount();
			// getCount also rewinds the cursor to its first row; getItem does not depend on this,
			// as it seeks by position itself.
			mCursor.moveToFirst();
		}

		return count;
	}

	public SamplingRateForUI getItem(int position) {
		// Unlike getCount there is no null check here, so a cursor must be set and the position in
		// range.
		mCursor.moveToPosition(position);
		SamplingRateForUI item = new SamplingRateForUI();
		// The count column is found by its literal name count(*), so the query's select list must
		// not rename it.
		item.setAlbumCount(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
		item.setSamping_Rate(
				mCursor.getString(mCursor.getColumnIndex("sampling_rate")));
		return item;
	}

	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SamplingRateForUI samplingRate = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_samplingt_rate_item, null);
			
			holder.album_count = (TextView) convertView
					.findViewById(R.id.lv_sampling_rate_item_tv_album_count);
			holder.album_samping_rate = (TextView) convertView
					.findViewById(R.id.lv_sampling_rate_item_tv_samping_rate);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.album_samping_rate.setText(samplingRate.getSamping_Rate());
		holder.album_count.setText(Stringformat(samplingRate.getAlbumCount()));
		return convertView;

	}

	static class ViewHolder {
		TextView album_samping_rate;
		TextView album_count;

	}
	/**
	 * Uses the singular only for exactly one: 1 gives "1 Album", 0 gives "0 Albums", 7 gives "7
	 * Albums".
	 */
	public String Stringformat(int artistscount)
	{
		String artistscountformat = "";
		if(artistscount==1)
			artistscountformat  = artistscount +" "+"Album";
		else
			artistscountformat  = artistscount +" "+"Albums";
		return artistscountformat;
	}
	public void swapCursor(Cursor cursor) {
		// Passing the current cursor again is ignored, so it is not closed while still in use;
		// passing null closes the old one and getCount then returns 0.
		if(mCursor != cursor){
			Cursor srcCursor =  mCursor;
			mCursor = cursor;
			if(srcCursor != null){
				srcCursor.close();
			}
		}
	}
	/**
	 * Keeps a static synchronized list of image URIs already shown, shared by all instances, so
	 * each URI fades in only once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A load with no bitmap is skipped and its URI is not recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades over 500 ms and records the URI so later loads of it appear without
					// animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
