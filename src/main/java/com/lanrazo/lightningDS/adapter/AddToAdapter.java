/*
 * Binds a fixed list of menu labels, with optional icons at the same indexes, into lv_add_to_item
 * rows. getView reuses recycled rows through a ViewHolder kept in each row's tag, and it also
 * keeps the holder it used last in a field that getCurText and setCurText read and change. The
 * selection index is only stored and returned.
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

//lv_add_to 的Adapter
public class AddToAdapter extends BaseAdapter {

	 private Context mContext = null;
	 private LayoutInflater mInflater = null;
	 /**
	  * Icon resources matched to labels by index. If this is null, rows keep the layout's own
	  * image. If it is set, it needs at least as many entries as mAddToArray, because getView
	  * indexes it with every row position.
	  */
	 private int[] mAddToIcon = null;
	 private String[] mAddToArray = null;
	 private int mCurSelPos = -1;
	 private int textColor = 0;
	 private boolean mIsLandScape = false;
	 /**
	  * This is the holder of the row that getView bound most recently, shared across all rows.
	  * getCurText and setCurText act only on that last row.
	  */
	 ViewHolder holder;
	 
	public AddToAdapter(Context context, int[] AddToIcon , String[] AddToArray) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		mAddToIcon = AddToIcon;
		mAddToArray = AddToArray;
		
	}
	public AddToAdapter(Context context, int[] AddToIcon , String[] AddToArray, Boolean isLandScape) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		mAddToIcon = AddToIcon;
		mAddToArray = AddToArray;
		mIsLandScape = isLandScape;
		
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

	@SuppressLint({ "ResourceAsColor", "CutPasteId" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final String itemName = getItem(position);
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_add_to_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.lv_add_to_imgv_icon);
			holder.itemName = (TextView) convertView.findViewById(R.id.lv_add_to_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	    
	    if (mAddToIcon != null) {
	    	holder.icon.setImageResource(mAddToIcon[position]);
		}
	    
	    // Cleared on every bind so that a recycled row does not carry a selected state over from
	    // its earlier position.
	    holder.icon.setSelected(false);

	    holder.itemName.setText(itemName);
	    
	    // Only the four-argument constructor sets this flag. When it is false, rows keep the
	    // layout's text color.
	    if (mIsLandScape) {
	    	holder.itemName.setTextColor(mContext.getResources().getColor(R.color.color_white_ffffff));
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
	
	public TextView getCurText(){
		return holder.itemName;
	}
	
	public void setCurText(TextView tv){
		holder.itemName = tv;
	}
	
}
