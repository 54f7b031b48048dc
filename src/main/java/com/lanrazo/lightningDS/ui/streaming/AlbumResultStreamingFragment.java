/*
 * Lists the user's favorite or purchased streaming albums in pages of 50. The first load starts
 * lazily once the view exists and the fragment is visible. Each page is requested on a background
 * task, and a successful result restarts loader 0, whose cursor is placed into
 * AlbumsCursorAdapter. Load-more requests the next page using the shared mOffset and
 * mLoadTotalNum, while a dialog callback from the adapter resets both and reloads from the start.
 * Tapping an album opens AlbumDetailsActivityForStreaming, and a configuration change while
 * visible opens LandMusicLibraryActivityForStreaming.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.LandMusicLibraryActivityForStreaming;
import com.lanrazo.lightningDS.widget.IPowerListView;

public class AlbumResultStreamingFragment extends BaseFragmentForStreaming
		implements AdapterView.OnItemClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private final static String TAG = "TrackFragment";
	private IPowerListView albumsList = null;
	private AlbumsCursorAdapter albumadapter = null;
	/**
	 * mLimit is the page size sent to the server and mOffset is where the next page starts; doTask
	 * reads both.
	 */
	private int mLimit = 50, mOffset = 0;
	private Activity mAct = null;
	private View v = null;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private OnDialogDoneListener mDialogDoneListener = null;
	/**
	 * Running count of albums received, compared with the server's total to decide whether
	 * load-more stays enabled.
	 */
	private int mLoadTotalNum;
	private MyBaseAsyncTask<String, Void, RequestResult> loadAsyncTask;
	/**
	 * Set to 1 while a reload started by the dialog listener is in flight, and back to 0 when the
	 * loader delivers or the request fails, so a second dialog event in between is ignored.
	 */
	private int loadCount = 0;

	public AlbumResultStreamingFragment newInstance(String msg) {
		AlbumResultStreamingFragment fragment = new AlbumResultStreamingFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, so returning to this fragment reuses it without
		// setting up the list again. isPrepared must be set before lazyLoad for its guard to pass.
		if (v == null) {
			isPrepared = true;
			v = inflater.inflate(R.layout.frg_new, null);
			lazyLoad();
		}
		return v;
	}

	public void loadStreamingData(boolean mShowProgressDialog) {
		// The task is stored so onDestroy can cancel it; each call replaces the reference, so only
		// the latest request is held.
		loadAsyncTask = new MyBaseAsyncTask<String, Void, RequestResult>(
				getActivity(), true, mShowProgressDialog) {
			@Override
			protected void onSuccess(RequestResult data) {
				mHasLoadedOnce = true;
				// Offset and running total both grow by the returned page size. Example: with 120
				// albums and a limit of 50, the total goes 50, 100, 120. At 120 it reaches
				// getTotalNum, so load-more is switched off.
				mOffset += data.getReturnNum();
				mLoadTotalNum += data.getReturnNum();
				if (mLoadTotalNum >= data.getTotalNum()) {
					albumsList.setPullLoadEnable(false);
				}else{
					albumsList.setPullLoadEnable(true);
				}
				// Restarting loader 0 runs a fresh query, so the adapter receives a new cursor in
				// onLoadFinished.
				resetAlbumlistLoader();

			}

			@Override
			protected void onFail() {
				// Stops the list's loading indicators and resets loadCount so that a later dialog
				// event can start a reload again.
				resetLv();
				loadCount = 0;
			}

			@Override
			protected void doFinallyTask() {

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected RequestResult doTask(String[] params) throws AppException {
				RequestResult requestResult = null;
				// The host activity chooses the source: purchased albums under PurchasedActivity,
				// otherwise favorite albums of the selected streaming UDN, both with the current
				// mLimit and mOffset.
				if (mAct instanceof PurchasedActivity) {
					requestResult = StreamingManager.getInstanc()
							.getPurchasesAlbumsQobuz(mLimit, mOffset);
				} else {
					requestResult = StreamingManager.getInstanc()
							.getFavoriteAlbums(mLimit, mOffset,
									AppContext.getAppContext().getSelStreamingUdn());
				}
				return requestResult;
			}
		};
		loadAsyncTask.execute();
	}

	private void resetAlbumlistLoader() {
		// restartLoader discards loader 0's previous data and calls onCreateLoader again.
		getLoaderManager().restartLoader(0, null, this);
	}

	private void initAlbumList(View v) {
		albumsList = (IPowerListView) v.findViewById(R.id.frg_new_lv);
		albumsList.setOnItemClickListener(this);
		albumsList.setPullRefreshEnable(false);
		// Load-more starts off and is enabled only after a successful page shows that more albums
		// remain.
		albumsList.setPullLoadEnable(false);
		albumsList
				.setXListViewListener(new IPowerListView.IXListViewListener() {
					@Override
					public void onRefresh() {

					}

					@Override
					public void onLoadMore() {
						// Pull-down is blocked while the next page loads and is allowed again by
						// resetLv.
						albumsList.unableToPullDowning();
						loadStreamingData(false);
					}
				});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		StreamingCursorLoader streamingCursorLoader = new StreamingCursorLoader(
				getActivity());
		// Query type 1 is used here; the artist fragment uses 4, and the album detail screen uses
		// 2 with an album id.
		streamingCursorLoader.setQueryType(1);
		return streamingCursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The first cursor creates the adapter with mDialogDoneListener and server type 2, and
		// later cursors are swapped in. Either way, resetLv and loadCount = 0 then end the loading
		// state.
		if (albumadapter == null) {
			albumadapter = new AlbumsCursorAdapter(getActivity(), cursor,
					albumsList, mDialogDoneListener, 2, AppContext
							.getAppContext().getSelStreamingUdn());
			albumsList.setAdapter(albumadapter);
		} else {
			albumadapter.swapCursor(cursor);
			albumadapter.notifyDataSetChanged();
		}
		resetLv();
		loadCount = 0;

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		albumadapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AlbumForUI element = (AlbumForUI) parent.getItemAtPosition(position);
		element.setAlbumID(element.getAlbumID());
		element.setCoverUrl(element.getCoverUrl());
		element.setTitle(element.getTitle());
		Intent intent = new Intent(getActivity(),
				AlbumDetailsActivityForStreaming.class);
		Bundle bundle = new Bundle();
		// These four extras are the ones AlbumDetailsActivityForStreaming.updateAlbumUI reads to
		// build the album info text.
		bundle.putString("extra_album_artist", element.getArtist());
		bundle.putString("extra_album_genre", element.getGenre());
		bundle.putString("extra_album_date", element.getDate());
		bundle.putString("extra_album_composer", element.getComposer());
		bundle.putSerializable("ALBUM", element);
		bundle.putInt("extra_search_server_type", 2);
		bundle.putString("extra_search_server_source", AppContext
				.getAppContext().getSelStreamingUdn());
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	protected void lazyLoad() {
		// Runs only when the view exists, the fragment is visible and no page has loaded yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initAlbumList(v);
		mAct = getActivity();
		loadStreamingData(true);
		// Assigned after the request starts but before its onSuccess can run on the main thread,
		// so the adapter created in onLoadFinished receives this listener.
		mDialogDoneListener = new OnDialogDoneListener() {
			@Override
			public void onDialogDone() {
				if (loadCount == 0) {
					mOffset = 0;
					mLoadTotalNum = 0;
					loadStreamingData(true);
					loadCount = 1;
				}
			}
		};
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);
		// Only the fragment the user is looking at opens the library screen, and extra_from tells
		// that screen whether purchased or favorite albums are meant.
		if (getUserVisibleHint()) {
			Bundle bundle = new Bundle();
			if (mAct instanceof PurchasedActivity) {
				bundle.putString("extra_from", "from_purchase_album");
			} else {
				bundle.putString("extra_from", "from_fav_album");
			}
			bundle.putString("extra_search_key", null);
			bundle.putString("from_purchase_album_path", null);
			bundle.putString(
					"extra_search_server_source",
					AppContext.getAppContext().getSelStreamingUdn());
			bundle.putInt("extra_search_server_type", 2);
			gotoAct(bundle, LandMusicLibraryActivityForStreaming.class);
			getActivity().overridePendingTransition(R.anim.push_buttom_in,
					R.anim.push_buttom_out);
		}
	}

	private void resetLv() {
		// Ends both the load-more and refresh indicators and re-allows the pull-down that
		// onLoadMore blocked.
		albumsList.stopLoadMore();
		albumsList.stopRefresh();
		albumsList.enableToPullDowning();
	}

	@Override
	public void onDestroy() {
		if (loadAsyncTask != null) {
			// Cancelling the task and dismissing its progress bar keeps a pending request's dialog
			// from outliving the fragment.
			loadAsyncTask.cancel(true);
			loadAsyncTask.dismissProgressBar();
		}
		super.onDestroy();
	}

}
