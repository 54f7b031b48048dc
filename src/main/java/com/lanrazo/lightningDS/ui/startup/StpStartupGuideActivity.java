/*
 * Welcome screen shown for three seconds before routing onward. A delayed runnable sends message
 * 4113 to a main-thread Handler. The Handler opens language selection when
 * StartupTools.isFirstLocal returns true; otherwise it checks readiness when Wi-Fi is connected or
 * opens the no-Wi-Fi screen. onDestroy clears the pending work, so leaving early routes nowhere.
 */
package com.lanrazo.lightningDS.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;
import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;

public class StpStartupGuideActivity extends BaseActivity {
	final static String TAG = "StpStartupGuideActivity";
	private Handler handler;

	public StpStartupGuideActivity() {
		super(TAG, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
		setContentView(R.layout.stp_welcom);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 4113:
					if (StartupTools.isFirstLocal(StpStartupGuideActivity.this)) {
						// let the user choose a language first
						StpStartupGuideActivity.this.startActivity(new Intent(
								StpStartupGuideActivity.this,
								StpSelectLanguageActivity.class));
					} else {
						// otherwise check the wifi connection
						if (StartupTools
								.isWifiConnect(StpStartupGuideActivity.this)) {
							StartupTools
									.isRsReady(StpStartupGuideActivity.this);
						} else {
							StpStartupGuideActivity.this.startActivity(new Intent(
									StpStartupGuideActivity.this,
									StpNoWifiActivity.class));
						}

					}
					break;
				default:
					break;
				}

			}
		};
		waitSeconds(3000);
	}

	// shows the welcome screen for the given number of milliseconds
	private void waitSeconds(int times) {
		// The runnable only re-sends through the same Handler, so routing runs on the main thread
		// after the given milliseconds; 3000 gives three seconds.
		handler.postDelayed(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(4113);
			}
		}, times);

	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
