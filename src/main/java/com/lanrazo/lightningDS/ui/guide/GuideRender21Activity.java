/*
 * Guide step that shows the guide_render_21 title and message in the plain title-message layout,
 * with back left to the base class.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender21Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender21Activity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GuideRender21Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_21_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_21_message;
    }

    /**
     * Next starts no activity and does not finish this one, so the step stays on screen.
     */
    @Override
    public void doNext() {

    }
}
