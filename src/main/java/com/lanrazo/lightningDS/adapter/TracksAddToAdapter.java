/*
 * Shows option names from a string-array resource as plain text rows, optionally in white. It also
 * keeps a selected position for callers and exposes the TextView of the last row it bound.
 */
package com.lanrazo.lightningDS.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 * Text-only "add to" option list.
 */
public class TracksAddToAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private String[] mAddToArray = null;
	/**
	 * Stored for callers only; getView never reads it, and -1 means no position has been set.
	 */
	private int mCurSelPos = -1;
	private int textColor = 0;
	/**
	 * Holder of the most recently bound row, replaced on each getView call. getCurText and
	 * setCurText act on that row rather than on a chosen position, and they need at least one bind
	 * first because the holder starts null.
	 */
	ViewHolder holder;

	public TracksAddToAdapter(Context context, int itemArrayId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The option array is read once, at construction.
		mAddToArray = mContext.getResources().getStringArray(itemArrayId);
	}

	public TracksAddToAdapter(Context context, int itemArrayId, int textcolor) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAddToArray = mContext.getResources().getStringArray(itemArrayId);
		// The value only acts as an on/off switch in getView; the colour number itself is never
		// applied.
		this.textColor = textcolor;
	}

	@Override
	public int getCount() {
		return mAddToArray.length;
	}

	@Override
	public String getItem(int position) {
		return mAddToArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint( { "ResourceAsColor", "CutPasteId" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String itemName = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_add_to_item_no_icon,
					null);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.lv_add_to_no_icon_tv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.itemName.setText(itemName);

		// any non-zero text colour switches the item text to white
		if (textColor != 0) {
			holder.itemName.setTextColor(mContext.getResources().getColor(
					R.color.color_white_ffffff));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView itemName;
		ImageView icon;
	}

	public int getCurSelPos() {
		return mCurSelPos;
	}

	public void setCurSelPos(int mCurSelPos) {
		this.mCurSelPos = mCurSelPos;
	}

	public TextView getCurText() {
		return holder.itemName;
	}

	public void setCurText(TextView tv) {
		holder.itemName = tv;
	}
}
