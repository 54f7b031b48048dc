/*
 * Shows purchased streaming content in two swipeable pages, tracks first and albums second, under
 * a grid of tab labels and an underline indicator. Tapping a label moves the pager and highlights
 * that label. Page changes reach onPageSelected through the indicator, which may clear a memory
 * table and sets the allowed screen orientation. When the activity finishes, all streaming memory
 * tables are emptied.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.ListFragmentPagerAdapter;
import com.lanrazo.lightningDS.adapter.PurchasedOptionsAdapter;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PurchasedActivity extends BaseActivityWithCBar implements View.OnClickListener
        , AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "PurchasedActivity";

    /**
     * The label order must match the order the fragments are added, because a grid position is
     * used directly as a pager index.
     */
    private String[] mTabName;

    private ViewPager mContentPager = null;
    private ListFragmentPagerAdapter mContentAdapter = null;
    private UnderlinePageIndicator mIndicator = null;

    private GridView mSearchOptionsGv = null;
    private PurchasedOptionsAdapter mPurchasedOptionAdapter = null;

    private BackImageTextView mBackWdg = null;

    private List<Fragment> mFragments = new ArrayList<Fragment>();

    public PurchasedActivity() {
        super(TAG, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchased);
        init();
        initUI();
    }

    private void initUI() {
        mTabName = new String[]{
                getResources().getString(R.string.tab_tracks),
                getResources().getString(R.string.tab_albums),
        };
        mBackWdg = (BackImageTextView) findViewById(R.id.act_purchased_wdg_back);
        mBackWdg.setText(getResources().getString(R.string.title_purchase));
        mSearchOptionsGv = (GridView) findViewById(R.id.act_purchased_gv_option);
        mContentPager = (ViewPager) findViewById(R.id.act_purchased_vp_result);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.act_purchased_vp_indicator);

        // One grid column per tab keeps all labels on a single row.
        mSearchOptionsGv.setNumColumns(mTabName.length);
        mPurchasedOptionAdapter = new PurchasedOptionsAdapter(this, mTabName);
        mSearchOptionsGv.setAdapter(mPurchasedOptionAdapter);

        mSearchOptionsGv.setOnItemClickListener(this);

        // The order of the fragments sets the page indices: 0 is tracks and 1 is albums.
        mFragments.add(new TrackResultStreamingFragment().newInstance(""));

        mFragments.add(new AlbumResultStreamingFragment().newInstance(""));

        // A limit of 2 covers both pages, so neither fragment is destroyed while the other is
        // shown.
        mContentPager.setOffscreenPageLimit(2);

        mContentAdapter = new ListFragmentPagerAdapter(
                getSupportFragmentManager(), mFragments);
        mContentPager.setAdapter(mContentAdapter);

        mIndicator.setViewPager(mContentPager);
        // The listener goes on the indicator, because the indicator takes over the pager's
        // page-change callback once setViewPager is called.
        mIndicator.setOnPageChangeListener(this);

        mBackWdg.setOnClickListener(this);

        mIndicator.setFades(false);

        initControlBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.act_purchased_gv_option:
                // The grid position is also the page index, so tapping the second label shows the
                // albums page.
                mContentPager.setCurrentItem(position, true);
                mPurchasedOptionAdapter.setCurSelPos(position);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_purchased_wdg_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Every page change empties the memory table of a page the pager does not keep alive. The
        // pager reports the page after it has shown it, so the new page's own fetch is already
        // running.
        int limit = mContentPager.getOffscreenPageLimit();
        // A table is cleared only when its page is farther from the selected page than the
        // offscreen limit. With two pages and a limit of 2 the distance is at most 1, so neither
        // clear runs.
        if (Math.abs(arg0 - 0) > limit) StreamingManager.getInstanc().getMemoryDBHelper().clearTracksTable();
        if (Math.abs(arg0 - 1) > limit) StreamingManager.getInstanc().getMemoryDBHelper().clearAlbumsTable();
        // Only the albums page allows rotation; any other page forces portrait.
        if (arg0 == 1) {
            /**** 让应用支持旋转 *****/
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits this to leaving the screen, not a temporary pause, so both pages keep
        // their data while the activity lives.
        if (isFinishing()) {
            StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
