/*
 * Waiting page that applies the native DSD choice to the selected renderer and routes on the
 * reply. onCreate loads the renderer UDN saved under "render_selected". onResume builds a DSDBean
 * from the "enableDSD" extra and hands it to HardwareManager. The matching SetEnableDSDBean reply
 * sets mIsError before moving on, and doNext opens GuideRender31Activity on success or
 * GuideRender30_1Activity on error.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.DSDBean;
import com.lanrazo.framework.hardware.bean.SetEnableDSDBean;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;

public class GuideRender30_LoadingActivity extends GuideBaseTimeOutActivity {
    private static final String TAG = "GuideRender30_LoadingActivity";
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
        boolean enableDSD = intent.getBooleanExtra("enableDSD", false);
        DSDBean bean = new DSDBean();
        bean.setStrUDN(selUdn);
        // Enabling sets sample format "32" with NATIVE_DSD_YES; disabling sets an empty format
        // with NATIVE_DSD_NO. A missing extra counts as disabling.
        if(enableDSD) {
            bean.setSampleFormat("32");
            bean.setDsdNativeStatus(Device.NATIVE_DSD_YES);
        } else {
            bean.setSampleFormat("");
            bean.setDsdNativeStatus(Device.NATIVE_DSD_NO);
        }
        // Sent on every resume, so returning to this page repeats the request.
        HardwareManager.getInstance().setDSDNativeStatusWithBean(bean);
    }

    private void initView() {
        unableNext();
    }

    public GuideRender30_LoadingActivity() {
        super("GuideRender30_LoadingActivity", true, TIME_OUT);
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
        if (mIsError) {
            startActivity(new Intent(this, GuideRender30_1Activity.class));
        } else {
            startActivity(new Intent(this, GuideRender31Activity.class));
        }
    }

    public void onEventMainThread(SetEnableDSDBean bs) {
        // Only the reply for the selected renderer is used; a non-zero error code leads to the
        // error page.
        if (selUdn.equals(bs.getUdn())) {
            if (bs.getErrorCode() == 0) {
                mIsError = false;
            } else {
                mIsError = true;
            }
            doNextWithAnimation();
        }
    }
}
