/*
 * Guide step showing the guide_render_19 title and message in the plain title-message layout; its
 * next action opens GuideRender20Activity and back keeps the base behavior.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender19Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender19Activity.class
            .getSimpleName();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes the class simple name as TAG, along with false, to the base class, the same pair used
     * by the other steps without a timeout.
     */
    public GuideRender19Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_19_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_19_message;
    }

    @Override
    public void doNext() {
        startActivity(new Intent(this, GuideRender20Activity.class));
    }
}
