/*
 * Ninth step of the renderer guide. Both its title and its message depend on the stored renderer
 * type, along with its GIF. Step eight routes only non-ARIES_MINI types here, so only ARIES and
 * ARIES_LE are handled. Next always opens step ten.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender09Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender09Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // ARIES and ARIES_LE both show GIF 09a. Any other value leaves the image unset.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_09a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_09a);
        }

    }

    public GuideRender09Activity() {
        super("GuideRender09Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The title varies by type only in this step: ARIES gives title 9a and ARIES_LE gives 9b.
        // Any other value returns 0.
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_9a_title;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_9b_title;
        }
        return res;
    }

    @Override
    public int getGuideMessageRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses the same two-way split as the title: message 9a, message 9b, or 0 for an unmatched
        // type.
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_9a_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_9b_message;
        }
        return res;
    }

    @Override
    public void doNext() {
        // Every type reaching this step continues to step ten.
        Intent intent = new Intent(this, GuideRender10Activity.class);
        startActivity(intent);
    }
}
