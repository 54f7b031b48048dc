/*
 * Waiting page that applies the volume-control choice to the renderer picked earlier and routes on
 * the reply. onCreate reads that renderer's UDN from default shared preferences under
 * "render_selected". onResume sends the "useVolumeControl" setting from the launching Intent to
 * HardwareManager. The reply event for the same UDN records success or failure in mIsError before
 * moving on, and doNext opens GuideRender30Activity on success or GuideRender29_1Activity on
 * error.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.SetVolumeControlBean;
import com.lanrazo.lightningDS.R;

public class GuideRender29_LoadingActivity extends GuideBaseTimeOutActivity {
    private static final String TAG = "GuideRender29_LoadingActivity";
    private static final int TIME_OUT = 5000;
    
    private String selUdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initView();
        initData();
    }
    
    private void initData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        selUdn = sp.getString("render_selected", "");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        boolean useVolumeControl = intent.getBooleanExtra("useVolumeControl", false);
        // Runs on every resume, so the request is sent again whenever the page returns to the
        // foreground; selUdn is already set because onCreate runs before onResume.
        HardwareManager.getInstance().setVolumeControlWithUDN(selUdn, useVolumeControl);
    }
    
    private void initView() {
        unableNext();
    }

    public GuideRender29_LoadingActivity() {
        super("GuideRender29_LoadingActivity", true, TIME_OUT);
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
        if(mIsError) {
            startActivity(new Intent(this, GuideRender29_1Activity.class));
        }else {
            startActivity(new Intent(this, GuideRender30Activity.class));
        }
    }

    public void onEventMainThread(SetVolumeControlBean bs) {
        // Replies for other renderers are ignored, so only the selected renderer's answer decides
        // the outcome.
        if(selUdn.equals(bs.getUdn())) {
            if(bs.getErrorCode() == 0) {
                mIsError = false;
            }else {
                mIsError = true;
            }
            doNextWithAnimation();
        }
    }
}
