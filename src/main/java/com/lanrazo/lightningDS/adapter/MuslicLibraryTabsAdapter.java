/*
 * Supplies the rows of a tab dropdown. Tab names come from a string-array resource, and positions
 * 0 to 3 each get a fixed icon. getView first clears the selected state on the icon and name for
 * those positions, then marks the row at mCurSelPos as selected. The selector drawables can then
 * show the highlight. The current selection starts at 0 and changes only through setCurSelPos.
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

public class MuslicLibraryTabsAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	private String[] mTabArray = null;
	private int mCurSelPos = 0;

	public MuslicLibraryTabsAdapter(final Context context, int tabsResId) {
		super();

		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The tab count and labels are fixed when the adapter is built from this resource.
		mTabArray = mContext.getResources().getStringArray(tabsResId);
	}

	@Override
	public int getCount() {
		return mTabArray.length;
	}

	@Override
	public String getItem(final int position) {
		return mTabArray[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		String tab = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_music_library_tab_item, null);

			holder.tabIcon = (ImageView) convertView.findViewById(R.id.lv_music_library_tab_item_imgv_icon);
			holder.tabName = (TextView) convertView.findViewById(R.id.lv_music_library_tab_item_tv_tab_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep the selected state they had before, so it is cleared here for each
		// known position before the current selection is applied. Positions beyond 3 set no icon
		// and clear nothing.
		switch (position) {
		case 0:
			holder.tabIcon.setImageResource(R.drawable.selector_nav_dropdown_icon_library);
			holder.tabIcon.setSelected(false);
			holder.tabName.setSelected(false);
			break;
		case 1:
			holder.tabIcon.setImageResource(R.drawable.selector_nav_dropdown_icon_folder);
			holder.tabIcon.setSelected(false);
			holder.tabName.setSelected(false);
			break;
		case 2:
			holder.tabIcon.setImageResource(R.drawable.selector_nav_dropdown_icon_collection);
			holder.tabIcon.setSelected(false);
			holder.tabName.setSelected(false);
			break;
		case 3:
			holder.tabIcon.setImageResource(R.drawable.selector_nav_dropdown_icon_playlists);
			holder.tabIcon.setSelected(false);
			holder.tabName.setSelected(false);
			break;
		default:
			break;
		}

		holder.tabName.setText(tab);
		// Only the row whose position equals mCurSelPos is highlighted, on both the icon and the
		// name.
		if (getCurSelPos() == position) {
			holder.tabIcon.setSelected(true);
			holder.tabName.setSelected(true);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView tabIcon;
		TextView tabName;
	}

	public int getCurSelPos() {
		return mCurSelPos;
	}

	/**
	 * This only stores the index and does not redraw any rows. Rows pick it up the next time
	 * getView binds them.
	 */
	public void setCurSelPos(int mCurSelPos) {
		this.mCurSelPos = mCurSelPos;
	}

}
