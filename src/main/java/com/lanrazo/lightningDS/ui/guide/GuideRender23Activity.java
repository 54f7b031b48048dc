/*
 * Shows firmware download progress for the device saved under render_selected and keeps polling
 * for update information until the download reaches 100% or fails three times in a row. The
 * starting version and progress come from the intent extras set by GuideRender22_LoadingActivity.
 * Each reply goes through onEventMainThread, which updates the label and the bar and schedules the
 * next poll. doNext sends errors to GuideRender22_1Activity and completion to
 * GuideRender24Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.UpdateInfoBean;
import com.lanrazo.lightningDS.R;

import java.util.Timer;
import java.util.TimerTask;

public class GuideRender23Activity extends GuideBaseTimeOutActivity {

    private static final String TAG = GuideRender23Activity.class
            .getSimpleName();;

    private static final int TIME_OUT = 60 * 1000;

    //请求升级的返回码
    private static final int REQUEST_ERROR_CODE = 0;

    private ProgressBar percentProgressBar;

    private TextView percentTV;

    private String selUdn;

    private int errorTimes = 0;

    private boolean isError;

    private boolean isFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestUpdate();
    }

    private void initView() {
        // Both actions are disabled; in this file the step moves on only through the
        // doNextWithAnimation calls in onEventMainThread and setUIProgress.
        unableBack();
        unableNext();
        Intent intent = this.getIntent();
        TextView downloadMessage = (TextView) findViewById(R.id.loading_message);
        downloadMessage.setText(String.format(getString(R.string.downloading_version),
                intent.getStringExtra("latestVersion")));

        String progressStr = intent.getStringExtra("progress");
        // percentTV and percentProgressBar must be assigned before setUIProgress runs, since it
        // writes to both; a starting progress of "100%" finishes the step during onCreate.
        percentTV = (TextView) findViewById(R.id.loading_percent);
        percentTV.setText(progressStr);
        percentProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        setUIProgress(progressStr);

    }

    private void initData() {
        selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("render_selected", "");
        setGuideTimeOutListener(new GuideTimeOutListener() {
            @Override
            public void doTimeOut() {
                isError = true;
            }
        });
    }

    private void requestUpdate() {
        HardwareManager.getInstance().requestUpdateInfoWithUDN(selUdn);
    }

    public GuideRender23Activity() {
        super(TAG,true,TIME_OUT);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_loading_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_23_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_23_message;
    }

    @Override
    public void doNext() {
        if (isError){
            startActivity(new Intent(this, GuideRender22_1Activity.class));
        }else {
            startActivity(new Intent(this, GuideRender24Activity.class));
        }
        finish();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateInfoBean updateInfoBean) {
        if (isFinished) {
            return;
        }
        interruptTimeOutThread();
        if (updateInfoBean.getErrorCode() == REQUEST_ERROR_CODE) {
            errorTimes = 0;
            setUIProgress(updateInfoBean.getProgress());
        } else {
            // Example: failure, failure, success, failure leaves errorTimes at 1, because the
            // success reset it; three failures in a row are needed to end the download.
            errorTimes++;
            if (errorTimes >= 3) {
                //下载固件失败
                isError = true;
                doNextWithAnimation();
                return;
            }
        }

        // Next poll in 500 ms unless the error branch above returned or 100% was reached.
        if (isFinished) {
            return;
        }
        // A one-shot Timer cancels itself and then runs requestUpdate on its own thread after 500
        // ms, so each reply that gets here schedules exactly one follow-up poll.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                requestUpdate();
            }
        }, 500);
    }

    private void setUIProgress(String progressStr){
        percentTV.setText(progressStr);
        // Only text ending in '%' moves the bar: "42%" parses to 42, while text without a trailing
        // '%' changes only the label. The string must be non-empty and hold an integer before the
        // '%', or charAt or Integer.valueOf throws.
        if (progressStr.charAt(progressStr.length() - 1) == '%'){
            int progress = Integer.valueOf(progressStr.substring(0,progressStr.length() - 1));
            // At 100 the step is marked finished and any earlier error is cleared, so doNext goes
            // to GuideRender24Activity; the bar is still set afterwards.
            if (progress == 100){
                isFinished = true;
                isError = false;
                doNextWithAnimation();
            }
            percentProgressBar.setProgress(progress);
        }
    }
}
