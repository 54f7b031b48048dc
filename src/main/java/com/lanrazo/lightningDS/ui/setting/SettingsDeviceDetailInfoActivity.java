/*
 * Hosts a device-settings screen that places one device-action fragment in its container, hands it
 * the launching intent's extras, and finishes when the back control is clicked.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

public class SettingsDeviceDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The Constant TAG.
     */
    private static final String TAG = "SettingDeviceDetailInfoActivity";

    public SettingsDeviceDetailInfoActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_device_detail_info);

        // getExtras() returns null when the intent carries no extras, and that null is passed to
        // the fragment factory unchanged; the second argument is always true here.
        Bundle bundle = getIntent().getExtras();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_setting_device_detail_info_frl_container,
                        SettingsDeviceActionFragment.newInstance(bundle, true)).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back id is handled; clicks from any other view fall through and do nothing.
            case R.id.frg_settings_devices_back:
                finish();
                break;
        }
    }
}
