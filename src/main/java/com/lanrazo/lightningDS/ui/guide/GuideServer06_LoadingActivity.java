/*
 * Walks the server through four stages in order: it resends the SMB configuration taken from the
 * intent until the server acknowledges it, then polls the configuration until the server echoes it
 * back, then polls the drive mount result until it reports mounted, and then polls disk info until
 * the disk is connected. Each stage has its own Timer. The event-bus handler for each reply
 * cancels and nulls that stage's timer and then starts the next stage, so the null check lets each
 * transition happen only once even when duplicate replies arrive. Every reply is matched against
 * the udn of the configuration from the intent. doNext then routes to the next step, the
 * status-code page or the generic error page.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.framework.serverconfig.ServerConfigManager;
import com.lanrazo.framework.serverconfig.bean.DriveMountResult;
import com.lanrazo.framework.serverconfig.bean.ServerDiskInfo;
import com.lanrazo.framework.serverconfig.bean.ServerSMBConfig;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.NormalResultBean;

import java.util.Timer;
import java.util.TimerTask;

public class GuideServer06_LoadingActivity extends GuideBaseTimeOutActivity {
    private final static String TAG = "GuideServer06_LoadingActivity";

    /**
     * The mount result is polled every 1000 ms, while every other stage is repeated every 3000 ms.
     */
    private final static int REQUEST_GET_DRIVE_MOUNT_DELAY = 1000;
    private final static int REQUEST_NORMAL_DELAY = 3000;

    /**
     * Passed to the base class constructor together with TAG and true.
     */
    private final static int TIME_OUT = 20000;

    /**
     * One timer per stage; a null field means that stage has finished or the activity has been
     * destroyed.
     */
    private Timer setSMBTimer;
    private Timer getSMBTimer;
    private Timer getDriveMountResultTimer;
    private Timer getDiskInfoTimer;

    /**
     * The configuration sent in the first stage; its udn, address, user name and password are what
     * the replies are compared against.
     */
    private ServerSMBConfig mServerSMBConfig;
    /**
     * The latest disk info with error 0, kept even when the disk is not yet connected so that
     * doNext can pass on its status code.
     */
    private ServerDiskInfo serverDiskInfo;

    public GuideServer06_LoadingActivity() {
        super(TAG, true, TIME_OUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        mServerSMBConfig = (ServerSMBConfig) getIntent().getSerializableExtra(
                "serverSMBConfig");

        // All four timers are created up front, but only the first stage is started, from
        // onResume; each later timer is started by the handler for the stage before it.
        setSMBTimer = new Timer();
        getSMBTimer = new Timer();
        getDriveMountResultTimer = new Timer();
        getDiskInfoTimer = new Timer();
    }

    private void requestSetSMBConfig() {
        // A delay of 0 sends the first request at once, and the task repeats every 3000 ms until
        // the acknowledgement handler cancels the timer.
        setSMBTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ServerConfigManager.getInstace().asyncSetSMBConfig(
                        mServerSMBConfig);
            }
        }, 0, REQUEST_NORMAL_DELAY);
    }

    private void requestGetSMBConfig() {
        getSMBTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ServerConfigManager.getInstace().asyncGetSMBConfig(
                        mServerSMBConfig.getUdn());
            }
        }, 0, REQUEST_NORMAL_DELAY);
    }

    private void requestGetDriveMountResult() {
        getDriveMountResultTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ServerConfigManager.getInstace().asyncGetDriveMountResult(
                        mServerSMBConfig.getUdn());
            }
        }, 0, REQUEST_GET_DRIVE_MOUNT_DELAY);
    }

    private void requestGetDiskInfo() {
        getDiskInfoTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ServerConfigManager.getInstace().asyncGetDiskInfo(
                        mServerSMBConfig.getUdn());
            }
        }, 0, REQUEST_NORMAL_DELAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setSMBTimer is nulled once the first stage is acknowledged, so resuming after that point
        // does not send the configuration again.
        if (setSMBTimer != null) {
            requestSetSMBConfig();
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
        // finish() runs before the next page starts, so this loading page is not left on the back
        // stack.
        finish();

        // When mIsError is set, the page depends on whether any disk info arrived: if it did, its
        // status code goes to GuideServer07_1Activity; if not, the generic error page opens.
        if (mIsError) {
            if (serverDiskInfo != null) {
                Intent intent = new Intent(GuideServer06_LoadingActivity.this,
                        GuideServer07_1Activity.class);
                intent.putExtra("StatusCode", serverDiskInfo.getStatusCode());
                startActivity(intent);
            } else {
                Intent intent = new Intent(GuideServer06_LoadingActivity.this,
                        GuideServerErrorActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(GuideServer06_LoadingActivity.this,
                    GuideServer07Activity.class);
            startActivity(intent);
        }
    }

    /**
     * Acknowledgement of the set request: a NormalResultBean with a matching udn and error 0 ends
     * the first stage and starts polling the configuration.
     */
    public void onEventMainThread(NormalResultBean bean) {
        if (mServerSMBConfig.getUdn().equals(bean.getUdn())) {
            if (bean.getError() == 0) {
                if (setSMBTimer != null) {
                    setSMBTimer.cancel();
                    setSMBTimer = null;
                    requestGetSMBConfig();
                }
            }
        }
    }

    public void onEventMainThread(ServerSMBConfig serverSMBConfig) {
        if (serverSMBConfig.getError() == 0) {
            // All four fields must match; for example, if the server returns the same udn and
            // address but an older password, the timer keeps polling every 3000 ms.
            if (mServerSMBConfig.getUdn().equals(serverSMBConfig.getUdn())
                    && mServerSMBConfig.getSMBAddr().equals(
                            serverSMBConfig.getSMBAddr())
                    && mServerSMBConfig.getSMBUserName().equals(
                            serverSMBConfig.getSMBUserName())
                    && mServerSMBConfig.getSMBPassWord().equals(
                            serverSMBConfig.getSMBPassWord())) {
                if (getSMBTimer != null) {
                    getSMBTimer.cancel();
                    getSMBTimer = null;
                    requestGetDriveMountResult();
                }
            }
        }
    }

    public void onEventMainThread(DriveMountResult driveMountResult) {
        if (driveMountResult.getUdn().equals(mServerSMBConfig.getUdn())) {
            if (driveMountResult.getError() == 0) {
                // A reply with error 0 but isMountResult false leaves the 1000 ms polling running.
                if (driveMountResult.isMountResult()) {
                    if (getDriveMountResultTimer != null) {
                        getDriveMountResultTimer.cancel();
                        getDriveMountResultTimer = null;
                        requestGetDiskInfo();
                    }
                }
            }
        }
    }

    public void onEventMainThread(ServerDiskInfo serverDiskInfo) {
        if (mServerSMBConfig.getUdn().equals(serverDiskInfo.getUdn())) {
            if (serverDiskInfo.getError() == 0) {
                // Stored before the connected check, so a disk that never connects still leaves
                // its status code for the error route.
                this.serverDiskInfo = serverDiskInfo;

                if (serverDiskInfo.isConnected()) {
                    if (getDiskInfoTimer != null) {
                        getDiskInfoTimer.cancel();
                        getDiskInfoTimer = null;
                        doNextWithAnimation();
                    }
                }
            }
        }
    }

    /**
     * Cancels whichever timers are still non-null, so no background task keeps sending requests
     * after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setSMBTimer != null) {
            setSMBTimer.cancel();
            setSMBTimer = null;
        }

        if (getSMBTimer != null) {
            getSMBTimer.cancel();
            getSMBTimer = null;
        }

        if (getDriveMountResultTimer != null) {
            getDriveMountResultTimer.cancel();
            getDriveMountResultTimer = null;
        }

        if (getDiskInfoTimer != null) {
            getDiskInfoTimer.cancel();
            getDiskInfoTimer = null;
        }

    }
}
