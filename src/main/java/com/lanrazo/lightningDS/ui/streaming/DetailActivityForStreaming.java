/*
 * Shows one artist's albums from a streaming server as a paged list. loadData reads the search key
 * from the intent and calls getStreamingData. Its background task asks StreamingManager for one
 * page of albums. On success the task advances the offset counters, turns load-more on or off
 * against the server total, and restarts the cursor loader. Each finished load wraps the cursor in
 * a new AlbumsCursorAdapter and scrolls to where the newest page begins. Turning to landscape
 * hands the same key and source to a landscape library activity, and onDestroy cancels the task
 * and empties the shared albums table.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;

import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.SyncDataFinish;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.DetailBaseActivity;
import com.lanrazo.lightningDS.ui.LandMusicLibraryActivityForStreaming;

public class DetailActivityForStreaming extends DetailBaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private String mSearchElementKey = null;
	protected OnDialogDoneListener mOnDialogDoneListener = null;
	private String mAlbumPath = null;
	/**
	 * Holds only the most recently started task, so onDestroy can cancel only that one.
	 */
	private MyBaseAsyncTask<String, Integer, RequestResult> loadAsyncTask;

	/**
	 * onCreateLoader builds a loader only for id 0 and returns null for any other id.
	 */
	private static final int LOADER_ID = 0;

	protected void initLoader() {
		this.getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}

	private void resetLoader() {

		// restartLoader, unlike initLoader, throws away the existing loader for this id, so each
		// page that arrives gets a fresh query instead of the earlier cursor.
		getSupportLoaderManager().restartLoader(LOADER_ID, null, this);

	}

	@Override
	public void onEventMainThread(SyncDataFinish result) {

		resetLibraryViewLoader();

	}

	@Override
	public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {

	}

	@Override
	public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
		updateControlBar(queueDataChange);
	}

	@Override
	public synchronized void onEventMainThread(DataUpdate server) {

	}
	
    protected void getStreamingData(final int offset,final int limit){
		
		// The request is made once per call. A repeated call replaces the reference in
		// loadAsyncTask but does not stop the earlier task.
		loadAsyncTask = (MyBaseAsyncTask<String, Integer, RequestResult>) new MyBaseAsyncTask<String, Integer, RequestResult>(
				DetailActivityForStreaming.this, true, true) {
			@Override
			protected void doFinallyTask() {
			}
			@Override
			protected RequestResult doTask(String[] params) throws AppException {
				StreamingManager sm = StreamingManager.getInstanc();
				// getArtistAlbums takes limit before offset, the reverse of this method's
				// parameter order.
				return sm.getArtistAlbums(mSearchElementKey, limit, offset,mServerSource);
			}
			@Override
			protected void onFail() {
			}
			@Override
			protected void onSuccess(RequestResult result) {
				// mPreOffset keeps the start of the page just received, which onLoadFinished
				// scrolls to. For example, mOffset 0 with 20 returned gives mPreOffset 0 and
				// mOffset 20, and the next page gives 20 and 40.
				mPreOffset = mOffset;
				mOffset += result.getReturnNum();
				
				// For example, with a server total of 45, pages of 20, 20 and 5 bring
				// mLoadTotalNum to 45, and 45 >= 45 turns load-more off.
				mLoadTotalNum += result.getReturnNum();
				// Load-more is turned off once the running count reaches the server total.
				if (mLoadTotalNum >= result.getTotalNum()) {
					albumsListLv.setPullLoadEnable(false);
				} else {
					albumsListLv.setPullLoadEnable(true);
				}
				resetLoader();
			}
			
		}.execute();
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The title is set again every time a loader is created, which happens on each restart.
		mBackWdg.setText(mTitle);
		StreamingCursorLoader cursorLoader = null;
		if (id == 0) {
			StreamingCursorLoader stramingCursorLoader = new StreamingCursorLoader(
					this);
			stramingCursorLoader.setQueryType(mSearchType);
			cursorLoader = stramingCursorLoader;
		
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The spacers are added only while the list does not report two header views, so repeated
		// loads do not stack them. The header is 0dp tall and the footer leaves 60dp of blank
		// space below the last row.
		if (albumsListLv.getHeaderViewsCount() != 2) {
			
			View headView = new View(DetailActivityForStreaming.this);
			headView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.dip2px(
							DetailActivityForStreaming.this, 0)));
			View footView = new View(DetailActivityForStreaming.this);
			footView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.dip2px(
							DetailActivityForStreaming.this, 60)));
			albumsListLv.addHeaderView(headView, null, false);
			albumsListLv.addFooterView(footView, null, false);
		}
		// A new adapter is built on every load instead of swapping the cursor, so the list jumps
		// to mPreOffset rather than keeping its scroll position.
		albumsAdapter = new AlbumsCursorAdapter(
				DetailActivityForStreaming.this, data, albumsListLv,
				mOnDialogDoneListener, mServerType,mServerSource);
		albumsListLv.setAdapter(albumsAdapter);
		albumsListLv.setSelection(mPreOffset);
		resetLv();
	}

	private void resetLv() {
		albumsListLv.stopLoadMore();
		albumsListLv.stopRefresh();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		albumsAdapter.swapCursor(null);
	}

	@Override
	protected void loadData() {
		// The key must be read before the first request, because the task's doTask sends it to the
		// server.
		mSearchElementKey = this.getIntent().getExtras()
				.getString("extra_search_key");
		
		// The first page asks for 20 albums starting at the current mOffset.
		getStreamingData(mOffset, 20);
		
	}

	@Override
	protected void onDestroy() {
		// The task is cancelled and its progress bar dismissed before the albums table is cleared.
		if (loadAsyncTask != null){
			loadAsyncTask.cancel(true);
			loadAsyncTask.dismissProgressBar();
		}
		// Empties the albums table of the in-memory store shared through StreamingManager.
		StreamingManager.getInstanc().getMemoryDBHelper().clearAlbumsTable();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a change to landscape hands off to the landscape activity. Any other orientation
		// stays on this screen.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}
		Bundle mBundle = new Bundle();
		mBundle.putString("extra_from", "from_fav_artist");
		mBundle.putString("extra_search_key", mSearchElementKey);
		mBundle.putString("from_purchase_album_path", mAlbumPath);
		mBundle.putString("extra_search_server_source", mServerSource);
		// Server type is always 2 here, whatever value this activity was started with.
		mBundle.putInt("extra_search_server_type", 2);
		
		gotoActivity(mBundle, LandMusicLibraryActivityForStreaming.class);
		overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Drops any fixed orientation request each time the activity resumes, so the device may
		// rotate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
