/*
 * An activity hosts SettingsDevicesNetworkDetailFragment, passes it the launching intent's extras
 * and routes the back key to that fragment.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

public class SettingDevicesNetworkDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingDevicesNetworkDetailActivity";

    private SettingsDevicesNetworkDetailFragment frg = null;

    public SettingDevicesNetworkDetailActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting_devices_network_detail_info);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent's extras bundle goes to the fragment unchanged, with true as the first
        // argument.
        frg = SettingsDevicesNetworkDetailFragment.newInstance(true, bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_setting_devices_network_detail_info_frl_container, frg).commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        // The back view calls finish directly and does not go through applySettings.
        case R.id.frg_settings_devices_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super, so whether the screen closes depends on what applySettings
        // does.
        frg.applySettings();
    }

}
