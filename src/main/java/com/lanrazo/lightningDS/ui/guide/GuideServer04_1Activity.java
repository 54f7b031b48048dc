/*
 * Dead-end page opened by GuideServer03Activity's doNext when mIsError is set; it shows a fixed
 * title and message, and its doNext is empty.
 */
package com.lanrazo.lightningDS.ui.guide;

import com.lanrazo.lightningDS.R;

public class GuideServer04_1Activity extends GuideBaseActivity {
    private static final String TAG = "GuideServer04_1Activity";

    public GuideServer04_1Activity() {
        super("GuideServer04_1Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_4_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_4_1_message;
    }

    @Override
    public void doNext() {
    }
}
