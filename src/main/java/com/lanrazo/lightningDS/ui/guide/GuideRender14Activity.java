/*
 * Shows an animated GIF step whose two buttons are relabelled as the wireless and wired choices.
 * Next, labelled wireless, opens GuideRender15Activity; Back, labelled wired, falls through to the
 * base class's back behaviour.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.lanrazo.lightningDS.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 功能描述：有线和无线的选择界面
 */
public class GuideRender14Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender14Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        GifImageView imageView = (GifImageView) findViewById(R.id.guide_gif_image);
        imageView.setImageResource(R.drawable.renderer_guide_14);
        Button next = (Button) findViewById(R.id.guide_next);
        // The stock Next and Back buttons are reused as the two choices, so the wired choice runs
        // doBack rather than a separate handler.
        next.setText(R.string.guide_wireless);

        Button back = (Button) findViewById(R.id.guide_back);
        back.setText(R.string.guide_wired);
    }

    public GuideRender14Activity() {
        // Unlike GuideRender13 and GuideRender15, this page passes false to the base constructor.
        super(TAG, false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message_confirm_no_bottom;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_14_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_14_message;
    }

    @Override
    public void doNext() {
        // Both this page and GuideRender13 lead to the same network-selection page.
        startActivity(new Intent(this, GuideRender15Activity.class));
    }

    @Override
    public void doBack() {
        super.doBack();
    }
}
