/*
 * Watches device events for the device saved under render_selected, with a 150-second timeout
 * passed to the base class. It routes to GuideRender26Activity if that device is reported as a
 * lightning render, and to GuideRender25_1Activity otherwise. onEventMainThread sets isRenderFound
 * before calling doNextWithAnimation, and doNext reads that flag.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

public class GuideRender25Activity extends GuideBaseTimeOutActivity {

    private static final String TAG = GuideRender25Activity.class.getSimpleName();

    private String selUdn;

    /**
     * Stays false unless a matching event arrives, so a doNext reached any other way goes to
     * GuideRender25_1Activity.
     */
    private boolean isRenderFound;

    private static final int TIME_OUT = 150 * 1000;

    public GuideRender25Activity() {
        super(TAG,true, TIME_OUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // views and preferences are only available once the activity is attached
        unableNext();
        initData();
    }

    private void initData() {
        selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("render_selected", "");
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_loading;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_25_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_25_message;
    }

    @Override
    public void doNext() {
        if (isRenderFound) {
            startActivity(new Intent(this, GuideRender26Activity.class));
        } else {
            startActivity(new Intent(this, GuideRender25_1Activity.class));
        }
        finish();
    }

    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus){
        // Both checks must pass: DeviceManager must class the device as a lightning render, and
        // its UDN must equal selUdn; the status in the event is not examined.
        if (DeviceManager.getInstance().isLightningRender(deviceWithStatus.getDevice())) {
            if (selUdn.equals(deviceWithStatus.getDevice().getDeviceUdn())) {
                isRenderFound = true;
                doNextWithAnimation();
            }
        }
    }
}
