/*
 * Fourth step of the renderer setup guide. It reads the renderer type saved under
 * guide_render_type in the default shared preferences and uses it to pick both the GIF in
 * guide_gif_image and the message string. The layout and title stay fixed. The base activity gets
 * these through the overridden getters, and Next opens step five.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender04Activity extends GuideBaseActivity {

    private static final String TAG = "GuideConnectAudioCableActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the guide_gif_image lookup in initView depends on the
        // base setup.
        initView();
    }

    private void initView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // A missing key reads as the empty default rather than null, so equals always has a
        // receiver. ARIES maps to GIF 04a, ARIES_LE to 04b and ARIES_MINI to 04c. Any other value
        // leaves the image as the layout defines it.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_04a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_04b);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_04c);
        }
    }

    public GuideRender04Activity() {
        super("GuideConnectAudioCableActivity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_4_title;
    }

    @Override
    public int getGuideMessageRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Stays 0 when the stored type matches none of the three, so the caller then receives no
        // real string resource id.
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_4a_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_4b_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            res = R.string.guide_render_4c_message;
        }
        return res;
    }

    @Override
    public void doNext() {
        // Step five follows for every renderer type, and this method does not finish the activity.
        Intent intent = new Intent(this, GuideRender05Activity.class);
        startActivity(intent);
    }
}
