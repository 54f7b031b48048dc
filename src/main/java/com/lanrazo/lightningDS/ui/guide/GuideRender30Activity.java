/*
 * Yes/no page of the renderer guide that asks whether to enable native DSD. Both answers open
 * GuideRender30_LoadingActivity with an "enableDSD" flag. The relabelled Back button (Yes) passes
 * true through turnToPageWithAnimation, and Next (No) passes false through doNext.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;

public class GuideRender30Activity extends GuideBaseActivity {
    private static final String TAG = "GuideRender30Activity";

    public GuideRender30Activity() {
        super("GuideRender30Activity", false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
               
        initView();
    }
    
    private void initView() {
        mGuideNext.setText(R.string.no);
        mGuideBack.setText(R.string.yes);
        // Back's click listener is replaced, so pressing it sends the Yes answer forward to the
        // loading page.
        mGuideBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("enableDSD", true);
                turnToPageWithAnimation(GuideRender30_LoadingActivity.class, false, bundle);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_confirm_no_bottom;
    }
    
    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_30_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_30_message;
    }

    @Override
    public void doNext() {
        Intent intent = new Intent(this, GuideRender30_LoadingActivity.class);
        // The key must match the extra GuideRender30_LoadingActivity reads; a missing extra also
        // reads as false there.
        intent.putExtra("enableDSD", false);
        startActivity(intent);
    }

}
