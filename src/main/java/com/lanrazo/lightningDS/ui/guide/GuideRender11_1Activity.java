/*
 * Failure screen shown when detection in step eleven ends with an error. Back retries detection,
 * and Next returns to step eight.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideRender11_1Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender11_1Activity";


    public GuideRender11_1Activity() {
        super("GuideRender11_1Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_11_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_11_1_message;
    }

    @Override
    public void doBack() {
        // The base back handling runs before a fresh step eleven is started, so the one-minute
        // detection wait begins again.
        super.doBack();
        Intent intent = new Intent(this,GuideRender11Activity.class);
        startActivity(intent);
    }

    @Override
    public void doNext() {
        Intent intent = new Intent(this,GuideRender08Activity.class);
        // Step eight is opened with left_in false. Step eight's onNewIntent keeps this intent if
        // an existing instance receives it.
        intent.putExtra("left_in",false);
        startActivity(intent);
    }
}
