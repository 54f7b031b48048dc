/*
 * Shows a full-screen landscape grid of album covers that scrolls sideways and is filled by a
 * cursor loader, with a seek bar and a large first-letter label for quick navigation. Each cursor
 * the loader delivers gets a new adapter, and the seek bar's maximum is set to the album count, so
 * grid positions and bar progress use one scale. Scrolling the grid moves the bar and updates the
 * letter label, and dragging the bar selects a grid position. The bar slides in when touch
 * scrolling starts and slides out when scrolling stops. Tapping an album copies its cursor row
 * into an album object and opens a details dialog.
 */
package com.lanrazo.lightningDS.ui;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.action.library.db.BaseLibraryCursorLoader;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.collection.CollectionCursorLoader;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.LandAlbumsCursorAdapter;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.SyncDataFinish;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.widget.AddToQueueDialog;
import com.lanrazo.lightningDS.widget.RegularTextView;
import com.lanrazo.ohnet.IptOhNet;
import com.jess.ui.TwoWayAbsListView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Acts as the seek bar, scroll and touch listener for its own views; the AdapterView item-click
 * and onClick callbacks are empty, and grid taps go to a separate TwoWay listener.
 */
public class LandMusicLibraryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, SeekBar.OnSeekBarChangeListener,
        TwoWayAbsListView.OnScrollListener, View.OnTouchListener {

    private static final String TAG = "MusicLibraryFragment";

    private TwoWayGridView mAlbumsGv = null;

    private SeekBar mSkbar = null;

    private LandAlbumsCursorAdapter mAlbumsAdapter = null;

    private RegularTextView mAlphabet = null;

    private Handler mHandle = new Handler();

    private Loader<Cursor> mLoader = null;

    private DisplayImageOptions mOptions = null;

    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;

    private RendererManager mRendererManager = RendererManager.getInstance();

    private QueueManager mQueueManager = QueueManager.getInstance();

    private RendererProperty mProperty = null;

    private IptOhNet mIptOhNet = null;

    private Cursor mCursor = null;

    private String mServerSource = null;

    private int mServerType = -1;

    private boolean init = false;

    /**
     * Previous and current first letter of the leftmost visible album; the label text changes only
     * when they differ, so scrolling within one letter leaves it alone.
     */
    char pre = '#';

    char cur = '#';

    /**
     * Last handled scroll state, 0 for idle and 1 for touch scrolling, so each slide animation
     * runs once per state change rather than on every callback.
     */
    int preStatus = 0;

    int preFirstVisibleItem = 0;

    long preEventTime = 0;

    double speed = 0;

    public AlbumDetailsLForLandscapeDialogFragment dialogFragment;

    private long mFirstTouchTime = 0;

    private long mSecondTouchTime = 0;

    private long mAnimationActionTimeSlot = 3000;
    
    private boolean isCollection;
    
    public LandMusicLibraryActivity() {
        super("LandMusicLibraryActivity", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In portrait the activity closes at once, without inflating the layout or starting the
        // loader.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            // 设置全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.act_music_library);
            init();
            initView();
        }
    }

    private void initView() {
        mSkbar = (SeekBar) findViewById(R.id.act_music_library_skbar);
        mSkbar.setOnSeekBarChangeListener(this);

        mAlbumsGv = (TwoWayGridView) findViewById(R.id.act_music_library_gv);
        mAlbumsGv.setOnScrollListener(this);
        mAlbumsGv.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Moves the shared cursor to the tapped row, which showSearchDialog then reads.
                mCursor.moveToPosition(position);
                showSearchDialog(mCursor);
            }
            
        });
        mAlphabet = (RegularTextView) findViewById(R.id.act_music_library_tv_alphabet);
        mAlbumsGv.setOnTouchListener(this);
    }

    /**
     * Reads each column by name from the row at mCursor's current position, keeps only the first
     * character of title_first_letter, and opens the details dialog with the album plus the server
     * source and type.
     */
    protected void showSearchDialog(Cursor cursor) {
        AlbumForUI item = new AlbumForUI(); 
        item.setAlbumID(mCursor.getString(mCursor.getColumnIndex("album_id")));
        item.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
        item.setCoverUrl(mCursor.getString(mCursor.getColumnIndex("cover_url")));
        item.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
        item.setSongCount(mCursor.getInt(mCursor.getColumnIndex("song_count")));
        item.setSongDuration(mCursor.getInt(mCursor.getColumnIndex("song_duration")));
        item.setTitleFirstLetter(mCursor.getString(mCursor.getColumnIndex("title_first_letter")).charAt(0));
        dialogFragment = AlbumDetailsLForLandscapeDialogFragment.newInstance(item,mServerSource,mServerType);
        dialogFragment.show(getSupportFragmentManager(),"dialog");
    }

    private void init() {
        // Loading, empty URI and failure all show the same dark default cover; images are cached
        // in memory and on disk and decoded as RGB_565 without scaling.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover_dark)
                .showImageForEmptyUri(R.drawable.shared_default_cover_dark)
                .showImageOnFail(R.drawable.shared_default_cover_dark).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
                .build();
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        // The server type later decides in onCreateLoader whether a loader exists at all; source
        // and type are also passed on to the details dialog.
        mServerSource = getIntent().getExtras().getString("extra_search_server_source");
        mServerType = getIntent().getExtras().getInt("extra_search_server_type");
        isCollection = getIntent().getExtras().getBoolean("isCollection"); 
        initLoader();

    }

    private void initLoader() {
        // If a loader with id 0 already exists it is reused and its last result delivered again,
        // so the repeat call from onResume does not start a new query.
        mLoader = getSupportLoaderManager().initLoader(0, null, this);
    }

    private void resetLoader() {
        // restartLoader drops the existing id-0 loader and queries again.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initLoader();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        BaseLibraryCursorLoader loader = null;
        // Only server type 5 gets a loader; query type 1 selects albums
        if (mServerType == 5) {
            int queryType = 1;
            // isCollection picks the collection loader over the library loader; both are keyed by
            // the server UDN from AppContext, and any other server type leaves null as the result.
            loader = !isCollection? new LibraryCursorLoader(this, AppContext.getAppContext().getServerUdn(), queryType)
            : new CollectionCursorLoader(this, AppContext.getAppContext().getServerUdn(), queryType);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mCursor = cursor;
        if (mCursor != null) {
            // A new adapter is built for each delivered cursor, and the bar maximum becomes its
            // count.
            mAlbumsAdapter = new LandAlbumsCursorAdapter(this, cursor, mAlbumsGv, 0);
            mAlbumsGv.setAdapter(mAlbumsAdapter);
            mSkbar.setMax(mAlbumsAdapter.getCount());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mAlbumsAdapter != null) {
            // Detaches the old cursor from the adapter when the loader resets.
            mAlbumsAdapter.swapCursor(null);
        }
    }

    public void onEventMainThread(SyncDataFinish result) {
        reportBack("onEventMainThread");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // onScroll sets progress with fromUser false, so only real drags move the grid and the two
        // listeners do not drive each other.
        if (fromUser) {
            mAlbumsGv.setSelection(progress);
            alphabetAnimation();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {
        // Fling states match no case, so preStatus stays 1 through a fling and the bar hides only
        // once the grid becomes idle.
        switch (scrollState) {
            case TwoWayAbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                alphabetAnimation();
                if (preStatus != 0) {
                    hideSkBarAnimation();
                    preStatus = 0;
                }
                break;
            case TwoWayAbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (preStatus != 1) {
                    preStatus = 1;
                showSkBarAnimation();
                }
                break;
        }
    }

    @Override
    public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 40 albums and 12 visible, first item 10 gives progress 10 and a logged 25 percent;
        // first item 28 reaches the end (28 + 12 = 40) and sets progress to 40, the maximum.
        if (firstVisibleItem == 0) {
            mSkbar.setProgress(0);
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            mSkbar.setProgress(totalItemCount);
        } else {
            reportBack("progress = " + (int) (firstVisibleItem * 100f / totalItemCount));
            mSkbar.setProgress(firstVisibleItem);
        }
        AlbumForUI item = (AlbumForUI) view.getItemAtPosition(firstVisibleItem);
        if (item != null) {
            cur = item.getTitleFirstLetter();
        }

        if (pre != cur) {
            // A first letter of '|' is displayed as '#'.
            if (cur == '|') {
                mAlphabet.setText("#");
            } else {
                mAlphabet.setText(cur + "");
            }

            // The label is made visible only when the bar is away from the start.
            if (!init && mSkbar.getProgress() != 0) {
                mAlphabet.setVisibility(View.VISIBLE);
            }
            pre = cur;
        }

        init = false;
    }

    /**
     * Fades the label from opaque to transparent over 500 ms and marks it GONE straight away; the
     * running animation still draws the fade.
     */
    private void alphabetAnimation() {
        if (mAlphabet.getVisibility() == View.VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(500);
            mAlphabet.startAnimation(anim);
            mAlphabet.setVisibility(View.GONE);
        }
    }

    // 隐藏滚动条
    private void hideSkBarAnimation() {
        // Slides the bar down by its own height over 300 ms; fill-after keeps it drawn there once
        // done.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, mSkbar.getHeight());
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        mSkbar.startAnimation(translateAnimation);
    }

    private void showSkBarAnimation() {
        // Slides the bar back from one height below into place over 100 ms.
        Animation translateAnimation = new TranslateAnimation(0, 0, mSkbar.getHeight(), 0);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        mSkbar.startAnimation(translateAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static landscape flag on AddToQueueDialog when this screen is destroyed.
        AddToQueueDialog.mIsLandscape = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private Handler handle = new Handler();
    
    protected void queueShowTask(Runnable show) {
        // Posts to a handler created with the activity, so the task runs on a later turn of the
        // main loop rather than inside the caller.
        handle.post(show);
    }
    
    protected void queueHideTask(Runnable hide) {
        handle.post(hide);
    }
    
    /**
     * Wraps the hide and show animations as runnables that can be passed to queueHideTask and
     * queueShowTask.
     */
    private Runnable mHideSkbarTask = new Runnable() {
        
        @Override
        public void run() {
            hideSkBarAnimation();
        }
    };
    
    private Runnable mShowSkbarTask = new Runnable() {
        
        @Override
        public void run() {
            showSkBarAnimation();
        }
    };
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps the times of the last two ACTION_DOWN events, moving the older one into
        // mFirstTouchTime; returning false lets the grid handle the touch as usual.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mFirstTouchTime = mSecondTouchTime;
                mSecondTouchTime = System.currentTimeMillis();   
                break;
        }
        return false;
    }

}
