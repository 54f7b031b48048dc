/*
 * Dead-end guide page shown when setting the output channel fails; it only shows a title and
 * message, keeps Next disabled, and its doNext does nothing.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender28_1Activity extends GuideBaseActivity{
	private static final String TAG = "GuideRender28_1Activity";

	public GuideRender28_1Activity() {
		super(TAG, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unableNext();
	}

	@Override
	public int getContentView() {
		return R.layout.guide_title_message;
	}

	@Override
	public int getGuideTitleRes() {
		return R.string.guide_render_28_1_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_render_28_1_message;
	}

	@Override
	public void doNext() {
	}
}
