/*
 * Fills a dropdown with the strings of a string-array resource given by its ID. The row at
 * mCurSelPos is highlighted with selected text and a visible icon, and every other row is reset to
 * plain.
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

public class FiltersDropdownMenuAdapter extends BaseAdapter {

	private Context mContext       = null;
	private LayoutInflater mInflater = null;
	private String[] mFilterArray    = null;
	/**
	 * Defaults to 0, so the first filter is highlighted until setCurSelPos changes it.
	 */
	private int mCurSelPos            = 0;
	
	public FiltersDropdownMenuAdapter(Context context, int filtersResId){
		this.mContext  = context;
		this.mInflater = LayoutInflater.from(mContext);
		// The array is read once here, so a different resource needs a new adapter.
		this.mFilterArray = mContext.getResources().getStringArray( filtersResId );
	}
	@Override
	public int getCount() {
		return mFilterArray.length;
	}

	@Override
	public String getItem(int position) {
		return mFilterArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String filterItem = getItem(position);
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
		
		// Rows are reset before the check because a recycled view may still show the previous
		// highlight.
		holder.filterName.setSelected(false);
		holder.selIcon.setVisibility(View.GONE);
		holder.selIcon.setSelected(false);
		holder.filterName.setText(filterItem);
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
	 * Stores the index only; the dropdown shows it on its next redraw, for example after
	 * notifyDataSetChanged.
	 */
	public void setCurSelPos(int curSelPos) {
		this.mCurSelPos = curSelPos;
	}
	
	static class ViewHolder{
		TextView filterName;
		ImageView selIcon;
	}

}
