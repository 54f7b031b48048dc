/*
 * Loading step that asks the selected renderer to switch to the channel passed in the intent. On
 * success it moves to the next guide page, and on error it opens the failure page. The base
 * timeout activity bounds the wait using TIME_OUT. The SetRenderChannelBean event for the matching
 * UDN sets mIsError and ends the step.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.SetRenderChannelBean;
import com.lanrazo.lightningDS.R;

public class GuideRender28_LoadingActivity extends GuideBaseTimeOutActivity {
	private static final String TAG = "GuideRender28_LoadingActivity";
	private static final int TIME_OUT = 5000;
	private String selUdn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData(){
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		selUdn = sharedPreference.getString("render_selected", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The request is sent from onResume, so it is sent again each time this page returns to
		// the foreground.
		HardwareManager.getInstance().setOutChannelWithUDN(selUdn, getIntent().getStringExtra("channel"));
	}
	
	private void initView(){
		findViewById(R.id.guide_next).setEnabled(false);
	}

	public GuideRender28_LoadingActivity() {
		super(TAG, true, TIME_OUT);
	}
	
	@Override
	public int getContentView() {
		return R.layout.guide_loading;
	}

	@Override
	public int getGuideTitleRes() {
		return 0;
	}

	@Override
	public int getGuideMessageRes() {
		return 0;
	}

	@Override
	public void doNext() {
		finish();
		if(mIsError){
			startActivity(new Intent(GuideRender28_LoadingActivity.this, GuideRender28_1Activity.class));
		}
		else{
			startActivity(new Intent(GuideRender28_LoadingActivity.this, GuideRender29Activity.class));
		}
	}
	
	public void onEventMainThread(SetRenderChannelBean setRenderChannelBean){
		// Events for other renderers are ignored; any nonzero error code counts as failure.
		if(selUdn.equals(setRenderChannelBean.getUdn())){
			if(setRenderChannelBean.getErrorCode() == 0){
				mIsError = false;
			}
			else{
				mIsError = true;
			}
			doNextWithAnimation();
		}
	}


}
