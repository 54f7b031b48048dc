/*
 * Shows the selected server's progress as a percentage. It polls every second with the udn stored
 * under "server_selected" and updates the text and the bar from each matching reply. At 100 it
 * moves on to GuideServer07_LoadingActivity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.LanrazoServerProgress;
import com.lanrazo.lightningDS.R;

import java.util.Timer;
import java.util.TimerTask;

public class GuideServer07Activity extends GuideBaseTimeOutActivity {

    private final static String TAG = "GuideServer07Activity";
    /**
     * Passed to the base class constructor as its time-out value; REQUEST_INTERVAL is the polling
     * period in milliseconds.
     */
    private static int REQUEST_TIME_OUT = 20000;
    private static int REQUEST_INTERVAL = 1000;
    private TextView loadingPercent;
    private ProgressBar loadingProgress;
    private Timer timer;
    private String selUdn;

    public GuideServer07Activity() {
        super(TAG, true, REQUEST_TIME_OUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // Defaults to "" when no server has been stored; replies are accepted only when their udn
        // equals this value.
        selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "server_selected", "");
        timer = new Timer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestServerProgress();
    }

    private void requestServerProgress() {
        // If the base class has no time-out thread yet, one is set up before polling starts.
        if (mTimeOutThread == null) {
            initTimeOutThread();
        }
        // schedule with a period repeats with a fixed delay: the first request goes at once, then
        // one every 1000 ms until cancelTimer.
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        HardwareManager.getInstance()
                                .requestServerProgressInfoWithUDN(selUdn);
                    }
                }, 0, REQUEST_INTERVAL);
    }

    private void initView() {
        unableNext();
        loadingPercent = (TextView) findViewById(R.id.loading_percent);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_loading_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_7_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_7_message;
    }

    @Override
    public void doNext() {
        finish();
        Intent intent = new Intent(GuideServer07Activity.this,
                GuideServer07_LoadingActivity.class);
        startActivity(intent);
    }

    public void onEventMainThread(LanrazoServerProgress lanrazoServerProgress) {
        // Replies that arrive while the page is paused are dropped rather than kept.
        if (!isPause) {
            if (selUdn.equals(lanrazoServerProgress.getStrUDN())) {
                // Any matching reply interrupts the base time-out thread, even one whose text is
                // not a percentage.
                interruptTimeOutThread();

                String progressStr = lanrazoServerProgress.getProgressInfo();
                // Only text ending in '%' is used; for example "42%" becomes the substring "42",
                // then the number 42, and the label shows "42%" while the bar shows 42.
                if (progressStr.charAt(progressStr.length() - 1) == '%') {
                    int progress = Integer.valueOf(progressStr.substring(0,
                            progressStr.length() - 1));
                    loadingPercent.setText(progressStr);
                    loadingProgress.setProgress(progress);
                    
                    // At exactly 100 the next action is enabled and the page moves on.
                    if(progress == 100){
                        enableNext();
                        doNextWithAnimation();
                    }
                }
            }
        }
    }

    /**
     * Nulls the field after cancelling, so calling it twice is harmless.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }
}
