/*
 * Shows the user's playlists from the selected streaming server in a drag-sort list. Playlists are
 * fetched page by page and displayed through a cursor loader. loadPlaylistResultData fetches one
 * page of up to LIMIT playlists starting at mOffset. On success it advances the paging counters,
 * decides whether pull-to-load stays on, and restarts the loader so the adapter gets a fresh
 * cursor. Creating or deleting a playlist, and the adapter's own callback, all lead back to a
 * reload from offset zero, and the memory playlist table is cleared when the activity finishes.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.PlaylistStreamingAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.NewPlaylistDialog;
import com.mobeta.android.dslv.DragSortListView;

@SuppressLint("HandlerLeak")
public class StreamingPlaylistActivity extends BaseActivityWithCBar implements AdapterView.OnItemClickListener,LoaderManager.LoaderCallbacks<Cursor>{

	private static final String TAG="PlaylistActivity";
	
    /**
     * Loader id passed to restartLoader; onCreateLoader builds the loader for it.
     */
    public static final int STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST = 0;
	/**
	 * Page size: each request asks the server for at most 50 playlists.
	 */
	private static final int LIMIT = 50;
	
	private DragSortListView mPlaylistDslv = null;
	private PlaylistStreamingAdapter mPlaylistAdapter = null;
	
	private ImageView mAddNewPlaylistImgv = null;
	private ImageView mQueueImgv = null;
	
	private BackImageTextView mBackWdg = null;

	/**
	 * Next server offset to request. It grows by each page's returned count together with
	 * mLoadTotalNum, and both return to zero on a full reload.
	 */
	private int mOffset = 0;
	private int mLoadTotalNum = 0;
	
	public StreamingPlaylistActivity(){
		super(TAG, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_plalylist);
		
		init();
		initControlBar();
		initPlaylistDslv();
		initView();
		
		// The first load passes true, so it shows the progress dialog and starts from an empty
		// table at offset zero.
		loadPlaylistResultData(true);
	}
	
	/**
	 * The flag does two jobs. True shows a progress dialog and also resets paging and clears the
	 * memory playlist table before fetching. False fetches the next page from the current offset
	 * for pull-to-load.
	 */
	public void loadPlaylistResultData(Boolean mShowProgressDialog){
		MyBaseAsyncTask<Void,Integer,RequestResult> task = new MyBaseAsyncTask<Void,Integer,RequestResult>(this,true,mShowProgressDialog){

			@Override
			protected void onSuccess(RequestResult result) {
				// Example: with a total of 120, the first page returns 50, so offset and loaded
				// count become 50 and pull-to-load stays on. After further pages of 50 and 20 the
				// count reaches 120 and pull-to-load is switched off.
				mOffset += result.getReturnNum();
				mLoadTotalNum += result.getReturnNum();
				if (mLoadTotalNum >= result.getTotalNum()) {
					mPlaylistDslv.setPullLoadEnable(false);
				}else{
					mPlaylistDslv.setPullLoadEnable(true);
				}
				// Restarting rather than reusing the loader forces a new query, so the list is
				// rebuilt from a new cursor after each page.
				resetPlaylistLoader();
			}

			@Override
			protected RequestResult doTask(Void[] params) throws AppException {
				if (mShowProgressDialog) {
					mOffset = 0;
					mLoadTotalNum = 0;
					StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
				}
			    return StreamingManager.getInstanc().getUserPlaylists(LIMIT, mOffset, mServerSource);
			}

			@Override
			protected void doFinallyTask() {
				
			}

			@Override
			protected void onFail() {
				// On failure the load-more state is ended and pulling is allowed again, because
				// onLoadFinished, which normally does this, is not reached through onSuccess.
				mPlaylistDslv.stopLoadMore();
				mPlaylistDslv.enableToPullDowning();
			}
			
		};
		task.execute();
	}
	
	public void initView(){
		mBackWdg = (BackImageTextView)findViewById(R.id.act_playlist_wdg_back);
		mBackWdg.setOnClickListener(this);
		mBackWdg.setText(getResources().getString(R.string.subtitle_playlist));
		
		mAddNewPlaylistImgv = (ImageView)findViewById(R.id.act_playlist_imgv_add_playlist);
		mAddNewPlaylistImgv.setOnClickListener(this);
		
		mQueueImgv = (ImageView)findViewById(R.id.act_playlist_imgv_queue);
		mQueueImgv.setOnClickListener(this);
	}
	
