/*
 * Shows the renderer's queue as a flat drag-sort list for reordering and removing songs. A wait
 * dialog covers the first request for a queue data change message, and each type 2 QueueDataChange
 * event rebuilds mData from the id array in property and the song map in queueManager. A drop
 * sends moveSong and a swipe sends deleteSong to the selected renderer. Each is followed by a new
 * request for queue data, so the rows are rebuilt from the next event. The loader callbacks do
 * nothing and return no loader; back and save both just close the screen.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.QueueEditStatusAdapter;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueueEditStatusActivity extends BaseActivityWithCBar implements 
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    
    private static final String TAG = "QueueActivity";
    
    private BackImageTextView mBackWdg = null;
    private TextView mSaveTv = null;
    private DragSortListView mSongLv = null;
    private QueueEditStatusAdapter mAdapter = null;
    /**
     * Songs in queue order, row for row with mSongSequenceArray, so a list position also indexes
     * the id array.
     */
    private List<Song> mData = new ArrayList<Song>();
    private Map<String, Song> mQueueSongMap = null;
    private String[] mSongSequenceArray = null;
    private Dialog mPd = null;
    
    public QueueEditStatusActivity() {
        super(TAG, true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_queue_edit_status);
    	init();
    	initView();
    	loadQueueData();
    }
    
    private void loadQueueData() {
	    mPd = UIHelper.showWaitDialog(this);
        queueManager.notifySendDataChangeMsg();
    }
    
    private void initView() {
    	mBackWdg = (BackImageTextView)findViewById(R.id.act_queue_edit_status_wdg_back);
    	mSaveTv = (TextView)findViewById(R.id.act_queue_edit_status_tv_save);
    	mSaveTv.setOnClickListener(this);
    	
    	mSongLv = (DragSortListView)findViewById(R.id.act_queue_edit_status_lv);
    	mSongLv.setPullLoadEnable(false);
        mSongLv.setPullRefreshEnable(false);
        mSongLv.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // moveSong takes the sequence id the moved song should follow, with 0 meaning the
                // front. With ids [11, 12, 13], dragging row 2 to row 1 sends after 11, move 13;
                // dragging row 0 to row 1 sends after 12, move 11.
                if (from != to) {
                    Song item = mAdapter.getItem(from);
                    int afterId = 0;
                    if(to!=0) {
                        mSongSequenceArray = property.getIdArray();
                        // The id array is reread only when a target id is needed; for a drop at
                        // row 0, the moved song's id comes from the array kept by the last update.
                        afterId = Integer.valueOf(mSongSequenceArray[from < to ? to : to - 1]);
                    }
                    RendererManager.getInstance().getSongControl().moveSong(
                            afterId, Integer.parseInt(mSongSequenceArray[from]), 
                            item, AppContext.getAppContext().getRenderUdn());
                    // Requests fresh queue data so the rows are rebuilt in the renderer's new
                    // order.
                    queueManager.notifySendDataChangeMsg();
                }
            }
        });
        
        mSongLv.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // The swiped row's position indexes the id array from the last update to find the
                // sequence id to delete.
                RendererManager.getInstance().getSongControl().deleteSong(
                        AppContext.getAppContext().getRenderUdn(), Integer.valueOf(mSongSequenceArray[which]));
                queueManager.notifySendDataChangeMsg();
            }
        });
        
        // 设置听歌条目拖动速度
        mSongLv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
            
            @Override
            public float getSpeed(float w, long t) {
                // Above 0.8 the speed is the row count divided by 0.001, so 15 rows give 15000; at
                // or below 0.8 it is 10 times w.
                if (w > 0.8f) {
                    // Traverse all views in a millisecond
                    return ((float)mAdapter.getCount())/0.001f;
                } 
                else {
                    return 10.0f * w;
                }
            }
        });
        updateControlBar();
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns no loader; the queue reaches this screen through QueueDataChange events instead.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    	switch (v.getId()) {
    		case R.id.act_queue_edit_status_wdg_back:
    			finish();
    			break;
    		// Saving only closes the screen, because moves and deletes were already sent as they
    		// happened.
    		case R.id.act_queue_edit_status_tv_save:
    			finish();
    			break;
			default:
				break;
		}
    }
    
    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        updateUI(queueDataChange);
    }

    private void updateUI(QueueDataChange queueDataChange) {
        updateListview(queueDataChange);
        updateControlBar(queueDataChange);
        dismissPd();
    }
    
    private void updateListview(QueueDataChange queueDataChange) {
        // Only full refreshes of type 2 touch the list, and a null id array or song map keeps the
        // old rows. An id with no entry in the map adds null to mData.
        if (queueDataChange.getDataChangeType() == 2) {
            mSongSequenceArray = property.getIdArray();
            mQueueSongMap = queueManager.getQueueSongMap();
            if(mSongSequenceArray != null && mQueueSongMap != null) {
                mData.clear();
                for (int i = 0; i < mSongSequenceArray.length; i++) {
                    Song song = mQueueSongMap.get(mSongSequenceArray[i]);
                    mData.add(song);
                }
                // The adapter's dialog callback asks for fresh queue data, which leads back into
                // this method.
                if (mAdapter == null){
                    mAdapter = new QueueEditStatusAdapter(this, mData, 
                            mServerType, mServerSource, new OnDialogDoneListener() {
                        
                        @Override
                        public void onDialogDone() {
                            queueManager.notifySendDataChangeMsg();
                        }
                    });
                    mSongLv.setAdapter(mAdapter);
                }
                else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } 
    }
    
    private void dismissPd() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }
    
    /**
     * Returns the id array as last read, which is null before the first type 2 event.
     */
    public String[] getSongSequenceArray() {
        return mSongSequenceArray;
    }
    
    
}
