/*
 * Detection step of the renderer guide. It runs on a timeout-aware base activity with a one-minute
 * limit and disables Next. It advances when DeviceManager already lists a renderer on resume, or
 * when a DeviceWithStatus event reports one. doNext chooses step 11_1 or step thirteen from the
 * inherited mIsError flag, then finishes the activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

public class GuideRender11Activity extends GuideBaseTimeOutActivity {

    private static final String TAG = "GuideRender11Activity";
    /**
     * 60 * 1000 = 60000 ms, one minute, passed to the base class through the constructor.
     */
    private static final int TIME_OUT = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unableNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a renderer that was found before this screen resumed, since no event would arrive
        // for it afterwards.
        if(DeviceManager.getInstance().getLightningRenderList().size() > 0){
            doNextWithAnimation();
        }
    }

    public GuideRender11Activity() {
        super("GuideRender11Activity",true,TIME_OUT);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_loading;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_11_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_11_message;
    }


    @Override
    public void doNext() {
        // mIsError is inherited from the timeout base class. When it is set the flow goes to the
        // failure screen, step 11_1, and otherwise to step thirteen.
        if (mIsError) {
            Intent intent = new Intent(this,GuideRender11_1Activity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this,GuideRender13Activity.class);
            startActivity(intent);
        }
        // Finishing here removes the detection screen from the back stack on both outcomes.
        finish();
    }

    // Events
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        // Only events whose device DeviceManager classifies as a lightning renderer advance the
        // page. Other device updates are ignored.
        if (DeviceManager.getInstance().isLightningRender(deviceWithStatus.getDevice())) {
            doNextWithAnimation();
        }
    }
}
