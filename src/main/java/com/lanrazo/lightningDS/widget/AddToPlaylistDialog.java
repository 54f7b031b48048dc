/*
 * Shows the user's playlists in a dialog and adds the track or album carried by the SearchGroup
 * argument to the playlist the user taps. Server type 2 works against a streaming server:
 * background tasks fetch playlists in pages of LIMIT into a cached table, then restart the loader,
 * whose cursor feeds a freshly built adapter. Server type 5 reads local playlists through
 * PlaylistCursorLoader and also allows drag reordering. The paging counters mOffset, mPreOffset
 * and mLoadTotalNum are shared by the delete, load-more and new-playlist paths. onStart clears the
 * counters and the cache before it requests the first page.
 */
package com.lanrazo.lightningDS.widget;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.playlist.PlaylistCursorLoader;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AddToPlaylistAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.mobeta.android.dslv.DragSortListView;

/**
 * @Description: 添加到列表对话框
 */
public class AddToPlaylistDialog  extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, IPowerListView.IXListViewListener{
    
    // LoaderID
    private static final int                    STREAMING_PLAYLIST_LOADER_ID = 0;
    
    /**
     * Page size for streaming requests: each call to getUserPlaylists asks for at most 20
     * playlists, starting at the current offset.
     */
    private static final int LIMIT = 20;
    
    // 添加一个列表布局
    private RelativeLayout                      mAddToPlaylistRtl = null;
    
    // 列表listview
    private DragSortListView                           mPlaylistDslv = null;
    
    // 列表数据
    private Cursor                              mCursor = null;
    
    // 列表adapter
    private AddToPlaylistAdapter                mAdapter = null;
    
    // 播放列表管理
    private PlaylistManager                         mPlaylistManager = PlaylistManager.getInstance();
    
    // 上一次请求数据的位置
    private int mPreOffset = 0;
    
    // 加载的数据量
    private int mOffset = mPreOffset;
    
    // 总共加载的列表数量
    private int mLoadTotalNum = 0;
    
    // 待添加数据
    private SearchGroup mData = null;
    
    // 当前数据所属Server
    private String mServerSource = null;
    
    // 2: 流媒体服务器, 5: 本地
    private int mServerType = -1;
    
    /**
     * @Description: 构造添加到列表对话框
     * @param @param data
     * @param @return    
     */
    public static AddToPlaylistDialog newInstance(SearchGroup data){
        // The SearchGroup goes into the arguments under "extra_data", which is the key onCreate
        // reads back, so it must be Serializable.
        AddToPlaylistDialog frgd = new AddToPlaylistDialog();
        Bundle b = new Bundle();
            b.putSerializable("extra_data", data);
        frgd.setArguments(b);
        return frgd;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);
        
