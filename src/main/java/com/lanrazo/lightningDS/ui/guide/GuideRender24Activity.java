/*
 * Guide step with the guide_render_24 title and message whose next action opens
 * GuideRender24_LoadingActivity, the screen that sends the apply-update request.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideRender24Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender24Activity.class
            .getSimpleName();

    public GuideRender24Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_24_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_24_message;
    }

    @Override
    public void doNext() {
        // This step stays on the back stack because finish is not called here.
        startActivity(new Intent(this, GuideRender24_LoadingActivity.class));
    }
}
