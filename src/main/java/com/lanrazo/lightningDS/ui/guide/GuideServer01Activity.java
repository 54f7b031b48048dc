/*
 * First page of the server guide: it shows a fixed title and message, and Next opens
 * GuideServer02Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;

import com.lanrazo.lightningDS.R;

public class GuideServer01Activity extends GuideBaseActivity {
    private static final String TAG = "GuideServer01Activity";

    public GuideServer01Activity() {
        super("GuideServer01Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_1_message;
    }

    /**
     * Nothing is passed along; the next page asks which kind of server to use.
     */
    @Override
    public void doNext() {
        startActivity(new Intent(this, GuideServer02Activity.class));
    }

}
