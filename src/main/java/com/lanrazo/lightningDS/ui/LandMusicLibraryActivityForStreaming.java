/*
 * Shows a landscape-only, full-screen grid of albums from a streaming source and pages them in 50
 * at a time. loadData runs a background request chosen by the "extra_from" extra, advances the
 * offset and counters on success, then restarts loader 0. That loader's cursor reaches
 * onLoadFinished, which creates or swaps the grid adapter, sizes the seek bar and clears the busy
 * flag. Scrolling near the loaded end asks for the next page, and the seek bar tracks and drives
 * the grid position, sliding in while dragging and out when scrolling stops. Tapping an album
 * opens a details dialog, and a pending request is cancelled on stop and destroy.
 */
package com.lanrazo.lightningDS.ui;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.LandAlbumsCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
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

public class LandMusicLibraryActivityForStreaming extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        SeekBar.OnSeekBarChangeListener, TwoWayAbsListView.OnScrollListener, View.OnTouchListener {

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

    private String mSearchKey = null;

    private String mFeaturePath = null;

    private String mFrom = null;

    private boolean init = false;

    char pre = '#';

    char cur = '#';

    int preStatus = 0;

    /**
     * Holds the last scroll state handled (0 idle, 1 touch scroll), so each seek bar slide runs
     * once per change instead of on every callback.
     */
    int preFirstVisibleItem = 0;

    long preEventTime = 0;

    double speed = 0;

    /**
     * This and the next field hold the last two ACTION_DOWN times: older in mFirstTouchTime, newer
     * in mSecondTouchTime.
     */
    private long mFirstTouchTime = 0;

    private long mSecondTouchTime = 0;

    private long mAnimationActionTimeSlot = 3000;

    /**
     * Page size of every streaming request; a page may come back shorter.
     */
    public static final int LIMIT = 50;

    /**
     * Start index of the next page, advanced by each page's returned count, so it always equals
     * mLoadTotalNum.
     */
    private int mOffset = 0;

    private int mLoadTotalNum = 0;

    public LandMusicLibraryActivityForStreaming() {
        super("LandMusicLibraryActivity", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In portrait the activity finishes at once without a layout or a request, so loadTask
        // stays null and onDestroy's null check covers this path.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            finish();
        }else{
            // The no-title feature must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.act_music_streaming);
            // Views are bound before init starts loading, because onLoadFinished and onScroll use
            // the grid and seek bar.
            initView();
            init();
        }


    }

