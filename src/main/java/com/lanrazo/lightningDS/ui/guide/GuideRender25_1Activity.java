/*
 * Failure step reached when the device is not found after the update; next opens
 * GuideRender08Activity with left_in set to false, and back is left to the base class.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideRender25_1Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender25_1Activity.class
            .getSimpleName();

    public GuideRender25_1Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_25_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_25_1_message;
    }

    @Override
    public void doNext() {
        // Same GuideRender08Activity target as the back action in GuideRender17_1Activity, but
        // with left_in set to false.
        Intent intent = new Intent(this, GuideRender08Activity.class);
        intent.putExtra("left_in", false);//右出
        startActivity(intent);
    }
}
