/*
 * Shows the renderer's play queue as an expandable list in which runs of consecutive songs from
 * the same album form one group, and offers editing, saving as a playlist and clearing through a
 * pop-up menu. onCreate asks the queue manager for a data change message behind a wait dialog.
 * Each QueueDataChange event then rebuilds or redraws the list from the id array in property and
 * the song map in queueManager, updates the control bar and closes the dialog. mData holds one
 * single-key map per group, and the click handlers and the save action read songs back from it.
 * Clicks on groups or songs ask the renderer to play a sequence id.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.QueueExpandableListAdapter;
import com.lanrazo.lightningDS.bean.QueueAlbumGroup;
import com.lanrazo.lightningDS.bean.QueueSongBean;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.QueueMorePopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueActivity extends BaseActivityWithCBar {
    
    private static final String TAG = "QueueActivity";
    
    /**
     * Positions in the pop-up menu, matched in showEditMenu.
     */
    private static final int POP_ITEM_EDIT_QUEUE = 0;
    private static final int POP_ITEM_SAVE_AS_PLAYLIST = 1;
    private static final int POP_ITEM_CLEAR_ALL = 2;
    
    private BackImageTextView mBackWdg = null;
    private ImageView mMoreImgv = null;
    private ExpandableListView mQueueLv = null;
    private LinearLayout mQueueEmptyHintLly = null;
    private QueueExpandableListAdapter mAdapter = null;
    /**
     * One entry per group, each a map with exactly one album key and that group's songs in queue
     * order; a full refresh clears and refills it in place.
     */
    private List<Map<QueueAlbumGroup, List<QueueSongBean>>> mData = new ArrayList<Map<QueueAlbumGroup, List<QueueSongBean>>>();
    /**
     * Queue songs keyed by sequence id, and the sequence ids in queue order; updateListview
     * rereads both on each queue event.
     */
    private Map<String, Song> mQueueSongMap = null;
    private String[] mSongSequenceArray = null;
    private Dialog mPd = null;
    
    public QueueActivity() {
        super(TAG, true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_queue);
    	init();
        // Fixed to 5 for this screen; showEditMenu passes it on to the edit screen.
        mServerType = 5;
    	initView();
    	loadQueueData();
    	mQueueLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
    	    
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Map<QueueAlbumGroup, List<QueueSongBean>> node = mData.get(groupPosition);
                // A group with exactly one song plays that song; for a larger group the loop
                // leaves SequenceId at 0, and 0 is sent. Returning false lets the list expand or
                // collapse the group as usual.
                int SequenceId = 0;
                for(QueueAlbumGroup group : node.keySet()){
                    List<QueueSongBean> songList = node.get(group);
                    if (songList != null && songList.size() > 1) {
                        continue;
                    }
                    else if (songList != null && songList.size() == 1) {
                        SequenceId = Integer.parseInt(songList.get(0).getSequenceId());
                    }
                }
                RendererManager.getInstance().getRendererPlayControl().palyDesignatedSong(AppContext.getAppContext().getRenderUdn(), SequenceId);
                return false;
            }
        });
    	
    	mQueueLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                Map<QueueAlbumGroup, List<QueueSongBean>> node = mData.get(groupPosition);
                List<QueueSongBean> songList = null;
                // Each group map has a single key, so the first list found is the group's songs;
                // childPosition indexes it, and that song's sequence id is played.
                for (QueueAlbumGroup key : node.keySet()) {
                    songList = node.get(key);
                    break;
                }
                RendererManager.getInstance().getRendererPlayControl().palyDesignatedSong(AppContext.getAppContext().getRenderUdn(), 
                        Integer.parseInt(songList.get(childPosition).getSequenceId()));
                return false;
            }
        });
    }
    
    private void loadQueueData() {
	    mPd = UIHelper.showWaitDialog(this);
        queueManager.notifySendDataChangeMsg();
    }
    
    private void initView() {
    	mBackWdg = (BackImageTextView)findViewById(R.id.act_queue_wdg_back);
    	mMoreImgv = (ImageView)findViewById(R.id.act_queue_imgv_more);
    	mMoreImgv.setOnClickListener(this);
    	
    	mQueueLv = (ExpandableListView)findViewById(R.id.act_queue_lv);
    	mQueueEmptyHintLly = (LinearLayout)findViewById(R.id.act_queue_lly_empty_hint);
    	// The empty hint stays visible until a queue event shows there are songs.
    	mQueueEmptyHintLly.setVisibility(View.VISIBLE);
        initControlBar();
        updateControlBar();
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
    		case R.id.act_queue_wdg_back:
    			finish();
    			break;
    		case R.id.act_queue_imgv_more:
    			showEditMenu(mMoreImgv);
    			break;
			default:
				break;
		}
    }
    
    private void showEditMenu(ImageView view) {
        // Any menu choice, including an unmatched one, dismisses the pop-up, which opens below the
        // more icon shifted 100 pixels left.
        new QueueMorePopMenu(this){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case POP_ITEM_EDIT_QUEUE:
                        Bundle bundle = new Bundle();
                        // The edit screen receives this activity's server type and source under
                        // these keys.
                        bundle.putInt("extra_search_server_type", mServerType);
                        bundle.putString("extra_search_server_source", mServerSource);
                        gotoActivity(bundle, QueueEditStatusActivity.class);
                        break;
                    case POP_ITEM_SAVE_AS_PLAYLIST:
                        saveQueueSongAsPlayList();
                        break;
                    case POP_ITEM_CLEAR_ALL:
                        clearQueue();
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        
        }.showAsDropDown(view, -100, 0);
    }
    
    protected void saveQueueSongAsPlayList() {
        // 获取队列中的所有歌曲
        ArrayList<QueueSongBean> songList = new ArrayList<QueueSongBean>();
        // Groups are flattened in list order, so the songs reach the add-to-playlist dialog in
        // queue order.
        for (Map<QueueAlbumGroup, List<QueueSongBean>> element : mData) {
            for (QueueAlbumGroup key : element.keySet()) {
                songList.addAll(element.get(key));
            }
        }
        UIHelper.showAddToPlaylistDialog(this, 2, songList);
    }
    
    protected void clearQueue() {
        // The removal runs as a TaskManager sequence task for the renderer selected when it runs.
        TaskManager.doSequenceTask(new Runnable() {
            
            @Override
            public void run() {
                rendererManager.getSongControl().removerPlayList(AppContext.getAppContext().getRenderUdn());
            }
        });
    }
    
    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        updateUI(queueDataChange);
    }

    /**
     * The list is updated before the dialog closes, so the first event both fills the list and
     * removes the wait dialog.
     */
    private void updateUI(QueueDataChange queueDataChange) {
        updateListview(queueDataChange);
        updateControlBar(queueDataChange);
        dismissPd();
    }
    
    private void updateListview(QueueDataChange queueDataChange) {
        mSongSequenceArray = property.getIdArray();
        mQueueSongMap = queueManager.getQueueSongMap();
        // A missing id array or an empty song map hides the list and the more icon and shows the
        // empty hint; nothing else in the list is touched.
        if (mSongSequenceArray == null || mQueueSongMap.isEmpty() || 
                mQueueSongMap.keySet().isEmpty()) {
            mQueueLv.setVisibility(View.GONE);
            mQueueEmptyHintLly.setVisibility(View.VISIBLE);
            mMoreImgv.setVisibility(View.GONE);
            return;
        }
        else {
            mQueueLv.setVisibility(View.VISIBLE);
            mQueueEmptyHintLly.setVisibility(View.GONE);
            mMoreImgv.setVisibility(View.VISIBLE);
        }
        // Type 2 rebuilds mData from scratch, type 1 leaves the list alone, and any other type
        // only redraws the adapter made by an earlier type 2 event.
        if (queueDataChange.getDataChangeType() == 2) {
            mData.clear();
            Map<QueueAlbumGroup, List<QueueSongBean>> preGroup = null;
            // 刷新整个队列
            for (int i = 0; i < mSongSequenceArray.length; i++) {
                QueueSongBean qSong = new QueueSongBean();
                qSong.setSong(mQueueSongMap.get(mSongSequenceArray[i]));
                qSong.setSequenceId(mSongSequenceArray[i]);
                // Only the previous group is checked, so songs share a group just when they are
                // adjacent: album ids A, A, B, A give groups A with 2 songs, B with 1 and A with
                // 1. TextUtils.equals also counts two null album ids as the same album.
                if (preGroup != null) {
                    Boolean newGroup = true;
                    for (QueueAlbumGroup key : preGroup.keySet()) {
                        String preAlbumId = key.getAlbumID();
                        if (TextUtils.equals(mQueueSongMap.get(mSongSequenceArray[i]).getAlbumId(), preAlbumId)) {
                            preGroup.get(key).add(qSong);
                            newGroup = false;
                        }
                    }
                    if(newGroup) {
                        preGroup = createNewGroup(qSong);
                        mData.add(preGroup);
                    }
                }
                else {
                    preGroup = createNewGroup(qSong);
                    mData.add(preGroup);
                }
            }
            // The adapter is made on the first full rebuild with mData; later rebuilds refill that
            // same list and notify.
            if (mAdapter == null){
                mAdapter = new QueueExpandableListAdapter(this, mData, mQueueLv);
                mQueueLv.setAdapter(mAdapter);
            }
            else {
                mAdapter.notifyDataSetChanged();
            }
        } 
        else if(queueDataChange.getDataChangeType() != 1){
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Builds a one-key group whose album id, cover, title, composer and artist all come from the
     * song that starts it; later songs of that album join its list.
     */
    private Map<QueueAlbumGroup, List<QueueSongBean>> createNewGroup(QueueSongBean qSong) {
        Map<QueueAlbumGroup, List<QueueSongBean>> preGroup = new HashMap<QueueAlbumGroup, List<QueueSongBean>>();
        QueueAlbumGroup key = new QueueAlbumGroup();
        key.setAlbumID(qSong.getSong().getAlbumId());
        key.setCoverUrl(qSong.getSong().getAlbumArtUrl());
        key.setAlbumTitle(qSong.getSong().getAlbumName());
        key.setComposerName(qSong.getSong().getComposer());
        key.setArtist(qSong.getSong().getArtist());
        List<QueueSongBean> songList = new ArrayList<QueueSongBean>();
        songList.add(qSong);
        preGroup.put(key, songList);
        return preGroup;
    }
    
    private void dismissPd() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }
    
    /**
     * Returns the id array read by the last updateListview call, the field itself, which is null
     * before any event.
     */
    public String[] getSongSequenceArray() {
        return mSongSequenceArray;
    }
    
    
}
