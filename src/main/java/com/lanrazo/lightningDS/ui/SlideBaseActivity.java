/*
 * Base activity that puts a SideBarFragment into the sliding menu's behind view and sizes the menu
 * from the screen width, so subclasses share the same side menu.
 */
package com.lanrazo.lightningDS.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlideBaseActivity extends SlidingFragmentActivity {
	private int mTitleRes;
	protected Fragment mFrag;

	public SlideBaseActivity(String inTag, Boolean useDefaultEventBus) {
		super(inTag, useDefaultEventBus);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		mFrag = new SideBarFragment();
		t.replace(R.id.menu_frame, mFrag);		
		t.commit();


		SlidingMenu sm = getSlidingMenu();

		int width = AndroidDeviceUtils.getScreenWidthPix(this);
		int dp1002Pix = AndroidDeviceUtils.dip2px(this, 100);
		// The behind offset is the part of the content left showing while the menu is open. For
		// example, on a 1080 px wide screen where 100 dp is 300 px, 780 px of content stays
		// visible and the menu shows 300 px.
		int leftWidth = width - dp1002Pix;
		sm.setBehindOffset(leftWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

}
