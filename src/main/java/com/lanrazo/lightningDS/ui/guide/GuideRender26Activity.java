/*
 * Success step reached once the firmware is confirmed latest or the device is found after the
 * update. Next opens GuideRender27Activity, and an extra bottom button opens
 * GuideRenderWebViewActivity with a web_url extra.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanrazo.lightningDS.R;

public class GuideRender26Activity extends GuideBaseActivity {

    private static final String TAG = GuideRender26Activity.class
            .getSimpleName();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The bottom_option button from guide_title_message_button is relabeled and given its own
        // click handler, separate from the base next and back actions.
        Button versionNew = (Button) findViewById(R.id.bottom_option);
        versionNew.setText(R.string.version_see_new);
        versionNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer GuideRender26Activity.this is needed because plain this inside the
                // listener refers to the anonymous OnClickListener.
                Intent intent = new Intent(GuideRender26Activity.this, GuideRenderWebViewActivity.class);
                intent.putExtra("web_url","http://baidu.com");
                startActivity(intent);
            }
        });
    }

    public GuideRender26Activity() {
        super(TAG,false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_button;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_26_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_26_message;
    }

    @Override
    public void doNext() {
        startActivity(new Intent(this, GuideRender27Activity.class));
    }
}
