/*
 * Final guide page: it relabels the bottom button as Finish, hands it to endGuideWith, and
 * disables Back and Next, so that button is the only way out.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;
import android.widget.Button;

import com.lanrazo.lightningDS.R;

public class GuideServer05_1Activity extends GuideBaseActivity {
	private static final String TAG = "GuideServer05_1Activity";
	public GuideServer05_1Activity() {
		super(TAG, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnFinish =  (Button)findViewById(R.id.bottom_option);
		btnFinish.setText(R.string.finish);
		endGuideWith(btnFinish);
		unableBack();
		unableNext();
	}

	@Override
	public int getContentView() {
		return R.layout.guide_title_message_button;
	}

	@Override
	public int getGuideTitleRes() {
		return R.string.guide_server_5_1_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_server_5_1_message;
	}

	/**
	 * Left empty because Next is disabled on this page.
	 */
	@Override
	public void doNext() {
		
	}
}
