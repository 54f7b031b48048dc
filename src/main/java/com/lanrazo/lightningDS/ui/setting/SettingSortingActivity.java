/*
 * An activity hosts SettingsSortingFragment in its container and closes when the back view is
 * clicked.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

public class SettingSortingActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "SettingSortingActivity";

    public SettingSortingActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_sorting);
        // replace drops any fragment already in the container, including one restored after
        // recreation.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.act_sorting_frl_container,
                        SettingsSortingFragment.newInstance())
                .commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // This reacts to the id frg_settings_devices_back, the same id the network detail
            // activity uses for its back view.
            case R.id.frg_settings_devices_back:
                finish();
                break;
            default:
                break;
        }
    }
}
