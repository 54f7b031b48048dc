/*
 * Fifth step of the renderer guide. The image and message are chosen from the stored
 * guide_render_type, and the navigation also branches on it. Next forks on the type. Back leads to
 * the troubleshooting screen, step 7_2, not to the previous step.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender05Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender05Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // ARIES and ARIES_LE both show GIF 05a, and ARIES_MINI shows 05c. An unmatched or missing
        // type sets no image.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_05a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_05a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_05c);
        }

    }

    public GuideRender05Activity() {
        super("GuideRender05Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message_confirm_no_bottom;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_5_title;
    }

    @Override
    public int getGuideMessageRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns 0 if the saved type is none of ARIES, ARIES_LE or ARIES_MINI. Otherwise it
        // returns message 5a, 5b or 5c.
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_5a_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_5b_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            res = R.string.guide_render_5c_message;
        }
        return res;
    }

    @Override
    public void doNext() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = null;
        // ARIES_MINI skips step six and goes straight to step seven. Every other value, including
        // a missing key read as the empty string, goes to step six.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            intent = new Intent(this, GuideRender07Activity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, GuideRender06Activity.class);
            startActivity(intent);
        }
    }

    @Override
    public void doBack() {
        // The base back handling runs first. Then step 7_2 opens with the boolean extra left_in
        // set to true, so Back from here ends on the troubleshooting screen.
        super.doBack();
        Intent intent = new Intent(this, GuideRender07_2Activity.class);
        intent.putExtra("left_in", true);
        startActivity(intent);
    }
}
