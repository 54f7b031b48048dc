package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

/**
 * Hosts SettingsDevicePasscodeInputFragment. The launching intent's extras ("extra_render_udn",
 * "extra_password_operation", ...) are passed through unchanged as the fragment's arguments. The
 * fragment sets this activity's result and finishes it.
 */
public class SettingDevicePasscodeInputActivity extends BaseActivity {
    private static final String TAG = "SettingDevicePasscodeInputActivity";

    public SettingDevicePasscodeInputActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_device_passcode_input);

        Bundle bundle = getIntent().getExtras();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_setting_device_passcode_input_frl_container,
                        SettingsDevicePasscodeInputFragment.newInstance(bundle)).commit();
    }
}
