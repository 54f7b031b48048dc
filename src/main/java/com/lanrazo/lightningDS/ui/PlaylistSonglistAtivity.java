/*
 * Shows the songs of one playlist, passed in the intent extras under "extra_data", in a drag-sort
 * list backed by a cursor loader, and lets the user reorder, delete or play them. onCreate reads
 * the playlist id, builds the views, starts loader 0, then shows a wait dialog while the queue
 * manager is asked to send a data change message. The resulting QueueDataChange event refreshes
 * the control bar and closes the dialog. A reorder, a successful delete or a finished item dialog
 * restarts the loader, so the rows are reread from a new cursor rather than edited in place.
 * Tapping a row pushes the playlist to the selected renderer starting from that row.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.playlist.PlaylistCursorLoader;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.PlaylistSongListAdapter;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.StringUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Formatter;

public class PlaylistSonglistAtivity extends BaseActivityWithCBar implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener{

    private static final String TAG = "PlaylistSonglistAtivity";
    
    private BackImageTextView mBackWdg = null;
    private ImageView mQueueImgv = null;
    private TextView mSummaryTv = null;
    private DragSortListView mDsLv = null;
    private PlaylistSongListAdapter mAdapter = null;
    /**
     * Holds the "song_metadata" column of the first row of the most recent cursor; it is written
     * in onLoadFinished.
     */
    private String songMetaData = null;
    /**
     * Wait dialog shown by loadData; every queue event calls dismissPd, so the first one closes
     * it.
     */
    private Dialog mPd = null;
    private PlaylistManager mPlaylistManager = null;
    private String playlistId = null;
    private Playlist playlist = null;
    
    public PlaylistSonglistAtivity() {
        super(TAG, true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_playlist_song_list);
        init();
        initView();
        initLoader();
        loadData();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Forces the queue icon to redraw when the activity comes back to the front.
        mQueueImgv.invalidate();
    }
    
    @Override
    protected void init() {
        super.init();
        // Only the id is kept here; initView reads the same extra again for the full Playlist.
        // Both assume the extras and the "extra_data" entry exist, because neither is checked.
        playlistId = ((Playlist)getIntent().getExtras().getSerializable("extra_data")).getPlaylistId();
        mPlaylistManager = PlaylistManager.getInstance();
    }
    
    private void loadData() {
        mPd = UIHelper.showWaitDialog(this);
        // No queue data is read here; the reply arrives later through onEventMainThread, which
        // dismisses mPd.
        queueManager.notifySendDataChangeMsg();
    }
    
    private void initView() {
        initControlBar();
        playlist = (Playlist)getIntent().getExtras().getSerializable("extra_data");
        mBackWdg = (BackImageTextView)findViewById(R.id.act_playlist_song_list_wdg_back);
        mBackWdg.setText(playlist.getPlaylistTitle());
        mQueueImgv = (ImageView)findViewById(R.id.act_playlist_song_list_imgv_queue);
        mQueueImgv.setOnClickListener(this);
        
        mSummaryTv = (TextView)findViewById(R.id.act_playlist_song_list_tv_summary);
        // Fills the summary text with the song count and with the total duration passed through
        // StringUtils.secondsToMinutes, then closes the Formatter.
        Formatter formatter = new Formatter();
        formatter.format(getString(R.string.playlist_song_num_duration), 
                playlist.getSongNum(), StringUtils.secondsToMinutes(playlist.getTotalDuration()));
        mSummaryTv.setText(formatter.toString());
        formatter.close();
        
        mDsLv = (DragSortListView)findViewById(R.id.act_playlist_song_list_lv);
        mDsLv.setOnItemClickListener(this);
        mDsLv.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    // List positions are turned into the songs' stored order indexes before the
                    // change is sent, since a row and its order index need not match; the adapter
                    // count is passed along too. Dropping a row on itself sends nothing.
                    mPlaylistManager.changeSongIndex(mAdapter.getCount(),
                            Integer.parseInt(mAdapter.getItem(from).getOrderIndex()),
                            Integer.parseInt(mAdapter.getItem(to).getOrderIndex()));
                    // The adapter is not edited in place, so a new cursor is loaded to show the
                    // new order.
                    resetLoader();
                }
            }
        });
        
        mDsLv.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // Deletes by playlist id and order index; a return of -1 counts as failure and
                // leaves the list as it is.
                long ret = mPlaylistManager.deleteSong(mAdapter.getItem(which).getPlaylistId(),
                        Integer.parseInt(mAdapter.getItem(which).getOrderIndex()));
                if (ret != -1) {
                    resetLoader();
                }
            }
        });
        
        // 设置听歌条目拖动速度
        mDsLv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
            
            @Override
            public float getSpeed(float w, long t) {
                // Above 0.8 the speed is the row count divided by 0.001, so 20 rows give 20000; at
                // or below 0.8 it is 10 times w, so 0.5 gives 5.
                if (w > 0.8f) {
                    // Traverse all views in a millisecond
                    return ((float)mAdapter.getCount())/0.001f;
                } 
                else {
                    return 10.0f * w;
                }
            }
        });
        
        // 不允许下拉加载更多
        mDsLv.setPullLoadEnable(false);
        // 不允许下拉刷新
        mDsLv.setPullRefreshEnable(false);
        
        updateControlBar();
    }
    
    private void initLoader() {
        // Loader id 0 is shared with resetLoader, which restarts this same loader and so replaces
        // its cursor.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void resetLoader() {
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_playlist_song_list_wdg_back:
                finish();
                break;
            case R.id.act_playlist_song_list_imgv_queue:
                gotoActivity(QueueActivity.class);
                break;
            default:
                break;
        }
    }
    
    protected void clearQueue() {
        // Clears the playlist on the renderer whose UDN is currently selected, running on the
        // calling thread.
        rendererManager.getSongControl().removerPlayList(AppContext.getAppContext().getRenderUdn());
    }

    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        updateUI(queueDataChange);
    }

    private void updateUI(QueueDataChange queueDataChange) {
        updateControlBar(queueDataChange);
        dismissPd();
    }

    private void dismissPd() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The 2 and the playlist id select the cursor the loader returns; onLoadFinished reads a
        // "song_metadata" column from it.
        return new PlaylistCursorLoader(this, 2, playlistId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(data != null) {
            // moveToNext moves from before the first row to the first, so songMetaData takes that
            // row's value; an empty cursor leaves the field unchanged and is still handed to the
            // adapter.
            if (data.moveToNext()) {
                songMetaData = data.getString(data.getColumnIndex("song_metadata"));
            }
            // The adapter is made once, with a callback that restarts the loader when one of its
            // dialogs finishes; later loads only swap in the new cursor. A null cursor is ignored.
            if(mAdapter == null) {
                mAdapter = new PlaylistSongListAdapter(this, data, new OnDialogDoneListener() {
                    @Override
                    public void onDialogDone() {
                        resetLoader();
                    }
                }, mServerType, mServerSource, playlistId);
                mDsLv.setAdapter(mAdapter);
            }
            else {
                mAdapter.swapCursor(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(mAdapter != null) {
            // Drops the adapter's hold on the cursor the loader is releasing.
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        String renderUdnString = AppContext.getAppContext().getRenderUdn();
        // Pushing needs a selected renderer that is online; otherwise a toast says that no device
        // is selected or that the device is offline.
        if(!TextUtils.isEmpty(renderUdnString)) {
            if (AppContext.getAppContext().isSelRenderOnline()) {
                RenderSourceUtils.pushToQueue(this, 6, 
                        AppContext.getAppContext().getServerUdn(), new IRenderSourceChangeCallback() {
                    
                    @Override
                    public void action() {
                        // The push runs as a TaskManager sequence task once RenderSourceUtils
                        // calls back. The row position is lowered by one before it is sent, so
                        // tapping position 3 sends 2, with 1 as the other argument.
                        TaskManager.doSequenceTask(new Runnable() {
                            
                            @Override
                            public void run() {
                                PlaylistManager.getInstance().pushPlaylist2Lanrazo(playlistId, AppContext.getAppContext().getRenderUdn(),
                                        1, position - 1);
                            }
                        });
                    }
                });
            }
            else {
                UIHelper.ToastMessage(this, R.string.device_offline);
            }
        }
        else {
            UIHelper.ToastMessage(this, getString(R.string.no_device_selected));
        }
    }

}
