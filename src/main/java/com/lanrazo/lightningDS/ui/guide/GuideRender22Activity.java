/*
 * Guide step with the guide_render_22 title and message whose next action opens
 * GuideRender22_LoadingActivity, the screen that polls the device for firmware update information.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender22Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender22Activity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GuideRender22Activity() {
        super(TAG, false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_22_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_22_message;
    }

    @Override
    public void doNext() {
        // This step is not finished, so it stays on the back stack, unlike the loading screens,
        // which finish themselves in doNext.
        startActivity(new Intent(this, GuideRender22_LoadingActivity.class));
    }
}
