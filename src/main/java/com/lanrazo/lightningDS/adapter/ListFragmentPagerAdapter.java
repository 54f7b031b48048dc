package com.lanrazo.lightningDS.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager taken from a list of fragments, one page per fragment in list order.
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	/**
	 * The list is kept, not copied.
	 */
	public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
