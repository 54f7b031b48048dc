/*
 * First renderer guide page: shows a fixed title and message in the plain title-and-message
 * layout, and Next opens GuideRender02Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideRender01Activity
        extends GuideBaseActivity
{
    private static final String TAG = "GuideRender01Activity";

    @Override
    public int getContentView()
    {
        return R.layout.guide_title_message;
    }

    public GuideRender01Activity() {
        super(TAG, false);
    }

    @Override
    public int getGuideTitleRes()
    {
        return R.string.guide_render_1_title;
    }

    @Override
    public int getGuideMessageRes()
    {
        return R.string.guide_render_1_message;
    }

    @Override
    public void doNext()
    {
        // No left_in extra is set, so the next page slides in from the right.
        startActivity(new Intent(this, GuideRender02Activity.class));
    }
}
