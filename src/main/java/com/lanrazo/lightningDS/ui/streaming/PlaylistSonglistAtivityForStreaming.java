/*
 * Shows the tracks of one streaming playlist, chosen by the uuid extra, in a drag-sort list that
 * loads pages of 50. Each load runs as a background task that asks StreamingManager for a page. On
 * success the counters advance and loader 0 is restarted, so a StreamingCursorLoader with query
 * type 2 reads the rows from the memory database into the cursor adapter. Dragging or swiping a
 * row asks PlaylistAPI to move or delete it, then clears the tracks table and reloads every track
 * loaded so far from offset 0. Tapping a row pushes the playlist to the selected renderer,
 * starting at that track.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.streaming.playlist.PlaylistAPI;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.StreamingPlaylistTracksCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.mobeta.android.dslv.DragSortListView;

public class PlaylistSonglistAtivityForStreaming extends BaseActivityWithCBar
        implements View.OnClickListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = "PlaylistSonglistAtivityForStreaming";
    private BackImageTextView mBackWdg = null;

    private ImageView mQueueImgv = null;
    private StreamingPlaylistTracksCursorAdapter tracksadapter = null;
    private DragSortListView trackLv = null;
    private String mTitle = null;
    private String uuid = null;
    /**
     * Page size for the first load and for each load-more request.
     */
    private static final int LIMIT = 50;
    /**
     * Offset for the next load-more request; it grows by the number of tracks each successful load
     * returns and is set to 0 before a full reload.
     */
    private int mOffset = 0;
    //用于排序的时候使用
    private int mLoadTotalNumber = 0;

    public PlaylistSonglistAtivityForStreaming() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.act_playlist_song_for_streaming);
        initView();
        initTrackListView();
        init();
        initControlBar();
        // Runs last because the task's success path uses trackLv and the request uses uuid, and
        // both are set by the calls above.
        loadStreamingPlaylistSongData(LIMIT, mOffset, true);
    }

    @Override
    public void init() {
        super.init();
        // Both extras must be present: getExtras() returns null for an intent without extras, and
        // the getString calls would then fail.
        mTitle = getIntent().getExtras().getString("TITLE_NAME");
        // mBackWdg is only found in initView, so onCreate must call initView before init.
        mBackWdg.setText(mTitle);
        uuid = getIntent().getExtras().getString("uuid");
    }

    private void initTrackListView() {
        trackLv = (DragSortListView) this
                .findViewById(R.id.act_playlist_song_for_streaming_main_lv);

        trackLv.setOnItemClickListener(this);
        // Both pull gestures start disabled; load-more is turned on only after a load shows that
        // more tracks remain.
        trackLv.setPullRefreshEnable(false);
        trackLv.setPullLoadEnable(false);

        trackLv.setXListViewListener(new IPowerListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Pull-down is blocked while the next page loads; onLoadFinished or onFail turns
                // it back on.
                trackLv.unableToPullDowning();
                loadStreamingPlaylistSongData(LIMIT, mOffset, false);
            }
        });

        trackLv.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(final int from, final int to) {
                // A drop onto the same position is ignored, so no request and no reload happen.
                if (from != to) {

                    new MyBaseAsyncTask<Void, Void, Boolean>(
                            PlaylistSonglistAtivityForStreaming.this, false, true) {


                        @Override
                        protected void onSuccess(Boolean result) {
                            // Reloads in one request as many tracks as were loaded, from offset 0,
                            // after emptying the memory table so the new order replaces the old
                            // rows. For example, after two pages num is 100, so one request of 100
                            // is made. Both counters are reset so the reload's onSuccess rebuilds
                            // them.
                            int num = mLoadTotalNumber;
                            mLoadTotalNumber = 0;
                            mOffset = 0;
                            StreamingManager.getInstanc().getMemoryDBHelper().clearTracksTable();
                            loadStreamingPlaylistSongData(num, 0, true);
                        }

                        @Override
                        protected void doFinallyTask() {

                        }

                        @Override
                        protected void onFail() {
                            // The cursor is not changed on failure, so redrawing puts the dragged
                            // row back in its old place.
                            tracksadapter.notifyDataSetChanged();
                        }

                        @Override
                        protected Boolean doTask(Void[] params)
                                throws AppException {
                            // The item is read at its original position before the move is sent.
                            TracksForUI bean = (TracksForUI) tracksadapter.getItem(from);
                            if (TextUtils.equals(mServerSource, "Qobuz")) {
                                // Qobuz gets the track's own playlist index and a target of to +
                                // 2, so a drop at row 0 sends "2". WiMP and TIDAL get both list
                                // positions unchanged.
                                return new PlaylistAPI()
                                        .movePlaylistTracks(uuid, bean.getPlaylistTrackIndex(), to + 2 + "", mServerSource);
                            } else if (TextUtils.equals(mServerSource, "WiMP") || TextUtils.equals(mServerSource, "TIDAL")) {
                                return new PlaylistAPI().movePlaylistTracks(uuid, from + "", to + "", mServerSource);
                            } else {
                                // Other sources send no request and report false.
                                return false;
                            }
                        }
                    }.execute();
                }
            }
        });

        trackLv.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(final int which) {
                new MyBaseAsyncTask<Void, Void, Boolean>(PlaylistSonglistAtivityForStreaming.this, false, true) {

                    @Override
                    protected void onSuccess(Boolean result) {
                        // The same full reload as after a move, so the removed row disappears and
                        // the rows after it shift up.
                        int num = mLoadTotalNumber;
                        mLoadTotalNumber = 0;
                        mOffset = 0;
                        StreamingManager.getInstanc().getMemoryDBHelper().clearTracksTable();
                        loadStreamingPlaylistSongData(num, 0, true);

                    }

                    @Override
                    protected void doFinallyTask() {

                    }

                    @Override
                    protected void onFail() {
                        // Redraws from the unchanged cursor so the swiped row shows again.
                        tracksadapter.notifyDataSetChanged();
                    }

                    @Override
                    protected Boolean doTask(Void[] params) throws AppException {
                        TracksForUI bean = (TracksForUI) tracksadapter.getItem(which);
                        // WiMP and TIDAL delete by list position; any other source uses the Qobuz
                        // call, keyed by the track's playlist index.
                        if (TextUtils.equals(mServerSource, "WiMP") || TextUtils.equals(mServerSource, "TIDAL")) {
                            return new PlaylistAPI().deletePlaylistTracks(
                                    bean.getPlayListId(), which + "", mServerSource);
                        } else {
                            return new PlaylistAPI().deletePlaylistTracksForQobuz(bean.getPlayListId(), bean.getPlaylistTrackIndex());
                        }
                    }
                }.execute();
            }
        });

        trackLv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
            @Override
            public float getSpeed(float w, long t) {
                // Above 0.8 the speed is the row count divided by a millisecond, so 50 rows give
                // 50000. Below that the speed grows linearly, so a w of 0.5 gives 5.
                if (w > 0.8f) {
                    // Traverse all views in a millisecond
                    return ((float) tracksadapter.getCount()) / 0.001f;
                } else {
                    return 10.0f * w;
                }
            }
        });

    }

    private void initView() {
        mBackWdg = (BackImageTextView) findViewById(R.id.act_playlist_song_for_streaming_main_queue_wdg_back);
        mBackWdg.setOnClickListener(this);
        mQueueImgv = (ImageView) findViewById(R.id.act_playlist_song_for_streaming_main_imgv_queue);
        mQueueImgv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_playlist_song_for_streaming_main_queue_wdg_back:
                finish();
                break;
            case R.id.act_playlist_song_for_streaming_main_imgv_queue:
                gotoQueueAct();
                break;
        }
    }

    /***
     * Loads a page of the playlist's tracks and refreshes the list.
     *
     * @param limit
     * @param offset
     */
    public void loadStreamingPlaylistSongData(final int limit, final int offset, final Boolean showProgressDialog) {
        new MyBaseAsyncTask<Void, Integer, RequestResult>(this, true, showProgressDialog) {

            @Override
            protected void onSuccess(RequestResult result) {
                // Both counters advance by the count actually returned, which can be less than
                // limit on the last page.
                mOffset += result.getReturnNum();

                mLoadTotalNumber += result.getReturnNum();
                // Load-more stays available while fewer tracks are loaded than the service's
                // total. With a total of 120 it stays on after 50 and after 100, then turns off
                // once the third page returns 20 and the count reaches 120.
                if (mLoadTotalNumber >= result.getTotalNum()) {
                    trackLv.setPullLoadEnable(false);
                } else {
                    trackLv.setPullLoadEnable(true);
                }
                // The new rows are now in the memory database; restarting the loader makes the
                // list read them.
                resetTracklistLoader();
            }

            @Override
            protected void doFinallyTask() {
            }

            @Override
            protected void onFail() {
                // Stops the load-more spinner and lets pull-down work again. The counters are left
                // unchanged, so the next attempt requests the same page.
                trackLv.stopLoadMore();
                trackLv.enableToPullDowning();
            }

            @Override
            protected RequestResult doTask(Void[] params) throws AppException {
                // The page uses the offset passed in when the task was created, not any later
                // value of mOffset.
                RequestResult requestResult = StreamingManager.getInstanc().getPlaylistTracks(uuid, mServerSource, limit, offset);
                return requestResult;
            }
        }.execute();
    }

    /**
     * Queue changes are ignored here.
     */
    @Override
    public synchronized void onEventMainThread(QueueDataChange event) {

    }

    /**
     * 更新观察者
     */
    public void resetTracklistLoader() {
        // restartLoader drops any existing loader 0 and its data and calls onCreateLoader again,
        // so each call yields a fresh cursor.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracks table is shared memory storage; emptying it here drops the rows this screen
        // loaded.
        StreamingManager.getInstanc().getMemoryDBHelper().clearTracksTable();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        final TracksForUI bean = (TracksForUI) parent.getItemAtPosition(position);
        String renderUdn = AppContext.getAppContext().getRenderUdn();
        // A push needs a selected renderer that is online; otherwise only a toast is shown.
        if (!TextUtils.isEmpty(renderUdn)) {
            if (AppContext.getAppContext().isSelRenderOnline()) {

                RenderSourceUtils.pushToQueue(PlaylistSonglistAtivityForStreaming.this, 2, AppContext.getAppContext()
                        .getServerUdn(), new IRenderSourceChangeCallback() {

                    @Override
                    public void action() {
                        // Runs once RenderSourceUtils calls back; the push itself is queued as a
                        // maximum-priority task.
                        TaskManager.doMaxPriorityAppTask(new Runnable() {

                            @Override
                            public void run() {
                                SongPushControl control = new SongPushControl();
                                // The start index is one less than the tapped list position, so
                                // tapping position 3 starts from index 2.
                                control.pushSong2LanrazoByPlaylist(uuid,
                                        AppContext.getAppContext().getRenderUdn(),
                                        1,
                                        true,
                                        mServerType,
                                        mServerSource,
                                        position - 1);

                            }
                        });
                    }
                });

            } else {
                UIHelper.ToastMessage(PlaylistSonglistAtivityForStreaming.this, R.string.device_offline);
            }
        } else {
            UIHelper.ToastMessage(PlaylistSonglistAtivityForStreaming.this, getString(R.string.no_device_selected));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        StreamingCursorLoader loader = new StreamingCursorLoader(this);
        loader.setQueryType(2);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
        // The first finished load creates the adapter around the cursor; each later load swaps in
        // the new cursor.
        if (tracksadapter == null) {
            tracksadapter = new StreamingPlaylistTracksCursorAdapter(this,
                    null, arg1, mServerType, mServerSource, uuid);
            trackLv.setAdapter(tracksadapter);
        } else {
            tracksadapter.swapCursor(arg1);
            tracksadapter.notifyDataSetChanged();
        }

        // Stops both spinners and turns pull-down back on after onLoadMore blocked it.
        trackLv.stopRefresh();
        trackLv.stopLoadMore();
        trackLv.enableToPullDowning();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Detaches the cursor from the adapter when the loader's data is reset.
        tracksadapter.swapCursor(null);
    }

}
