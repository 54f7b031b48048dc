/*
 * Tenth step of the renderer guide. It is shared by all renderer types, reached from step nine or
 * directly from step eight for ARIES_MINI. It shows one fixed GIF and fixed strings, and Next
 * opens step eleven.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender10Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender10Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        // No renderer type check is made here, so renderer_guide_10 is shown whatever
        // guide_render_type holds.
        GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
        gifImageView.setImageResource(R.drawable.renderer_guide_10);
    }

    public GuideRender10Activity() {
        super("GuideRender10Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_10_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_10_message;
    }

    @Override
    public void doNext() {
        // Step eleven is the single destination.
        Intent intent = new Intent(this,GuideRender11Activity.class);
        startActivity(intent);
    }
}
