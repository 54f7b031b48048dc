/*
 * Error page that shows the base message, a blank line, and then a text chosen by the "StatusCode"
 * extra that the loading pages pass in from the disk info. Next is disabled and doNext does
 * nothing, so the page offers no forward step.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class GuideServer07_1Activity extends GuideBaseActivity {
    private final static String TAG = "GuideServer07_1Activity";

    public GuideServer07_1Activity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unableNext();

        // A missing extra gives 0, which maps to an empty string, so only the base message and two
        // line breaks are shown.
        int status = getIntent().getIntExtra("StatusCode", 0);
        TextView guide_message = (TextView) findViewById(R.id.guide_message);
        guide_message.setText(getString(R.string.guide_server_7_1_message)
                + "\n" + "\n" + getErrorMessage(status));
    }

    /**
     * Codes 1 through 9 each select their own string resource; any other value, including 0 and
     * negatives, returns the empty string set at the start.
     */
    private String getErrorMessage(int status) {
        String message = "";
        switch (status) {
        case 1:
            message = getString(R.string.guide_server_7_1_error1_message);
            break;
        case 2:
            message = getString(R.string.guide_server_7_1_error2_message);
            break;
        case 3:
            message = getString(R.string.guide_server_7_1_error3_message);
            break;
        case 4:
            message = getString(R.string.guide_server_7_1_error4_message);
            break;
        case 5:
            message = getString(R.string.guide_server_7_1_error5_message);
            break;
        case 6:
            message = getString(R.string.guide_server_7_1_error6_message);
            break;
        case 7:
            message = getString(R.string.guide_server_7_1_error7_message);
            break;
        case 8:
            message = getString(R.string.guide_server_7_1_error8_message);
            break;
        case 9:
            message = getString(R.string.guide_server_7_1_error9_message);
            break;

        default:
            break;
        }
        return message;
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_7_1_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_7_1_message;
    }

    /**
     * Left empty; with next disabled in onCreate, this page has no forward action.
     */
    @Override
    public void doNext() {

    }

}
