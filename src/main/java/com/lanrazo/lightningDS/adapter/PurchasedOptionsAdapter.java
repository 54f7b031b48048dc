/*
 * Shows a fixed array of tab labels as 33dp-high cells and highlights the selected one through the
 * view's selected state. setCurSelPos stores the selection and calls notifyDataSetChanged, so the
 * cells redraw with the new highlight. Only positions 0 and 1 can appear selected, because the
 * switch in getView handles no others.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;

public class PurchasedOptionsAdapter extends BaseAdapter{

	private Context mContext = null;
	
	private LayoutInflater mInflater = null;
	
	private static final int FAVORITE_TYPE_TRACK = 0, FAVORITE_TYPE_ALBUM = 1;
	
	/**
	 * -1 means no selection, since it matches no position.
	 */
	private int mCurSelPos = -1;
	
	String mTabName[] = null;

	
	public PurchasedOptionsAdapter(Context context,String TabName[]) {
		this.mContext = context;
		mTabName = TabName ;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is the length of the array passed to the constructor; the array is held by
		// reference.
		return mTabName.length;
	}
	
	@Override
	public String getItem(int position) {
		return mTabName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mholder ;
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gv_favorite_option_item, null);	
			mholder.mtab = (TextView)convertView.findViewById(R.id.gv_favorite_option_item_tv);
			convertView.setTag(mholder);
		}else{
			mholder = (ViewHolder)convertView.getTag();
		}
		// The selected state is cleared first because a recycled cell may still carry the
		// highlight from its previous position.
		mholder.mtab.setSelected(false);
		mholder.mtab.setText(mTabName[position]);
		// Only the first two positions can highlight; with mCurSelPos at 2 or higher, every cell
		// stays unselected.
		switch (position) {
		case FAVORITE_TYPE_TRACK:
			if (position == mCurSelPos) {
				   mholder.mtab.setSelected(true);
				 }
			break;
		case FAVORITE_TYPE_ALBUM:
			if (position == mCurSelPos) {
				   mholder.mtab.setSelected(true);
				 }
			break;
		default:
			break;
		}
		// The 33dp height is converted to pixels through AndroidDeviceUtils.dip2px and reapplied
		// on every bind, so recycled cells get the same size too.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AndroidDeviceUtils.dip2px(mContext, 33.0F), Gravity.CENTER);
		convertView.setLayoutParams(param);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView mtab;
	}
	
	public int getCurSelPos() {
		return mCurSelPos;
	}

	public void setCurSelPos(int mCurSelPos) {
		this.mCurSelPos = mCurSelPos;
		notifyDataSetChanged();
	}

}
