/*
 * Shows a static please-wait page with a title and message. Back is disabled, and Next opens
 * GuideRender17Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

/**
 * 功能描述：显示请等待界面
 */
public class GuideRender16Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender16Activity";

    public GuideRender16Activity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Back is turned off so this page cannot be backed out of.
        unableBack();
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_16_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_16_message;
    }

    @Override
    public void doNext() {
        startActivity(new Intent(this, GuideRender17Activity.class));
    }

}
