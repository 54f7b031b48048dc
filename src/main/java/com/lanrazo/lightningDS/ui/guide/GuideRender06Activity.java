/*
 * Sixth step of the renderer guide. It picks its GIF and message from the stored
 * guide_render_type, handles only ARIES and ARIES_LE, and Next always moves on to step seven.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender06Activity extends GuideBaseActivity {

    private static final String TAG = "GuideConnectAudioCableActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Step five sends ARIES_MINI directly to step seven, so these branches cover only ARIES
        // and ARIES_LE, which share GIF 06a. Any other value leaves the image unset.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_06a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_06a);
        }

    }

    public GuideRender06Activity() {
        super("GuideConnectAudioCableActivity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_6_title;
    }

    @Override
    public int getGuideMessageRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // ARIES gives message 6a and ARIES_LE gives 6b. Any other stored type, ARIES_MINI
        // included, yields 0.
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_6a_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_6b_message;
        }
        return res;
    }

    @Override
    public void doNext() {
        // Step seven is the only destination, whatever the renderer type.
        Intent intent = new Intent(this, GuideRender07Activity.class);
        startActivity(intent);
    }
}
