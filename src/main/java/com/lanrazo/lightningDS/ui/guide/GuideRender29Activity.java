/*
 * Guide step asking whether to use volume control, with its title and message chosen by the stored
 * render type. The back button is relabeled as the yes answer and opens the loading step with
 * useVolumeControl true. Next, relabeled with the not-recommended text, opens the same loading
 * step with useVolumeControl false.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

public class GuideRender29Activity extends GuideBaseActivity {

	private static final String TAG = "GuideRender29Activity";

	public GuideRender29Activity() {
		super(TAG, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mGuideNext.setText(R.string.no_recommended);
		mGuideBack.setText(R.string.yes);
		// Setting this listener replaces any listener set earlier on the back button, so it no
		// longer acts as back on this page.
		mGuideBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("useVolumeControl", true);
				turnToPageWithAnimation(GuideRender29_LoadingActivity.class,
						false, bundle);
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.guide_title_message_confirm_no_bottom;
	}

	@Override
	public int getGuideTitleRes() {
		// Returns 0 when the stored render type is missing or matches none of the three; ARIES_LE
		// maps to the b strings and ARIES_MINI to the c strings.
		SharedPreferences sharedPreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (sharedPreference.getString("guide_render_type", "")
				.equals(RenderType.ARIES.toString())) {
			return R.string.guide_render_29a_title;
		} else if (sharedPreference.getString("guide_render_type",
				"").equals(RenderType.ARIES_LE.toString())) {
			return R.string.guide_render_29b_title;
		} else if (sharedPreference.getString("guide_render_type",
				"").equals(RenderType.ARIES_MINI.toString())) {
			return R.string.guide_render_29c_title;
		}
		return 0;
	}

	@Override
	public int getGuideMessageRes() {
		// Uses the same render type mapping as the title, so the title and message always come
		// from the same variant.
		SharedPreferences sharedPreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (sharedPreference.getString("guide_render_type", "")
				.equals(RenderType.ARIES.toString())) {
			return R.string.guide_render_29a_message;
		} else if (sharedPreference.getString("guide_render_type",
				"").equals(RenderType.ARIES_LE.toString())) {
			return R.string.guide_render_29b_message;
		} else if (sharedPreference.getString("guide_render_type",
				"").equals(RenderType.ARIES_MINI.toString())) {
			return R.string.guide_render_29c_message;
		}
		return 0;
	}

	@Override
	public void doNext() {
		Intent intent = new Intent(GuideRender29Activity.this,
				GuideRender29_LoadingActivity.class);
		// Next is the negative answer on this page, so doNext always sends false.
		intent.putExtra("useVolumeControl", false);
		startActivity(intent);
	}
}
