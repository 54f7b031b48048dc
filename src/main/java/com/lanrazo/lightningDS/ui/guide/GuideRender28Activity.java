/*
 * Guide step listing the renderer's output channels. The list comes first from the OutputChannel
 * passed in by the loading step and is refreshed every REQUEST_INTERVAL ms while the page is in
 * the foreground. The row matching the device's current channel starts selected and is recorded as
 * both initIndex and curIndex. doNext compares the two: keeping the current channel goes straight
 * to the next guide page, while choosing another sends its device string to the loading step that
 * applies it. Each refresh arrives as an OutputChannel event and rebuilds the list, which also
 * resets the selection.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.ChannelInfo;
import com.lanrazo.framework.hardware.bean.OutputChannel;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender28Activity extends GuideBaseActivity{

	private static final String TAG = "GuideRender28Activity";
	/**
	 * Delay before the first refresh and the period between later ones, in milliseconds.
	 */
	private static final int REQUEST_INTERVAL = 5000;
	private ListView guideChannelList;
	private List<ChannelInfo> channelInfoList;
	private ChannelListAdapter mAdapter;
	/**
	 * Index of the channel that was current when the list was last loaded, or -1 if none matched.
	 */
	private int initIndex = -1;
	/**
	 * Index the user has selected; list positions are one higher because of the header row.
	 */
	private int curIndex = -1;
	private String curUdn;
	private Timer mTimer;
	/**
	 * Set in onPause so OutputChannel events received while paused do not rebuild the list.
	 */
	private boolean isPause;
	
	public GuideRender28Activity() {
		super(TAG, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unableNext();
		initData();
		initView();
	}
	
	private void initData(){
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		curUdn = sharedPreference.getString("render_selected", "");
		OutputChannel outputChannel = (OutputChannel) getIntent().getSerializableExtra("channel");
		resetChannelList(outputChannel);
	}
	
	private void resetChannelList(OutputChannel outputChannel){
		channelInfoList = outputChannel.getChannelInfoList();
		boolean hasCurrentChannel = false;
		// The loop does not stop at the first match, so if several entries match the current
		// channel, the last one becomes the selection.
		for (int i = 0; i < channelInfoList.size(); i++) {
			if(channelInfoList.get(i).getDevice().equals(outputChannel.getCurrentChannel())){
				hasCurrentChannel = true;
				initIndex = i;
				curIndex = i;
				enableNext();
			}
		}
		// Without a match both indexes fall back to -1 and Next is disabled until the user taps a
		// row.
		if(!hasCurrentChannel){
			initIndex = -1;
			curIndex = -1;
			unableNext();
		}
	}
	
	private void initView(){
		GifImageView gifImageView = (GifImageView) findViewById(R.id.img_output_channel);
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		// Picks the illustration by the stored render type; ARIES and ARIES_LE share one image,
		// and any other value leaves the layout's default.
		if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES.toString())){
			gifImageView.setImageResource(R.drawable.renderer_guide_28a);
		}
		else if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())){
			gifImageView.setImageResource(R.drawable.renderer_guide_28a);
		}
		else if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())){
			gifImageView.setImageResource(R.drawable.renderer_guide_28c);
		}
		guideChannelList = (ListView) findViewById(R.id.guide_channel_list);
		mAdapter = new ChannelListAdapter();
		guideChannelList.setAdapter(mAdapter);
		View header = LayoutInflater.from(this).inflate(R.layout.guide_list_header, null);
		TextView headerTitle = (TextView) header.findViewById(R.id.guide_select_list_title);
		headerTitle.setText(R.string.available_output_channels);
		// The non-selectable header takes position 0, so entry i of channelInfoList is list
		// position i + 1.
		guideChannelList.addHeaderView(header, null, false);
		guideChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row that is already selected does nothing; tapping position 2
				// selects channelInfoList index 1.
				if(curIndex != position - 1){
					curIndex = position - 1;
					enableNext();
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		// A new timer is created on each resume and dropped in onPause, so only one polling timer
		// runs while the page is visible.
		requestChannelListCirculation();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Cancelling stops further requests; a reply already on its way is still filtered out by
		// isPause.
		mTimer.cancel();
		mTimer = null;
	}
	
	private void requestChannelListCirculation(){
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the timer's background thread; the reply arrives later as an
				// OutputChannel event handled in onEventMainThread.
				HardwareManager.getInstance().requestOutChannelWithUDN(curUdn);
			}
		}, REQUEST_INTERVAL, REQUEST_INTERVAL);
	}
	
	
	@Override
	public int getContentView() {
		return R.layout.guide_select_output_channel_layout;
	}

	@Override
	public int getGuideTitleRes() {
		// Returns the title for the stored render type, or 0 when the type is missing or matches
		// none of the three.
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES.toString())){
			return R.string.guide_render_28a_title;
		}
		else if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())){
			return R.string.guide_render_28b_title;
		}
		else if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())){
			return R.string.guide_render_28c_title;
		}
		return 0;
	}

	@Override
	public int getGuideMessageRes() {
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES.toString())){
			return R.string.guide_render_28a_message;
		}
		else if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())){
			return R.string.guide_render_28b_message;
		}
		else if(sharedPreference.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())){
			return R.string.guide_render_28c_message;
		}
		return 0;
	}

	@Override
	public void doNext() {
		// When the selection equals the channel that is already current, nothing has to be set;
		// for example, initIndex 1 with curIndex 1 skips the loading step.
		if(curIndex == initIndex){
			startActivity(new Intent(GuideRender28Activity.this, GuideRender29Activity.class));
		}
		else{
			Intent intent = new Intent(GuideRender28Activity.this, GuideRender28_LoadingActivity.class);
			// Passes the channel's device string, which the loading step sends to the renderer as
			// the new output channel.
			intent.putExtra("channel", channelInfoList.get(curIndex).getDevice());
			startActivity(intent);
		}
	}

	public void onEventMainThread(OutputChannel outputChannel){
		if(!isPause && curUdn.equals(outputChannel.getUdn())){
			// A refresh overwrites curIndex with the device's current channel, so a different row
			// the user picked but has not confirmed loses its check.
			resetChannelList(outputChannel);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private class ChannelListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return channelInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return channelInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelInfo channelInfo = (ChannelInfo) getItem(position);
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(GuideRender28Activity.this).inflate(R.layout.guide_device_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.device_name);
				viewHolder.isSelected = (ImageView) convertView.findViewById(R.id.device_is_selected);
				viewHolder.divider = convertView.findViewById(R.id.device_list_divider);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(channelInfo.getName());
			
			if(position == curIndex){
				viewHolder.isSelected.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.isSelected.setVisibility(View.GONE);
			}
			
			// the last divider spans the full width, the others are indented
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AndroidDeviceUtils.dip2px(GuideRender28Activity.this, 1));
			if(position == getCount() - 1){
				lp.setMargins(0, 0, 0, 0);
				viewHolder.divider.setLayoutParams(lp);
			}
			else{
				lp.setMargins(AndroidDeviceUtils.dip2px(GuideRender28Activity.this, 11), 0, 0, 0);
				viewHolder.divider.setLayoutParams(lp);
			}
			return convertView;
		}

	}

	private static class ViewHolder{
		TextView name;
		ImageView isSelected;
		View divider;
	}
}
