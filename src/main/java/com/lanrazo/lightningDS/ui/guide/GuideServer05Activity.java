/*
 * Shows the server's available work modes as a selectable list under a guide animation,
 * preselecting the server's current mode when the launching intent reports that the mode was
 * fetched. Tapping a row moves the single selection index, redraws the list and enables Next. On
 * Next, picking the mode the server already has jumps straight to that mode's page. Picking a
 * different mode hands its name to a loading page that applies it. The adapter reads the shared
 * list and index fields, so both are updated before notifyDataSetChanged is called.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.serverconfig.bean.ServerWorkMode;
import com.lanrazo.framework.serverconfig.bean.WorkMode;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GuideServer05Activity extends GuideBaseActivity {
	public GuideServer05Activity() {
		super(TAG, false);
	}
	
	private static final String TAG = "GuideServer05Activity";
	private String initWorkModeName; //进入页面时服务器当前的work mode name，用于判断选择后是第一次设置work mode还是修改work mode
	/**
	 * Index into workModeList of the selected row, or -1 for none; it is a list index, not a
	 * ListView position, which the header shifts by one.
	 */
	private int curIndex;
	/**
	 * Starts empty so the adapter reports zero rows until resetList swaps in the server's list; it
	 * stays empty when the intent reports a failed fetch.
	 */
	private List<WorkMode> workModeList = new ArrayList<WorkMode>();
	private ListView mListView;
	private ServerModeListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initView() {
		GifImageView gifImage = (GifImageView)findViewById(R.id.guide_gif_image);  
		gifImage.setImageResource(R.drawable.server_guide_05); 
		
		mListView = (ListView)this.findViewById(R.id.guide_work_mode_list);
		mAdapter = new ServerModeListAdapter();
		mListView.setAdapter(mAdapter);
		//add ListView header
		View mHeaderView =  LayoutInflater.from(this).inflate(R.layout.guide_list_header, null);
        View titleView = mHeaderView.findViewById(R.id.guide_select_list_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.setMargins(0, AndroidDeviceUtils.dip2px(GuideServer05Activity.this, 10), 0, 0);
        // The header is added as not selectable and takes position 0, so every work mode row sits
        // one ListView position after its list index.
        mListView.addHeaderView(mHeaderView,null,false);
        //add ListView listener
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//根据位置判断，而非id
				if(curIndex!= position-1) {
					// Example: tapping the first mode gives position 1 (the header is 0), so
					// curIndex becomes 0; tapping the already selected row changes nothing.
					curIndex = position-1;
					mAdapter.notifyDataSetChanged();
					enableNext();
				}
			}
		});
	}

	private void initData() {
		// Only a successful fetch brings a ServerWorkMode extra; otherwise the list stays empty
		// and initWorkModeName stays null.
		boolean getModeSuccess = getIntent().getBooleanExtra("getModeSuccess", false);
		if(getModeSuccess) {
			ServerWorkMode serverWorkMode = (ServerWorkMode) getIntent().getSerializableExtra("serverWorkMode");
			this.initWorkModeName = serverWorkMode.getWorkMode();
			resetList(serverWorkMode);
		}
	}
	
	private void resetList(ServerWorkMode spec) {
		workModeList = spec.getWorkModeList();
		mAdapter.notifyDataSetChanged();
		boolean hasCurrentWorkMode = false;
		// The loop does not break, so if several entries share the current name the last one
		// becomes the selection.
		for(int i=0;i < workModeList.size();i++) {
			if(workModeList.get(i).getName().equals(spec.getWorkMode())) {
				hasCurrentWorkMode = true;
				curIndex = i;
				enableNext();
			}
		}
		// With -1 no row matches in getView, so no check mark is shown and Next stays disabled
		// until the user taps a row.
		if(!hasCurrentWorkMode) {
			//如果没有服务器之前的mode则默认不选中某项
			curIndex = -1;
			unableNext();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.guide_select_music_store_layout;
	}

	@Override
	public int getGuideTitleRes() {
		return R.string.guide_server_5_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_server_5_message;
	}

	@Override
	public void doNext() {
		// Without the server's initial mode name there is nothing to compare against, so Next does
		// nothing.
		if(initWorkModeName == null) {
			return;
		}
		// In this class enableNext is only called after curIndex has been set to a real row, which
		// this lookup depends on.
		String curWorkMode = workModeList.get(curIndex).getName();
		// An unchanged mode needs no set request: "USB Drive" goes to the USB instruction page,
		// "Network Folder" goes to its loading page, and any other name goes to the error page.
		if(initWorkModeName.equals(curWorkMode)) {
			//当用户选择的音乐库和服务器之前的workmode一致时直接判断之前的工作模式并调转页面
			if(initWorkModeName.equals("USB Drive")) {
				this.startActivity(new Intent(this, GuideServer06_1Activity.class));
			} else if(initWorkModeName.equals("Network Folder")) {
				this.startActivity(new Intent(this, GuideServer07_LoadingActivity.class));
			} else {
				this.startActivity(new Intent(this, GuideServerErrorActivity.class));
			}
		} else {
			// The loading page reads this "workMode" extra in onResume and sends it to the server.
			Intent intent = new Intent(this, GuideServer05_LoadingActivity.class);
			intent.putExtra("workMode", workModeList.get(curIndex).getName());
			this.startActivity(intent);
		}
	}
	
	/**
	 * Renders workModeList rows straight from the activity's fields, marking the row whose
	 * position equals curIndex.
	 */
	private class ServerModeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return workModeList.size();
		}
	
		@Override
		public Object getItem(int position) {
			return workModeList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WorkMode workMode = (WorkMode) getItem(position);
			ViewHolder viewHolder = null;
			if(convertView == null) {
				convertView = LayoutInflater.from(GuideServer05Activity.this).inflate(R.layout.guide_device_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView)convertView.findViewById(R.id.device_name);
				viewHolder.isSelected = (ImageView) convertView.findViewById(R.id.device_is_selected);
				viewHolder.divider = convertView.findViewById(R.id.device_list_divider);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.name.setText(workMode.getName());
			// Positions here are adapter positions without the header, so they compare directly
			// with curIndex.
			if(position == curIndex) {
				viewHolder.isSelected.setVisibility(View.VISIBLE);
			} else {
				viewHolder.isSelected.setVisibility(View.GONE);
			}
			
			//设置分割线，高度1dip
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.dip2px(GuideServer05Activity.this, 1));  
			// The last row's divider spans the full width, and every other divider is inset 11dp
			// on the left; each is 1dp high, converted to pixels.
			if(position == getCount() - 1) {
				// 设置最后一条分割线的左右间距  
				lp.setMargins(0, 0, 0, 0);
				viewHolder.divider.setLayoutParams(lp);  
			} else {
				lp.setMargins(AndroidDeviceUtils.dip2px(GuideServer05Activity.this, 11), 0, 0, 0);  
				viewHolder.divider.setLayoutParams(lp);
			}

			return convertView;
		}    
    }
	/**
	 * View缓存类,避免重复findViewById
	 */
	private static class ViewHolder {
		TextView name;
		ImageView isSelected;
		View divider;
	}
}
