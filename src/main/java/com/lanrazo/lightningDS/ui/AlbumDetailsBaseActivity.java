/*
 * Base screen for one album. It reads the album and server source from the launching intent,
 * builds the header, cover and song list views, and leaves loading to subclasses through loadData
 * and updateSongListUI. Subclasses supply the loader callbacks and use the two loader ids declared
 * here. Clicks open the renderer queue, a full cover view or an add-to dropdown chosen by server
 * type. Tapping a song pushes the album to the selected renderer from that song.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumDetailInfoCursorAdapter;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.listener.MusicLongClickListener;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.lanrazo.lightningDS.widget.ShrinkExpandTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Declares the loader and item-click interfaces, but onCreateLoader and onLoadFinished are left to
 * subclasses.
 */
public abstract class AlbumDetailsBaseActivity extends
        BaseActivityWithCBar implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    protected static final String TAG = "AlbumDetailsActivity";

    protected static final int ADD_TO_COLLECTION = 0;
    protected static final int ADD_TO_QUEUE = 1;
    protected static final int ADD_TO_PLAYLIST = 2;

    protected String mAlbumId = null;
    protected String mAlbumCoverUrl = null;
    protected String mAlbumTitle = null;
    /**
     * Passed to the loader manager; subclasses compare loader.getId() with these to tell the
     * album-info load from the song-list load, so the two must differ.
     */
    protected int mAlbumCursorloaderId = 0;
    protected int mSongCursorloaderId = 1;

    protected BackImageTextView mBackWdg = null;
    protected ImageView mQueueImgv = null;
    protected ImageView mCoverImgv = null;
    protected ShrinkExpandTextView mAlbumInfoTv = null;
    protected IPowerListView mSongLv = null;
    protected AlbumDetailInfoCursorAdapter mAdapter = null;

    protected ImageView mMoreImgv = null;
    protected AlbumForUI mAlbum = null;
    
    /**
     * Both are set from intent extras in init; -1 holds only before init runs, since getInt
     * returns 0 when the extra is absent.
     */
    protected int mServerType = -1;
    protected String mServerSource = null;

    public AlbumDetailsBaseActivity() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first: it fills mAlbumTitle and mAlbumCoverUrl for initView and mAlbumId
        // and mServerSource for the loaders. initView comes before loadData so the views that
        // results are written into are set before loading starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_details);

        init();
        initView();
        loadData();
        updateControlBar();
    }

    protected void initView() {
        mBackWdg = (BackImageTextView) findViewById(R.id.act_album_details_wdg_back);
        mBackWdg.setText(mAlbumTitle);

        mQueueImgv = (ImageView) findViewById(R.id.act_album_details_imgv_queue);
        // The queue, cover and more icons all route to onClick below, which dispatches on view id.
        mQueueImgv.setOnClickListener(this);

        mCoverImgv = (ImageView) findViewById(R.id.act_album_details_imgv_cover);
        mCoverImgv.setOnClickListener(this);

        mAlbumInfoTv = (ShrinkExpandTextView) findViewById(R.id.act_album_details_wdg_album_info);

        // The cover load starts at once from the URL read in init, using display options and a
        // listener inherited from the superclass.
        ImageLoader.getInstance().displayImage(mAlbumCoverUrl, mCoverImgv,
                options, mAnimateFirstDisplayListener);

        mSongLv = (IPowerListView) findViewById(R.id.act_album_details_lv);
        // Pull-to-load and pull-to-refresh are both off, so the list shows only what the song
        // loader delivers.
        mSongLv.setPullLoadEnable(false);
        mSongLv.setOnItemClickListener(this);
        mSongLv.setOnItemLongClickListener(new MusicLongClickListener(this));

        mSongLv.setPullRefreshEnable(false);
        
        initControlBar();

        mMoreImgv = (ImageView) findViewById(R.id.act_album_details_imgv_more);
        mMoreImgv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mQueueImgv.invalidate();
    }

    @Override
    protected void init() {
        super.init();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Requires extras with an AlbumForUI under "ALBUM"; with no extras or no album this or the
        // next line throws NullPointerException.
        mAlbum = (AlbumForUI) extras.getSerializable("ALBUM");
        mAlbumId = mAlbum.getAlbumID();
        mAlbumCoverUrl = mAlbum.getCoverUrl();
        mAlbumTitle = mAlbum.getTitle();
        mServerSource = extras.getString("extra_search_server_source");
        mServerType = extras.getInt("extra_search_server_type");
    }

    public abstract void loadData();

    /**
     * Empty here; the subclass that holds cursors overrides it to release them.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.act_album_details_wdg_back:
            finish();
            break;

        case R.id.act_album_details_imgv_queue:

            // Opening the queue needs a selected renderer that is online; otherwise a toast names
            // the failed check and nothing opens.
            if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
                UIHelper.ToastMessage(this,
                        getString(R.string.no_device_selected));
            } else {
                if (AppContext.getAppContext().isSelRenderOnline()) {
                    gotoActivity(QueueActivity.class);
                } else {
                    UIHelper.ToastMessage(this, getString(R.string.device_offline));
                }
            }
            break;

        case R.id.act_album_details_imgv_cover:
            UIHelper.showAlbumCover(this, mAlbumCoverUrl);
            break;

        case R.id.act_album_details_imgv_more:
            // The menu acts on a group describing this album: server type and source from the
            // intent, plus a search result holding only the album id.
            SearchGroup group = new SearchGroup();
            group.setServerType(mServerType);
            group.setServerSource(mServerSource);
            SearchResultAlbum album = new SearchResultAlbum();
            album.setAlbumId(mAlbum.getAlbumID());
            group.setSearchResult(album);
            // Server type 5 picks one of the library menus by the collection flag; any other type
            // gets the streaming menu. All three open at the same pixel offsets under the
            // more icon.
            if (group.getServerType() == 5) {
                if (group.isCollectionFlag()) {
                    int[] mAddToIcon = null;
                    String[] mAddToArray = getResources().getStringArray(
                            R.array.album_add_to_for_lib_collection);
                    OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
                            AlbumDetailsBaseActivity.this, mAddToIcon,
                            mAddToArray, group);
                    // Only this menu finishes the activity when its dialog completes; the other
                    // two set no listener.
                    menu.setDialogDoneListener(new OnDialogDoneListener() {

                        @Override
                        public void onDialogDone() {
                            AlbumDetailsBaseActivity.this.finish();
                        }
                    });
                    int xOffset = getResources().getDimensionPixelOffset(
                            R.dimen.pop_menu_x_offset);
                    int yOffset = getResources().getDimensionPixelOffset(
                            R.dimen.pop_menu_y_offset);
                    menu.showAsDropDown(mMoreImgv, xOffset, yOffset);
                } else {
                    int[] mAddToIcon = null;
                    String[] mAddToArray = getResources().getStringArray(
                            R.array.album_add_to_for_lib);
                    OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
                            AlbumDetailsBaseActivity.this, mAddToIcon,
                            mAddToArray, group);
                    int xOffset = getResources().getDimensionPixelOffset(
                            R.dimen.pop_menu_x_offset);
                    int yOffset = getResources().getDimensionPixelOffset(
                            R.dimen.pop_menu_y_offset);
                    menu.showAsDropDown(mMoreImgv, xOffset, yOffset);
                }
            } else {
                int[] mAddToIcon = null;
                String[] mAddToArray = getResources().getStringArray(
                        R.array.album_add_to_for_streaming);
                OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
                        AlbumDetailsBaseActivity.this, mAddToIcon, mAddToArray,
                        group);
                int xOffset = getResources().getDimensionPixelOffset(
                        R.dimen.pop_menu_x_offset);
                int yOffset = getResources().getDimensionPixelOffset(
                        R.dimen.pop_menu_y_offset);
                menu.showAsDropDown(mMoreImgv, xOffset, yOffset);
            }
            break;

        default:
            break;
        }
    }

    protected abstract void updateSongListUI(Cursor cursor);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracts one from the list position, so row 1 is pushed as index 0 and row 0 as -1.
        pushAlbumToQueue(position-1);
    }

    private void pushAlbumToQueue(final int position) {
        
        // The push runs only inside the callback's action, so pushToQueue decides whether it
        // happens; when invoked, the push is handed to TaskManager.doSequenceTask.
        RenderSourceUtils.pushToQueue(this, mServerType, mServerSource, new IRenderSourceChangeCallback() {
            
            @Override
            public void action() {
                TaskManager.doSequenceTask(new Runnable() {

                    @Override
                    public void run() {
                        SongPushControl pushControl = RendererManager
                                .getInstance().getSongControl();
                        // The renderer udn is read when the task runs, not when the song was
                        // tapped; the position captured at the tap is passed through unchanged.
                        pushControl.pushSong2LanrazoByAlbum(mAlbum.getAlbumID(), AppContext.getAppContext()
                                    .getRenderUdn(), 1, position, mServerType, mServerSource, false);
                    }
                });
            }
        });
       
    }
}
