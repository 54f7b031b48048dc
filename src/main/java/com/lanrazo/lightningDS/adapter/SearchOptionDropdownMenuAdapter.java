/*
 * Lists search sub-ranges as a dropdown, marking the one whose id equals the saved selection. The
 * constructor loads that selected id from shared preferences under a key chosen by server type,
 * falling back to All. Each getView resets a row's selected look and, if its item's id matches,
 * highlights it and records its position through setCurSelPos, which also writes the id back. So
 * mCurSelPos is known only after the matching row has been drawn.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.ServerInfo;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.R;

import java.util.List;

/**
 * 
 * @ClassName: SearchOptionDropdownMenuAdapter
 */
public class SearchOptionDropdownMenuAdapter extends BaseAdapter {
	private Context mContext = null;

	private LayoutInflater mInflater = null;
	/**
	 * 当前选中的ID
	 */
	private String mCurSelDevId = null;
	/**
	 * 当前选中的位置
	 */
	private int mCurSelPos = -1;
	private List<ServerInfo> mSearchSubRangeList = null;
	private int mServerType = -1;

	public SearchOptionDropdownMenuAdapter(Context context, List<ServerInfo> subRangeList, int serverType) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mSearchSubRangeList = subRangeList;
		// A type other than 5, 2 or 1 reads no preference and leaves the id null, which the check
		// below turns into All.
		if (serverType == 5) {// library
			mCurSelDevId = AppConfig.getSharedPreferences(mContext).getString(
					"pref_key_search_lib_sel_id", "All");
		} else if (serverType == 2) {// streaming
			mCurSelDevId = AppConfig.getSharedPreferences(mContext).getString(
					"pref_key_search_streaming_sel_id", "All");
		} else if (serverType == 1) {// radio
			mCurSelDevId = AppConfig.getSharedPreferences(mContext).getString(
					"pref_key_search_radio_sel_id", "All");
		}
		// Also covers a saved empty string.
		if (TextUtils.isEmpty(mCurSelDevId)) {
			mCurSelDevId = "All";
		}
	}

	@Override
	public int getCount() {
		// The list must be non-null; no guard is made here.
		return mSearchSubRangeList.size();
	}

	@Override
	public ServerInfo getItem(int position) {
		return mSearchSubRangeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerInfo subRangeItem = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_search_sub_range_item,
					null);
			holder.selIcon = (ImageView) convertView
					.findViewById(R.id.lv_search_sub_range_item_imgv);
			holder.subRangeName = (TextView) convertView
					.findViewById(R.id.lv_search_sub_range_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The selected look is reset first because a recycled row may still show the highlight of
		// the item it held before.
		holder.subRangeName.setSelected(false);
		holder.selIcon.setVisibility(View.GONE);
		holder.selIcon.setSelected(false);
		holder.subRangeName.setText(subRangeItem.getName());
		if (TextUtils.equals(subRangeItem.getId(), mCurSelDevId)) {
			holder.subRangeName.setSelected(true);
			holder.selIcon.setVisibility(View.VISIBLE);
			// With no matching row, mCurSelPos stays at -1 or at whatever it was set to before.
			setCurSelPos(position);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView subRangeName;
		ImageView selIcon;
	}

	/**
	 * 获取当前选中的ID
	 * */
	public String getCurSelDevId() {
		return mCurSelDevId;
	}

	/**
	 * 设置当前选中的ID
	 * */
	public void setCurSelDevId(String pCurSelDevId) {
		// Changes only the id; mCurSelPos stays as is until a row with this id is drawn.
		this.mCurSelDevId = pCurSelDevId;
	}

	/**
	 * 获取当前选中的位置
	 * */
	public int getCurSelPos() {
		return mCurSelPos;
	}

	/**
	 * 设置当前选中的位置
	 * */
	public void setCurSelPos(int pCurSelPos) {
		// The position must be a valid index because getItem is called with it, so -1 would throw;
		// setting it also sets the id to that item's id, keeping both in step.
		this.mCurSelPos = pCurSelPos;
		setCurSelDevId(getItem(pCurSelPos).getId());
	}

}
