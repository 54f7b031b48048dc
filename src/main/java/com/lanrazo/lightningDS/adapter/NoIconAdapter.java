/*
 * Shows each string of an array resource as one text row. The array is read once in the
 * constructor, so later changes to the resources reach the list only through a new adapter. Rows
 * are inflated once and recycled through a ViewHolder kept in the view's tag.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 * Text-only menu list: one row per string of a string array, in array order, so a list position
 * is also the index into that array.
 */
public class NoIconAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private String[] mItemArray = null;

	public NoIconAdapter(Context context, int itemArrayId) {
		mInflater = LayoutInflater.from(context);
		mItemArray = context.getResources().getStringArray(itemArrayId);
	}

	@Override
	public int getCount() {
		return mItemArray.length;
	}

	@Override
	public String getItem(int position) {
		return mItemArray[position];
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position and so the array index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_add_to_item_no_icon, null);
			holder.itemName = (TextView) convertView.findViewById(R.id.lv_add_to_no_icon_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every bind rewrites the text, so a recycled row never keeps another item's label.
		holder.itemName.setText(getItem(position));
		return convertView;
	}

	static class ViewHolder {
		TextView itemName;
	}
}
