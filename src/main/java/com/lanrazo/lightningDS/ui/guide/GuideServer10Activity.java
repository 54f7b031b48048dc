/*
 * Final page after a successful sync. Back and next are disabled, and the bottom button, labelled
 * done, is passed to the base class's endGuideWith.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;
import android.widget.Button;

import com.lanrazo.lightningDS.R;

public class GuideServer10Activity extends GuideBaseActivity {
    private final static String TAG = "GuideServer10Activity";

    public GuideServer10Activity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unableBack();
        unableNext();
        Button button = (Button) findViewById(R.id.bottom_option);
        button.setText(R.string.done);
        // The button is the page's only way out, since back and next are disabled above.
        endGuideWith(button);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_button;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_10_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_10_message;
    }

    /**
     * Left empty; the bottom button set up in onCreate replaces a next step.
     */
    @Override
    public void doNext() {

    }

}
