/*
 * Supplies the search screen's pager with one result fragment per tab, titled from a string array
 * resource. The tab count starts at the array's length and can be changed through setCount, which
 * refreshes the pager. Tab 0 shows combined results when there is more than one tab and library
 * results when it is the only tab. Tabs 1 to 3 map to library, streaming and radio results.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultAllFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultLibraryFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultRadioFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultStreamingFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Static, so all instances share the same titles and each new adapter overwrites them.
     */
    protected static  String[] CONTENT = null;
    private  int mCount = 0;
    private Context mContext;
	
	public FragmentAdapter(Context context,FragmentManager fm) {
		super(fm);
		mContext = context;
		mContext.getResources();
        AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
        CONTENT = mContext.getResources().getStringArray(R.array.search_option_lanrazo);
        mCount = CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {
	    BaseFragment f = null;
        switch (position) {
        case 0:
            // With a count of 1, the single tab shows library results instead of the combined
            // view.
            if (mCount > 1) {
                f = SearchResultAllFragment.newInstance_2(CONTENT[position % CONTENT.length]);
            }else{
                f = SearchResultLibraryFragment.newInstance(CONTENT[position % CONTENT.length]);
            }
            break;
        case 1:
            f = SearchResultLibraryFragment.newInstance(CONTENT[position % CONTENT.length]);
            break;
        case 2:
            f = SearchResultStreamingFragment.newInstance_2(CONTENT[position % CONTENT.length]);
            break;
        case 3:
            f = SearchResultRadioFragment.newInstance(CONTENT[position % CONTENT.length]);
            break;
        }
        return f;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the title array when the count exceeds its length;
		// with four titles, position 5 uses title 1.
		return CONTENT[position % CONTENT.length];
	}

	public void setCount(int mCount) {
	    // Counts outside 1 to 10 are ignored, which leaves both the current count and the pager
	    // unchanged.
	    if (mCount>0 && mCount<=10) {
            this.mCount = mCount;
            notifyDataSetChanged();
        }
	}
}
