/*
 * Lists option labels for a queue menu, each with an optional icon taken from a parallel array.
 * The holder of the last bound row is kept in a field, so getCurText and setCurText act on
 * whichever row getView bound most recently.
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

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.lightningDS.R;

public class QueueOptionMenuAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call; it holds the holder of the last row bound, not of a
	 * chosen row.
	 */
	ViewHolder holder;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private int[] mAddToIcon = null;
	private String[] mAddToArray = null;
	/**
	 * -1 means nothing is selected; the value is only stored and handed back, and getView never
	 * reads it.
	 */
	private int mCurSelPos = -1;
	private int textColor = 0;

	public QueueOptionMenuAdapter(Context context, int[] AddToIcon,
			String[] AddToArray, Song song, String playlistId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAddToIcon = AddToIcon;
		mAddToArray = AddToArray;
	}

	@Override
	public int getCount() {
		// The label array sets the row count; a non-null icon array must be at least as long,
		// since getView indexes it by the same position.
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

	@SuppressLint({ "ResourceAsColor", "CutPasteId" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String itemName = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_add_to_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.lv_add_to_imgv_icon);

			holder.itemName = (TextView) convertView
					.findViewById(R.id.lv_add_to_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mAddToIcon != null) {
			holder.icon.setImageResource(mAddToIcon[position]);
		}
		// Cleared on every bind so a recycled icon does not keep a selected state.
		holder.icon.setSelected(false);
		holder.itemName.setText(itemName);
		if (this.textColor != 0) {
			holder.itemName.setTextColor(mContext.getResources().getColor(
					R.color.color_white_ffffff));
		}

		return convertView;
	}

	public int getCurSelPos() {
		return mCurSelPos;
	}

	public void setCurSelPos(int mCurSelPos) {
		this.mCurSelPos = mCurSelPos;
	}

	/**
	 * Needs at least one getView call first, or holder is still null.
	 */
	public TextView getCurText() {
		return holder.itemName;
	}

	public void setCurText(TextView tv) {
		this.holder.itemName = tv;
	}

	static class ViewHolder {
		ImageView icon;
		TextView itemName;
	}
}
