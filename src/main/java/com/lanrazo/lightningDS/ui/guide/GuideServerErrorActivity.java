/*
 * Generic error page that the loading pages open when they end in error without having received
 * any disk info; it shows a fixed title and message with next disabled.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideServerErrorActivity extends GuideBaseActivity {
    private final static String TAG = "GuideServerErrorActivity";

    public GuideServerErrorActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unableNext();
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_error_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_error_message;
    }

    /**
     * Left empty; with next disabled in onCreate, this page has no forward action.
     */
    @Override
    public void doNext() {

    }

}
