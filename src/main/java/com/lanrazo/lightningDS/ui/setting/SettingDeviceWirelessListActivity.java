package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

/**
 * Hosts SettingsDeviceWirelessFragment for the device and interface named by the launching
 * intent's "extra_render_udn" and "extra_interface_name" extras. The fragment needs the event bus,
 * because its list is only filled by Wireless events.
 */
public class SettingDeviceWirelessListActivity extends BaseActivity {
    private static final String TAG = "SettingDeviceWirelessListActivity";

    public SettingDeviceWirelessListActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_device_wireless_list);

        Bundle bundle = getIntent().getExtras();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_setting_device_wireless_list_frl_container,
                        SettingsDeviceWirelessFragment.newInstance(bundle, true)).commit();
    }
}
