/*
 * Lists streaming tracks, either purchases or favourites depending on the host activity, with
 * paged loading and a lazy first load. The view is inflated once and cached. lazyLoad starts the
 * first fetch only when the view exists, the fragment is visible and nothing has loaded yet. Each
 * successful page advances the paging counters and restarts a cursor loader whose cursor feeds
 * TracksCursorAdapter. Tapping a track pushes it to the current renderer's queue.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.TracksCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.IPowerListView;

public class TrackResultStreamingFragment extends BaseFragmentForStreaming implements AdapterView.OnItemClickListener,LoaderManager.LoaderCallbacks<Cursor>{
	private static final String TAG="TrackFragment";
	
	private IPowerListView albumsList = null;
    private TracksCursorAdapter tracksadapter = null;

    /**
     * Set once the view is inflated; lazyLoad does nothing until then.
     */
    private boolean isPrepared;
    /**
     * Set after the first successful page, which stops lazyLoad from fetching again.
     */
    private boolean mHasLoadedOnce;
    private int mLimit = 50;
    private int mOffset = 0;
    private int mLoadTotalNum = 0;
    
    private Activity mAct = null;
    private View v = null;
    
    private OnDialogDoneListener mDialogDoneListener = null;
    
    /**
     * Guards the dialog-done reload. It is 1 while a reload is pending and goes back to 0 when the
     * loader delivers or the fetch fails, so repeated callbacks start only one reload.
     */
    private int loadCount = 0;
    
	public TrackResultStreamingFragment newInstance(String tag){
		TrackResultStreamingFragment fragment = new TrackResultStreamingFragment();
		return fragment;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Caching the inflated view means a recreated view reuses the same list and adapter
    	// instead of inflating again.
    	if (v == null) {
			isPrepared = true;
			v = inflater.inflate(R.layout.frg_new,null);
			
			lazyLoad();
		}
    	return v;
	}
 
	/**
	 * True shows a progress dialog. Unlike the playlist screen, this method never resets the
	 * counters itself; callers that start over, such as the dialog listener, reset them first.
	 */
	public void loadStreamingData(boolean mShowProgressDialog){
		MyBaseAsyncTask<String,Void,RequestResult> task = new MyBaseAsyncTask<String,Void,RequestResult>(getActivity(), true, mShowProgressDialog){

			@Override
			protected void onSuccess(RequestResult result) {
				mHasLoadedOnce = true;
				mOffset += result.getReturnNum();
				mLoadTotalNum += result.getReturnNum();
				// Pull-to-load stays on until the loaded count reaches the total reported by the
				// server.
				if (mLoadTotalNum >= result.getTotalNum()) {
					albumsList.setPullLoadEnable(false);
				}else{
					albumsList.setPullLoadEnable(true);
				}
				resetTrackLoader();
			}

			@Override
			protected RequestResult doTask(String[] params) throws AppException {
				RequestResult result = null;
				// Purchases are fetched when the host is PurchasedActivity, and favourites of the
				// selected streaming server otherwise. Both are paged by mLimit and mOffset.
				if (mAct instanceof PurchasedActivity) {
					result = StreamingManager.getInstanc().getPurchasesTracksQobuz(mLimit, mOffset);
				}else{
					result = StreamingManager.getInstanc().getFavoriteTracks(mLimit, mOffset, AppContext.getAppContext().getSelStreamingUdn()); 
				}
				
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected void doFinallyTask() {
				
			}

			@Override
			protected void onFail() {
				// Ends the loading state and clears loadCount, so a later dialog-done can trigger
				// a reload.
				resetLv();
				loadCount = 0;
				
			}
			
		};
		task.execute();
	}
	//重新加载Loader
	private void resetTrackLoader() {
        getLoaderManager().restartLoader(0, null, this);
    }
	
	private void initAlbumList(View v) {
		albumsList = (IPowerListView) v.findViewById(R.id.frg_new_lv);
		albumsList.setOnItemClickListener(this);
		albumsList.setPullRefreshEnable(false);
		albumsList.setPullLoadEnable(false);
		albumsList.setXListViewListener(new IPowerListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				
			}
			@Override
			public void onLoadMore() {
				albumsList.unableToPullDowning();
				loadStreamingData(false);
			}
		});
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	    StreamingCursorLoader loader = new StreamingCursorLoader(getActivity());
	    // Query type 2 is set for this track list; the playlist screen sets 3.
	    loader.setQueryType(2);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.i("main", "====onLoadFinished===="+data.getCount());
		
		if (tracksadapter == null) {
        	tracksadapter = new TracksCursorAdapter(getActivity(), mDialogDoneListener, data, 2, AppContext.getAppContext().getSelStreamingUdn());
        	albumsList.setAdapter(tracksadapter);
        }else {
        	tracksadapter.swapCursor(data);
        	tracksadapter.notifyDataSetChanged();
        }
        // Once the cursor is shown, pulling is re-enabled and the reload guard is cleared.
        resetLv();
        loadCount = 0;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		tracksadapter.swapCursor(null);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final TracksForUI song = (TracksForUI) parent.getItemAtPosition(position);

		// The push runs in a callback handed to RenderSourceUtils.pushToQueue. The song request
		// itself is queued through TaskManager.doSequenceTask instead of running in the click
		// handler.
		RenderSourceUtils.pushToQueue(getActivity(), 2, AppContext.getAppContext().getSelStreamingUdn(), new IRenderSourceChangeCallback() {

			@Override
			public void action() {
				TaskManager.doSequenceTask(new Runnable() {

					@Override
					public void run() {	
						SongPushControl songPushControl = new SongPushControl();
						songPushControl.pushSong2LanrazoByTrack(song.getSongID(), AppContext.getAppContext().getRenderUdn(), 1, true,2, AppContext.getAppContext().getSelStreamingUdn(), false);
					}
				});
			}
		});
	}
	@Override
	protected void lazyLoad() {
		// Returns if the view is not inflated yet, the fragment is hidden, or a page has already
		// loaded. onCreateView calls this once the view exists.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		Log.e("---Track---lazyload--", "lazyload");
		initAlbumList(v);
		mAct = getActivity();
		loadStreamingData(true);
		// The listener resets the page size to 50 and paging to offset zero, then reloads.
		// loadCount stops a second call from starting another reload while one is pending.
		mDialogDoneListener = new OnDialogDoneListener() {

			@Override
			public void onDialogDone() {
				if (loadCount == 0) {
					Log.e("---Track---lazyload--", "dialogdone");
					mLimit=50;
					mOffset=0;
					mLoadTotalNum=0;
					loadStreamingData(true);
					loadCount=1;				
				}
			}
		};
	}
	
	//停止刷新、加载更多
	private void resetLv() {
		albumsList.stopLoadMore();
		albumsList.stopRefresh();
		albumsList.enableToPullDowning();
	}
}
