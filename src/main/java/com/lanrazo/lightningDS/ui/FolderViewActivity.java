/*
 * Browses a media server's folder tree page by page, and lets the user open subfolders, queue a
 * single song or push a whole folder to the selected renderer. Each browse is an async task that
 * asks FolderManager for up to mLimit entries from mOffset. On success it restarts the folder
 * loader, FolderCursorLoader reads the data, and onLoadFinished hands the cursor to the adapter.
 * The mCur fields name the folder being requested and the mPre fields the last one that loaded, so
 * a failed load can roll back. A stack of visited folders, with the shown folder on top, drives
 * both the back widget and the Back key.
 */
package com.lanrazo.lightningDS.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.folder.FolderCursorLoader;
import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.folder.bean.Folder;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.FolderViewCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.FolderBean;
import com.lanrazo.lightningDS.bean.FolderIDTitile;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.listener.MusicLongClickListener;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.CommonAlertDialog;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Formatter;
import java.util.Stack;

/**
 * Folder view
 */
public class FolderViewActivity extends BaseActivityWithCBar implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>
{
	/**
     * the log tag
     */
	private static final String TAG = "FolderViewActivity";
	/**
     * the folder list
     */
    private IPowerListView mFolderLv = null;
    
    /**
     * The folder adpater
     */
    private FolderViewCursorAdapter mAdapter = null;
    /**the queue widget*/
    private ImageView mQueueImgv = null;
    /**the back widget*/
    private BackImageTextView mBackWdg = null;
    /**add widget*/
    private ImageView mAddImgv = null;
    /**
     * the loader manager id
     */
    private static final int FOLDER_LOADER_ID = 0;
    /**the number of items requested per page*/
    private int mLimit = 200;
    
    /**
     * Index of the next entry to request. It grows by each page's returned count and restarts at 0
     * when a folder is entered.
     */
    private int mOffset = 0;
    
    /**
     * Value of mLoadTotalNumber after the last successful load; onFail restores it.
     */
    private int mPreLoadTotalNumber = 0;
    
    /**
     * Number of entries loaded so far for the current folder. It is compared with the server's
     * total to decide whether more pages remain.
     */
    private int mLoadTotalNumber = 0;
    
    /**
     * Offset after the last successful load; onFail restores it.
     */
    private int mPreOffset = mOffset;
    
    private View  mFooterView;
    /**
     * The home folder id String
     */
    public static final String HOME_FOLDER_ID = "0";
    /**
     * The previous visiting folder id
     */
    private String mPreFolderId = null;
    /**
     * The previous visiting title name
     */
    private String mPreTitleName = null;
    /**
     * The current visiting folder id
     */
    private String mCurFolderId = mPreFolderId;
    /**
     * The current visitting title name
     */
    private String mCurTitleName = null;
    /**
     * The visited father folder id and its title name
     */
    private String curFolderFatherId = null;
    private String curFolderFatherName = null;
    /**
     * The stack to store the nested parents's folderId and titile name
     */
    private Stack<FolderIDTitile> mBackGrandParentFolderStack = new Stack<FolderIDTitile>();
    /**
     * flag to control whether or not to pause image loading during scroll
     */
    private boolean pauseOnScroll = true;
    /**
     * flag to control whether to pause image loading during fling
     */
    private boolean pauseOnFling = true;
    
    private PauseOnScrollListener listener =  null; 
    /*
     * The backward current element
     */
    private FolderIDTitile mBackCurStackElement = null;
    /*
     * the backward father folder element
     */
    private FolderIDTitile mBackFatherStackElement = null;
    
    /**
     * The most recent browse task, kept so that onDestroy can dismiss its progress bar.
     */
    private MyBaseAsyncTask<Void, Void, RequestResult> mLoadAsynTask = null;
    
