/*
 * Guide step that shows the guide_render_20 title and message in the
 * guide_active_lightning_device_layout layout rather than the plain title-message one.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender20Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender20Activity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GuideRender20Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_active_lightning_device_layout;
    }


    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_20_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_20_message;
    }

    /**
     * Next does nothing here, so pressing it starts no activity and keeps the user on this step.
     */
    @Override
    public void doNext() {

    }
}
