/*
 * Shows past search keys from a cursor, reading the key column of the row at each position into a
 * single text view. swapCursor replaces the cursor and closes the previous one.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/** 
 * @ClassName: SearchHistoryListAdapter 
 */
public class SearchHistoryListAdapter extends BaseAdapter {

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	/**
	 * Closed by swapCursor when another cursor replaces it.
	 */
	private Cursor mCursor = null;

	public SearchHistoryListAdapter(Context context, Cursor settings) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mCursor = settings;
	}

	public int getCount() {
		int count = 0;

		if (mCursor != null) {
			count = mCursor.getCount();
			// Also rewinds to the first row; getItem seeks by position on its own.
			mCursor.moveToFirst();
		}

		return count;
	}

	public String getItem(int position) {
		// Needs a non-null cursor, as no null check is made here.
		mCursor.moveToPosition(position);
		return mCursor.getString(mCursor.getColumnIndex("key"));
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String searchKeyStr = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.lv_search_history_item, null);
			holder.searchKeyTv = (TextView) convertView
					.findViewById(R.id.lv_search_history_item_tv_search_key);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.searchKeyTv.setText(searchKeyStr);
		return convertView;
	}
	
	public void swapCursor(Cursor cursor) {
		// The same cursor passed again is left open; null clears it so getCount returns 0.
		if(mCursor != cursor){
			Cursor srcCursor =  mCursor;
			mCursor = cursor;
			if(srcCursor != null){
				srcCursor.close();
			}
		}
	}

	static class ViewHolder {
		TextView searchKeyTv;
	}
}
