/*
 * Builds rows for a favorites list, inflating one row layout for each new view and keeping its
 * title, size, favorite and more views in a holder stored as the view's tag. Tapping the favorite
 * icon flips its selected state on the view only, and nothing is written back to any data.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/** 
 * @ClassName: RadioMyFavoritesAdapter 
 */
public class RadioMyFavoritesAdapter extends BaseAdapter {

	protected LayoutInflater mInflater = null;
	private Context mContext;

	public RadioMyFavoritesAdapter(Activity act) {
		this.mContext = act;

		mInflater = LayoutInflater.from(act);
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A listener is set on every bind, replacing the one left by the row's earlier position, so
	 * each icon carries exactly one listener.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_radio_my_favorites_item, null);
			holder.mSongTitle = (TextView) convertView
					.findViewById(R.id.lv_radio_my_favorites_item_title);
			holder.mSongSize = (TextView) convertView
					.findViewById(R.id.lv_radio_my_favorites_item_size);
			holder.mFavImgv = (ImageView) convertView
					.findViewById(R.id.lv_radio_my_favorites_item_imgv_favorite);
			holder.more = (ImageView) convertView
					.findViewById(R.id.lv_radio_my_favorites_item_imgv_more);
						
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The anonymous listener needs an effectively final reference, hence this copy of holder.
		final ViewHolder finalHolder = holder;
		holder.mFavImgv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(finalHolder.mFavImgv.isSelected())
					finalHolder.mFavImgv.setSelected(false);
				else {
					finalHolder.mFavImgv.setSelected(true);
				}
			}
		});
		
		return convertView;

	}

	/**
	 * Holds the child views found once at inflation, so later binds of a recycled row skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView mSongTitle;
		TextView mSongSize;
		ImageView more;
		ImageView mFavImgv;
	}
}
