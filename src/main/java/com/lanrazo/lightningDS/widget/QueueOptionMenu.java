/*
 * Popup menu for one track in the play queue, with caller-supplied labels and icons. A click is
 * matched by its label text. The add-to-playlist label opens the add-to-playlist dialog for the
 * song and closes the menu. The remove label deletes the track from the current renderer's queue
 * in a MyBaseAsyncTask, then calls the done listener and closes the menu. Both paths close through
 * execLogicOnDismissMenu.
 */
package com.lanrazo.lightningDS.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.QueueOptionMenuAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

@SuppressLint("ResourceAsColor")
public class QueueOptionMenu extends PopupWindow {
    @SuppressWarnings("unused")
    private static final String TAG = "QueueOptionMenu";
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mMenuLv = null;
    private LinearLayout popupMenuLayout = null;
    private QueueOptionMenuAdapter adapter = null;
    /**
     * Icons and labels are parallel arrays handed to the adapter; click positions index
     * mAddToArray, so it needs an entry for every row shown.
     */
    public int[] mAddToIcon = null;
    public String[] mAddToArray = null;
    private OnDialogDoneListener mDialogDoneListener = null;

    private  String mPlaylistId = null;
    private Song mSong = null ;
    private SearchGroup mSearchGroup = null ;
    /**
     * Items are told apart by comparing the clicked label with localized string resources, so the
     * caller must pass those exact strings; a label matching neither does nothing and leaves the
     * popup open.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {

                if (TextUtils.equals(mAddToArray[arg2], mContext.getResources().getString(R.string.add_to_playlist))) {
                    UIHelper.showAddToPlaylistDialogForQueue(mContext,mSong);
                    // false closes the popup without calling the done listener.
                    execLogicOnDismissMenu(false);
                } else if(TextUtils.equals(mAddToArray[arg2], mContext.getResources().getString(R.string.add_to_remove))){
                    // The search result is cast to SearchResultTrack and captured before the task
                    // starts, so mSearchGroup must be non-null and hold a track result.
                    final SearchResultTrack searchGroup = (SearchResultTrack) mSearchGroup.getSearchResult();
                    new MyBaseAsyncTask<Void, Void, Boolean>((Activity) mContext,false,true){
                        @Override
                        protected void doFinallyTask() {
                            // The menu is closed and the listener called only from this hook;
                            // onSuccess and onFail add nothing.
                            execLogicOnDismissMenu(true);
                        }

                        @Override
                        protected void onFail() {
                        }

                        @Override
                        protected void onSuccess(Boolean result) {
                        }

                        @Override
                        protected Boolean doTask(Void[] params) throws AppException {
                            // The value passed to deleteSong is the track's order index in the
                            // queue.
                            removeSongFromQueue(searchGroup.getOrderIndex());
                            return true;
                        }
                    }.execute();
                }
        }
    };


    public QueueOptionMenu(Context context,OnDialogDoneListener onDialogDoneListener, int[] AddToIcon, String[] AddToArray,SearchGroup searchGroup,Song song) {
        super(context);
        this.mContext = context;
        this.mDialogDoneListener = onDialogDoneListener;
        this.mInflater = LayoutInflater.from(context);
        this.mAddToIcon = AddToIcon;
        this.mAddToArray = AddToArray;
        this.mSong = song ;
        this.mSearchGroup = searchGroup ;
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * 初始化
     */
    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(
                R.layout.pop_lv, null);
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_lv);
        adapter = new QueueOptionMenuAdapter(mContext, mAddToIcon, mAddToArray,mSong,mPlaylistId);
        mMenuLv.setAdapter(adapter);
        mMenuLv.setOnItemClickListener(onItemClickListener);
        this.setWidth(mContext.getResources().getDimensionPixelOffset(
                R.dimen.add_to_width));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(popupMenuLayout);
        // This should be called otherwise the window can't be
        // popped up.
        this.setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        // cancel outside
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 代码中引用的时候有用到这个方法
     *
     * @param isSelAll
     */
    public void refresh(Boolean isSelAll) {
    }

    public ListView getMenuLv() {
        return mMenuLv;
    }

    public void setMenuLv(ListView mMenuLv) {
        this.mMenuLv = mMenuLv;
    }

    private void showAddToQueueDialog(SearchGroup item){
        UIHelper.showAddToQueueDialog(mContext, false, item.getServerType(), item.getServerSource(), item);
    }
    private void removeSongFromQueue(int rmSongId){
        // The target renderer is whichever UDN the app context holds when this runs.
        RendererManager.getInstance().getSongControl().deleteSong(AppContext.getAppContext().getRenderUdn(),rmSongId);

    }

    public OnDialogDoneListener getDialogDoneListener() {
        return mDialogDoneListener;
    }

    public void setDialogDoneListener(OnDialogDoneListener mDialogDoneListener) {
        this.mDialogDoneListener = mDialogDoneListener;
    }

    /**
     * With true, the done listener is called before the popup is dismissed and therefore must have
     * been set. With false, the popup only closes.
     */
    public void execLogicOnDismissMenu(Boolean execute) {
        if(execute){
            this.getDialogDoneListener().onDialogDone();
            this.dismiss() ;
        }else{
            this.dismiss();
        }
    }



}