private void initPlaylistDslv() {
        
        mPlaylistDslv = (DragSortListView) findViewById(R.id.act_playlist_dslv_playlist);
        // Both pull features start off. Pull-to-load is switched on only after a page reports that
        // more playlists remain.
        mPlaylistDslv.setPullRefreshEnable(false);
        mPlaylistDslv.setPullLoadEnable(false);
        mPlaylistDslv.setXListViewListener(new IPowerListView.IXListViewListener() {
        	 
			@Override
			public void onRefresh() {
				
			}

			@Override
			public void onLoadMore() {
				// Pulling is blocked while a page is in flight. It is re-enabled in onLoadFinished
				// or onFail.
				mPlaylistDslv.unableToPullDowning();
				 
				loadPlaylistResultData(false);
			}
 
		});
		
        mPlaylistDslv.setOnItemClickListener(this);
        mPlaylistDslv.setRemoveListener(new DragSortListView.RemoveListener() {
           
			@Override
            public void remove(final int which) {
				final String playlistId = mPlaylistAdapter.getItem(which).getPlaylistId();
				
				MyBaseAsyncTask<Void,Void,Boolean> task = new MyBaseAsyncTask<Void, Void, Boolean>(StreamingPlaylistActivity.this, false, true){

					@Override
					protected void onSuccess(Boolean result) {
						
					}

					@Override
					protected Boolean doTask(Void[] params) throws AppException {
						// The item is looked up by its position when the swipe happened, not when the
						// task runs.
						return StreamingManager.getInstanc().getPlaylistAPI().deleteUserPlaylist(playlistId, mServerSource);
					}
 
					@Override
					protected void doFinallyTask() {
						// After the delete request, the handler resets paging and reloads the
						// whole list from the server, so the list reflects the server's state.
						handler.sendEmptyMessage(0);
					}

					@Override
					protected void onFail() {
						
					}
					
				};
				task.execute();
            }
        });
        
        // Drag-scroll speed. Past 0.8 of the edge zone the speed is the item count divided by
        // 0.001, so 20 playlists give 20000. Below that it is 10 times w, so w of 0.5 gives 5.
        DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
            @Override
            
            public float getSpeed(float w, long t) {
                if (w > 0.8f) {
                	return ((float) mPlaylistAdapter.getCount()) / 0.001f;
                } else {
                    return 10.0f * w;
                }
            }
        };
        mPlaylistDslv.setDragScrollProfile(ssProfile);
	}
	
	 /**
	  * Built without a Looper argument, so it handles messages on the thread that created the
	  * activity. It receives the message sent after a delete.
	  */
	 Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
			mOffset = 0;
			mLoadTotalNum = 0;
			StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
			
    		loadPlaylistResultData(true);
    	}
    };
	
	 private void resetPlaylistLoader() {
	        getSupportLoaderManager().restartLoader(STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST, null, this);
	    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is skipped and opens nothing.
		if (arg2 != 0) {
			Playlist info = (Playlist) arg0.getItemAtPosition(arg2);
			Intent intent = new Intent(StreamingPlaylistActivity.this, PlaylistSonglistAtivityForStreaming.class);
			Bundle bundle = new Bundle();
			bundle.putString("TITLE_NAME",info.getPlaylistTitle());
			bundle.putString("uuid", info.getPlaylistId());
			// Opens the song list for the tapped playlist, passing its title, its id as uuid,
			// server type 2 and the selected streaming server.
			bundle.putInt("extra_search_server_type", 2);
			bundle.putString("extra_search_server_source", AppContext.getAppContext().getSelStreamingUdn());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_playlist_wdg_back:
			finish();
			break;
		case R.id.act_playlist_imgv_queue:
			// The queue opens only when a renderer is selected and online. Otherwise a toast says
			// which check failed.
			if(TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
				UIHelper.ToastMessage(this, getString(R.string.no_device_selected)); 
		    }else if(!AppContext.getAppContext().isSelRenderOnline()){
		    	UIHelper.ToastMessage(this, getString(R.string.device_offline)); 
		    } else {
		    	gotoQueueAct();
		    }
			break;
		case R.id.act_playlist_imgv_add_playlist:
			NewPlaylistDialog newPlaylistDialog = UIHelper.showNewPlaylistDialog(this, mServerType, mServerSource);
			newPlaylistDialog.setDialogDoneListener(new OnDialogDoneListener() {

				@Override
				public void onDialogDone() {
					// After the new-playlist dialog is done, the cached table is cleared and the
					// list reloads from offset zero.
					StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
					loadPlaylistResultData(true);
				}
			});
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		StreamingCursorLoader loader = new StreamingCursorLoader(this);
		// Query type 3 is set for this playlist list; the track fragment sets 2.
		loader.setQueryType(3);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The adapter is built on the first cursor, with a callback that resets paging and
		// reloads. Later cursors are swapped into the same adapter.
		if (mPlaylistAdapter == null) {
			mPlaylistAdapter = new PlaylistStreamingAdapter(this, data, new OnDialogDoneListener() {
				
				@Override
				public void onDialogDone() {
					mPlaylistDslv.unableToPullDowning();
					mOffset = 0;
					mLoadTotalNum = 0;
					loadPlaylistResultData(true);
				}
			},2,AppContext.getAppContext().getSelStreamingUdn());
			mPlaylistDslv.setAdapter(mPlaylistAdapter);
		}else {
			mPlaylistAdapter.swapCursor(data);
			mPlaylistAdapter.notifyDataSetChanged();
		}
		
		// Ends the load-more and refresh states and re-allows pulling once the new cursor is
		// shown.
		mPlaylistDslv.stopLoadMore();
		mPlaylistDslv.stopRefresh();
		mPlaylistDslv.enableToPullDowning();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the adapter's cursor when the loader is reset.
		mPlaylistAdapter.swapCursor(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared only when finishing, so pausing for another screen keeps the cached playlists.
		if(isFinishing()){
			StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
		}
	}
}
