/*
 * Guide step that relabels its two buttons: next opens GuideRenderWebViewActivity with a web_url
 * extra, and back runs the base back handling and then opens GuideRender08Activity with left_in
 * set to true.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.lanrazo.lightningDS.R;

public class GuideRender17_1Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender17_1Activity.class
            .getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Reuses the guide_next and guide_back buttons with different labels, so both ids must exist
     * in guide_title_message_confirm_no_bottom.
     */
    private void initView(){
        Button nextBtn = (Button) findViewById(R.id.guide_next);
        nextBtn.setText(R.string.learn_more);
        Button backBtn = (Button) findViewById(R.id.guide_back);
        backBtn.setText(R.string.try_again);
    }

    public GuideRender17_1Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_confirm_no_bottom;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_17_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_17_1_message;
    }

    @Override
    public void doBack() {
        // The base back handling runs before the jump to GuideRender08Activity, so any work it
        // does is not skipped.
        super.doBack();
        Intent intent = new Intent(this, GuideRender08Activity.class);
        intent.putExtra("left_in", true);//左进
        startActivity(intent);
    }

    @Override
    public void doNext() {
        Intent intent = new Intent(this, GuideRenderWebViewActivity.class);
        intent.putExtra("web_url","http://baidu.com");
        startActivity(intent);
    }
}
