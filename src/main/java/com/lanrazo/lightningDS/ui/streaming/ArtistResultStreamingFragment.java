/*
 * Lists the user's favorite streaming artists in pages of 50, loading the first page lazily once
 * the view exists and the fragment is visible. A request that shows the progress dialog is a full
 * reload: doTask resets the offset and total and clears the artists table before fetching.
 * Load-more fetches the next page without that reset. Each success restarts loader 0, whose cursor
 * goes into FavArtistsCursorAdapter, and a dialog callback from the adapter starts a full reload.
 * Tapping an artist opens DetailActivityForStreaming keyed by the artist id.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.FavArtistsCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.ArtistsForUI;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.IPowerListView;

public class ArtistResultStreamingFragment extends BaseFragmentForStreaming
		implements AdapterView.OnItemClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private final static String TAG = "TrackFragment";
	private IPowerListView mLv = null;
	private FavArtistsCursorAdapter artistsadapter = null;
	/**
	 * mLimit is the page size, and every full reload in doTask sets mOffset and mLoadTotalNum back
	 * to 0.
	 */
	private int mLimit = 50, mOffset = 0, mLoadTotalNum = 0;
	private View v = null;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * lazyLoad sets this to 1 when it starts the first load, and onLoadFinished returns it to 0.
	 */
	private int loadCount = 0;

	public ArtistResultStreamingFragment newInstance(String msg) {
		ArtistResultStreamingFragment fragment = new ArtistResultStreamingFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept; isPrepared is set first so lazyLoad's guard can
		// pass.
		if (v == null) {
			isPrepared = true;
			v = inflater.inflate(R.layout.frg_new, null);
			lazyLoad();
		}
		return v;
	}

	public void loadStreamingData(final boolean isFirstLoad) {
		new MyBaseAsyncTask<String, Void, RequestResult>(getActivity(),
				true, isFirstLoad) {
			@Override
			protected void onSuccess(RequestResult data) {
				mHasLoadedOnce = true;
				mOffset += data.getReturnNum();
				// The offset and the total grow by the returned page size. Once the total reaches
				// getTotalNum, load-more is switched off. Example: 70 artists with a limit of 50
				// gives 50, then 70.
				mLoadTotalNum += data.getReturnNum();
				if (mLoadTotalNum >= data.getTotalNum()) {
					mLv.setPullLoadEnable(false);
				}else{
					mLv.setPullLoadEnable(true);
				}
				resetArtistLoader();
			}

			@Override
			protected void onFail() {
				// onPreExecute turned load-more off, so turning it back on lets the user retry the
				// failed page.
				mLv.setPullLoadEnable(true);
				resetLv();
			}

			@Override
			protected void doFinallyTask() {

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Load-more stays off while a request runs, so a second page cannot be requested
				// until the request succeeds or fails.
				mLv.setPullLoadEnable(false);
			}

			@Override
			protected RequestResult doTask(String[] params) throws AppException {
				// A load with progress dialog is a full reload from the start
				if (this.mShowProgressDialog) {
					mOffset = 0;
					mLoadTotalNum = 0;
					// These resets run on the background thread before the request, so the
					// counters and the artists table are empty before the first page is requested.
					StreamingManager.getInstanc().getMemoryDBHelper()
					.clearArtistsTable();
				}
				return StreamingManager.getInstanc().getFavoriteArtists(
						mLimit, mOffset, AppContext.getAppContext().getSelStreamingUdn());
			}
		}.execute();
	}

	private void resetArtistLoader() {
		// restartLoader discards loader 0's earlier data and builds a new loader through
		// onCreateLoader.
		getLoaderManager().restartLoader(0, null, this);
	}

	private void initAlbumList(View v) {
		mLv = (IPowerListView) v.findViewById(R.id.frg_new_lv);
		mLv.setOnItemClickListener(this);
		// Load-more is not switched off here; onPreExecute does that before each request.
		mLv.setPullRefreshEnable(false);
		mLv.setXListViewListener(new IPowerListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				mLv.unableToPullDowning();
				loadStreamingData(false);
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		StreamingCursorLoader streamingCursorLoader = new StreamingCursorLoader(
				getActivity());
		// Query type 4 is the one this artist list uses.
		streamingCursorLoader.setQueryType(4);
		return streamingCursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (artistsadapter == null) {
			artistsadapter = new FavArtistsCursorAdapter(getActivity(),
					cursor, mLv);
			artistsadapter
					.setOnDialogDoneListener(new OnDialogDoneListener() {
						@Override
						public void onDialogDone() {
							loadStreamingData(true);
						}
					});
			mLv.setAdapter(artistsadapter);
		} else {
			artistsadapter.swapCursor(cursor);
			artistsadapter.notifyDataSetChanged();
		}
		resetLv();
		loadCount = 0;
	}

	public void resetLv() {
		mLv.stopLoadMore();
		mLv.stopRefresh();
		mLv.enableToPullDowning();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		artistsadapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArtistsForUI element = (ArtistsForUI) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),
				DetailActivityForStreaming.class);
		Bundle bundle = new Bundle();
		// extra_search_server_type is put twice, and Bundle keeps the last value, so the detail
		// screen receives 2.
		bundle.putInt("extra_search_server_type", 13);
		bundle.putInt("extra_search_type", 1);
		bundle.putString("extra_search_server_source", AppContext
				.getAppContext().getSelStreamingUdn());
		// The artist id is the search key, and the album artist name becomes the screen title.
		bundle.putString("extra_search_key", element.getArtist_id());
		bundle.putString("TITLE_NAME", element.getAlbum_artist());
		bundle.putInt("extra_search_server_type", 2);
		intent.putExtras(bundle);
		startActivity(intent);

	}
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initAlbumList(v);
		// mHasLoadedOnce stays false until the first success, so loadCount keeps lazyLoad from
		// starting a second first load if it runs again before then.
		if (loadCount == 0) {
			loadStreamingData(true);
			loadCount = 1;
		}
	}

}
