/*
 * Static title-and-message step that step seven's five-minute timeout opens. Next leads on to the
 * troubleshooting choice in step 7_2.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideRender07_1Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender07_1Activity";

    public GuideRender07_1Activity() {
        super("GuideRender07_1Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_7_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_7_1_message;
    }

    @Override
    public void doNext() {
        // Opens step 7_2 on every Next, with no dependence on the renderer type.
        Intent intent = new Intent(this,GuideRender07_2Activity.class);
        startActivity(intent);
    }

}
