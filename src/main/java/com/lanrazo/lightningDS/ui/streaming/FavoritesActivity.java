/*
 * Shows a back title, a one-row tab grid and a ViewPager holding result fragments for one
 * streaming source. Tracks, albums and artists are shown for every source, and WiMP and TIDAL also
 * get playlists. Tapping a tab moves the pager. Each page change runs the table-clearing checks in
 * onPageSelected and chooses the orientation. All in-memory tables are cleared once the activity
 * is finishing.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanrazo.framework.streaming.MemoryDBHelper;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.FavoritesOptionsAdapter;
import com.lanrazo.lightningDS.adapter.ListFragmentPagerAdapter;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivityWithCBar implements
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = "FavoritesActivity";
	private ViewPager mContentPager = null;

	private ListFragmentPagerAdapter mContentAdapter = null;

	private UnderlinePageIndicator mIndicator = null;

	private GridView mSearchOptionsGv = null;

	private FavoritesOptionsAdapter mFavoritesOptionAdapter = null;

	private BackImageTextView mBackWdg = null;

	private String[] mTabName;

	/**
	 * The fragment order is fixed as 0 tracks, 1 albums, 2 artists and 3 playlists. onPageSelected
	 * and the tab labels depend on these indices.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public FavoritesActivity() {
		super(TAG, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_favorite);
		init();
		initUI();
	}

	private void initUI() {

		// The labels follow the fragment order, giving four tabs for WiMP and TIDAL and three for
		// Qobuz. mServerSource comes from the base class.
		if (TextUtils.equals(mServerSource, "WiMP") || TextUtils.equals(mServerSource, "TIDAL")) {
			mTabName = new String[] { getResources().getString(R.string.tab_tracks),
					getResources().getString(R.string.tab_albums), getResources().getString(R.string.tab_artists),
					getResources().getString(R.string.tab_playlist) };
		}else if(TextUtils.equals(mServerSource, "Qobuz")){
			mTabName = new String[] { getResources().getString(R.string.tab_tracks),
					getResources().getString(R.string.tab_albums), getResources().getString(R.string.tab_artists) };
		}

		mBackWdg = (BackImageTextView) findViewById(R.id.frg_favorites_wdg_back);
		mIndicator = (UnderlinePageIndicator) findViewById(R.id.act_favorite_vp_indicator);
		mBackWdg.setText(getResources().getString(R.string.title_fovorites));
		mSearchOptionsGv = (GridView) findViewById(R.id.act_favorite_gv_option);
		mContentPager = (ViewPager) findViewById(R.id.act_favorite_vp_result);

		// One grid column per tab keeps all labels in a single row.
		mSearchOptionsGv.setNumColumns(mTabName.length);

		mFavoritesOptionAdapter = new FavoritesOptionsAdapter(this,
				FavoritesActivity.this, mTabName);
		mSearchOptionsGv.setAdapter(mFavoritesOptionAdapter);
		mSearchOptionsGv.setOnItemClickListener(this);
		// add fragment
		mFragments.add(new TrackResultStreamingFragment().newInstance(""));
		mFragments.add(new AlbumResultStreamingFragment().newInstance(""));
		mFragments.add(new ArtistResultStreamingFragment().newInstance(""));
		if (TextUtils.equals(mServerSource, "WiMP")
				|| TextUtils.equals(mServerSource, "TIDAL"))
		{
			mFragments.add(new PlaylistResultStreamingFragment().newInstance(""));
			// Offscreen limits of 4 and 3 are both at least the page count minus one, so the pager
			// keeps every page alive.
			mContentPager.setOffscreenPageLimit(4);
		}else if(TextUtils.equals(mServerSource, "Qobuz"))
		{
			mContentPager.setOffscreenPageLimit(3);
		}

		mContentAdapter = new ListFragmentPagerAdapter(
				FavoritesActivity.this.getSupportFragmentManager(), mFragments);

		mContentPager.setAdapter(mContentAdapter);

		// The indicator drives the pager, so page-change callbacks are registered on the indicator
		// rather than directly on the pager.
		mIndicator.setViewPager(mContentPager);

		mIndicator.setOnPageChangeListener(this);

		// The back widget is handled in onClick below, after the base class's own handling.
		mBackWdg.setOnClickListener(this);
		mIndicator.setFades(false);

		initControlBar();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {
		case R.id.act_favorite_gv_option:
			// The grid position is used directly as the page index, which works because tabs and
			// fragments share the same order. The adapter also highlights the chosen tab.
			mContentPager.setCurrentItem(arg2, true);
			mFavoritesOptionAdapter.setCurSelPos(arg2);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.frg_favorites_wdg_back:
			this.finish();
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
		// Every page change empties the shared in-memory tables of pages the pager does not keep
		// alive. The pager reports the page after it has shown it, so the new page's own fetch is
		// already running.
		MemoryDBHelper db = StreamingManager.getInstanc().getMemoryDBHelper();
		int limit = mContentPager.getOffscreenPageLimit();
		// With the limits set in initUI, none of these checks can pass. For example, from page 0
		// the playlists page is a distance of 3, which is not above 4, and for Qobuz the largest
		// distance to index 3 is 3, not above 3.
		if (Math.abs(arg0 - 0) > limit) db.clearTracksTable();
		if (Math.abs(arg0 - 1) > limit) db.clearAlbumsTable();
		if (Math.abs(arg0 - 2) > limit) db.clearArtistsTable();
		if (Math.abs(arg0 - 3) > limit) db.clearPlaylistsTable();
		// Only the albums page (index 1) allows rotation, and every other page is locked to
		// portrait.
		if(arg0 == 1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The tables are cleared only when the activity is finishing, not on an ordinary pause
		// such as opening another screen on top.
		if (isFinishing()) {
			StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
	}
	}

}