        // The arguments are read without a null check, so the dialog must be built through
        // newInstance. The server type and source copied here pick the branch in nearly every
        // later method.
        mData = (SearchGroup) getArguments().getSerializable("extra_data");
        mServerSource = mData.getServerSource();
        mServerType = mData.getServerType();
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_add_to_playlist, null);
        
        mAddToPlaylistRtl = (RelativeLayout) v.findViewById(R.id.frgd_add_to_playlist_rtl_new_playlist);
        mAddToPlaylistRtl.setOnClickListener(this);
        
        mPlaylistDslv = (DragSortListView) v.findViewById(R.id.frgd_add_to_playlist_dslv);
        // mCursor is still null on the first creation, so this adapter starts empty. updateUI
        // replaces it once the loader delivers a cursor.
        mAdapter = new AddToPlaylistAdapter(getActivity(), mCursor);
        mPlaylistDslv.setOnItemClickListener(this);
        // Pull-to-refresh and load-more both start off. A streaming page turns load-more on only
        // when fewer playlists have been loaded than the server reports in total.
        mPlaylistDslv.setPullRefreshEnable(false);
        mPlaylistDslv.setPullLoadEnable(false);
        mPlaylistDslv.setXListViewListener(this);
        
        // Drag reordering is wired up only for local playlists. Streaming playlists can be removed
        // but not reordered.
        if(mServerType == 5){
            mPlaylistDslv.setDropListener(new DragSortListView.DropListener(){

                public void drop(int from, int to) {
                    if(from != to){
                    	// The call gets the id of the playlist at the source row, the row count
                    	// and both positions. A return of -1 counts as failure, and then the list
                    	// is not reloaded.
                    	long orderIndex = mPlaylistManager.changePlaylistIndex(
                                mAdapter.getItem(from).getPlaylistId(), mAdapter.getCount(), from, to);
                        if (orderIndex != -1) {
                        	resetLoader();
                        }
                    }
                }
            });
        }

        mPlaylistDslv.setRemoveListener(new DragSortListView.RemoveListener(){

            public void remove(final int which) {
                if (mServerType == 5) {
                    // A local delete passes both the playlist id and its order index. The list is
                    // reloaded only when the result is not -1.
                    long deleteResult = mPlaylistManager.deltePlaylist(mAdapter.getItem(which).getPlaylistId(),
                            mAdapter.getItem(which).getOrderIndex());
					if (deleteResult != -1) {
						resetLoader();
					}
                } else if (mServerType == 2) {
                    // A streaming delete runs off the UI thread. It deletes on the server, clears
                    // the cached table, and fetches the first page again, because the cache now
                    // holds nothing.
                    new MyBaseAsyncTask<Void, Void, RequestResult>(getActivity(), true, true) {

                        @Override
                        protected void onSuccess(RequestResult result) {
                            // The list was rebuilt from the first page, so the counters restart at 0.
                            mOffset = 0;
                            mLoadTotalNum = 0;
                            mPreOffset = mOffset;
                            // Example: if the refetch returns 20 of 35 playlists, mPreOffset
                            // becomes 0, mOffset and mLoadTotalNum become 20, and because 20 < 35
                            // load-more is enabled.
                            mOffset = mOffset + result.getReturnNum();
                            mLoadTotalNum = mLoadTotalNum + result.getReturnNum();
                            if (mLoadTotalNum >= result.getTotalNum()) {
                                mPlaylistDslv.setPullLoadEnable(false);
                            } else {
                                mPlaylistDslv.setPullLoadEnable(true);
                            }
                            // Restarting the loader makes it query again and rebuild the adapter
                            // from the refreshed data.
                            resetLoader();
                        }

                        @Override
                        protected void onFail() {
                            // The cached table was cleared, so the counters restart at 0 too.
                            mOffset = 0;
                            mLoadTotalNum = 0;
                        }

                        @Override
                        protected RequestResult doTask(Void[] params) throws AppException {
                            // The removed row's id is read through the adapter inside doTask,
                            // using the captured index `which`.
                            StreamingManager.getInstanc().getPlaylistAPI()
                                    .deleteUserPlaylist(mAdapter.getItem(which).getPlaylistId(), mServerSource);
                            
                            // Delete local Cache
                            // 删除数据表
                            StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
                            
                            // 重置加载数量
                            // The request uses offset 0, so after a delete the list is rebuilt
                            // from the first page of LIMIT playlists.
                            return StreamingManager.getInstanc().getUserPlaylists(LIMIT, 0, mServerSource);
                        }

                        @Override
                        protected void doFinallyTask() {
                            // The list's load-more and refresh indicators are stopped once the
                            // task's result or failure has been handled.
                            mPlaylistDslv.stopLoadMore();
                            mPlaylistDslv.stopRefresh();
                        }
                    }.execute();
                }
            }
        });
        
        mPlaylistDslv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
            
            public float getSpeed(float w, long t) {
                    // Near the edge (w above 0.8) the speed is the row count divided by 0.001, so
                    // 30 rows give 30000. Below that the speed grows linearly, so w = 0.5 gives 5.
                    if(w > 0.8f){
                        // Traverse all views in a millisecond
                        return  ((float) (mAdapter.getCount())) / 0.001f ;
                    }else{
                            return 10.0f * w ;
                    }
            }

        });
        
        return v;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        switch(v.getId()){
            // 添加新的播放列表
            case R.id.frgd_add_to_playlist_rtl_new_playlist:{
                // Both branches open the same new-playlist dialog. They differ only in how the
                // list is refreshed when it closes.
                if(mServerType == 2){
                    NewPlaylistDialog ndialog = UIHelper.showNewPlaylistDialog(getActivity(),mServerType,mServerSource);
                    ndialog.setDialogDoneListener(new OnDialogDoneListener() {
                        
                        public void onDialogDone() {
                            // For streaming, the counters and the cached table are reset, then the
                            // first page is fetched again with a progress dialog, so the new
                            // playlist appears in order.
                            resetLoadingParams();
                            loadPlaylistResultData(true);
                        }
                    });
                } else if (mServerType == 5) {
                    NewPlaylistDialog ndialog = UIHelper.showNewPlaylistDialog(getActivity(), mServerType, mServerSource);
                    ndialog.setDialogDoneListener(new OnDialogDoneListener() {
                        
                        public void onDialogDone() {
                            // Local playlists need no paging, so restarting the loader is enough.
                            resetLoader();
                        }
                    });
                }
                break;
            }
            
            default:
                break;
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 点击item
        addToPlayList(position - 1);
    }

    /*==========================Loader====================================*/
    private void initLoader(){
        getLoaderManager().initLoader(STREAMING_PLAYLIST_LOADER_ID, null, this);
    }
    
    private void resetLoader(){
        // restartLoader throws away any existing loader with this id and calls onCreateLoader
        // again, so each change is re-queried instead of reusing an old cursor.
        getLoaderManager().restartLoader(STREAMING_PLAYLIST_LOADER_ID, null, this);
    }
    
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Streaming uses StreamingCursorLoader with query type 3, and local uses
        // PlaylistCursorLoader with argument 1. Any other server type returns null, so no cursor
        // is ever delivered.
        if (mServerType == 2) {
            StreamingCursorLoader loader = new StreamingCursorLoader(getActivity());
            loader.setQueryType(3);
            return loader;
        } else if(mServerType == 5){
            CursorLoader loader = new PlaylistCursorLoader(getActivity(), 1);
            return loader;
        }
        return null;
    }
    
    

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // After the adapter is rebuilt, the list's indicators are stopped and pull-down is enabled
        // again. This undoes the unableToPullDowning call made in onLoadMore.
        updateUI(data);
        mPlaylistDslv.stopLoadMore();
        mPlaylistDslv.stopRefresh();
        mPlaylistDslv.enableToPullDowning();
    }

    public void onLoaderReset(Loader<Cursor> arg0) {
        if(mAdapter != null){
            // Dropping the cursor from the adapter keeps it from holding a cursor the loader is
            // releasing. The check covers a reset before onCreateView has built the adapter.
            mAdapter.swapCursor(null);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void updateUI(Cursor data){
        mCursor = data;
        // Each load builds a new adapter instead of swapping the cursor on the old one, which
        // resets the list's scroll position.
        mAdapter= new AddToPlaylistAdapter(getActivity(), mCursor);
        mPlaylistDslv.setAdapter(mAdapter);
        if (mServerType == 2) {
            // The streaming list jumps to where the last fetched page began. For example, after a
            // second page with mPreOffset 20, row 20 is shown, so the newly loaded rows are in
            // view.
            mPlaylistDslv.setSelection(mPreOffset);
        }
    }
    /*==========================Loader====================================*/

    /**
     * @Description: 添加歌曲到播放列表
     * @param @param pos    参数
     * @return void    返回类型
     */
    private void addToPlayList(final int pos){
        // The dialog adds only the one result held in its argument. pos indexes the adapter row of
        // the chosen target playlist.
        final SearchResult searchResult = mData.getSearchResult();
        if(mServerType == 5) {
            if(searchResult instanceof SearchResultTrack) {
                TaskManager.doSequenceTask(new Runnable() {
                    
                    public void run() {
                    	// A song ID that contains DIDL-Lite markup is treated as metadata:
                    	// FolderManager turns it into a Song, which is inserted by queue. Any
                    	// other ID is inserted directly.
                    	if(((SearchResultTrack) searchResult).getSongID().contains("<DIDL-Lite xmlns=")){
                    		Song song = FolderManager.getInstance().metedata2Song(((SearchResultTrack)searchResult).getSongID(), mServerSource);
                    		mPlaylistManager.insertSongToPlaylistByQueue(mAdapter.getItem(pos).getPlaylistId(),song);
                    	}else
                    		mPlaylistManager.insertSongToPlaylist(mAdapter.getItem(pos).getPlaylistId(),((SearchResultTrack)searchResult).getSongID()); 
                        // dismiss is called inside the sequential task, after the insert, so the
                        // dialog stays open until the work is done.
                        dismiss();
                    }
                });
                
            }else
            if(searchResult instanceof SearchResultAlbum) {
                TaskManager.doSequenceTask(new Runnable() {
                    
                    public void run() {
                        mPlaylistManager.insertAlbumToPlaylist(mAdapter.getItem(pos).getPlaylistId(), 
                                ((SearchResultAlbum)searchResult).getAlbumId(), mServerType, mServerSource);
                        dismiss();
                    }
                });
            }else
            if(searchResult instanceof SearchResultArtist) {
                TaskManager.doSequenceTask(new Runnable() {
                    
                    // For artists, nothing is added locally; the dialog simply closes.
                    public void run() {
                        // 暂不支持
                        dismiss();
                    }
                });
            }
        }else if(mServerType == 2) {
            // For streaming, the add runs in a background task. Its Boolean result picks a success
            // or failure toast, and the dialog closes in both cases.
            new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), true, true){

                @Override
                protected void onSuccess(Boolean result) {

                    if(result) {
                        UIHelper.ToastMessage(getActivity(), getString(R.string.add_to_playlist_success));
                    }else{
                        UIHelper.ToastMessage(getActivity(), getString(R.string.add_to_playlist_fail));
                    }
                    dismiss();
                    }

                @Override
                protected void onFail() {
                    
                }

                @Override
                protected Boolean doTask(Void[] params) throws AppException {
                    // Results that are neither a track nor an album keep false, so they show the
                    // failure toast.
                    boolean result = false;
                    SearchResult searchResult = mData.getSearchResult();
                    if(searchResult instanceof SearchResultTrack) {
                        result = StreamingManager.getInstanc().getPlaylistAPI().addTrack2Playlist(
                                    mAdapter.getItem(pos).getPlaylistId(), 
                                    ((SearchResultTrack)searchResult).getSongID(), 
                                    mServerSource);
                    }else
                    if(searchResult instanceof SearchResultAlbum) {
                        result = StreamingManager.getInstanc().getPlaylistAPI().addAlbum2playlist(
                                mAdapter.getItem(pos).getPlaylistId(),
                                    ((SearchResultAlbum)searchResult).getAlbumId(), 
                                    mServerSource);
                    }
                    
                    return result;
                }

                @Override
                protected void doFinallyTask() {

                }
                
            }.execute();
        }
    } 
    
    /**
     * @Description: 加载播放列表数据
     * @param @param showProgressDialog  是否显示加载对话框
     * @return void    返回类型
     */
    public void loadPlaylistResultData(Boolean showProgressDialog) {
            // For streaming, this fetches the next page starting at mOffset and reloads the list
            // on success. For local playlists, restarting the loader is enough.
            if (mServerType == 2) {
                new MyBaseAsyncTask<Void, Integer, RequestResult>(getActivity(), true, showProgressDialog) {

                    @Override
                    protected void onSuccess(RequestResult result) {
                        // The counters advance by the number of rows returned. For example, with
                        // 20 already loaded and 15 returned, mPreOffset becomes 20, and mOffset
                        // and mLoadTotalNum become 35.
                        mPreOffset = mOffset;
                        mOffset = mOffset + result.getReturnNum();
                        mLoadTotalNum = mLoadTotalNum + result.getReturnNum();
                        // Here load more is turned off once the loaded count reaches the
                        // reported total.
                        if (mLoadTotalNum >= result.getTotalNum()) {
                            mPlaylistDslv.setPullLoadEnable(false);
                        } else {
                            mPlaylistDslv.setPullLoadEnable(true);
                        }
                        resetLoader();
                    }

                    @Override
                    protected void onFail() {
                    }

                    @Override
                    protected RequestResult doTask(Void[] params) throws AppException {
                        // The page is requested from the current offset. The loader restarted on
                        // success then reads the list again.
                        return StreamingManager.getInstanc().getUserPlaylists(LIMIT, mOffset, mServerSource);
                    }

                    @Override
                    protected void doFinallyTask() {
                    }
                }.execute();
            } else if (mServerType == 5) {
            	resetLoader();
            }
    }
    
    private void resetPlaylistLoader(){
        getActivity().getSupportLoaderManager().restartLoader(STREAMING_PLAYLIST_LOADER_ID, null, this);
    }

    public void onRefresh() {
        // Do nothing now
    }

    public void onLoadMore() {
        // Pull-down stays disabled while the next page loads. onLoadFinished turns it back on.
        mPlaylistDslv.unableToPullDowning();
        loadPlaylistResultData(false);
    }

    private void resetLoadingParams(){
        // Only mOffset and mLoadTotalNum are cleared here. For streaming, the cached table is
        // emptied as well, so the next fetch starts from an empty list.
        mOffset = 0;
        mLoadTotalNum = 0;
        if(mServerType == 2) {
            StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Every start clears the counters and loads from the first page, so the list is rebuilt
        // each time the dialog becomes visible.
        resetLoadingParams();
        loadPlaylistResultData(true);
    }

    @Override
    public void onDestroy() {
        // For streaming, the cached playlists table is cleared when the dialog is destroyed.
        if(mServerType == 2) {
            // 清空数据表
            StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
        }
        super.onDestroy();
    }
    
}
