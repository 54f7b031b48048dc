/*
 * Yes/no page of the server guide that picks which kind of server to search for. Next (Yes) and
 * the relabelled Back (No) both open GuideServer03Activity, passing "isLightningServer" as true or
 * false. That flag then decides which DeviceManager server list the later pages use.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrazo.lightningDS.R;

public class GuideServer02Activity extends GuideBaseActivity {
    private static final String TAG = "GuideServer02Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        mGuideNext.setText(R.string.yes_setup_lightning);
        mGuideBack.setText(R.string.no_use_own_DLNA);
        // Replacing Back's listener turns it into the No answer, which sends false forward.
        mGuideBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLightningServer", false);
                turnToPageWithAnimation(GuideServer03Activity.class, false, bundle);
            }

        });
    }

    public GuideServer02Activity() {
        super("GuideServer02Activity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_confirm_no_bottom;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_2_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_2_message;
    }

    @Override
    public void doNext() {
        Intent intent = new Intent(this, GuideServer03Activity.class);
        // The extra key must match what GuideServer03Activity reads, which defaults to false.
        intent.putExtra("isLightningServer", true);
        startActivity(intent);
    }

}
