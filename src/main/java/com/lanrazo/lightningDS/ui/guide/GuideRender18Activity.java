/*
 * Guide step showing a title and message with the back action disabled; its next action opens
 * GuideRender22Activity.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender18Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender18Activity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        // Back is disabled right after super.onCreate, so from this step the user can only go
        // forward.
        unableBack();
    }

    /**
     * TAG and false are passed to the base constructor, as in the other guide steps that have no
     * timeout.
     */
    public GuideRender18Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_18_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_18_message;
    }

    @Override
    public void doNext() {
        startActivity(new Intent(this, GuideRender22Activity.class));
    }
}
