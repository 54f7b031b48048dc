/*
 * Guide step that asks the user to name the renderer. It lists names from a string array resource,
 * adds a footer row for a custom name, and offers a skip button. Tapping a listed name marks it
 * with a check and enables Next. doNext then opens the loading step with either the chosen name or
 * an isSkip flag. A custom name typed in the dialog goes straight to the loading step without
 * touching curIndex. All list positions are one higher than name indexes because of the
 * non-selectable header row added in initView.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.setting.SettingEditTextDialog;

public class GuideRender27Activity extends GuideBaseActivity implements AdapterView.OnItemClickListener{

	private static final String TAG = "GuideRender27Activity";

	private ListView nameListView;
	private GuideDeviceNameListAdapter nameListAdapter;

	private String[] nameArr;
	/**
	 * Index into nameArr of the picked name, or -1 until a name row is tapped; Next stays disabled
	 * while it is -1.
	 */
	private int curIndex = -1;
	/**
	 * Set by the skip button and read once by doNext, which clears it so a later Next on this page
	 * sends the selected name instead of the skip flag.
	 */
	private boolean isSkip;
	
	public GuideRender27Activity() {
		super(TAG, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView because the adapter created there reads nameArr in
		// getCount.
		initData();
		initView();
	}
	
	private void initView() {
		unableNext();
		nameListView = (ListView) findViewById(R.id.guide_render_name);
		nameListView.setOnItemClickListener(this);
		nameListAdapter = new GuideDeviceNameListAdapter();
		nameListView.setAdapter(nameListAdapter);
		
		View header = LayoutInflater.from(this).inflate(R.layout.guide_list_header, null);
		TextView headerTitle = (TextView) header.findViewById(R.id.guide_select_list_title);
		headerTitle.setText(R.string.guide_network_select);
		// Adding the header with isSelectable false gives it list position 0, so each name sits at
		// position index + 1.
		nameListView.addHeaderView(header, null, false);
		
		View footerView = LayoutInflater.from(this).inflate(R.layout.guide_list_other_footer, null);
		// The footer lands after the header and all names, at position nameArr.length + 1, which
		// is what onItemClick tests for.
		nameListView.addFooterView(footerView);
		
		Button skipBtn = (Button) findViewById(R.id.bottom_option);
		skipBtn.setText(R.string.skip);
		skipBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSkip = true;
				doNextWithAnimation();
			}
		});
	}

	private void initData(){
		nameArr = getResources().getStringArray(R.array.guide_render_name);
	}
	
	@Override
	public int getContentView() {
		return R.layout.guide_title_list_option;
	}

	@Override
	public int getGuideTitleRes() {
		return R.string.guide_render_27_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_render_27_message;
	}

	@Override
	public void doNext() {
		Intent intent = new Intent(this, GuideRender27_LoadingActivity.class);
		if(isSkip){
			intent.putExtra("isSkip", isSkip);
			isSkip = false;
		}
		else{
			// curIndex is already a name index with the header removed, so tapping list position 3
			// sends nameArr[2].
			intent.putExtra("renderName", nameArr[curIndex]);
		}
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the footer row (after the header and all names) lets the user enter a custom name
		if((position) == nameListAdapter.getCount() + 1){
			SettingEditTextDialog alert = new SettingEditTextDialog(GuideRender27Activity.this, new SettingEditTextDialog.SettingEditTextDiaogListener() {

				@Override
				public void save(String content) {
					// A null or empty entry shows a toast and stays on this page instead of
					// opening the loading step.
					if(content != null && !content.equals("")){
						Bundle bundle = new Bundle();
						bundle.putString("renderName", content);
						turnToPageWithAnimation(GuideRender27_LoadingActivity.class, false, bundle);
					}
					else{
						UIHelper.ToastMessage(GuideRender27Activity.this, getString(R.string.rename_fail));
					}
				}

				@Override
				public void canel() {

				}
			}, "");
			alert.setTitile(R.string.text_setting_device_name_dialog_title);
			alert.show();
		}
		else{
			// Subtracts the header row; with three names, positions 1 to 3 map to indexes 0 to 2,
			// and position 4 is the footer handled above.
			curIndex = position - 1;
			nameListAdapter.notifyDataSetChanged();
			enableNext();
		}
	}

	class GuideDeviceNameListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return nameArr.length;
		}

		@Override
		public Object getItem(int position) {
			return nameArr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder host;
			if(convertView == null){
				convertView = LayoutInflater.from(GuideRender27Activity.this).inflate(R.layout.guide_render_name_list_item, null);
				host = new ViewHolder();
				host.deviceName = (TextView) convertView.findViewById(R.id.device_name);
				host.deviceIsSelected = (ImageView) convertView.findViewById(R.id.device_is_selected);
				convertView.setTag(host);
			}
			else{
				host = (ViewHolder) convertView.getTag();
			}
			
			// Only the row whose index equals curIndex shows the check; recycled rows are set back
			// to GONE so an old check does not linger.
			if(position == curIndex){
				host.deviceIsSelected.setVisibility(View.VISIBLE);
			}
			else{
				host.deviceIsSelected.setVisibility(View.GONE);
			}
			
			host.deviceName.setText((String)getItem(position));
			
			return convertView;
		}
	}

	private static class ViewHolder{
		TextView deviceName;
		ImageView deviceIsSelected;
	}
}
