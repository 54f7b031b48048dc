/*
 * First-run language choice: tapping the English or Deutsch row moves a check mark, and English is
 * preselected. The next step, through doNext, applies the chosen locale with StartupTools and
 * shows a two-button dialog. Accepting calls StartupTools.toFalse, then either checks readiness
 * when Wi-Fi is connected or opens the no-Wi-Fi screen. Declining finishes the activity.
 */
package com.lanrazo.lightningDS.ui.startup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;

import java.util.Locale;

public class StpSelectLanguageActivity extends StpBaseActivity implements
        View.OnClickListener {
    public final static String TAG = "SelectLanguageActivity";

    public StpSelectLanguageActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private Button mBtnBack;
    private RelativeLayout mRlEnglish;
    private RelativeLayout mRlDeutsch;
    private ImageView mIvEnglish;
    private ImageView mIvDeutsch;
    private ImageView mIvFlag;
    /**
     * Either "english" or "deutsch"; turnToNext maps it to a locale, and mIvFlag points at the
     * check mark for this choice.
     */
    private String mChoice;

    private void initView() {

        mBtnBack = (Button) findViewById(R.id.guide_back);
        // initBaseView has already attached the back listener, which made the button clickable;
        // this later setClickable(false) turns clicks off again.
        mBtnBack.setClickable(false);

        mIvEnglish = (ImageView) findViewById(R.id.device_is_selected_english);
        mIvDeutsch = (ImageView) findViewById(R.id.device_is_selected_deutsch);
        // English is the default: its mark is shown and mIvFlag points at it, so the first switch
        // to Deutsch hides it.
        mIvFlag = mIvEnglish;
        mIvFlag.setVisibility(View.VISIBLE);
        mChoice = "english";
        mRlEnglish = (RelativeLayout) this
                .findViewById(R.id.rl_language_english);
        mRlDeutsch = (RelativeLayout) this.findViewById(R.id.rl_language_deutsch);
        mRlEnglish.setOnClickListener(this);
        mRlDeutsch.setOnClickListener(this);

    }


    public void turnToNext() {
        // ENGLISH carries only the language, while GERMANY carries German with the country DE.
        // With no default case, any other value would skip changeLanguage but still show the
        // dialog.
        switch (mChoice) {
            case "english":
                StartupTools.changeLanguage(StpSelectLanguageActivity.this,
                        Locale.ENGLISH);
                break;
            case "deutsch":
                StartupTools.changeLanguage(StpSelectLanguageActivity.this,
                        Locale.GERMANY);
                break;
        }

        showDialog("EULA", "Marry me?", "Yes", "No", new PositiveListener(),
                new NegativeListener());
    }

    /**
     * Builds and shows a two-button alert at once. Dismissing it with Back cancels it without
     * calling either listener.
     */
    private void showDialog(String title, String msg, String positivitBtnText,
                            String NegativeBtnText,
                            android.content.DialogInterface.OnClickListener positive,
                            android.content.DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                StpSelectLanguageActivity.this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(positivitBtnText, positive);
        builder.setNegativeButton(NegativeBtnText, negative);
        builder.create().show();
    }

    class PositiveListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // toFalse runs on every accept, before either branch.
            StartupTools.toFalse(StpSelectLanguageActivity.this);
            if (StartupTools.isWifiConnect(StpSelectLanguageActivity.this)) {
                StartupTools.isRsReady(StpSelectLanguageActivity.this);
            } else {
                startActivity(new Intent(StpSelectLanguageActivity.this,
                        StpNoWifiActivity.class));
            }

        }
    }

    class NegativeListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            StpSelectLanguageActivity.this.finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.stp_select_language;
    }

    @Override
    public int getGuideMessageRes() {
        return R.id.message_layout;
    }

    @Override
    public void doNext() {
        turnToNext();
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this, "Click right",
                Toast.LENGTH_SHORT).show();
        switch (v.getId()) {
            case R.id.rl_language_english:
                // The tap acts when the choice differs or the mark is hidden. The old mark in
                // mIvFlag is hidden before the new one is shown and stored, so only one mark is
                // visible: from English, tapping Deutsch hides mIvEnglish, shows mIvDeutsch and
                // points mIvFlag at it, and a second tap changes nothing.
                if (!mChoice.equals("english")
                        || mIvEnglish.getVisibility() != View.VISIBLE) {
                    mChoice = "english";
                    mIvFlag.setVisibility(View.GONE);
                    mIvEnglish.setVisibility(View.VISIBLE);
                    mIvFlag = mIvEnglish;
                    Toast.makeText(this, "English",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_language_deutsch:
                if (!mChoice.equals("deutsch")
                        || mIvDeutsch.getVisibility() != View.VISIBLE) {
                    mChoice = "deutsch";
                    mIvFlag.setVisibility(View.GONE);
                    mIvDeutsch.setVisibility(View.VISIBLE);
                    mIvFlag = mIvDeutsch;
                    Toast.makeText(this, "Deutsch",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
