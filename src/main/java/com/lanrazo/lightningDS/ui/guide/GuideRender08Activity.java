/*
 * Eighth step of the renderer guide. It shows a GIF, a type-specific message and an extra bottom
 * button labelled no_reaction. That button opens step 8_1. Next branches on the stored renderer
 * type to step nine or step ten.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender08Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender08Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // bottom_option is only present in the layout from getContentView, so this lookup depends
        // on that layout. Its click uses turnToPageWithAnimation with false and no extra data,
        // while the regular Next button still goes through doNext.
        Button bottom_button = (Button) findViewById(R.id.bottom_option);
        bottom_button.setText(R.string.no_reaction);
        bottom_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToPageWithAnimation(GuideRender08_1Activity.class,false,null);
            }
        });

    }

    private void initView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // All three known types show GIF 08a, and only the message differs. An unmatched type sets
        // no image.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_08a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_08a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_08a);
        }

    }

    public GuideRender08Activity() {
        super("GuideRender08Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message_button;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_8_title;
    }

    @Override
    public int getGuideMessageRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // ARIES maps to message 8a, ARIES_LE to 8b and ARIES_MINI to 8c. Any other stored type
        // yields 0.
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_8a_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_8b_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            res = R.string.guide_render_8c_message;
        }
        return res;
    }

    @Override
    public void doNext() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = null;
        // ARIES_MINI skips step nine and opens step ten. Every other value, including a missing
        // key, opens step nine.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            intent = new Intent(this, GuideRender10Activity.class);
        } else {
            intent = new Intent(this, GuideRender09Activity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent reaches an existing instance, such as step 11_1 starting this screen with
        // left_in false, setIntent makes later getIntent calls return that newer intent and not
        // the one that created the activity.
        setIntent(intent);
    }
}
