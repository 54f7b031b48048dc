/*
 * An activity hosts SettingsMusicLibraryFragment, created with true, in its container, and a click
 * on the library back view finishes it.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseActivity;

/**
 * music library setting activity
 */
public class SettingLibraryActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "SettingLibraryActivity";

    public SettingLibraryActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting_library_list);
        // replace drops any fragment already in the container, so an activity recreated with saved
        // state gets a new fragment instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.act_setting_library_list_frl_container,
                        SettingsMusicLibraryFragment.newInstance(true))
                .commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Only this back id finishes the activity; any other click is ignored.
            case R.id.frg_settings_library_wdg_back:
                finish();
                break;
            default:
                break;
        }
    }
}
