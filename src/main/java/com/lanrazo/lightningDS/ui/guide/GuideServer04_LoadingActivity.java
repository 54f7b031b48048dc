/*
 * Waiting page that checks the chosen Lightning server's version and work mode, then routes to the
 * next setup page. onResume asks ServerConfigManager for the version of the server saved under
 * "server_selected". A good reply newer than 1.2.0 triggers a work mode query, and that reply
 * opens GuideServer05Activity with the result in a Bundle. Older versions and version errors go to
 * GuideServer05_1Activity, and doNext routes only when mIsError is set.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.framework.serverconfig.ServerConfigManager;
import com.lanrazo.framework.serverconfig.bean.ServerVersionBean;
import com.lanrazo.framework.serverconfig.bean.ServerWorkMode;
import com.lanrazo.lightningDS.R;

public class GuideServer04_LoadingActivity extends GuideBaseTimeOutActivity {
    private static final String TAG = "GuideServer04_LoadingActivity";
    private static final int TIME_OUT = 20000;

    private String selUdn;
    /**
     * Set by any version reply; on error, doNext uses it to choose GuideServer05Activity over
     * GuideServer05_1Activity.
     */
    private boolean hasReceivedVersion = false;

    public GuideServer04_LoadingActivity() {
        super("GuideServer04_LoadingActivity", true, TIME_OUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    private void initData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        selUdn = sp.getString("server_selected", "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // request the server version; the reply decides the next page
        ServerConfigManager.getInstace().asyncMediaServerGetServerVersion(selUdn);
    }

    private void initView() {
        unableNext();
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
        // When mIsError is false this only closes the page, because the event handlers do the
        // forward navigation.
        finish();
        if (mIsError) {
            if (hasReceivedVersion) {
                startActivity(new Intent(this, GuideServer05Activity.class));
            } else {
                startActivity(new Intent(this, GuideServer05_1Activity.class));
            }
        }
    }

    public void onEventMainThread(ServerVersionBean bs) {
        // Set before the UDN check, so a reply for another server also counts.
        hasReceivedVersion = true;
        if (selUdn.equals(bs.getUdn())) {
            if (bs.getError() == 0) {
                // Versions are compared numerically, component by component. For example, "1.1.9"
                // and "1.2.0" go to GuideServer05_1Activity, and "1.3.0" goes on to the work mode
                // query.
                if (compareVersion(bs.getVersion(), "1.2.0") <= 0) {
                    // versions up to 1.2.0 skip the work mode query
                    turnToPageWithAnimation(GuideServer05_1Activity.class, true, null);
                    return;
                }

                // newer versions: query the current work mode
                ServerConfigManager.getInstace().asyncGetServerWorkMode(selUdn);
            } else {
                turnToPageWithAnimation(GuideServer05_1Activity.class, true, null);
            }
        }
    }

    public void onEventMainThread(ServerWorkMode swm) {
        Bundle bundle = new Bundle();
        // On failure only the false flag is sent; the work mode object is added only on success.
        boolean getModeSuccess = swm.getError() == 0;
        bundle.putBoolean("getModeSuccess", getModeSuccess);
        if (getModeSuccess) {
            bundle.putSerializable("serverWorkMode", swm);
        }
        turnToPageWithAnimation(GuideServer05Activity.class, true, bundle);
    }

    /**
     * Returns the part difference at the first differing component, treating missing components as
     * 0. For example, "1.2" against "1.2.0" gives 0, and "1.10" against "1.2.0" gives 10 - 2 = 8.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = versionPart(pa, i) - versionPart(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps the leading digits and drops everything from the first non-digit on, so "0-beta"
        // gives 0, "2rc1" gives 2, and a part with no leading digit gives 0. A digit run too large
        // for an int makes parseInt throw.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
