package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.constants.Constant;
import com.lanrazo.lightningDS.ui.startup.StpLightningStreamActivity;

/**
 * Last page of the renderer guide. unableBack and unableNext are called and doNext is empty, so
 * Done is the only control wired here to move on; it makes the player just set up the chosen one.
 */
public class GuideRender31Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender31Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        Button bottomOption = (Button) findViewById(R.id.bottom_option);
        bottomOption.setText(R.string.done);
        bottomOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The player just set up is the chosen one from here on.
                AppConfig.prefSave(GuideRender31Activity.this, Constant.PREF_SEL_RENDER_UDN,
                        AppConfig.prefStringGet(GuideRender31Activity.this, Constant.SP_RENDER_SELECTED));
                // This activity is not finished, so it stays on the back stack under
                // StpLightningStreamActivity.
                startActivity(new Intent(GuideRender31Activity.this, StpLightningStreamActivity.class));
            }
        });
        unableBack();
        unableNext();
    }

    public GuideRender31Activity() {
        super("GuideRender31Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_button;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_31_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_31_message;
    }

    @Override
    public void doNext() {
    }

}