    /*===========================  Override Method =======================*/	
    /**
     * default constructor
     */
    public FolderViewActivity()
    {
        super(TAG, true);
    }	
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout and both widget setups have to come before the first load, because the task's
        // callbacks use mBackWdg and mFolderLv.
        setContentView(R.layout.act_folder_view);
        init();
        initControlBar();
        initLv();
        initView();
        // showProgressBar set to true also marks this load as entering a folder. The table is
        // cleared, paging starts at 0, and on success the folder is pushed on the back stack.
        loadFolderViewData(mCurFolderId, true, false);
    }
    
    @Override
    protected void init()
    {
    	super.init();
        // The starting folder id and title come from the intent extras.
        mCurFolderId = getIntent().getExtras().getString("extra_folder_id");
        mCurTitleName = getIntent().getExtras().getString("TITLE_NAME");
        curFolderFatherId = getIntent().getExtras().getString("extra_parent_folder_id");
        curFolderFatherName = getIntent().getExtras().getString("extra_parent_folder_name");
		// Rows left in FolderManager's table by earlier browsing are dropped before the first
		// load.
		FolderManager.getInstance().clearTable();
		// initize
        mPreFolderId = mCurFolderId;
        mPreTitleName = mCurTitleName;
        mPreOffset = mOffset;
        mPreLoadTotalNumber = mLoadTotalNumber;
    }  
    
    /**
     * load folder view in child thread
     */
	public void loadFolderViewData(final String folderId, final Boolean showProgressBar, final Boolean isBackAction)
	{
		// showProgressBar does two jobs. True means a new folder: the table is cleared, paging is
		// reset and the folder is pushed on success. False means another page of the current
		// folder. isBackAction matters only on failure, where the two popped stack entries are
		// pushed back.
		mLoadAsynTask = new MyBaseAsyncTask<Void, Void, RequestResult>(FolderViewActivity.this, false, showProgressBar)
        {
			
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The FolderManager database is opened before every browse, ahead of doTask's
                // calls into it.
                FolderManager.getInstance().openDB();
                // The title switches to the target folder as soon as the task starts. If entering
                // that folder fails, the reload of the previous folder sets the title back here.
                mBackWdg.setText(mCurTitleName);
            }
            
            @Override
            protected void doFinallyTask()
            {
                
            }

            @Override
            protected void onFail()
            {
                if(isBackAction)
                {
                    // doBackAction popped the current entry and then its father. Pushing the
                    // father first and the current entry second rebuilds the stack as it was: for
                    // example [A, B], then both popped, then a failure gives [A, B] again.
                    mBackGrandParentFolderStack.push(mBackFatherStackElement);
                    mBackGrandParentFolderStack.push(mBackCurStackElement);
                }
                // The last folder that loaded becomes current again, along with its paging
                // counters.
                mCurFolderId = mPreFolderId;
                mCurTitleName = mPreTitleName;
                mOffset = mPreOffset;
                mLoadTotalNumber = mPreLoadTotalNumber;
                // Entering a folder cleared the table, so the folder reverted to is loaded again
                // from its first page, without a second push on the stack.
                if(showProgressBar)
                {
                    mOffset = 0;
                    mLoadTotalNumber = 0;
                    loadFolderViewData(mCurFolderId, false, false);
                }
            }

            @Override
            protected void onSuccess(RequestResult result)
            {
                // A browse that failed leaves the code unset, and is handled as a failure.
                if(result.getCode() <= 0)
                {
                    onFail();
                    return;
                }
                // store visiting folder info
                if(showProgressBar)
                {
                    // Only a new-folder load pushes an entry. After opening A and then B the stack
                    // is [A, B] with the shown folder on top, and page loads leave it unchanged.
                    mBackGrandParentFolderStack.push(new FolderIDTitile(mCurFolderId, mCurTitleName));
                }
                // Example with mLimit 200 and a server total of 450: the pages return 200, 200 and
                // 50, so both counters go 200, 400 and 450. Load-more stays on after the first two
                // pages and turns off after the third.
                mLoadTotalNumber += result.getReturnNum();
                mOffset += result.getReturnNum();
                // initize pre visit info and current visit info
                mPreFolderId = mCurFolderId;
                mPreTitleName = mCurTitleName;
                mPreLoadTotalNumber = mLoadTotalNumber;
                mPreOffset = mOffset;
                if(mLoadTotalNumber >= result.getTotalNum())
                {
                    mFolderLv.setPullLoadEnable(false);
                }else
                {
                    mFolderLv.setPullLoadEnable(true);
                }
                // restartLoader drops the previous load and runs FolderCursorLoader again, so the
                // list picks up what this browse added.
                resetFolderLoader();
            }
            
			@Override
            protected RequestResult doTask(Void[] params) throws AppException
            {
                if(showProgressBar)
                {
                    // For a new folder the table is emptied and the counters are zeroed before
                    // browsing, so the request below starts at offset 0.
                    FolderManager.getInstance().clearTable();
                    resetLoadingParams();
                }
                Log.d(TAG, "folderId = " + folderId);
                // Requests at most mLimit entries, starting at mOffset, from the server named by
                // mServerSource.
                return FolderManager.getInstance().browerServerFile(mServerSource, folderId, mOffset, mLimit);
            }
            
            /**
             * 初始化页面加载参数信息
             */
            private void resetLoadingParams()
            {
                mOffset = 0;
                mPreOffset = mOffset;
                mLoadTotalNumber = 0;
            }
			
        };
        mLoadAsynTask.execute();
	}


    
    public void initView()
    {
        mBackWdg = (BackImageTextView)findViewById(R.id.act_folder_view_wdg_back);
        mBackWdg.setOnClickListener(this);
        // The back widget also acts as the title bar and shows the current folder's name.
        mBackWdg.setText(mCurTitleName);
        // queue 
        mQueueImgv = (ImageView)findViewById(R.id.act_folder_view_imgv_queue);
        mQueueImgv.setOnClickListener(this);
        // add
        mAddImgv = (ImageView)findViewById(R.id.act_folder_view_imgv_add);
        mAddImgv.setOnClickListener(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        mQueueImgv.invalidate();
    }
    /**
     * initize folder list view
     */
    private void initLv()
    {
        mFolderLv = (IPowerListView)findViewById(R.id.act_folder_view_dslv_lv);
        // onRefresh is empty because pull-to-refresh is turned off below. onLoadMore fetches the
        // next page of the current folder.
        mFolderLv.setXListViewListener(new IPowerListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
            }
                
            @Override
            public void onLoadMore()
            {
                // Pull-down stays blocked while a page loads; onLoadFinished turns it back on.
                mFolderLv.unableToPullDowning();
                loadFolderViewData(mCurFolderId, false, false);
            }
        });
        mFolderLv.setOnItemClickListener(this);
        mFolderLv.setOnItemLongClickListener(new MusicLongClickListener(this));
        // Both pulls start off. onSuccess turns load-more on only while the loaded count is below
        // the server total.
        mFolderLv.setPullLoadEnable(false);
        mFolderLv.setPullRefreshEnable(false);
        // ImageLoader pauses image loading while the list scrolls and while it flings, since both
        // flags are true.
        PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
        mFolderLv.setOnScrollListener(scrollListener);
    }
    
    /**
     * reset loader
     */
    private void resetFolderLoader()
    {
        // FOLDER_LOADER_ID is the only loader this screen uses.
        getSupportLoaderManager().restartLoader(FOLDER_LOADER_ID, null, this);
    }

    /**
     * when click the mFolderLv item, open it if it is a folder, or push it to the queue if it is a file
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Any tap hides the add button.
        setAddImgvVisibilite(View.INVISIBLE);
        final FolderBean item = (FolderBean)parent.getItemAtPosition(position);
        // Types 1 and 2 are opened as folders and type 3 is queued as a song. Any other type only
        // hides the add button and refreshes the list.
        if((item.getType() == 1) || (item.getType() == 2))
        {
            // The item's metadata is looked up by its name and turned into a Folder, which gives
            // the id and name to browse.
            getMetaData(item);
            Folder folder = FolderManager.getInstance().metedata2Folder(item.getMetaData());
            // store the previous visiting folder primary information
            mPreFolderId = mCurFolderId;
            mPreTitleName = mCurTitleName;
            // store the current visiting folder primary information
            mCurFolderId = folder.getId();
            mCurTitleName = folder.getName();
            // The table is cleared here and again in doTask, because showProgressBar is true.
            FolderManager.getInstance().clearTable();
            loadFolderViewData(mCurFolderId, true, false);
        }
        else if(item.getType() == 3)
        {
            // The push itself runs as a TaskManager sequence task inside the callback that
            // pushToQueue receives. The metadata lookup is repeated inside that task.
            RenderSourceUtils.pushToQueue(this, mServerType, mServerSource, new IRenderSourceChangeCallback()
            {                            
                @Override
                public void action()
                {            
                   TaskManager.doSequenceTask(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getMetaData(item);
                            Song song = FolderManager.getInstance().metedata2Song(item.getMetaData(),mServerSource);
                            SongPushControl pushControl = RendererManager.getInstance().getSongControl();
                            // The song goes to the renderer whose UDN is stored in AppContext.
                            pushControl.pushSong2Lanrazo(song, AppContext.getAppContext().getRenderUdn(), 1, true);
                            
                        }
                    });
                }
            });     
        }
        // The rows are redrawn after either branch.
        mAdapter.notifyDataSetChanged();
    }
    
    private void getMetaData(FolderBean item)
    {
        // Only the first matching row's "metadata" column is used. If no row matches, the item
        // keeps whatever metadata it already had.
        Cursor cursor = FolderManager.getInstance().getMemoryDBHelper().queryMetadata(item.getName());
        // get metadata
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            String metaDataString = cursor.getString(cursor.getColumnIndex("metadata"));
            item.setMetaData(metaDataString);
        }
        // The cursor is closed whether or not it held a row.
        if(cursor != null)
            cursor.close();
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.act_folder_view_wdg_back:
                // The back widget walks up the folder stack, like the Back key.
                doBackAction();
                break;
            case R.id.act_folder_view_imgv_queue:
                // The queue screen opens only when a renderer UDN is set and that renderer is
                // reported online; otherwise a toast explains why.
                if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn()))
                {
                    UIHelper.ToastMessage(this, getString(R.string.no_device_selected));
                }
                else if (!AppContext.getAppContext().isSelRenderOnline())
                {
                    UIHelper.ToastMessage(this, getString(R.string.device_offline));
                }
                else
                {
                    gotoQueueAct();
                }
                break;
            case R.id.act_folder_view_imgv_add:
                // The whole current folder is pushed only after the user confirms this dialog.
                CommonAlertDialog alertDialog = UIHelper.showCommonAlertDailog(this, getString(R.string.add_to_queue),
                        getString(R.string.add_to_queue_new_alert_msg));
                alertDialog.setDialogDoneListener(new OnDialogDoneListener() {
                
                    @Override
                    public void onDialogDone()
                    {
                        new MyBaseAsyncTask<Void, Void, Void>(FolderViewActivity.this, true, true){
                            
                            @Override
                            protected void doFinallyTask()
                            {
                                
                            }
                            
                            @Override
                            protected void onFail()
                            {
                                
                            }
                            
                            @Override
                            protected void onSuccess(Void result)
                            {
                                
                            }
                            
                            @Override
                            protected Void doTask(Void[] params) throws AppException
                            {
                                // Uses the server UDN from AppContext rather than mServerSource,
                                // along with the current folder id and the renderer UDN. The
                                // task's success and failure callbacks do nothing.
                                FolderManager.getInstance().pushFolder2Lanrazo(AppContext.getAppContext().getServerUdn(), mCurFolderId, AppContext.getAppContext().getRenderUdn());
                                return null;
                            }
                        }.execute();
                    }
                });
                break;
            default:
                break;       
        }
    }
        
    /**
     * the user click back
     */
    private void doBackAction()
    {
        // The top of the stack is the folder on screen, so it is popped first and the entry
        // beneath it is reloaded. Example: with [A, B] showing B, Back pops B and then A and loads
        // A, and onSuccess pushes A again, leaving [A]. A second Back pops A, finds the stack
        // empty and closes the screen.
        if (mBackGrandParentFolderStack.isEmpty()) {
        	FolderManager.getInstance().clearTable();
        	finish();
		} else {
			// back element backward
			mBackCurStackElement = mBackGrandParentFolderStack.pop();
			if (mBackGrandParentFolderStack.isEmpty()) {
				FolderManager.getInstance().clearTable();
				finish();
			} else {
				// get the father forlder
				mBackFatherStackElement = mBackGrandParentFolderStack.pop();
				// change to the father folder id
				mCurFolderId = mBackFatherStackElement.getId();
				// change to the father folder's title name
				mCurTitleName = mBackFatherStackElement.getTitle();
				FolderManager.getInstance().clearTable();
				setAddImgvVisibilite(View.INVISIBLE);
				// Loaded as a new folder, so it is cleared, paged from 0 and pushed again on
				// success. Marked as a back action, so a failure restores both popped entries.
				loadFolderViewData(mCurFolderId, true, true);
			}
		}
    }
    
    /*
     ************************************ for LoaderCallbacks START ********************************************************
     */

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // The id and args are ignored, because this screen has only one loader.
        return new FolderCursorLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The first cursor creates the adapter. Later cursors are swapped in, and swapCursor hands
        // back the previous cursor without closing it.
        if (mAdapter == null)
        {
            mAdapter = new FolderViewCursorAdapter(this, cursor,mFolderLv,mServerType, mServerSource);
            mFolderLv.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.swapCursor(cursor);
            mAdapter.notifyDataSetChanged();
        }
        // Ends the load-more state and re-enables the pull-down that onLoadMore blocked.
        mFolderLv.stopLoadMore();
        mFolderLv.enableToPullDowning();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        if (mAdapter != null)
        {
            // The adapter drops its cursor when the loader resets, so it does not keep reading one
            // the loader no longer holds.
            mAdapter.swapCursor(null);
        }   
    }
    @Override
    protected void onDestroy()
    {
        if(mLoadAsynTask != null)
        {
            // Only the latest browse task's progress bar is dismissed before the activity is
            // destroyed.
            mLoadAsynTask.dismissProgressBar();
        }
        super.onDestroy();
    }
    
    /**
     * if user click back button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only Back is handled here, and it walks up the folder stack instead of closing
        // directly. Other keys go to the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            doBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * show or hide add button
     */
    public void setAddImgvVisibilite(int visibility)
    {
        mAddImgv.setVisibility(visibility);
    }
 
    /**
     * push count message
     * @param result
     */
    public synchronized void onEventMainThread(Integer result){
        // Fills the pushed-song count into the push_song_count string and shows it as a toast.
        UIHelper.ToastMessage(this, new Formatter().format(getString(R.string.push_song_count), result).toString());
    }
}
