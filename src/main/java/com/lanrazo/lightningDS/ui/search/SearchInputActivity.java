/*
 * Lets the user type a search key, prefilled from the "extra_search_key" intent extra, and lists
 * earlier searches that a cursor loader reads from the search history store. onCreate must run
 * init before initUI, because initUI reads mSearchKey; loadHistoryData then starts the loader,
 * whose onLoadFinished fills the list. Entering a key or tapping a history row hands the key back
 * to the caller through setResult(RESULT_OK) and finishes the activity. Back returns
 * RESULT_CANCELED. Clearing the history deletes the stored rows and restarts the loader so the
 * list redraws.
 */
package com.lanrazo.lightningDS.ui.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.search.SearchHistoryCursorLoader;
import com.lanrazo.framework.search.SearchHistoryDBHelper;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SearchHistoryListAdapter;
import com.lanrazo.lightningDS.common.NotNullField;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.ClearEditView;

/**
 * input search key
 * 
 */
public class SearchInputActivity extends BaseActivityWithCBar implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {
	private static final String TAG = "SearchInputActivity";
	/**
	 * Loader id shared by initLoader and restartLoader, so a clear reloads the same loader instead
	 * of creating a second one.
	 */
	public static final int HISTORY_LOADER_ID = 0;

	// view
	private BackImageTextView mBack = null;
	private ClearEditView mSearchEt = null;
	private ListView mHistoryLv = null;
	// data
	private SearchHistoryListAdapter mAdapter = null;

	// loader
	private LoaderManager mLoaderManager = null;
	// intent data
	private String mSearchKey = null;

	private InputMethodManager mIputMethodManager = null;

	/**
	 * constructor,call super class's constructor.
	 */
	public SearchInputActivity() {
		super(TAG, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.act_search_main);
		// Order matters: init stores mSearchKey, initUI puts it into the edit field, and only then
		// is the history loader started.
		init();
		initUI();
		loadHistoryData();
	}

	@Override
	protected void init() {
		super.init();
		Intent intent = this.getIntent();
		// initUI calls length() on this value, so callers must start the activity with extras that
		// hold a non-null "extra_search_key".
		mSearchKey = intent.getExtras().getString(
				"extra_search_key");
	}

	/**
	 * load history data
	 */
	private void loadHistoryData() {
		mLoaderManager = getSupportLoaderManager();
		Bundle args = new Bundle();
		args.putString("extra_search_key", mSearchKey);
		// The key goes into args, but onCreateLoader does not read them, so the whole history is
		// loaded, not a filtered set.
		mLoaderManager.initLoader(HISTORY_LOADER_ID, args, this);
	}

	private void initUI() {
		mBack = (BackImageTextView) this
				.findViewById(R.id.act_search_main_wdg_back);
		mSearchEt = (ClearEditView) this
				.findViewById(R.id.act_search_main_et_search_key);
		mSearchEt.setText(mSearchKey);
		// Puts the cursor after the prefilled text, for example at 5 for "hello", so typing
		// appends to the key.
		mSearchEt.setSelection(mSearchKey.length());
		// validateForm later checks this field and rejects an empty key with the search_key_empty
		// message.
		addValidator(new NotNullField(mSearchEt, R.string.search_key_empty));
		mSearchEt.setOnEditorActionListener(this);

		mHistoryLv = (ListView) this
				.findViewById(R.id.act_search_main_lv_history);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.lv_search_history_header, null);
		headerView.findViewById(R.id.lv_search_history_header_tv_clear)
				.setOnClickListener(this);
		// The header takes list position 0, which moves every history row down by one in
		// onItemClick.
		mHistoryLv.addHeaderView(headerView);
		mHistoryLv.setOnItemClickListener(this);

		mBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_search_main_wdg_back:
			this.setResult(RESULT_CANCELED, this.getIntent());
			SearchInputActivity.this.finish();
			break;
		case R.id.lv_search_history_header_tv_clear:
			clearHistory();
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new SearchHistoryCursorLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// With no cursor or no rows, the list, header included, is hidden, so the clear button is
		// not shown either.
		if (cursor == null || cursor.getCount() == 0) {
			mHistoryLv.setVisibility(View.GONE);
		} else {
			mHistoryLv.setVisibility(View.VISIBLE);
			mAdapter = new SearchHistoryListAdapter(this, cursor);
			mHistoryLv.setAdapter(mAdapter);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (mAdapter != null) {
			// Detaches the cursor the loader is about to close, so the adapter never reads a
			// closed cursor.
			mAdapter.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header view added in initUI, so a tap anywhere on it clears the
		// history.
		if (position == 0) {
			clearHistory();
		} else {
			String searchKey = (String) parent.getItemAtPosition(position);
			searchAction(searchKey);
		}
	}

	/**
	 * input search key
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		if (v.getId() == R.id.act_search_main_et_search_key) {
			// On a valid key the keyboard is hidden before finishing. On an invalid key the focus
			// is moved back to the field.
			if (validateForm()) {
				mIputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String key = getStringValue(v, v.getId());
				searchAction(key);
			} else {
				v.clearFocus(); // may be focused other view
				v.requestFocus();
			}
			// Returning true consumes the editor action for the search field. Actions from other
			// views return false and keep their default handling.
			ret = true;
		}
		return ret;
	}

	/**
	 * searchAction
	 * @param key
	 */
	private void searchAction(String key) {
		Intent intent = this.getIntent();
		Bundle args = new Bundle();
		args.putString("extra_search_key", key);
		intent.putExtras(args);
		// Reuses the launching intent, so the result carries the original extras with
		// "extra_search_key" overwritten by the chosen key.
		this.setResult(RESULT_OK, intent);
		SearchInputActivity.this.finish();
	}

	private void clearHistory() {
		SearchHistoryDBHelper.getInstance().deleteHistory(null);
		// Null args are fine here because onCreateLoader ignores them. The restart re-queries the
		// now empty table and hides the list.
		mLoaderManager.restartLoader(HISTORY_LOADER_ID, null,
				SearchInputActivity.this);
	}
}
