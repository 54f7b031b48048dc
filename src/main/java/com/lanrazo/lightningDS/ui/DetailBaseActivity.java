/*
 * Abstract base for the library and streaming detail screens: it sets up cover-image display
 * options, a title bar with back, queue and new-playlist buttons, and an album list, and leaves
 * loader setup and data loading to subclasses. onCreate reads the server type, search type, server
 * source and title from the intent extras before building the list, because the list's pull
 * behaviour and the album-detail extras depend on them. Tapping an album opens a library or a
 * streaming album-detail screen, depending on the concrete subclass. A SyncDataFinish event makes
 * loader 0 reload, and queue changes refresh the control bar.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.SyncDataFinish;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.listener.MusicLongClickListener;
import com.lanrazo.lightningDS.ui.streaming.AlbumDetailsActivityForStreaming;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.NewPlaylistDialog;
import com.lanrazo.lightningDS.widget.RegularTextView;
import com.lanrazo.ohnet.IptOhNet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;

/**
 * The detail base activity.
 */
public abstract class DetailBaseActivity extends BaseActivityWithCBar implements AdapterView.OnItemClickListener, IPowerListView.IXListViewListener
{
    /** The log tag */
    protected static final String TAG = "ArtistsActivity";

    /** the container */
    protected FrameLayout mAlbumFrl = null;

    /** The embeded list */
    protected IPowerListView albumsListLv = null;

    /** The adapter */
    protected AlbumsCursorAdapter albumsAdapter = null;

    /** The alphabet */
    protected RegularTextView mAlphabet = null;
    
    /** the control bar*/
    protected RelativeLayout mControlBarRtl = null;
    /** the handler */
    protected Handler handle = new Handler();
    
    /** the back widget*/
    protected BackImageTextView mBackWdg = null;
    /** The queue widget*/
    protected ImageView mQueueImgv = null;
    
    /** The library view loader */
    protected Loader<Cursor> mLibraryViewLoader = null;
    
    /** add new playlist */
    protected ImageView mAddNewPlaylistImgv = null;
    
    /** the hide flag*/
    protected boolean mHideFlag = false;
    
    /** the loading item num*/
    protected static final int REQUEST_PAGE_SIZE = 20;
    
    /** The library server type*/
    protected int mServerType = -1;
    
    /** The library server source udn*/
    protected String mServerSource = null;
    
    /** the search type*/
    protected int mSearchType = -1; 
    /** the title */
	protected String mTitle = null;	
	
	/** The previous visiting offset */
	protected int mPreOffset = 0;
    /** The current visiting offset */
    protected int mOffset = mPreOffset;
    /** The current loading	total item number	*/
	protected int mLoadTotalNum = 0;
	
    /** the iptOhNet */
    protected	IptOhNet iptOhNet = null;

