/*
 * Third renderer guide page: shows a GIF and a message chosen by the renderer type
 * GuideRender02Activity stored under guide_render_type, and Next opens GuideRender04Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender03Activity
        extends GuideBaseActivity
{
    private static final String TAG = "GuideConnectAudioCableActivity";

    public GuideRender03Activity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate has set up the views and started the in-animation, but
        // before onResume starts the GIF, so the image chosen here is the one that plays.
        initView();
    }

    @Override
    public int getContentView()
    {
        return R.layout.guide_gif_title_message;
    }

    private void initView()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // ARIES and ARIES_LE both show renderer_guide_03a and ARIES_MINI shows 03c; with a missing
        // or unknown type the layout's own image stays.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            ((GifImageView) findViewById(R.id.guide_gif_image)).setImageResource(R.drawable.renderer_guide_03a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            ((GifImageView) findViewById(R.id.guide_gif_image)).setImageResource(R.drawable.renderer_guide_03a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            ((GifImageView) findViewById(R.id.guide_gif_image)).setImageResource(R.drawable.renderer_guide_03c);
        }
    }

    @Override
    public int getGuideTitleRes()
    {
        return R.string.guide_render_3_title;
    }

    @Override
    public int getGuideMessageRes()
    {
        // Called from the base onCreate, before initView; each of the three types has its own
        // message string.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString()))
            return R.string.guide_render_3a_message;
        else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString()))
            return R.string.guide_render_3b_message;
        else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString()))
            return R.string.guide_render_3c_message;
        // Reached when the preference is missing or matches none of the three types.
        return 0;
    }

    @Override
    public void doNext()
    {
        startActivity(new Intent(this, GuideRender04Activity.class));
    }
}
