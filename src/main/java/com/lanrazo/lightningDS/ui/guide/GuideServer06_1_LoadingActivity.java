/*
 * Waits for a USB drive to mount on the selected server, then for its disk to report connected,
 * using two polling Timers in sequence. onResume starts polling the mount result after 5 s and
 * then every 1 s. The first error-free, mounted result for this udn cancels that timer and starts
 * disk-info polling at once, repeating every 3 s. A connected disk cancels the second timer and
 * moves on. doNext goes to page 07 on success; with mIsError set it goes to 07_1 with the last
 * disk status code, or to the error page if no disk info arrived.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.serverconfig.ServerConfigManager;
import com.lanrazo.framework.serverconfig.bean.DriveMountResult;
import com.lanrazo.framework.serverconfig.bean.ServerDiskInfo;
import com.lanrazo.lightningDS.R;

import java.util.Timer;
import java.util.TimerTask;

public class GuideServer06_1_LoadingActivity extends GuideBaseTimeOutActivity {
	private static final String TAG = "GuideServer06_1_LoadingActivity";
	private static final int REQUEST_NORMAL_DELAY = 3000;//预定值：3000
	private static final int REQUEST_GET_DRIVE_MOUNT_DELAY = 1000;//预定值：1000
	/**
	 * Initial delay before the first mount poll; REQUEST_GET_DRIVE_MOUNT_DELAY is its period.
	 */
	private static final int REQUEST_GET_DELAY = 5000; //预定值：5000
	private static final int TIME_OUT = 20000; //超时时间，单位毫秒，预定值20000
	
	public GuideServer06_1_LoadingActivity() {
        super(TAG, true,TIME_OUT);
    }
	
	private String selUdn;
	private Timer getDriveMountResultTimer,getDiskInfoTimer;
	private ServerDiskInfo serverDiskInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("server_selected", "");
		getDriveMountResultTimer = new Timer();
		getDiskInfoTimer = new Timer();
	}
	
	private void requestGetDriveMountResult() {
		// The timer is null once the mount has succeeded or the page is destroyed, so a later
		// onResume does not restart mount polling.
		if(null == getDriveMountResultTimer) {
			return;
		}
		getDriveMountResultTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				ServerConfigManager.getInstace().asyncGetDriveMountResult(selUdn);
			}
		},REQUEST_GET_DELAY, REQUEST_GET_DRIVE_MOUNT_DELAY);
	}
	
	private void requestGetDiskInfo() {
		getDiskInfoTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				ServerConfigManager.getInstace().asyncGetDiskInfo(selUdn);
			}
		},0, REQUEST_NORMAL_DELAY);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestGetDriveMountResult(); //首先向服务器发送getDriveMountResult，发送成功后发送getServerDiskInfo请求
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

	@Override
	public void doNext() {
		this.finish();
		if(mIsError) {
			// serverDiskInfo is only set from error-free responses, so its status code is the last
			// one the server actually reported.
			if(serverDiskInfo != null) {
				Intent intent = new Intent(this, GuideServer07_1Activity.class); 
				intent.putExtra("StatusCode",serverDiskInfo.getStatusCode()); 
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, GuideServerErrorActivity.class); 
				this.startActivity(intent);
			}
		} else {
			this.startActivity(new Intent(this, GuideServer07Activity.class));
		}
		
	}
	
	//先发送getDriveMountResult请求，为true时发送getServerDiskInfo,为false时继续发送getDriveMountResult
	public void onEventMainThread(DriveMountResult spec) {
		if(spec.getUdn().equals(selUdn)) {
			if(spec.getError() == 0) {
				if(spec.isMountResult()) {
					// The null check makes the switch to disk-info polling happen once, even if
					// more mounted results arrive.
					if(null != getDriveMountResultTimer) {
						getDriveMountResultTimer.cancel();
						getDriveMountResultTimer = null;
						requestGetDiskInfo();
					}
				}
			}
		}
	}
	
	public void onEventMainThread(ServerDiskInfo spec) {
		if(selUdn.equals(spec.getUdn())) {
			if(spec.getError() == 0) {
				// Stored even when not yet connected, so that on timeout doNext can forward its
				// status code.
				this.serverDiskInfo = spec;
				if(serverDiskInfo.isConnected()) {
					// Clearing the timer here ensures doNextWithAnimation runs only for the first
					// connected response.
					if(null != getDiskInfoTimer) {
						getDiskInfoTimer.cancel();
						getDiskInfoTimer = null;
						mIsError = false;
						doNextWithAnimation();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != getDriveMountResultTimer) {
			getDriveMountResultTimer.cancel();
			getDriveMountResultTimer = null;
		}
		if(null != getDiskInfoTimer) {
			getDiskInfoTimer.cancel();
			getDiskInfoTimer = null;
		}
		
	}
}
