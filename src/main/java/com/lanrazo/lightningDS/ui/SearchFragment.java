/*
 * Hosts the search screen, where an options grid and an underline indicator both track a pager of
 * result fragments; the grid's selected position decides which page doSearch targets. Tapping the
 * keyword field opens SearchInputActivity for a result, and the returned key is stored, shown in
 * the field and searched. Changing page reruns the search on the new page whenever a key is held.
 * Library and streaming searches use the UDN set on this fragment, else a saved preference, else
 * All.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanrazo.framework.search.SearchHistoryDBHelper;
import com.lanrazo.framework.search.SearchManager;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.FragmentAdapter;
import com.lanrazo.lightningDS.adapter.SearchOptionsAdapter;
import com.lanrazo.lightningDS.ui.search.SearchInputActivity;
import com.lanrazo.lightningDS.ui.search.SearchResultAllFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultLibraryFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultRadioFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultStreamingFragment;
import com.lanrazo.lightningDS.widget.ClearEditView;
import com.viewpagerindicator.UnderlinePageIndicator;

public class SearchFragment extends BaseFragmentWithCBar implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {
	
	/**
	 * Request code for SearchInputActivity; onActivityResult takes the key only for this code
	 * together with RESULT_OK.
	 */
	public static final int REQUEST_CODE_SEARCH = 10;
	
	private ViewPager mContentPager = null;
	private FragmentAdapter mContentAdapter = null;
	private UnderlinePageIndicator mIndicator = null;
	private Resources mRes = null;
	private ImageView mSwitchImgv = null;
	private ClearEditView mSearchInputEt = null;
	private GridView mSearchOptionsGv = null;
	private SearchOptionsAdapter mSearchOptionAdapter = null;
	
	/**
	 * Null until a setter is called; until then the getters fall back to preferences.
	 */
	private String curSelServerUdn = null;
	private String curSelStreamingUdn = null;	
	/**
	 * Last key returned by SearchInputActivity or set from outside; while it is empty, no search
	 * runs.
	 */
	private String searchKey = null;
	private boolean firstDisplay = true;
	
	
	
	public static SearchFragment newInstance() {
		SearchFragment frg = new SearchFragment();
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frg_search, container, false);
		init();
		initUI(view);
		return view;
	}
	
	private void initUI(View view) {

		mSwitchImgv = (ImageView) view.findViewById(R.id.frg_search_imgv_switch);
		mSwitchImgv.setOnClickListener(this);

		mSearchInputEt = (ClearEditView) view.findViewById(R.id.frg_search_et_search_keyword);
		mSearchInputEt.setOnClickListener(this);

		mSearchOptionsGv = (GridView) view.findViewById(R.id.frg_search_gv_option);
		mSearchOptionAdapter = new SearchOptionsAdapter(getActivity(), this);
		mSearchOptionsGv.setAdapter(mSearchOptionAdapter);
		mSearchOptionsGv.setOnItemClickListener(this);

		// init viewpager
		mContentAdapter = new FragmentAdapter(getActivity(), getChildFragmentManager());
		mContentPager = (ViewPager) view.findViewById(R.id.frg_search_vp_result);
		mContentPager.setAdapter(mContentAdapter);
		// Keeps one page on each side of the current one alive, so neighbouring result fragments
		// are not rebuilt on every swipe.
		mContentPager.setOffscreenPageLimit(1);

		mIndicator = (UnderlinePageIndicator) view.findViewById(R.id.frg_search_vp_indicator);
		mIndicator.setViewPager(mContentPager);
		// Page changes reach this fragment through the indicator, which is attached to the pager;
		// onPageSelected then syncs the grid and searches.
		mIndicator.setOnPageChangeListener(this);
		mIndicator.setFades(false);

		initControlBar(view);

		mContentPager.setCurrentItem(0, true);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		
	}

	/**
	 * Selecting an option moves the pager to the same index, so grid positions and pager pages
	 * must stay in the same order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		switch (parent.getId()) {
		case R.id.frg_search_gv_option:
			mContentPager.setCurrentItem(position, true);
			mSearchOptionAdapter.setCurSelPos(position);
			break;

		default:
			break;
		}
				
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.frg_search_imgv_switch:
			((HomeActivity)getActivity()).toggle();
			break;
		case R.id.frg_search_et_search_keyword:
			redirect2SearchInputActivity();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * The field's current text is passed as the starting key, so editing continues from it.
	 */
	public void redirect2SearchInputActivity(){
		Bundle b = new Bundle();
		String searchKey = mSearchInputEt.getText().toString();
		b.putString("extra_search_key", searchKey);
		gotoActForResult(b, SearchInputActivity.class, REQUEST_CODE_SEARCH);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * The grid position is updated before doSearch because search() reads it to pick the fragment
	 * and its cast.
	 */
	@Override
	public void onPageSelected(int arg0) {
		mSearchOptionAdapter.setCurSelPos(arg0);

		if (!TextUtils.isEmpty(searchKey)) {
			doSearch();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	
	
	/**
	 * Resolution order is the value from setCurSelServerUdn, else the saved
	 * pref_key_search_lib_sel_id, else the literal All; an empty string counts as unset at each
	 * step.
	 */
	public String getCurSelServerUdn() {
		String udn;
		if (TextUtils.isEmpty(curSelServerUdn)) {
			udn = AppConfig.prefStringGet(getActivity(),	"pref_key_search_lib_sel_id");
			if (TextUtils.isEmpty(udn)){
				udn = "All";
			}
		} else {
			udn = curSelServerUdn;
		}
		return udn;
	}

	public void setCurSelServerUdn(String curSelServerUdn) {
		this.curSelServerUdn = curSelServerUdn;
	}
	

	/**
	 * Same order as getCurSelServerUdn, using the streaming setter and
	 * pref_key_search_streaming_sel_id.
	 */
	public String getCurSelStreamingUdn() {
		String udn;
		if (TextUtils.isEmpty(curSelStreamingUdn)) {
			udn = AppConfig.prefStringGet(getActivity(),	"pref_key_search_streaming_sel_id");
			if (TextUtils.isEmpty(udn)) {
				udn = "All";
			}
		} else {
			udn = curSelStreamingUdn;
		}
		return udn;
	}

	public void setCurSelStreamingUdn(String curSelStreamUdn) {
		this.curSelStreamingUdn = curSelStreamUdn;
	}
	
	
	
	  @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        // Only RESULT_OK with REQUEST_CODE_SEARCH is handled, and the result intent is
	        // expected to carry extra_search_key.
	        switch (resultCode) {
			case Activity.RESULT_OK:
				if(requestCode == REQUEST_CODE_SEARCH){
					searchKey = data.getStringExtra("extra_search_key");
					mSearchInputEt.setText(searchKey);
					
					doSearch();
				}
				break;
			default:
				break;
			}
	    }
	
	
	/**
	 * The key goes into the search history before the empty check; the fragment for the selected
	 * grid position is taken from the pager adapter.
	 */
	public void doSearch() {
		SearchHistoryDBHelper.getInstance().inserHistory(searchKey);
		Fragment frg = mContentAdapter.getItem(mSearchOptionAdapter.getCurSelPos());
		if (!TextUtils.isEmpty(searchKey)) {
			search(frg);
		}
	}
	
	/**
	 * Refreshes the UDN list, then casts the page by grid position: 0 searches all sources with
	 * the app's server and streaming UDNs, 1 the library with getCurSelServerUdn, 2 streaming with
	 * getCurSelStreamingUdn, and 3 radio with no UDN. Other positions do nothing, and the page
	 * order in FragmentAdapter must match these casts.
	 */
	private void search(Fragment frg) {
		SearchManager.getInstance().refreshUDNInfoList();
		if (mSearchOptionAdapter.getCurSelPos() == 0) {
			((SearchResultAllFragment) frg).searchAction(searchKey, AppContext.getAppContext().getServerUdn(),
					AppContext.getAppContext().getSelStreamingUdn());
		} else if (mSearchOptionAdapter.getCurSelPos() == 1) {
			((SearchResultLibraryFragment) frg).searchAction(searchKey, getCurSelServerUdn());

		} else if (mSearchOptionAdapter.getCurSelPos() == 2) {
			((SearchResultStreamingFragment) frg).searchAction(searchKey, getCurSelStreamingUdn());

		} else if (mSearchOptionAdapter.getCurSelPos() == 3) {
			((SearchResultRadioFragment) frg).searchAction(searchKey, null);
		}

		
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public boolean isFirstDisplay() {
		return firstDisplay;
	}

	public void setFirstDisplay(boolean firstDisplay) {
		this.firstDisplay = firstDisplay;
	}
	
	  
	

	  @Override
	    public void onDestroy() {
	        super.onDestroy();
	    }
	
	@Override
	public void onResume() {
		super.onResume();

		// Portrait is forced only while this fragment is visible.
		if(isVisible()){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	  @Override
	    public void onHiddenChanged(boolean hidden) {
	        super.onHiddenChanged(hidden);
	 
	    }
}
