/*
 * Applies the work mode from the "workMode" extra to the server whose udn is stored as
 * "server_selected" in default preferences, then routes to the page for that mode. onResume sends
 * the set request, and results arrive as NormalResultBean events on the main thread. A zero error
 * moves on. A non-zero error re-sends the request after REQUEST_DELAY on a single Timer, which
 * onDestroy cancels. The base class's TIME_OUT bounds the wait, and doNext picks the error page
 * when mIsError is set.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.serverconfig.ServerConfigManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.NormalResultBean;

import java.util.Timer;
import java.util.TimerTask;

public class GuideServer05_LoadingActivity extends GuideBaseTimeOutActivity {
	private static final String TAG = "GuideServer05_LoadingActivity";
	private static final int REQUEST_DELAY = 3000; //请求发送间隔，单位毫秒，预定值：3000
	private static final int TIME_OUT = 20000; //超时时间，单位毫秒，预定值20000

	public GuideServer05_LoadingActivity() {
        super(TAG, true,TIME_OUT);
    }
	
	private String curWorkMode;
	private String selUdn;
	private Timer mRetryTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("server_selected", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read and sent in onResume, so each return to this page sends the request again.
		this.curWorkMode = getIntent().getStringExtra("workMode");
		ServerConfigManager.getInstace().asyncSetServerWorkMode(selUdn, this.curWorkMode);
	}
	
	@Override
	protected void onDestroy() {
		if(mRetryTimer != null) {
			mRetryTimer.cancel();
			mRetryTimer = null;
		}
		super.onDestroy();
	}
	
	private void initView() {
		unableNext();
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

	public void onEventMainThread(NormalResultBean spec) {
		// Results for other servers are ignored; selUdn defaults to "" so the comparison never
		// runs on null.
		if(selUdn.equals(spec.getUdn())) {
			if(spec.getError() == 0) {
				mIsError = false;
				doNextWithAnimation();
			} else {
				// One Timer is reused for all retries, and each failed response schedules exactly
				// one more request, so retries chain one per failure.
				if(mRetryTimer == null) {
					mRetryTimer = new Timer();
				}
				mRetryTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						ServerConfigManager.getInstace().asyncSetServerWorkMode(selUdn, curWorkMode);
					}
				}, REQUEST_DELAY);	
			}
		}
	}

	@Override
	public void doNext() {
		// Finishing first removes this loading page from the back stack before the next page
		// opens.
		this.finish();
		if(mIsError) {
			this.startActivity(new Intent(this, GuideServerErrorActivity.class));
		} else {
			//根据所选WorkMode确定下一页
			if(curWorkMode.equals("USB Drive")) {
				this.startActivity(new Intent(this, GuideServer06_1Activity.class));
			} else if(curWorkMode.equals("Network Folder")) {
				this.startActivity(new Intent(this, GuideServer06Activity.class));
			} else {
				this.startActivity(new Intent(this, GuideServerErrorActivity.class));
			}
		}
	}

}
