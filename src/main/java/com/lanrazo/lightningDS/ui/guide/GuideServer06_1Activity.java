/*
 * USB Drive guide page: it plays a GIF instruction, and on Next it opens the loading page that
 * polls the server until the drive is mounted and its disk is connected.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;

import com.lanrazo.lightningDS.R;

import pl.droidsonroids.gif.GifImageView;

public class GuideServer06_1Activity extends GuideBaseActivity {
	
	public GuideServer06_1Activity() {
		super(TAG, false);
	}
	
	private static final String TAG = "GuideServer06_1Activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GifImageView gifImage = (GifImageView)findViewById(R.id.guide_gif_image);  
		gifImage.setImageResource(R.drawable.server_guide_06_1);  
	}

	@Override
	public int getContentView() {
		return R.layout.guide_gif_title_message;
	}

	@Override
	public int getGuideTitleRes() {
		return R.string.guide_server_6_1_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_server_6_1_message;
	}
	
	@Override
	public void doNext() {
		// This page does not finish itself, so it stays beneath the loading page on the back
		// stack.
		this.startActivity(new Intent(this,GuideServer06_1_LoadingActivity.class));
	}
}
