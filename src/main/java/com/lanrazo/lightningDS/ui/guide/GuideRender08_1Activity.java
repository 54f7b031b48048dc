/*
 * Static title-and-message screen that step eight's no_reaction button opens. Next continues to
 * step 8_2.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideRender08_1Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender08_1Activity";

    public GuideRender08_1Activity() {
        super("GuideRender08_1Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_8_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_8_1_message;
    }

    @Override
    public void doNext() {
        // Step 8_2 follows on every Next, with no dependence on the renderer type.
        Intent intent = new Intent(this, GuideRender08_2Activity.class);
        startActivity(intent);
    }
}
