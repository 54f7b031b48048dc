/*
 * Loading step that either renames the selected renderer and then fetches its output channels, or,
 * when skipped, fetches the channels directly. Each request is paired with a thread that sleeps
 * TIME_OUT ms and then reports failure. The matching result event, delivered on the main thread,
 * interrupts that thread and moves on. activeTimeout records which timeout may still end the step,
 * so a stale timeout or a late result is ignored. doNext opens the failure page or the channel
 * page with the received OutputChannel, then finishes.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.OutputChannel;
import com.lanrazo.framework.hardware.bean.RenameRendererBean;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;

public class GuideRender27_LoadingActivity extends GuideBaseActivity{
	private static final String TAG = "GuideRender27_LoadingActivity";
	/**
	 * Milliseconds each request may take before the step counts as failed.
	 */
	private static final int TIME_OUT = 5000;
	private OutputChannel outputChannel;
	private String name;
	private String curSelRender;
	private Thread renameTimeoutThread, getChannelTimeoutThread;
	/**
	 * Outcome recorded when the step ends and read by doNext to pick the next page.
	 */
	private boolean isFailed;
	private boolean isSkip;
	// Timeout that may still end the step; only touched on the UI thread.
	private Thread activeTimeout;
	
	public GuideRender27_LoadingActivity() {
		super(TAG, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unableNext();
		isSkip = getIntent().getBooleanExtra("isSkip", false);
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		// UDN of the renderer picked earlier in the guide; result events for other devices are
		// ignored.
		curSelRender = sharedPreference.getString("render_selected", "");
		
		if(isSkip){
			requestChannelList();
		}
		else{
			requestRenameRender();
		}
	}

	private void requestRenameRender(){
		// fails the step unless the rename result arrives before the timeout
		renameTimeoutThread = new Thread(){
			public void run() {
				try {
					Thread.sleep(TIME_OUT);
					doNextWithAnimation(true, false);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		};
		name = getIntent().getStringExtra("renderName");
		HardwareManager.getInstance().setRoomNameWithUDNAsync(curSelRender, name);
		// Set before start so the timeout's own post to the UI thread can match it.
		activeTimeout = renameTimeoutThread;
		renameTimeoutThread.start();
	}

	private void requestChannelList(){
		// fails the step unless the channel list arrives before the timeout
		getChannelTimeoutThread = new Thread(){
			public void run() {
				try {
					Thread.sleep(TIME_OUT);
					doNextWithAnimation(true, false);
				} catch (InterruptedException e) {
				}
			};
		};
		HardwareManager.getInstance().requestOutChannelWithUDN(curSelRender);
		activeTimeout = getChannelTimeoutThread;
		getChannelTimeoutThread.start();
	}
	
	/**
	 * From a timeout thread (inUiThread false) this posts to the UI thread and compares the
	 * calling thread to activeTimeout. A timeout that has since been replaced, for example by the
	 * channel request after a successful rename, therefore does nothing. Clearing activeTimeout
	 * when the step ends turns every later event or timeout into a no-op.
	 */
	private void doNextWithAnimation(final boolean isFailed, boolean inUiThread){
		if(inUiThread){
			this.isFailed = isFailed;
			activeTimeout = null;
			doNextWithAnimation();
		}
		else{
			final Thread caller = Thread.currentThread();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a timeout that is still pending may end the step.
					if(caller == activeTimeout){
						doNextWithAnimation(isFailed, true);
					}
				}
			});
		}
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
		if(isFailed){
			startActivity(new Intent(GuideRender27_LoadingActivity.this, GuideRender27_1Activity.class));
		}
		else{
			Intent intent = new Intent(GuideRender27_LoadingActivity.this, GuideRender28Activity.class);
			intent.putExtra("channel", outputChannel);
			startActivity(intent);
		}
		finish();
	}

	public void onEventMainThread(RenameRendererBean renameRendererBean){
		// The activeTimeout check drops a rename result that arrives after the step has ended.
		if(curSelRender.equals(renameRendererBean.getUdn()) && renameTimeoutThread == activeTimeout){
			renameTimeoutThread.interrupt();
			if(renameRendererBean.getErrorCode() != 0){
				doNextWithAnimation(true, true);
			}
			else{
				// On success the new name is stored on the cached online device before the channel
				// request replaces activeTimeout.
				AppContext.getAppContext().getDeviceManager().getOnlineDevice(renameRendererBean.getUdn()).setDeviceName(name);
				requestChannelList();
			}
		}
	};

	public void onEventMainThread(OutputChannel outputChannel){
		// Requires the channel timeout to be the active one, so a channel event arriving during
		// the rename phase is ignored.
		if(curSelRender.equals(outputChannel.getUdn()) && getChannelTimeoutThread == activeTimeout){
			getChannelTimeoutThread.interrupt();
			this.outputChannel = outputChannel;
			doNextWithAnimation(false, true);
		}
	}


}
