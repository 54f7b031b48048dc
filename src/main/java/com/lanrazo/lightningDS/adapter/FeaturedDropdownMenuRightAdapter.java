/*
 * Shows the string options of one group, taken from a map keyed by group index, with the group
 * fixed in the constructor. Rows use the filters layout, and the entry at mCurSelPos gets selected
 * text and a visible icon. setCurSelPos stores the index without triggering a redraw.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FeaturedDropdownMenuRightAdapter extends BaseAdapter {

	private Context mContext       = null;
	private LayoutInflater mInflater = null;
	/**
	 * This is the key into mhashMap, looked up on every getCount and getItem call, so the map must
	 * hold a list for this key while the list is shown.
	 */
	private int mgroupchild;
	private int mCurSelPos            = 0;
	private HashMap<Integer, ArrayList<String>> mhashMap = null;

	public FeaturedDropdownMenuRightAdapter(Context context,int groupchild,HashMap<Integer, ArrayList<String>> hashMap){
		this.mContext  = context;
		this.mgroupchild=groupchild;
		this.mInflater = LayoutInflater.from(mContext);
		this.mhashMap = hashMap;
	}
	@Override
	public int getCount() {
		// For example, a group of 2 with the map {2: ["A", "B"]} gives two rows.
		return mhashMap.get(mgroupchild).size();
	}

	@Override
	public String getItem(int position) {
		return mhashMap.get(mgroupchild).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String mestr=getItem(position);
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
		holder.filterName.setText(mestr);
		// All row state is reset first, since recycled rows may show a previous selection; the
		// icon's selected flag is never set, so visibility alone marks the choice.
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

	/**
	 * Only the index is stored, so the caller must refresh the list to show the new highlight.
	 */
	public void setCurSelPos(int curSelPos) {
		this.mCurSelPos = curSelPos;
	}
	
	static class ViewHolder{
		TextView filterName;
		ImageView selIcon;
	}
}
