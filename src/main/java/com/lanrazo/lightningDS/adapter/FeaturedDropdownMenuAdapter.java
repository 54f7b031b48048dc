/*
 * Lists MenuWiMp entries by name in a dropdown, reusing the filters row layout. The entry at
 * mCurSelPos is marked with selected text and a visible check icon. setCurSelPos only stores the
 * index, so the list shows the change on its next redraw, for example after the caller calls
 * notifyDataSetChanged.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.streaming.menu.bean.MenuWiMp;
import com.lanrazo.lightningDS.R;

import java.util.ArrayList;

public class FeaturedDropdownMenuAdapter extends BaseAdapter {

	private Context mContext       = null;
	private LayoutInflater mInflater = null;
	private ArrayList<MenuWiMp> mwiMpLists = null;
	/**
	 * Starts at 0, so the first entry is highlighted by default.
	 */
	private int mCurSelPos            = 0;

	public FeaturedDropdownMenuAdapter(Context context,ArrayList<MenuWiMp> wiMpLists){
		this.mContext  = context;
		this.mInflater = LayoutInflater.from(mContext);
		// The caller's list is used by reference, so its size at each getCount call decides how
		// many rows exist.
		this.mwiMpLists = wiMpLists;
	}
	@Override
	public int getCount() {
		return mwiMpLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mwiMpLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuWiMp mewiMp=(MenuWiMp) getItem(position);
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_filters_item, null);
			holder.selIcon = (ImageView)convertView.findViewById(R.id.lv_filters_item_imgv);
			holder.filterName = (TextView)convertView.findViewById(R.id.lv_filters_item_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.filterName.setText(mewiMp.getName());
		// Selection state is reset before the check because a recycled row may carry another
		// entry's highlight. Only the icon's visibility marks the chosen entry; its selected flag
		// is always cleared.
		holder.filterName.setSelected(false);
		holder.selIcon.setVisibility(View.GONE);
		holder.selIcon.setSelected(false);
		if(getCurSelPos() == position){
			holder.filterName.setSelected(true);
			holder.selIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public int getCurSelPos() {
		return mCurSelPos;
	}

	public void setCurSelPos(int curSelPos) {
		this.mCurSelPos = curSelPos;
	}
	
	static class ViewHolder{
		TextView filterName;
		ImageView selIcon;
	}
}
