/*
 * Sends an apply-update request for the device saved under render_selected, then waits for that
 * device to be reported offline before moving to GuideRender25Activity. The request is sent from
 * onCreate after initData has read the UDN. Device status events arrive through onEventMainThread.
 * Next is disabled, so the user cannot skip ahead by hand.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

public class GuideRender24_LoadingActivity extends GuideBaseTimeOutActivity {

    private static final String TAG = GuideRender24_LoadingActivity.class.getSimpleName();

    private static final int TIME_OUT = 10 * 1000;

    private String selUdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData must run before the request below, because the request needs selUdn.
        initData();
        // Sent once when this step is first created, not again on resume or recreation.
        if (savedInstanceState == null) {
            HardwareManager.getInstance().applyUpdateWithUDN(selUdn);
        }
    }

    private void initData(){
        selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("render_selected", "");
    }

    private void initView(){
        Button nextBtn = (Button) findViewById(R.id.guide_next);
        nextBtn.setEnabled(false);
    }

    public GuideRender24_LoadingActivity() {
        super(TAG,true, TIME_OUT);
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
        // finish comes before startActivity, but the next step still starts, because finishing
        // takes effect only after this method returns.
        finish();
        startActivity(new Intent(this, GuideRender25Activity.class));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        Device device = deviceWithStatus.getDevice();
        // Events for other devices, or for this device in any status other than OFFLINE, are
        // ignored.
        if (device.getDeviceUdn().equals(selUdn) && deviceWithStatus.getStatus() == DeviceStatus.OFFLINE) {
            doNextWithAnimation();
        }
    }
}
