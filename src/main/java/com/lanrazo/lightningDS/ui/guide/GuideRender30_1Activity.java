/*
 * Dead-end page opened by GuideRender30_LoadingActivity when the DSD setting reply is an error; it
 * shows a fixed title and message and calls unableNext on creation.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender30_1Activity extends GuideBaseActivity {
    private static final String TAG = "GuideRender30_1Activity";

    public GuideRender30_1Activity() {
        super("GuideRender30_1Activity", false);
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
        return R.string.guide_render_30_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_30_1_message;
    }

    /**
     * Empty, so Next leads to no further page from here.
     */
    @Override
    public void doNext() {
    }
}
