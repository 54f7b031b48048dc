/*
 * Search page that waits, with the TIME_OUT given to the base class, for a server of the kind
 * chosen earlier. onCreate reads the "isLightningServer" flag. onResume moves on at once if
 * DeviceManager already lists such a server; otherwise each DeviceWithStatus event is checked
 * against the same kind. doNext opens GuideServer04Activity with the flag, or
 * GuideServer04_1Activity when mIsError is set.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

public class GuideServer03Activity extends GuideBaseTimeOutActivity {
    private static final int TIME_OUT = 30000;
    private static final String TAG = "GuideServer03Activity";

    private boolean isLightningServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unableNext();

        Intent intent = getIntent();
        isLightningServer = intent.getBooleanExtra("isLightningServer", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers servers DeviceManager already knows, so the page does not wait for an event when
        // one is listed.
        if (isLightningServer) {
            if (DeviceManager.getInstance().getLightningServerList().size() > 0) {
                doNextWithAnimation();
            }
        } else {
            if (DeviceManager.getInstance().getUPNPServerList().size() > 0) {
                doNextWithAnimation();
            }
        }
    }

    public GuideServer03Activity() {
        super("GuideServer03Activity", true, TIME_OUT);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_loading;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_3_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_3_message;
    }

    @Override
    public void doNext() {
        if (mIsError) {
            startActivity(new Intent(this, GuideServer04_1Activity.class));
        } else {
            Intent intent2 = new Intent(this, GuideServer04Activity.class);
            intent2.putExtra("isLightningServer", isLightningServer);
            startActivity(intent2);
        }
        // finish runs after startActivity in both branches, so this page does not stay behind the
        // next one.
        this.finish();
    }

    synchronized public void onEventMainThread(DeviceWithStatus bean) {
        // While isPause is set, events are dropped; onResume checks the lists again when the page
        // returns.
        if (isPause)
            return;

        if (isLightningServer ? DeviceManager.getInstance().isLightningServer(bean.getDevice())
                : DeviceManager.getInstance().isUPNPServer(bean.getDevice())) {
            doNextWithAnimation();
        }
    }
}
