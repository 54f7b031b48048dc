package com.lanrazo.lightningDS.ui.startup;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;

/**
 * Shown at start-up when the phone has no Wi-Fi connection. The next button checks again: with
 * Wi-Fi the start-up continues as after the language choice, otherwise the message comes back and
 * the user is told Wi-Fi is still off.
 */
public class StpNoWifiActivity extends StpBaseActivity {
    final static String TAG = "StpNoWifiActivity";

    public StpNoWifiActivity() {
        super(TAG, false);
    }

    @Override
    public int getContentView() {
        return R.layout.stp_no_wifi;
    }

    @Override
    public int getGuideMessageRes() {
        return R.id.message_layout;
    }

    /**
     * Runs after the slide-out of the next button. This screen stays open below the next one, as
     * the other start-up screens do.
     */
    @Override
    public void doNext() {
        if (StartupTools.isWifiConnect(this)) {
            StartupTools.isRsReady(this);
        } else {
            // The slide-out left the message hidden, so it is slid back in.
            doRightInAnimation();
            UIHelper.ToastMessage(this, R.string.stp_no_wifi_still_off);
        }
    }
}
