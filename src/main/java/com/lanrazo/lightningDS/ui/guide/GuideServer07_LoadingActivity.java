/*
 * Polls disk info for the server stored under "server_selected" every 3000 ms, starting from
 * onResume, until a reply shows the disk connected with status code 0. It then moves to
 * GuideServer08Activity and hands over the disk info. When mIsError is set, it routes either to
 * the status-code page or to the generic error page. Going back opens GuideServer05Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.serverconfig.ServerConfigManager;
import com.lanrazo.framework.serverconfig.bean.ServerDiskInfo;
import com.lanrazo.lightningDS.R;

import java.util.Timer;
import java.util.TimerTask;

public class GuideServer07_LoadingActivity extends GuideBaseTimeOutActivity {
    private final static String TAG = "GuideServer07_LoadingActivity";

    /**
     * Polling period in milliseconds; TIME_OUT is passed to the base class constructor.
     */
    private final static int REQUEST_NORMAL_DELAY = 3000;

    private final static int TIME_OUT = 20000;

    /**
     * Becomes null once a good reply has arrived; onResume checks it so polling is not restarted
     * after that point.
     */
    private Timer getDiskInfoTimer;
    private ServerDiskInfo serverDiskInfo;
    private String selUdn;

    public GuideServer07_LoadingActivity() {
        super(TAG, true, TIME_OUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        getDiskInfoTimer = new Timer();
        // Defaults to ""; replies are accepted only when their udn equals this value.
        selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "server_selected", "");
    }

    private void requestGetDiskInfo() {
        // The first request goes at once, then one every 3000 ms at a fixed rate until the handler
        // or onDestroy cancels the timer.
        getDiskInfoTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ServerConfigManager.getInstace().asyncGetDiskInfo(selUdn);
            }
        }, 0, REQUEST_NORMAL_DELAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getDiskInfoTimer != null) {
            requestGetDiskInfo();
        }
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
        finish();

        // Same routing as the earlier loading page: stored disk info with an error sends its
        // status code to GuideServer07_1Activity, and with no disk info the generic error page
        // opens.
        if (mIsError) {
            if (serverDiskInfo != null) {
                Intent intent = new Intent(GuideServer07_LoadingActivity.this,
                        GuideServer07_1Activity.class);
                intent.putExtra("StatusCode", serverDiskInfo.getStatusCode());
                startActivity(intent);
            } else {
                Intent intent = new Intent(GuideServer07_LoadingActivity.this,
                        GuideServerErrorActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(GuideServer07_LoadingActivity.this,
                    GuideServer08Activity.class);
            // On success, the disk info stored by the handler just before the transition goes to
            // the summary page as a Serializable extra.
            intent.putExtra("serverDiskInfo", serverDiskInfo);
            startActivity(intent);
        }
    }

    @Override
    public void doBack() {
        // After the base back handling, the guide returns to GuideServer05Activity with "left_in"
        // set to true.
        super.doBack();
        Intent intent = new Intent(this, GuideServer05Activity.class);
        intent.putExtra("left_in", true);
        startActivity(intent);
    }

    public void onEventMainThread(ServerDiskInfo serverDiskInfo) {
        // Events that arrive while the page is paused are ignored and not kept; the timer keeps
        // polling, so a later reply can still arrive after resume.
        if (!isPause) {
            if (selUdn.equals(serverDiskInfo.getUdn())) {
                if (serverDiskInfo.getError() == 0) {
                    // Stored before the success check, so a connected disk with a non-zero status
                    // code keeps being polled while its latest code stays available to doNext.
                    this.serverDiskInfo = serverDiskInfo;

                    // Unlike the mount stage of the earlier loading page, this check also requires
                    // status code 0.
                    if (serverDiskInfo.isConnected()
                            && serverDiskInfo.getStatusCode() == 0) {
                        if (getDiskInfoTimer != null) {
                            getDiskInfoTimer.cancel();
                            getDiskInfoTimer = null;
                        }
                        doNextWithAnimation();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the polling task if it is still running when the page is destroyed.
        super.onDestroy();

        if (getDiskInfoTimer != null) {
            getDiskInfoTimer.cancel();
            getDiskInfoTimer = null;
        }
    }
}