    private void initView() {
        mSkbar = (SeekBar) findViewById(R.id.act_music_streaming_skbar);
        mSkbar.setOnSeekBarChangeListener(this);
        mAlbumsGv = (TwoWayGridView) findViewById(R.id.act_music_streaming_gv);
        mAlbumsGv.setOnScrollListener(this);
        mAlbumsGv.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view,
                                    int position, long id) {
                final AlbumForUI element = (AlbumForUI) parent.getItemAtPosition(position);
                element.setAlbumID(element.getAlbumID());
                element.setCoverUrl(element.getCoverUrl());
                element.setTitle(element.getTitle());
                Bundle bundle = new Bundle();
                bundle.putString("extra_album_artist", element.getArtist());
                bundle.putString("extra_album_genre", element.getGenre());
                bundle.putString("extra_album_date", element.getDate());
                bundle.putString("extra_album_composer", element.getComposer());
                bundle.putSerializable("ALBUM", element);
                // Server type 2 is fixed here, and the source is the streaming UDN selected
                // app-wide rather than this screen's mServerSource extra.
                bundle.putInt("extra_search_server_type", 2);
                bundle.putString("extra_search_server_source", AppContext.getAppContext().getSelStreamingUdn());
                showSearchDialog(bundle);
            }
        });
        mAlphabet = (RegularTextView) findViewById(R.id.act_music_streaming_tv_alphabet);
        mAlbumsGv.setOnTouchListener(this);


    }

    protected void showSearchDialog(Bundle bundle) {
        dialogFragment = AlbumDetailsLForLandscapeDialogFragmentForStreaming.newInstance(bundle);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Holds the most recently shown album details dialog.
     */
    public AlbumDetailsLForLandscapeDialogFragmentForStreaming dialogFragment;

    private void init() {
        // Empties the in-memory albums table before the first page is requested.
        StreamingManager.getInstanc().getMemoryDBHelper().clearAlbumsTable();
        // Every cover state (loading, empty URI, failure) shows the same dark placeholder; RGB_565
        // stores 2 bytes per pixel instead of ARGB_8888's 4.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover_dark)
                .showImageForEmptyUri(R.drawable.shared_default_cover_dark)
                .showImageOnFail(R.drawable.shared_default_cover_dark).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
                .build();
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        // The extras choose which album list to fetch and with which search key, feature path and
        // server source.
        Bundle bundle = getIntent().getExtras();
        mServerSource = bundle.getString("extra_search_server_source");
        mServerType = bundle.getInt("extra_search_server_type");
        mSearchKey = bundle.getString("extra_search_key");
        mFeaturePath = bundle.getString("from_purchase_album_path");
        mFrom = bundle.getString("extra_from");
        loadData(true);

    }


    /**
     * Busy flag: true from the start of a request until its cursor arrives or it fails.
     */
    private Boolean isLoadingMore = false;

    /**
     * False once the loaded count reaches the server's total, which stops further requests.
     */
    private Boolean hasMore = true;

    /**
     * Album total reported by the last response; onScroll compares it with mLoadTotalNum.
     */
    private int mTotalNum = 0;

    private MyBaseAsyncTask<Void, Void, RequestResult> loadTask = null;

    private void loadData(final Boolean showProgressDialog) {
        // Only one page request runs at a time, and none runs after the last page. The busy flag
        // is cleared in onLoadFinished after a successful request, or in onFail.
        if (isLoadingMore || !hasMore){
            return;
        }
        isLoadingMore = true;
        // Only the first page, from init, passes true for the progress dialog; pages triggered by
        // scrolling pass false.
        loadTask = (MyBaseAsyncTask<Void, Void, RequestResult>) new MyBaseAsyncTask<Void, Void, RequestResult>(this, true, showProgressDialog) {

            @Override
            protected RequestResult doTask(Void[] params) throws AppException {
                RequestResult result = null;
                StreamingManager sm = StreamingManager.getInstanc();
                // An unmatched "extra_from" value, or a featured list whose source is not Qobuz,
                // WiMP or TIDAL, leaves result null.
                if (TextUtils.equals(mFrom, "from_fav_album")) {
                    result = StreamingManager.getInstanc()
                            .getFavoriteAlbums(LIMIT, mOffset, mServerSource);
                } else if (TextUtils.equals(mFrom, "from_fav_artist")) {
                    result = sm.getArtistAlbums(mSearchKey, LIMIT, mOffset,
                            mServerSource);
                } else if (TextUtils.equals(mFrom, "from_genres_album")) {
                    result = StreamingManager.getInstanc().getGenresAlbumsWimp(mSearchKey, LIMIT, mOffset);

                } else if (TextUtils.equals(mFrom, "from_feature_album")) {

                    if (TextUtils.equals(mServerSource, "Qobuz")) {
                        result = StreamingManager.getInstanc()
                                .getFeaturedAlbumsQobuz(mFeaturePath, mSearchKey, LIMIT, mOffset);
                    } else if (TextUtils.equals(mServerSource, "WiMP")
                            || TextUtils.equals(mServerSource, "TIDAL")) {
                        result = StreamingManager.getInstanc()
                                .getFeaturedAlbumsWimp(mSearchKey, LIMIT, mOffset);
                    }

                } else if (TextUtils.equals(mFrom, "from_purchase_album")) {
                    result = StreamingManager.getInstanc()
                            .getPurchasesAlbumsQobuz(LIMIT, mOffset);
                }
                return result;
            }

            @Override
            protected void onSuccess(RequestResult result) {
                // With a total of 120, pages return 50, 50 and 20: offset and loaded count go 50,
                // 100, 120, and hasMore turns false after the third page.
                mOffset += result.getReturnNum();
                mLoadTotalNum += result.getReturnNum();
                mTotalNum = result.getTotalNum();

                if (mLoadTotalNum < result.getTotalNum()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // The busy flag stays set here and is cleared only when the restarted loader
                // delivers its cursor.
                resetLoader();

            }

            @Override
            protected void onFail() {
                // Offset and counters are untouched, so the next scroll near the end retries the
                // same page.
                isLoadingMore = false;
            }

            @Override
            protected void doFinallyTask() {
            }
        }.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initLoader() {
        // initLoader reconnects to loader 0 if it exists, while restartLoader below discards it
        // and queries again.
        mLoader = getSupportLoaderManager().initLoader(0, null, this);
    }

    private void resetLoader() {
        getSupportLoaderManager().restartLoader(0, null, this);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; once loader 0 exists, this only reattaches the callbacks.
        initLoader();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        int queryType = 1;
        StreamingCursorLoader streamingCursorLoader = new StreamingCursorLoader(this);
        streamingCursorLoader.setQueryType(queryType);
        return streamingCursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
        // The first non-null cursor creates the adapter and later ones are swapped in; a null
        // cursor leaves the busy flag set.
        mCursor = cursor;
        if (mCursor != null) {
            if (mAlbumsAdapter == null) {
                mAlbumsAdapter = new LandAlbumsCursorAdapter(this, cursor,
                        mAlbumsGv, 0);
                mAlbumsGv.setAdapter(mAlbumsAdapter);
                // The seek bar's max equals the item count, so its progress maps one-to-one onto
                // grid positions.
                mSkbar.setMax(mAlbumsAdapter.getCount());
            } else {
                mAlbumsAdapter.swapCursor(cursor);
                mSkbar.setMax(mAlbumsAdapter.getCount());
                mAlbumsAdapter.notifyDataSetChanged();
            }
            isLoadingMore = false;
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the cursor the loader is about to close so the adapter no longer reads it.
        if (mAlbumsAdapter != null) {
            mAlbumsAdapter.swapCursor(null);
            mAlbumsAdapter.notifyDataSetChanged();
        }

    }

    public void onEventMainThread(SyncDataFinish result) {
        reportBack("onEventMainThread");


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags move the grid; the setProgress calls in onScroll report fromUser false,
        // so they don't feed back into setSelection.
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
        // 0: idle, 1: touch scroll
        switch (scrollState) {
            // On idle the alphabet label fades and the bar slides out, but the slide runs only
            // when leaving a non-idle state.
            case 0:
                alphabetAnimation();
                if (preStatus != 0) {
                    hideSkBarAnimation();
                    preStatus = 0;
                }
                break;

            // Other scroll states fall to default and leave the bar where it is.
            case 1:
                if (preStatus != 1) {
                    preStatus = 1;
                    showSkBarAnimation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(TwoWayAbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With 120 items and 12 visible, first item 108 gives 108 + 12 = 120, so progress jumps to
        // the max; first item 30 sets progress 30 and logs 30 * 100 / 120 = 25.
        if (firstVisibleItem == 0) {
            mSkbar.setProgress(0);
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            mSkbar.setProgress(totalItemCount);
        } else {
            reportBack("progress = " + (int) ((float) firstVisibleItem * 100 / (float) totalItemCount));
            mSkbar.setProgress(firstVisibleItem);
        }



        // With 50 loaded, 10 visible and first item 40, 40 >= 50 - 10 asks for the next page;
        // loadData's own guard drops the repeats that onScroll fires while that page loads.
        if ((mLoadTotalNum < mTotalNum)
                && (firstVisibleItem >= totalItemCount - visibleItemCount)) {
            loadData(false);
        }
    }

    /**
     * Fades the label out over 500 ms only if it is showing; it is set GONE at once, so it stays
     * hidden after the fade.
     */
    private void alphabetAnimation() {
        if (mAlphabet.getVisibility() == View.VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            mAlphabet.startAnimation(anim);
            mAlphabet.setVisibility(View.GONE);
        }
    }

    private void hideSkBarAnimation() {
        // Slides the bar down by its own height over 300 ms; fill-after keeps it drawn there,
        // though a view animation does not move its touch area.
        TranslateAnimation transl = new TranslateAnimation(0,
                0, 0, mSkbar.getHeight());
        transl.setDuration(300);
        transl.setInterpolator(new LinearInterpolator());
        transl.setFillAfter(true);
        mSkbar.startAnimation(transl);
    }

    private void showSkBarAnimation() {
        // Slides the bar back up from one height below over 100 ms, faster than the hide.
        TranslateAnimation transl = new TranslateAnimation(0,
                0,mSkbar.getHeight(), 0);
        transl.setDuration(100);
        transl.setInterpolator(new LinearInterpolator());
        transl.setFillAfter(true);
        mSkbar.startAnimation(transl);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the task's progress display and cancels it before the activity is torn down.
        if (loadTask != null){
            loadTask.dismissProgressBar();
            loadTask.cancel(true);
        }

        super.onDestroy();
        // Resets a static flag on AddToQueueDialog, shared across screens, when this landscape
        // screen goes away.
        AddToQueueDialog.mIsLandscape = false;
    }

    // Key events go to the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the show and hide runnables to the main thread's queue.
     */
    private Handler handle = new Handler();

    private Runnable mHideSkbarTask = new Runnable() {

        public void run() {
            hideSkBarAnimation();
        }
    };

    private Runnable mShowSkbarTask = new Runnable() {

        public void run() {
            showSkBarAnimation();
        }
    };

    /**
     * Posts without delay; this and queueHideTask differ only in the runnable passed.
     */
    protected void queueShowTask(Runnable task) {
        handle.post(task);

    }

    protected void queueHideTask(Runnable task) {
        handle.post(task);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shifts the previous ACTION_DOWN time into mFirstTouchTime before recording the
                // new one.
                mFirstTouchTime = mSecondTouchTime;
                mSecondTouchTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the grid still scrolls and handles taps.
        return false;
    }

    @Override
    protected void onStop() {
        // Leaving the screen cancels any in-flight page request; cancel(true) may interrupt its
        // background thread.
        if (loadTask != null) {
            loadTask.dismissProgressBar();
            loadTask.cancel(true);
        }
        super.onStop();
    }
}
