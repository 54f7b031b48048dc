/*
 * Guide step that shows only the guide_render_21_1 title in the plain title-message layout; next
 * has no effect.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender21_1Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender21_1Activity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GuideRender21_1Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_21_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        // Returns 0 rather than a string id, so this step supplies no message resource; how 0 is
        // shown is decided by the base class.
        return 0;
    }

    @Override
    public void doNext() {

    }
}
