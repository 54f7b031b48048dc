/*
 * Recovery screen reached from step 8_1. It shows one fixed GIF and fixed strings for every
 * renderer type. Next jumps straight to the detection step, step eleven, skipping steps nine and
 * ten.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender08_2Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender08_2Activity";

    public GuideRender08_2Activity() {
        super("GuideRender08_2Activity", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Unlike the numbered steps, no guide_render_type check is made here, so
        // renderer_guide_15_1a appears for every type.
        GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
        gifImageView.setImageResource(R.drawable.renderer_guide_15_1a);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_8_2_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_8_2_message;
    }

    @Override
    public void doNext() {
        // Goes directly to step eleven, the same destination that step ten's Next uses.
        Intent intent = new Intent(this,GuideRender11Activity.class);
        startActivity(intent);
    }
}
