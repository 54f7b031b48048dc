package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

/**
 * Hosts SettingsDevicesFragment, the list of render devices in the settings. The launching
 * intent's extras (for example "extra_refrsh_open_home") become the fragment's arguments.
 */
public class SettingDeviceListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingDeviceListActivity";

    public SettingDeviceListActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_device_list);

        // The fragment reads its arguments in onResume, so it always gets a bundle, even when the
        // activity was started without extras. It needs the event bus for DeviceWithStatus events.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_setting_device_list_frl_container,
                        SettingsDevicesFragment.newInstance(true, bundle)).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled here; any other id is ignored.
        switch (v.getId()) {
            case R.id.frg_settings_devices_back:
                finish();
                break;
        }
    }
}