    /**
     * Create DetailBaseActivity activity
     */
    public DetailBaseActivity()
    {
        super(TAG, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loading, an empty URI and a failed load all show the same default cover. RGB_565 decodes
        // covers at two bytes per pixel instead of four, which halves their memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover).showImageForEmptyUri(R.drawable.shared_default_cover).showImageOnFail(R.drawable.shared_default_cover).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        // The layout has to be set before the init steps below, because each one looks up its
        // views by id. initEnviroment has to run before initAlbumListView, because mServerType
        // chooses the list's pull setup. initTitle has to run before the first onResume, which
        // uses mQueueImgv.
        setContentView(R.layout.detail_main);
        // obtain data
        initEnviroment();
        // init title
        initTitle();
        // init main container
        initContainerLayout();
        init();
        // init the list view
        initAlbumListView();
        // load data
        loadData();
      
    }
    
    /**
     * get param form bundle
     */
    protected void initEnviroment()
    {
    	// getExtras returns null for an intent without extras, so this screen expects to be
    	// started with them. getInt returns 0 for an absent key, which replaces the -1 field
    	// defaults.
    	Bundle bundle = getIntent().getExtras();
        // the server type
        mServerType = bundle.getInt("extra_search_server_type");
        
        // the search type
        mSearchType = bundle.getInt("extra_search_type");
        
        // the server source udn 
        mServerSource = bundle.getString("extra_search_server_source");
        
        mTitle = bundle.getString("TITLE_NAME");
    }
    
    /**
     * Init the loader
     */
    protected abstract void initLoader();
    	
    /**
     * Init the library view loader
     */
    protected void initLibraryViewLoader(){}
    	    
    /**
     * reset loader
     */
    protected void resetLibraryViewLoader()
    {
    	// This reloads loader id 0. It runs whenever a SyncDataFinish event arrives.
    	Loader<Cursor> loader = getSupportLoaderManager().getLoader(0);
    	// getLoader returns null until a subclass has started loader 0, so an event that arrives
    	// earlier does nothing.
    	if (loader != null)
    	{
    		// onContentChanged makes a started loader load again, or flags a stopped one so that
    		// it reloads when it is next started.
    		loader.onContentChanged();
    	}
    }

    /**
     * Init mian Contaier layout
     */
    protected void initContainerLayout()
    {
    	mAlbumFrl = (FrameLayout)findViewById(R.id.artist_main_frl_album);
    }
    
    /**
     * Initize tille
     */
    protected void initTitle()
    {	
    	// init artist widget
    		mBackWdg = (BackImageTextView)findViewById(R.id.artist_main_queue_wdg_back);
    		// All three title buttons send clicks to this activity's onClick, which tells them
    		// apart by view id.
    		mBackWdg.setOnClickListener(this);
    	// init queue
    		mQueueImgv = (ImageView)findViewById(R.id.artist_main_imgv_queue);
    		mQueueImgv.setOnClickListener(this);
    	// add playlist 
    		mAddNewPlaylistImgv = (ImageView)findViewById(R.id.artist_main_imgv_add_playlist);
    		mAddNewPlaylistImgv.setOnClickListener(this);
    }

    /**
     * Initize the album list
     */
    protected void initAlbumListView()
    {
        // initize the alphabet
        mAlphabet = (RegularTextView)findViewById(R.id.artist_main_tv_alphabet);

        // initize the album list
        albumsListLv = (IPowerListView)findViewById(R.id.artist_main_lv);
        // Taps go to onItemClick below, and long presses go to MusicLongClickListener.
        albumsListLv.setOnItemClickListener(this);
        albumsListLv.setOnItemLongClickListener(new MusicLongClickListener(this));

        // Server type 2 registers this activity for onRefresh and onLoadMore, which are empty in
        // this class, but it starts with both pull gestures off. Type 5 turns both off without a
        // listener. Any other type keeps the list's own defaults.
        if (mServerType == 2)
        {
            albumsListLv.setXListViewListener(this);
            albumsListLv.setPullRefreshEnable(false);
            albumsListLv.setPullLoadEnable(false);
        }
        else if(mServerType == 5)
        {
            albumsListLv.setPullLoadEnable(false);
            albumsListLv.setPullRefreshEnable(false);	
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This runs on every resume, not only the first. The base version does nothing, so any
        // loader work comes from a subclass override.
        initLibraryViewLoader();
        mQueueImgv.invalidate();
    }
    /**
     * Load the data
     */
    protected abstract void loadData();
    
    @Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
	{
        Bundle bundle = new Bundle();
        Class<?> targetCls;
        Object item = adapterView.getItemAtPosition(i);
        // The concrete subclass picks the target screen. Library screens pass the raw item. Any
        // other subclass must supply AlbumForUI rows, because the item is cast to read its artist,
        // genre, date and composer.
        if(this instanceof DetailActivityForLib)
        {
            targetCls = AlbumDetailsActivityForLib.class;
            bundle.putSerializable("ALBUM", (Serializable)item);
        }
        else
        {
            targetCls = AlbumDetailsActivityForStreaming.class;            
            bundle.putString("extra_album_artist", ((AlbumForUI)item).getArtist());
            bundle.putString("extra_album_genre", ((AlbumForUI)item).getGenre());
            bundle.putString("extra_album_date", ((AlbumForUI)item).getDate());
            bundle.putString("extra_album_composer", ((AlbumForUI)item).getComposer());
            bundle.putSerializable("ALBUM", (Serializable)item);
        }
		
		Intent intent = new Intent(this, targetCls);
        // Both targets also get this screen's server type and source, under the same keys that
        // initEnviroment reads them from.
        bundle.putInt("extra_search_server_type", mServerType);
        bundle.putString("extra_search_server_source", mServerSource);
        intent.putExtras(bundle);
		startActivity(intent);
	}
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
		    case R.id.artist_main_queue_wdg_back:
		    	finish();
		    	break;
		    case R.id.artist_main_imgv_queue:
		        // TextUtils.isEmpty covers both a null and an empty renderer UDN. The queue screen
		        // opens only when a renderer is chosen and reported online; otherwise a toast
		        // explains why.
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
		    case R.id.artist_main_imgv_add_playlist:
		    	// The done listener is empty, so closing the dialog changes nothing on this
		    	// screen.
		    	NewPlaylistDialog dialog = UIHelper.showNewPlaylistDialog(this, mServerType, mServerSource);
		    	dialog.setDialogDoneListener(new OnDialogDoneListener() {
					
					@Override
					public void onDialogDone()
					{
					}
				});
		        break;
		    default:
		        break;       
        }
    }

    @Override
    protected void goToPlayerAct()
    {
        Intent intent = new Intent(this, PlayerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);

    }

    @Override
    protected void playBtnSwitch()
    {
        // check whether or not play
        if (mControlBarPlayBtn.isSelected())
        {
            // A selected play button counts as playing, so a tap pauses it. Otherwise playback
            // starts, in both cases on the renderer stored in AppContext.
            rendererManager.getRendererPlayControl().playPaus(AppContext.getAppContext().getRenderUdn());
        }
        else
        {
            rendererManager.getRendererPlayControl().playStart(AppContext.getAppContext().getRenderUdn());
        }
    }

    @Override
    protected void gotoQueueAct()
    {
        Intent intent = new Intent(this, QueueActivity.class);
        startActivity(intent);
    }
    
    /**
     * sync data is finish
     * @param result
     */
    public void onEventMainThread(SyncDataFinish result){
        resetLibraryViewLoader();
    }

    /**
     * device with status change
     * @param deviceWithStatus
     */
    @Override
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus)
    {
    }

    /**
     * queue data changed
     * @param queueDataChange
     */
    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange)
    {
        // Queue changes go to updateControlBar, which this class inherits rather than defines.
        updateControlBar(queueDataChange);
    }
    
    public synchronized void onEventMainThread(DataUpdate server)
    {
    }
   
    /**
     * (non-Javadoc)
     * @param newConfig
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);    
        // The landscape library screen is started only when the new configuration is multi-pane.
        // This activity is not finished, so it stays on the back stack beneath it.
        if(  AndroidDeviceUtils.isMultiPane(DetailBaseActivity.this))
        {               
            Intent intent = new Intent(DetailBaseActivity.this, LandMusicLibraryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
        }
    }  
    
    @Override
    public void onRefresh()
    {
    	
    }
    
    @Override
    public void onLoadMore()
    {
    	
    }
    
    /**
     * stop refresh and loadmore
     */
    public void postLoad()
    {
        // Both stops run whatever gesture started the load, so this can be called after any
        // refresh or page load completes.
        albumsListLv.stopRefresh();
        albumsListLv.stopLoadMore();
    }
}
