/*
 * Start-up choice screen whose three buttons open the renderer set-up guide, the music library
 * guide or the home screen. The music library button is clickable only while a selected renderer
 * UDN is stored in preferences. This is checked after the listeners are set and again on every
 * resume, so a renderer chosen in the set-up guide takes effect on return.
 */
package com.lanrazo.lightningDS.ui.startup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.guide.GuideRender01Activity;
import com.lanrazo.lightningDS.ui.guide.GuideServer01Activity;

public class StpLightningStreamActivity extends StpBaseActivity implements
        View.OnClickListener {
    final static String TAG = "StpLightningStreamAcitvity";


    public StpLightningStreamActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isServiceClickable();
    }

    private Button mBtn_SetupDevice;
    private Button mBtn_AddMusicLibrary;
    private Button mBtn_JustStart;

    private void initView() {
        mBtn_SetupDevice = (Button) findViewById(R.id.btn_setupdevice);
        mBtn_AddMusicLibrary = (Button) findViewById(R.id.btn_addmusiclibrary);
        mBtn_JustStart = (Button) findViewById(R.id.btn_juststart);

        // setOnClickListener makes a view clickable, so isServiceClickable has to run after these
        // calls or its setClickable(false) would be undone.
        mBtn_SetupDevice.setOnClickListener(this);
        mBtn_AddMusicLibrary.setOnClickListener(this);
        mBtn_JustStart.setOnClickListener(this);

        isServiceClickable();
    }

    @Override
    public void onClick(View v) {
        // Each button starts a new activity without finishing this one, so Back returns here and
        // onResume re-checks the library button.
        switch (v.getId()) {
            case R.id.btn_setupdevice:
                startActivity(new Intent(this, GuideRender01Activity.class));
                break;
            case R.id.btn_addmusiclibrary:
                startActivity(new Intent(this, GuideServer01Activity.class));
                break;
            case R.id.btn_juststart:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public int getContentView() {
        return R.layout.stp_lightning_steam;
    }

    @Override
    public int getGuideMessageRes() {
        return R.id.message_layout;
    }

    /**
     * Left empty: this screen moves on only through its three buttons.
     */
    @Override
    public void doNext() {

    }

    // the music library can only be added once a renderer has been selected
    private void isServiceClickable() {
        if (mBtn_AddMusicLibrary != null) {
            SharedPreferences sp = getSharedPreferences(
                    "com.lanrazo.lightningDS_preferences", Context.MODE_PRIVATE);
            // Any stored renderer UDN enables the button. The preference is read when the view is
            // built and again each time the screen resumes.
            String mRender = sp.getString("sel_render_udn", null);
            if (mRender != null) {
                mBtn_AddMusicLibrary.setClickable(true);
            } else {
                mBtn_AddMusicLibrary.setClickable(false);
            }
        }

    }

}
