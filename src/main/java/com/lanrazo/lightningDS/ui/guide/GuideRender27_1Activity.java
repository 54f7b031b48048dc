/*
 * Dead-end guide page shown when renaming the renderer or loading its channels fails; it only
 * shows a title and message, keeps Next disabled, and its doNext does nothing.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;

import com.lanrazo.lightningDS.R;

public class GuideRender27_1Activity extends GuideBaseActivity{

	private static final String TAG = "GuideRender27_1Activity";

	public GuideRender27_1Activity() {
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
		return R.string.guide_render_27_1_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_render_27_1_message;
	}

	@Override
	public void doNext() {
	}


}
