/*
 * Feeds a list view with one row per MyLanguage, in list order. Each row is inflated once into an
 * icon and a text view, whose references sit in a ViewHolder stored as the row's tag, so a
 * recycled row skips the lookups. The current language id is read from AppContext on every bind,
 * so notifyDataSetChanged after a new choice moves the mark.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.MyLanguage;

import java.util.List;

/**
 * Single-choice list of the languages the app supports. The row whose id equals the app's current
 * language id is marked.
 */
public class LanguageAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Kept, not copied; changes to it show after notifyDataSetChanged.
	 */
	private List<MyLanguage> mLanguageList = null;

	public LanguageAdapter(Context context, List<MyLanguage> languageList) {
		mInflater = LayoutInflater.from(context);
		mLanguageList = languageList;
	}

	@Override
	public int getCount() {
		return mLanguageList.size();
	}

	@Override
	public MyLanguage getItem(int position) {
		return mLanguageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; it is not the language id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyLanguage language = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_dac_delay_time_item, null);
			holder.selIcon = (ImageView) convertView.findViewById(R.id.lv_dac_delay_time_item_imgv);
			holder.name = (TextView) convertView.findViewById(R.id.lv_dac_delay_time_item_tv);
			convertView.setTag(holder);
		} else {
			// Recycled rows come from this method, so their tag is always a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(language.getName());
		// Rows are recycled, so the mark is set or cleared on every bind.
		boolean selected = language.getId() == AppContext.getAppContext().getCurSelLanguageId();
		holder.name.setSelected(selected);
		holder.selIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView selIcon;
		TextView name;
	}
}
