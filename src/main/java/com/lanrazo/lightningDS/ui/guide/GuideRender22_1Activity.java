/*
 * Error step reached when the firmware update check or download fails: it shows the
 * guide_render_22_1 title with the error_0 message, disables next and leaves back to the base
 * class.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender22_1Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender22_1Activity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Next is disabled after the base setup, and doNext is also a no-op, so back is the only
        // way out.
        unableNext();
    }

    public GuideRender22_1Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_22_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_22_1_error_0_message;
    }

    @Override
    public void doNext() {
        //no-op
    }

    @Override
    public void doBack() {
        super.doBack();
    }
}
