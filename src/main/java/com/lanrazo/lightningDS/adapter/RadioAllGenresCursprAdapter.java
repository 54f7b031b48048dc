/*
 * Shows genre rows backed by a database cursor; the row count comes from the cursor, and clearData
 * empties the list by dropping the cursor.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class RadioAllGenresCursprAdapter extends BaseAdapter {
	protected LayoutInflater mInflater = null;
	private Context mContext;
	private Cursor mCursor;
	class ViewHolder {
		TextView mGenresName;
	}
	
	public RadioAllGenresCursprAdapter(
			Activity act,Cursor cursor) {
		this.mContext = act;
		this.mCursor = cursor;
		mInflater = LayoutInflater.from(act);
	}

	@Override
	public int getCount() {
		// With no cursor the list is empty. Each count query also moves the cursor back to its
		// first row as a side effect.
		int count=0;
		if(mCursor!=null){
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}
	/**
	 * Drops the reference without closing the cursor, then refreshes so getCount returns zero.
	 */
	public void clearData(){
		this.mCursor=null;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row and its holder when one is given; only a missing row is inflated.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_radio_all_genres_item, null);
			holder.mGenresName = (TextView) convertView
					.findViewById(R.id.lv_radio_all_genres_genresname_tv);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();

		}
		
		return convertView;
	}

}
