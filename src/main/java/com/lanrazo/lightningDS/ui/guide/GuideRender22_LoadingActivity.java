/*
 * Polls the hardware layer for firmware update information on the device whose UDN is saved under
 * render_selected, then routes to one of three steps. Each onResume clears the counters and sends
 * a request. Replies arrive through onEventMainThread, which retries failures after five seconds
 * and sets the flags. doNext reads isLatestVersion, then isError, and uses curUpdateInfo in the
 * remaining case before finishing this screen. Replies that land after onPause are ignored until
 * the next onResume restarts the cycle.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Button;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.UpdateInfoBean;
import com.lanrazo.lightningDS.R;

import java.util.Timer;
import java.util.TimerTask;

public class GuideRender22_LoadingActivity extends GuideBaseTimeOutActivity {

    private static final String TAG = GuideRender22_LoadingActivity.class.getSimpleName();

    private boolean isLatestVersion = false;

    /**
     * Set by three consecutive failed replies or by the base timeout callback; doNext checks it
     * only after isLatestVersion.
     */
    private boolean isError = false;

    /**
     * True from onPause until the next onResume, so replies that arrive while paused are dropped.
     */
    private boolean hasPaused = false;
    private static final int TIME_OUT = 15 * 1000;

    private static final int REQUEST_INTERVAL = 5 * 1000;

    private String selUdn;

    private String selFW;

    private int requestTimes;

    private int errorTimes;

    private UpdateInfoBean curUpdateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        selUdn = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("render_selected", "");
        // Firmware version saved by an earlier step; on the third successful reply it must equal
        // the reported version for the device to count as up to date.
        selFW = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("guide_render_fw", "");
        setGuideTimeOutListener(new GuideTimeOutListener() {
            @Override
            public void doTimeOut() {
                // The timeout only marks an error; doNext then routes to GuideRender22_1Activity
                // unless isLatestVersion is already true.
                isError = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetData();
        HardwareManager.getInstance().requestUpdateInfoWithUDN(selUdn);
    }

    private void resetData() {
        isLatestVersion = false;
        isError = false;
        requestTimes = 0;
        errorTimes = 0;
        hasPaused = false;
    }

    @Override
    protected void onPause() {
        hasPaused = true;
        super.onPause();
    }

    private void initView() {
        Button nextBtn = (Button) findViewById(R.id.guide_next);
        nextBtn.setEnabled(false);
    }

    public GuideRender22_LoadingActivity() {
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
        // Order matters: a latest-version result wins over the error flag, and curUpdateInfo is
        // read only when neither flag is set.
        if (isLatestVersion) {
            startActivity(new Intent(this, GuideRender26Activity.class));
        } else if (isError) {
            startActivity(new Intent(this, GuideRender22_1Activity.class));
        } else {
            //检测到不是最新版本，跳转下载进度条的页面
            Intent intent = new Intent(this, GuideRender23Activity.class);
            intent.putExtra("latestVersion", curUpdateInfo.getVersion());
            intent.putExtra("progress", curUpdateInfo.getProgress());
            startActivity(intent);
        }
        finish();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateInfoBean updateInfoBean) {
        if (hasPaused){
            return;
        }
        // Example: three failed replies in a row; the first two each schedule a retry five seconds
        // later, and the third sets isError and moves on. Any successful reply in between resets
        // the count to zero.
        if (updateInfoBean.getErrorCode() != 0){
            errorTimes++;
            if (errorTimes < 3) {
                requestUpdateByInterval();
            } else{
                isError = true;
                doNextWithAnimation();
            }
        }else {
            errorTimes = 0;
            requestTimes++;
            curUpdateInfo = updateInfoBean;
            // Before the third success, a reply at exactly "100%" triggers another poll five
            // seconds later; any other progress string, such as "40%", ends the check as not
            // latest.
            if (requestTimes < 3){
                if (TextUtils.equals(updateInfoBean.getProgress(), "100%")){
                    requestUpdateByInterval();
                    return;
                } else {
                    isLatestVersion = false;
                }
            } else{
                //验证是否为最新版本
                if (TextUtils.equals(updateInfoBean.getProgress(), "100%")
                        && TextUtils.equals(selFW, updateInfoBean.getVersion())) {
                    // On the third success the device is latest only if progress is "100%" and its
                    // version equals selFW, so "100%" with a different version still leads to
                    // GuideRender23Activity.
                    isLatestVersion = true;
                }else {
                    isLatestVersion = false;
                }
            }
            doNextWithAnimation();
        }
    }

    private void requestUpdateByInterval() {
        //每隔5秒 询问一次固件升级情况
        final Timer timer = new Timer();
        // Each call builds a one-shot Timer whose thread sends the request after REQUEST_INTERVAL
        // and cancels itself in finally, so the timer thread ends even if the request throws.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    HardwareManager.getInstance().requestUpdateInfoWithUDN(selUdn);
                } finally {
                    timer.cancel();
                }
            }
        }, REQUEST_INTERVAL);
    }



}
