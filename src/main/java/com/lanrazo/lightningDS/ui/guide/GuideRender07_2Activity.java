/*
 * Troubleshooting choice screen. Its two buttons are relabelled "learn more" and "try again". Back
 * restarts the guide at step four, and Next opens a web page view.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.lanrazo.lightningDS.R;

public class GuideRender07_2Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender07_2Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout's existing Next and Back buttons get new labels here, while their actions
        // stay in doNext and doBack.
        Button next_button = (Button) findViewById(R.id.guide_next);
        next_button.setText(R.string.learn_more);
        Button back_button = (Button) findViewById(R.id.guide_back);
        back_button.setText(R.string.try_again);
    }

    public GuideRender07_2Activity() {
        super("GuideRender07_2Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_confirm_no_bottom;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_7_2_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_7_2_message;
    }

    @Override
    public void doBack() {
        // The base back handling runs first. Then step four opens with left_in true, so "try
        // again" repeats the guide from step four onward.
        super.doBack();
        Intent intent = new Intent(this, GuideRender04Activity.class);
        intent.putExtra("left_in", true);
        startActivity(intent);
    }

    @Override
    public void doNext() {
        // GuideRenderWebViewActivity receives the page to load as a string extra under the key
        // web_url.
        Intent intent = new Intent(this, GuideRenderWebViewActivity.class);
        intent.putExtra("web_url","http://baidu.com");
        startActivity(intent);
    }
}
