/*
 * Lists the selected streaming source's favorite playlists page by page, loading them lazily the
 * first time the fragment is both prepared and visible. lazyLoad wires the list, starts the first
 * request with a progress dialog, and creates a dialog listener that reloads from offset 0. Each
 * successful request advances the offset counters and restarts loader 0, whose query-type-3 cursor
 * goes into a single PlaylistCursorAdapter. Load-more fetches the next page, and tapping a row
 * opens that playlist's song list.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.annotation.SuppressLint;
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
import com.lanrazo.lightningDS.adapter.PlaylistCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.IPowerListView;

@SuppressLint("HandlerLeak")
public class PlaylistResultStreamingFragment extends
		BaseFragmentForStreaming implements AdapterView.OnItemClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private static final String TAG = "TrackFragment";
	private IPowerListView albumsList = null;
	private PlaylistCursorAdapter playlistadapter = null;
	/**
	 * Each request asks for up to 50 playlists.
	 */
	private int mLimit = 50;
	private int mOffset = 0;
	private int mLoadTotalNum = 0;
	private boolean isPrepared;
	/**
	 * The inflated view is cached, so onCreateView inflates and calls lazyLoad only the first
	 * time.
	 */
	private View v=null;
	/**
	 * Set only on a successful request, so a failed first load leaves lazyLoad free to try again.
	 */
	private boolean mHasLoadedOnce;
	private OnDialogDoneListener mDialogDoneListener = null;

	// guards against reloading more than once per dialog action until the next load finishes
	private int loadCount=0;
	/**
	 * Ignores content and returns a fresh fragment with no arguments.
	 */
	public PlaylistResultStreamingFragment newInstance(String content) {
		PlaylistResultStreamingFragment fragment = new PlaylistResultStreamingFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(v==null){
			isPrepared=true;
			v = inflater.inflate(R.layout.frg_new, null);
			lazyLoad();	
		}
		return v;
	}

	public void loadStreamingData(final boolean mShowProgressDialog) {
		new MyBaseAsyncTask<String, Void, RequestResult>(getActivity(),true,
				mShowProgressDialog) {

			@Override
			protected void doFinallyTask() {

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Load-more stays off while the request runs. onSuccess turns it back on only if
				// rows remain, and onFail turns it back on so the page can be retried.
				albumsList.setPullLoadEnable(false);
			}

			@Override
			protected RequestResult doTask(String[] params) throws AppException {
				// Always uses the WiMP favorites call, with limit before offset.
				return StreamingManager.getInstanc()
						.getFavoritePlaylistsWimp(mLimit, mOffset);

			}

			@Override
			protected void onFail() {
				// Resetting loadCount on failure lets a later dialog action start a reload again.
				loadCount=0;
				albumsList.setPullLoadEnable(true);
				resetLv();
			}

			@Override
			protected void onSuccess(RequestResult result) {
				mHasLoadedOnce = true;
				// For example, with a server total of 120, pages of 50, 50 and 20 bring
				// mLoadTotalNum to 120, and 120 >= 120 turns load-more off.
				mOffset += result.getReturnNum();
				mLoadTotalNum += result.getReturnNum();
				// Load-more stays on until the loaded count reaches the server total.
				if (mLoadTotalNum >= result.getTotalNum()) {
					albumsList.setPullLoadEnable(false);
				} else {
					albumsList.setPullLoadEnable(true);
				}

				resetPlaylistLoader();

			}

		}.execute();
	}

	private void resetPlaylistLoader() {
		// Restarting rather than initializing forces a new query after every page, so the new rows
		// appear.
		getLoaderManager().restartLoader(0, null, this);
	}

	private void initAlbumList(View view) {
		albumsList = (IPowerListView) view.findViewById(R.id.frg_new_lv);
		albumsList.setOnItemClickListener(this);
		albumsList.setPullRefreshEnable(false);
		albumsList.setXListViewListener(new IPowerListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Pull-down stays blocked while more rows load. resetLv re-enables it when the
				// load finishes or fails.
				albumsList.unableToPullDowning();
				loadStreamingData(false);

			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

		StreamingCursorLoader stramingCursorLoader = new StreamingCursorLoader(
				getActivity());
		// Query type 3 is used for playlists here.
		stramingCursorLoader.setQueryType(3);
		return stramingCursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		// The adapter is created once and later cursors are swapped in. This keeps the list's
		// scroll position across pages.
		if (playlistadapter == null) {
			playlistadapter = new PlaylistCursorAdapter(getActivity(),
					mDialogDoneListener, arg1, 2,AppContext.getAppContext().getSelStreamingUdn());
			albumsList.setAdapter(playlistadapter);
		} else {
			playlistadapter.swapCursor(arg1);
			playlistadapter.notifyDataSetChanged();
		}
		
		// Only a finished load clears loadCount, which lets the dialog listener trigger the next
		// reload.
		loadCount=0;
		resetLv();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		playlistadapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The cast relies on the adapter returning a Playlist for each row.
		Object object = arg0.getItemAtPosition(arg2);
		Intent intent = new Intent(getActivity(),
				PlaylistSonglistAtivityForStreaming.class);
		Bundle bundle = new Bundle();
		bundle.putInt("extra_search_server_type", 2);
		// The source is the selected streaming UDN from AppContext, the same value given to the
		// adapter.
		bundle.putString("extra_search_server_source",AppContext.getAppContext().getSelStreamingUdn());
		bundle.putString("TITLE_NAME",((Playlist) object).getPlaylistTitle());
		bundle.putString("uuid",((Playlist) object).getPlaylistId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	protected void lazyLoad() {
		// Loading happens only once the view exists, the fragment is visible and no load has yet
		// succeeded.
		if(!isPrepared|| !isVisible || mHasLoadedOnce){	
			return;
		}
		// The list must be wired before the request starts, because onPreExecute already uses
		// albumsList.
		initAlbumList(v);
		loadStreamingData(true);
		// The listener is created on the main thread before the request can finish, so it is set
		// by the time onLoadFinished passes it to the adapter.
		mDialogDoneListener = new OnDialogDoneListener() {

			public void onDialogDone() {
				// For example, two dialog actions before a reload finishes start one request: the
				// first sets loadCount to 1, and the second is ignored until onLoadFinished or
				// onFail resets it.
				if (loadCount==0) {
					mOffset = 0;
					mLoadTotalNum = 0;
					loadStreamingData(true);
					loadCount=1;
				}
			}
		};
	}
	/**
	 * Ends both list animations and lifts the pull-down block set in onLoadMore.
	 */
	public void resetLv() {
		albumsList.stopLoadMore();
		albumsList.stopRefresh();
		albumsList.enableToPullDowning();
	}

}
