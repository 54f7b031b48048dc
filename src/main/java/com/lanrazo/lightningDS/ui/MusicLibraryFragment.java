/*
 * Shows a music library screen with four tabs (library, folder, collection and playlist), all
 * drawn into one drag-sort list. The chosen tab is the data view type, 0 to 3, and a second
 * dropdown picks a sub-view such as albums or tracks. The two are combined into a loader id and
 * passed to resetDataViewLoader, then onCreateLoader builds the matching cursor loader and
 * onLoadFinished installs a new adapter or that tab's empty hint. Folder rows are first fetched
 * page by page into a local table by an async task, then read back through the folder loader.
 * Scroll state slides the toolbar and control bar, and event-bus posts clear or redraw the library
 * adapters.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.collection.CollectionCursorLoader;
import com.lanrazo.framework.folder.FolderCursorLoader;
import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.folder.bean.Folder;
import com.lanrazo.framework.playlist.PlaylistCursorLoader;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.adapter.ArtistsCursorAdapter;
import com.lanrazo.lightningDS.adapter.ComposerCursorAdapter;
import com.lanrazo.lightningDS.adapter.DateCursorAdapter;
import com.lanrazo.lightningDS.adapter.FileTypeCursorAdapter;
import com.lanrazo.lightningDS.adapter.FiltersDropdownMenuAdapter;
import com.lanrazo.lightningDS.adapter.FolderViewCursorAdapter;
import com.lanrazo.lightningDS.adapter.GenresCursorAdapter;
import com.lanrazo.lightningDS.adapter.ImportDateCursorAdapter;
import com.lanrazo.lightningDS.adapter.LastModifyDateCursorAdapter;
import com.lanrazo.lightningDS.adapter.MuslicLibraryTabsAdapter;
import com.lanrazo.lightningDS.adapter.PlaylistAdapter;
import com.lanrazo.lightningDS.adapter.SamplingRateCursorAdapter;
import com.lanrazo.lightningDS.adapter.TracksCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.ArtistsForUI;
import com.lanrazo.lightningDS.bean.ComposersForUI;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.bean.DateForUI;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.FileTypeForUI;
import com.lanrazo.lightningDS.bean.FolderBean;
import com.lanrazo.lightningDS.bean.GenresForUI;
import com.lanrazo.lightningDS.bean.ImportDateForUI;
import com.lanrazo.lightningDS.bean.LastModifyDateForUI;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.bean.SamplingRateForUI;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IPostScroll;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.listener.MusicLongClickListener;
import com.lanrazo.lightningDS.ui.setting.SettingLibraryActivity;
import com.lanrazo.lightningDS.widget.CommonAlertDialog;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.LibSubDropdownMenu;
import com.lanrazo.lightningDS.widget.MusicLibraryDropdownMenu;
import com.lanrazo.lightningDS.widget.NewPlaylistDialog;
import com.lanrazo.lightningDS.widget.RegularTextView;
import com.lanrazo.ohnet.IptOhNet;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;

/**
 * Serves as the shared list's item-click handler and as the loader callbacks for every tab; one
 * LoaderManager holds all the loaders, and only the loader id tells them apart.
 */
public class MusicLibraryFragment extends BaseFragmentWithCBar implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "MusicLibraryFragment";
    /**
     * Request code for the device picker; onActivityResult reloads the library tab whenever a
     * result arrives with this code, whatever the result code is.
     */
    public static final int REQUEST_CODE_SEL_DEV = 0;
    /**
     * Positions of the entries in the tab dropdown, matching data view types 0 to 3; only the
     * collection position is compared directly in this class.
     */
    private static final int LIBRARY_VIEW_ITEM_POSITION = 0;
    private static final int FOLDER_VIEW_ITEM_POSITION = 1;
    private static final int COLLECTION_ITEM_POSITION = 2;
    private static final int PLAYLIST_ITEM_POSITION = 3;
    private FrameLayout mCommonFrl = null;
    private DragSortListView mCommonLv = null;
    private View mFooterView = null;
    private View mHeaderView = null;
    private AlbumsCursorAdapter albumsAdapter = null;
    private ArtistsCursorAdapter artistsadapter = null;
    private ComposerCursorAdapter composeradapter = null;
    private GenresCursorAdapter genresadapter = null;
    private DateCursorAdapter dateadapter = null;
    private FileTypeCursorAdapter filetypeadapter = null;
    private SamplingRateCursorAdapter samplingrateadapter = null;
    private ImportDateCursorAdapter importdateadapter = null;
    private LastModifyDateCursorAdapter lastModifyAdapter = null;
    private TracksCursorAdapter tracksadapter = null;
    private FolderViewCursorAdapter folderViewAdapter = null;
    /**
     * Floating letter bubble that shows the first letter of the top visible row while the list
     * scrolls; it fades out when scrolling stops.
     */
    private RegularTextView mAlphabet = null;
    private RelativeLayout mToolBarRlt = null;

    /**
     * Handler bound to the looper of the thread that builds the fragment; it delays the toolbar
     * show and hide runnables by 500 ms.
     */
    private Handler handle = new Handler();

    private ImageView mLibraryImgv = null;
    private TextView mLibraryDropdwonTv = null;
    private ImageView mQueueImgv = null;
    private MusicLibraryDropdownMenu mTabsMenu = null;
    private ImageView mSortImgv = null;
    private RelativeLayout mLibSubMenuRtl = null;
    private TextView mLibSubMenuTv = null;
    private LibSubDropdownMenu mLibSubDropdownMenu = null;

    /**
     * Loader ids add a sub-view position, 0 to 9 in sub-dropdown order, to the tab's base, so
     * library uses 0 to 9, folder 10, collection 20 to 29 and playlist 30. BASE_UNIT turns a data
     * view type into its base, e.g. type 2 times 10 gives 20.
     */
    private static final int LIB_LOADER_ID_BASE = 0;
    private static final int SUB_ALBUMS_LOADER_ID = 0;
    private static final int SUB_ARTISTS_LOADER_ID = 1;
    private static final int SUB_COMPOSER_LOADER_ID = 2;
    private static final int SUB_GENRES_LOADER_ID = 3;
    private static final int SUB_DATE_LOADER_ID = 4;
    private static final int SUB_LAST_MODIFY_DATE_LOADER_ID = 5;
    private static final int SUB_IMPORT_DATE_LOADER_ID = 6;
    private static final int SUB_SAMPING_RATE_LOADER_ID = 7;
    private static final int SUB_FILETYPE_LOADER_ID = 8;
    private static final int SUB_TRACK_LOADER_ID = 9;
    private static final int BASE_UNIT = 10;
    private static final int LIB_LOADER_ID = 0;
    private Loader<Cursor> mLibraryViewLoader = null;
    private PlaylistManager mPlaylistManager = null;

    /**
     * Empty-state panels, one per situation. setHintUIInvisible hides all six before each new tab
     * or load result, so only the panel picked for the current tab stays visible.
     */
    private LinearLayout mMusicLibrarySelHintLly = null;
    private TextView mMusicLibraryLibSelHintTv = null;
    private LinearLayout mMusicLibraryLibDataEmptyHintLly = null;
    private LinearLayout mMusicLibraryCollectionEmptyHintLly = null;
    private LinearLayout mMusicLibraryNetworkOfflineLly = null;
    private LinearLayout mMusicLibraryFolderEmptyHintLly = null;
    private LinearLayout mMusicLibraryPlaylistEmptyLly = null;

    /**
     * The data view type is the selected tab (0 library, 1 folder, 2 collection, 3 playlist); it
     * is -1 until loadData first runs from onCreateView.
     */
    public int getDataViewType() {
        return mDataViewType;
    }

    public void setDataViewType(int dataViewType) {
        this.mDataViewType = dataViewType;
    }

    private static final int FOLDER_LOADER_ID_BASE = 10;
    private static final int FOLDER_LOADER_ID = 1;
    private static final int COLLECTION_LOADER_ID_BASE = 20;
    private static final int COLLECTION_LOADER_ID = 2;
    private static final int PLAYLIST_LOADER_ID_BASE = 30;
    private static final int PLAYLIST_LOADER_ID = 3;
    private Loader<Cursor> mPlaylistLoader = null;

    private PlaylistAdapter mPlaylistAdapter = null;

    private ImageView mAddImgv = null;
    private int mDataViewType = -1;

    /**
     * Folder paging state: each request asks for mLimit items starting at mOffset. mPreOffset
     * keeps the offset where the latest page began so the list can scroll there, and
     * mLoadTotalNumber counts items received so far against the server's total.
     */
    private int mLimit = 50;
    private int mOffset = 0;
    private int mPreOffset = mOffset;
    private int mLoadTotalNumber;

    /**
     * Latest cursor loader of each kind. resetDataViewLoader treats null as "never built" and
     * calls initLoader; once set, it calls restartLoader, which rebuilds through onCreateLoader.
     */
    private LibraryCursorLoader mLibCursorLoader = null;
    private FolderCursorLoader mFolderCursorLoader = null;
    private CollectionCursorLoader mCollectionCursorLoader = null;
    private PlaylistCursorLoader mPlaylistCursorLoader = null;
    protected OnDialogDoneListener mOnDialogDoneListener = null;
    private IptOhNet iptOhNet = null;

    public MusicLibraryFragment() {
        // Asks the base class for event-bus delivery, which the two onEventMainThread handlers
        // below rely on.
        setNeedEventBus(true);
    }

    public static MusicLibraryFragment newInstance() {
        MusicLibraryFragment frg = new MusicLibraryFragment();
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initDataViewLoader(int loaderId) {
        mLibraryViewLoader = getLoaderManager().initLoader(loaderId, null, this);
    }

    /**
     * Starts or reruns the loader for loaderId under the current tab. Portrait is forced first,
     * and only the albums ids (0 and 20) release the orientation before falling into the shared
     * start code, so every other sub-view stays portrait. Because restartLoader goes back through
     * onCreateLoader, a new sort order or server takes effect on each reset.
     */
    private void resetDataViewLoader(int loaderId) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        switch (getDataViewType()) {
        case 0:
            // Any library reset consumes a pending DataUpdate, so onResume and onHiddenChanged
            // stop requerying until the next such event arrives.
            mDataUpdateFlag = false;
            switch (loaderId) {
            // albums
            case SUB_ALBUMS_LOADER_ID:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            case SUB_ARTISTS_LOADER_ID:
            case SUB_COMPOSER_LOADER_ID:
            case SUB_GENRES_LOADER_ID:
            case SUB_DATE_LOADER_ID:
            case SUB_LAST_MODIFY_DATE_LOADER_ID:
            case SUB_IMPORT_DATE_LOADER_ID:
            case SUB_SAMPING_RATE_LOADER_ID:
            case SUB_FILETYPE_LOADER_ID:
            case SUB_TRACK_LOADER_ID:
                if (mLibCursorLoader == null) {
                    if (getLoaderManager().getLoader(loaderId) == null) {
                        getLoaderManager().destroyLoader(loaderId);
                    }
                    getLoaderManager().initLoader(loaderId, null, this);
                } else {
                    getLoaderManager().restartLoader(loaderId, null, this);
                }

                break;
            }
            // no break: the folder loader branch runs as well
        case 1:
            // Starts loaderId with initLoader until a folder loader has been built, then with
            // restartLoader; folder id 10 comes here directly from loadData and from paging.
            if (mFolderCursorLoader == null) {
                getLoaderManager().initLoader(loaderId, null, this);
            } else {
                getLoaderManager().restartLoader(loaderId, null, this);
            }
            break;
        // Collection ids are 20 plus the sub-view position, so genres at position 3 arrives as 23.
        case 2:
            switch (loaderId) {
            // albums
            case COLLECTION_LOADER_ID_BASE + SUB_ALBUMS_LOADER_ID:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            case COLLECTION_LOADER_ID_BASE + SUB_ARTISTS_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_COMPOSER_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_GENRES_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_DATE_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_LAST_MODIFY_DATE_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_IMPORT_DATE_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_SAMPING_RATE_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_FILETYPE_LOADER_ID:
            case COLLECTION_LOADER_ID_BASE + SUB_TRACK_LOADER_ID:
                if (mCollectionCursorLoader == null) {
                    if (getLoaderManager().getLoader(loaderId) == null) {
                        getLoaderManager().destroyLoader(loaderId);
                    }
                    getLoaderManager().initLoader(loaderId, null, this);
                } else {
                    getLoaderManager().restartLoader(loaderId, null, this);
                }

                break;
            }
            // no break: the playlist loader branch runs as well
        case 3:
            // Playlist id 30 comes here from loadData, from drag, remove and dialog callbacks, and
            // from onResume.
            if (mPlaylistCursorLoader == null) {
                getLoaderManager().initLoader(loaderId, null, this);
            } else {
                getLoaderManager().restartLoader(loaderId, null, this);
            }

            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        // Without a container the fragment builds no UI, and all view fields stay null.
        if (container == null) {
            Log.v(TAG, "containter is null.No need to inflate");
            return null;
        } else {
            v = inflater.inflate(R.layout.frg_music_library, container, false);
            // The init calls must come before loadData, because onCreateLoader and onLoadFinished
            // use mCommonLv and the hint panels, and the sub-menu must already hold its saved
            // position.
            initTitle(v);
            initTabsDropdownMenu(v);
            initContainerLayout(v);
            initToolBar(v);
            initControlBar(v);
            initAlbumView(v);
            initCommonListView(v);
            initHintView(v);
            // The screen always opens on the library tab, with the sub-view restored from the
            // saved preference.
            loadData(0);
            // init fetches the playlist manager after the first load is queued; only the drag and
            // remove listeners use it, later.
            init();
            return v;
        }
    }

    private void initHintView(View v) {
        mMusicLibrarySelHintLly = (LinearLayout) v.findViewById(R.id.frg_music_library_lib_lly_sel_hint);
        mMusicLibraryLibSelHintTv = (TextView) v.findViewById(R.id.frg_music_library_lib_tv_sel_one);
        // Tapping the "select one" text opens the device picker through onClick.
        mMusicLibraryLibSelHintTv.setOnClickListener(this);
        mMusicLibraryLibDataEmptyHintLly = (LinearLayout) v
                .findViewById(R.id.frg_music_library_lib_lly_empty_hint);
        mMusicLibraryCollectionEmptyHintLly = (LinearLayout) v
                .findViewById(R.id.frg_music_library_collection_lly_empty_hint);
        mMusicLibraryNetworkOfflineLly = (LinearLayout) v
                .findViewById(R.id.frg_music_library_lib_lly_network_offline);
        mMusicLibraryFolderEmptyHintLly = (LinearLayout) v
                .findViewById(R.id.frg_music_library_folder_lly_empty_hint);
        mMusicLibraryPlaylistEmptyLly = (LinearLayout) v
                .findViewById(R.id.frg_music_library_playlist_lly_empty_hint);

    }

    @Override
    protected void init() {
        super.init();
        mPlaylistManager = PlaylistManager.getInstance();
    }

    private void initAlbumView(View v) {
        // Uses the same view id as mLibSubMenuRtl in initToolBar, so the scroll-driven slides and
        // the tab-driven hide act on one toolbar.
        mToolBarRlt = (RelativeLayout) v.findViewById(R.id.frg_music_libray_rtl_toolbar);
        mAlphabet = (RegularTextView) v.findViewById(R.id.frg_music_library_tv_alphabet);
    }

    /**
     * Sets the tab and starts its loader. Library and collection share one saved sub-view
     * position, so a saved 4 starts loader 4 on the library tab and 24 on the collection tab;
     * folder and playlist each have a single loader.
     */
    private void loadData(int dataViewType) {
        setDataViewType(dataViewType);
        switch (dataViewType) {
        case 0:
            int loaderId = AppConfig
                    .prefIntGet(getActivity(), "pref_key_libview_sub_menu_sel_position");
            resetDataViewLoader(LIB_LOADER_ID_BASE + loaderId);
            break;
        case 1:
            resetDataViewLoader(FOLDER_LOADER_ID_BASE);
            break;
        case 2:
            int loaderIdCollection = AppConfig.prefIntGet(getActivity(),
                    "pref_key_libview_sub_menu_sel_position");
            resetDataViewLoader(COLLECTION_LOADER_ID_BASE + loaderIdCollection);
            break;
        case 3:
            resetDataViewLoader(PLAYLIST_LOADER_ID_BASE);
            break;
        }
    }

    private void initContainerLayout(View v) {
        mCommonFrl = (FrameLayout) v.findViewById(R.id.frg_music_library_frl_common);
    }

    private void initToolBar(View v) {
        mLibSubMenuRtl = (RelativeLayout) v.findViewById(R.id.frg_music_libray_rtl_toolbar);
        mLibSubMenuTv = (TextView) v.findViewById(R.id.frg_music_library_tv_tbar_title);
        v.findViewById(R.id.frg_music_library_rtl_tbar).setOnClickListener(this);
        ImageView tBarTriangleImgv = (ImageView) v.findViewById(R.id.frg_music_library_imgv_toolbar_triangle);
        tBarTriangleImgv.setOnClickListener(this);
        mSortImgv = (ImageView) v.findViewById(R.id.frg_music_library_imgv_sorting);

        // Sub-view menu: choosing position p restarts loader type*10+p, stores p for the library
        // and collection tabs, and picks the orientation from the selection.
        mLibSubDropdownMenu = new LibSubDropdownMenu(getActivity()) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((FiltersDropdownMenuAdapter) parent.getAdapter()).setCurSelPos(position);
                parent.setSelection(position);
                mLibSubMenuTv.setText((String) parent.getItemAtPosition(position));
                resetDataViewLoader((getDataViewType() * BASE_UNIT) + position);

                if (getDataViewType() == 0 || getDataViewType() == 2) {
                    // A single preference serves both tabs, so picking a sub-view on the
                    // collection tab also changes what the library tab loads next time.
                    AppConfig.prefSave(getActivity(), "pref_key_libview_sub_menu_sel_position", position);
                }

                // Runs after the loader reset and settles orientation again: only a selection
                // equal to the first filter_option entry may rotate, and every other selection is
                // locked to portrait.
                if (TextUtils.equals(mLibSubDropdownMenu.getSelection(), getResources().getStringArray(
                        R.array.filter_option)[0])) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                dismiss();
            }
        };
        // Restores the saved position so the label and menu match the loader that loadData(0)
        // starts.
        mLibSubDropdownMenu.setSelection(AppConfig.prefIntGet(getActivity(),
                "pref_key_libview_sub_menu_sel_position"));
        mLibSubMenuTv.setText(mLibSubDropdownMenu.getSelection());
    }

    /**
     * Wires the menu, queue and add buttons to onClick; the tab logic shows the add button on the
     * playlist tab and hides it on the library tab.
     */
    private void initTitle(View v) {
        // Title
        mLibraryImgv = (ImageView) v.findViewById(R.id.frg_music_library_imgv_music);
        mLibraryImgv.setOnClickListener(this);
        mQueueImgv = (ImageView) v.findViewById(R.id.frg_music_library_imgv_queue);
        mQueueImgv.setOnClickListener(this);

        mAddImgv = (ImageView) v.findViewById(R.id.frg_music_library_imgv_add_playlist);
        mAddImgv.setOnClickListener(this);
    }

    private void initTabsDropdownMenu(View v) {
        mLibraryDropdwonTv = (TextView) v.findViewById(R.id.frg_music_library_tv_subtitle);
        v.findViewById(R.id.frg_music_library_rl_subtitle).setOnClickListener(this);

        // Tab menu: every pick updates the app-wide collection flag, but the screen is rebuilt
        // only when the pick differs from the current tab.
        mTabsMenu = new MusicLibraryDropdownMenu(getActivity()) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Song pushes in onItemClick read this collection flag, so it must follow the tab
                // before any item plays.
                if (position != COLLECTION_ITEM_POSITION) {
                    AppContext.getAppContext().setCollectionData(false);
                } else {
                    AppContext.getAppContext().setCollectionData(true);
                }
                dismiss();
                // The adapter still holds the previous tab here, because it is updated only inside
                // the branch below.
                long visibleItemIndex = mTabsMenu.getAdapter().getCurSelPos();
                if (visibleItemIndex != position) {
                    // Clears the previous tab's empty-state panels before the new tab decides
                    // which panel to show.
                    setHintUIInvisible();
                    ((MuslicLibraryTabsAdapter) parent.getAdapter()).setCurSelPos(position);
                    parent.setSelection(position);
                    mLibraryDropdwonTv.setText((String) parent.getItemAtPosition(position));
                    // Set before the per-tab work, so resetDataViewLoader and the scroll listener
                    // already see the new tab.
                    setDataViewType(position);
                    switch (position) {
                    case 0:
                        // With no server chosen, the select hint shows and loadData still runs;
                        // onCreateLoader then shows the hint and returns no loader.
                        if (TextUtils.isEmpty(AppContext.getAppContext().getServerUdn())) {
                            mMusicLibrarySelHintLly.setVisibility(View.VISIBLE);
                        }
                        mAddImgv.setVisibility(View.GONE);
                        mLibSubMenuRtl.setVisibility(View.VISIBLE);
                        enalbeDragSortLvProperty(false);
                        loadData(position);
                        break;
                    case 1:
                        hideLibSubMenu();
                        // The folder table is emptied before the online check, so an offline
                        // server leaves the tab with no rows and only its empty hint, while the
                        // data view type has already switched to 1.
                        FolderManager.getInstance().clearTable();
                        if (!AppContext
                                .getAppContext()
                                .getDeviceManager()
                                .isDevOnline(
                                        AppContext.getAppContext().getServerUdn())) {
                            UIHelper.ToastMessage(getActivity(), getString(R.string.server_offline));
                            mMusicLibraryFolderEmptyHintLly.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Paging restarts at offset 0; loadFolderViewData(true) shows a progress
                        // dialog and clears the table again in its background step.
                        initLoadingParams();
                        loadFolderViewData(true);
                        break;
                    case 2:
                        mLibSubMenuRtl.setVisibility(View.VISIBLE);
                        enalbeDragSortLvProperty(false);
                        String serverUdn = AppContext.getAppContext().getServerUdn();
                        // Without a server, the collection tab shows its empty hint and starts no
                        // loader; the tab label and data view type still switch.
                        if (TextUtils.isEmpty(serverUdn)) {
                            mMusicLibraryCollectionEmptyHintLly.setVisibility(View.VISIBLE);
                            return;
                        }
                        loadData(position);
                        break;
                    case 3:
                        mAddImgv.setVisibility(View.VISIBLE);
                        hideLibSubMenu();
                        // Only the playlist tab allows drag-to-reorder and remove, which the drop
                        // and remove listeners turn into playlist manager calls.
                        enalbeDragSortLvProperty(true);
                        loadData(position);
                        break;
                    }
                }
            }

            // Resets the folder paging counters before a first-page load, the same reset onResume
            // does.
            private void initLoadingParams() {
                mOffset = 0;
                mPreOffset = mOffset;
                mLoadTotalNumber = 0;
            }
        };

    }

    /**
     * Cancels any slide still applied to the toolbar, then removes it from the layout.
     */
    private void hideLibSubMenu() {
        mLibSubMenuRtl.clearAnimation();
        mLibSubMenuRtl.setVisibility(View.GONE);
    }

    /**
     * Drag and remove are always switched together; they are on only for the playlist tab.
     */
    protected void enalbeDragSortLvProperty(boolean enabled) {
        mCommonLv.setDragEnabled(enabled);
        mCommonLv.getController().setRemoveEnabled(enabled);
    }

    /**
     * Sets up the shared list: spacer views, click handlers, the scroll-driven letter bubble and
     * bar hiding, folder paging, and playlist drag, remove and autoscroll. It must run before any
     * loader callback, since those use mCommonLv.
     */
    private void initCommonListView(View v) {
        mFooterView = new View(getActivity());
        mHeaderView = new View(getActivity());
        // The 36 dp header spacer is added or removed per tab in onLoadFinished; the 60 dp footer
        // is added once, with isSelectable false.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AndroidDeviceUtils.dip2px(getActivity(), 36)));
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AndroidDeviceUtils.dip2px(getActivity(), 60)));
        mCommonLv = (DragSortListView) v.findViewById(R.id.frg_music_library_common_lv);
        mCommonLv.addFooterView(mFooterView, null, false);

        mCommonLv.setOnItemClickListener(this);
        mCommonLv.setOnItemLongClickListener(new MusicLongClickListener(getActivity()));

        // Scroll listener with its own state: pre and cur hold the last and current section
        // letters, and init keeps the bubble hidden on the first callback so it does not pop up
        // when a list first appears.
        mCommonLv.setPostScroll(new IPostScroll() {
            boolean init = true;
            char pre = '#';
            char cur = '#';

            // Derives the bubble letter from the row at firstVisibleItem. Rows without a first
            // letter end the callback early and leave the bubble as it is.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                reportBackwarn("firstVisibleItem = " + firstVisibleItem);
                Object entity = view.getItemAtPosition(firstVisibleItem);
                if (entity instanceof AlbumForUI || entity instanceof ArtistsForUI
                        || entity instanceof ComposersForUI || entity instanceof GenresForUI
                        || entity instanceof TracksForUI) {
                    isNeedToastLetter = true;
                } else {
                    isNeedToastLetter = false;
                    return;
                }

                if (entity instanceof AlbumForUI) {
                    cur = ((AlbumForUI) entity).getTitleFirstLetter();
                } else if (entity instanceof ArtistsForUI) {
                    cur = ((ArtistsForUI) entity).getArtistFirstLetter();
                } else if (entity instanceof ComposersForUI) {
                    cur = ((ComposersForUI) entity).getAlbum_composer_letter();
                } else if (entity instanceof GenresForUI) {
                    cur = ((GenresForUI) entity).getAlbum_genre_letter();
                } else if (entity instanceof TracksForUI) {
                    cur = ((TracksForUI) entity).getTitleFirstLetter();
                }
                // The text changes only when the letter changes, e.g. scrolling from A rows into B
                // rows updates it once. A '|' letter is shown as '#'.
                if (pre != cur) {
                    if (cur == '|') {
                        mAlphabet.setText("#");
                    } else {
                        mAlphabet.setText(cur + "");
                    }
                    if (!init) {
                        mAlphabet.setVisibility(View.VISIBLE);
                    }
                    pre = cur;

                }
                init = false;
            }

            // preEventTime holds the time of the last fling in milliseconds, as read from
            // System.currentTimeMillis.
            private int preStatus = 0;
            private int preFirstVisibleItem = 0;
            private long preEventTime = 0;
            private double speed = 0;
            private boolean isNeedToastLetter = false;

            // Idle fades the bubble and, in library or collection view, brings hidden bars back; a
            // fling hides the bars.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                reportBackwarn("status firstvisible position = " + mCommonLv.getFirstVisiblePosition()
                        + " last position = " + mCommonLv.getLastVisiblePosition());
                switch (scrollState) {

                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 不动,最后一个划着的状态
                    reportBackwarn("status idle");

                    alphabetAnimation();

                    // Folder and playlist views never hide the bars, so they have nothing to
                    // restore.
                    if (getDataViewType() == 1 || getDataViewType() == 3) {
                        return;
                    }
                    // If a fling hid the bars, any pending hide is dropped and a show is queued
                    // 500 ms later.
                    if (mHide) {
                        handle.removeCallbacks(hideToolbarControlbarRunnable);
                        queue(showToolbarControlbarRunnable, 500);
                    }
                    mHide = false;
                    // no break: the scroll log below is written as well

                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 按着
                    reportBackwarn("status scroll ");

                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 松开
                    reportBackwarn("status SCROLL_STATE_FLING");
                    if (getDataViewType() == 1 || getDataViewType() == 3) {
                        return;
                    }

                    // Hides the bars only when more than 1000 ms have passed since the previous
                    // fling, e.g. flings at t=5000 and t=5600 hide once, and the second only
                    // updates the time. The first fling always qualifies, because preEventTime
                    // starts at 0.
                    long currTime = System.currentTimeMillis();
                    if (currTime - preEventTime > 1000) {
                        handle.removeCallbacks(showToolbarControlbarRunnable);
                        queue(hideToolbarControlbarRunnable, 500);
                        mHide = true;
                    }
                    preEventTime = currTime;

                    break;
                default:
                    break;
                }

            }

            private void alphabetAnimation() {
                // Fades the bubble from opaque to clear over 500 ms; setting it GONE right away
                // means the fade is the last thing drawn.
                if (mAlphabet.getVisibility() == View.VISIBLE) {
                    AlphaAnimation anim = new AlphaAnimation(1, 0);
                    anim.setDuration(500);
                    mAlphabet.startAnimation(anim);
                    mAlphabet.setVisibility(View.GONE);
                }
            }

        });
        // Pull-to-load callbacks: only the folder view pages, fetching the next block from the
        // current offset.
        mCommonLv.setXListViewListener(new IPowerListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Pull-down stays off while a page loads; doFinallyTask in loadFolderViewData
                // turns it back on.
                mCommonLv.unableToPullDowning();

                if (getDataViewType() == 1) {
                    loadFolderViewData(false);
                }

            }

            private void postLoad() {
                mCommonLv.stopRefresh();
                mCommonLv.stopLoadMore();

            }
        });
        // Both pull gestures start off; folder paging turns load-more on while rows remain on the
        // server.
        mCommonLv.setPullRefreshEnable(false);
        mCommonLv.setPullLoadEnable(false);

        mCommonLv.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // Dropping a row in its own place changes nothing, so no database call or requery
                // is made.
                if (from == to) {
                    return;
                }
                // Passes the moved playlist's id, the list size and both positions; a -1 result
                // means nothing was stored, so the list is not requeried.
                long ret = mPlaylistManager.changePlaylistIndex(
                        mPlaylistAdapter.getItem(from).getPlaylistId(), mPlaylistAdapter.getCount(), from, to);
                if (ret != -1) {
                    resetDataViewLoader(PLAYLIST_LOADER_ID_BASE);
                }
            }
        });

        mCommonLv.setRemoveListener(new DragSortListView.RemoveListener() {

            @Override
            public void remove(int which) {
                // Deletes by playlist id and order index; on success the playlist loader reruns so
                // the list reflects the removal.
                long ret = mPlaylistManager.deltePlaylist(
                        mPlaylistAdapter.getItem(which).getPlaylistId(), mPlaylistAdapter.getItem(which)
                                .getOrderIndex());
                if (ret != -1) {
                    resetDataViewLoader(PLAYLIST_LOADER_ID_BASE);
                }

            }
        });
        mCommonLv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
            // Autoscroll speed while dragging near an edge, from drag weight w. Above 0.8 it is
            // the item count divided by 0.001, e.g. 12 playlists give 12000; otherwise it is 10*w,
            // e.g. 5 at w 0.5.
            @Override
            public float getSpeed(float w, long t) {
                if (w > 0.8f) {
                    // Traverse all views in a millisecond
                    return ((float) mPlaylistAdapter.getCount()) / 0.001f;
                } else {
                    return 10.0f * w;
                }
            }
        });

        // Drag and remove stay off until the playlist tab turns them on.
        enalbeDragSortLvProperty(false);
    }

    /**
     * Posts the runnable on the fragment's handler after delayTimeMills milliseconds.
     */
    protected void queue(Runnable task, int delayTimeMills) {
        handle.postDelayed(task, delayTimeMills);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Chooses the action from the row object's type. Category rows open a detail screen filtered
     * by that value, songs and tracks are pushed to the selected renderer, and playlists and
     * folders open their own screens. Each launch passes server type 5 and the current server udn
     * as the source.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final Object item = parent.getItemAtPosition(position);
        if (item instanceof AlbumForUI) {
            Intent intent = new Intent(getActivity(), AlbumDetailsActivityForLib.class);
            Bundle bundle = new Bundle();
            // An album row passes the whole album object as a Serializable extra rather than a
            // search key.
            bundle.putInt("extra_search_server_type", 5);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());

            bundle.putSerializable("ALBUM", (Serializable) item);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (item instanceof ArtistsForUI) {
            // An artist row passes the sort order, its own search type code, and the artist name
            // as both search key and title; the category branches below follow the same shape with
            // their own code and field.
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 13);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((ArtistsForUI) item).getAlbum_artist());
            bundle.putString("TITLE_NAME", ((ArtistsForUI) item).getAlbum_artist());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof ComposersForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 15);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((ComposersForUI) item).getAlbum_composer());
            bundle.putString("TITLE_NAME", ((ComposersForUI) item).getAlbum_composer());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof GenresForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 14);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((GenresForUI) item).getAlbum_genre());
            bundle.putString("TITLE_NAME", ((GenresForUI) item).getAlbum_genre());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof DateForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 16);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((DateForUI) item).getAlbum_year());
            bundle.putString("TITLE_NAME", ((DateForUI) item).getAlbum_year());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof FileTypeForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 17);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((FileTypeForUI) item).getAlbumFileType());
            bundle.putString("TITLE_NAME", ((FileTypeForUI) item).getAlbumFileType());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof SamplingRateForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 18);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((SamplingRateForUI) item).getSamping_Rate());
            bundle.putString("TITLE_NAME", ((SamplingRateForUI) item).getSamping_Rate());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof Song) {
            // Pushes on a sequential background task, reading the renderer udn, server udn and
            // collection flag as they are when the task runs.
            TaskManager.doSequenceTask(new Runnable() {

                @Override
                public void run() {
                    SongPushControl pushControl = new SongPushControl();
                    pushControl.pushSong2LanrazoByTrack(
                            ((Song) item).getSongId(),
                            AppContext.getAppContext().getRenderUdn(), 1, true,
                            5, AppContext
                                    .getAppContext().getServerUdn(), AppContext
                                    .getAppContext().isCollectionData());
                }
            });
        } else if (item instanceof TracksForUI) {
            // pushToQueue receives a callback, and the push itself happens only when that
            // callback's action runs, then on a highest-priority task.
            RenderSourceUtils.pushToQueue(getActivity(), 5, AppContext.getAppContext()
                    .getServerUdn(), new IRenderSourceChangeCallback() {

                @Override
                public void action() {
                    TaskManager.doMaxPriorityAppTask(new Runnable() {

                        @Override
                        public void run() {
                            SongPushControl pushControl = new SongPushControl();
                            pushControl.pushSong2LanrazoByTrack(
                                    ((TracksForUI) item).getSongID(),
                                    AppContext.getAppContext().getRenderUdn(), 1, true,
                                    5, AppContext
                                            .getAppContext().getServerUdn(), AppContext
                                            .getAppContext().isCollectionData());
                        }
                    });
                }
            });
        } else if (item instanceof ImportDateForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 19);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((ImportDateForUI) item).getAlbum_import_date());
            bundle.putString("TITLE_NAME", ((ImportDateForUI) item).getAlbum_import_date());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof LastModifyDateForUI) {
            Intent intent = new Intent(getActivity(), DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putInt("extra_search_type", 219);
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putString("extra_search_key", ((LastModifyDateForUI) item).getImport_date());
            bundle.putString("TITLE_NAME", ((LastModifyDateForUI) item).getImport_date());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof Playlist) {
            Intent intent = new Intent(getActivity(), PlaylistSonglistAtivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putSerializable("extra_data", (Playlist) item);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof FolderBean) {
            // A folder row comes with only a name. getMetaData fills in its metadata from the
            // in-memory table, and FolderManager converts that into a Folder for its id, parent id
            // and name.
            final FolderBean myItem = (FolderBean) item;

            getMetaData(myItem);
            Folder folderItem = FolderManager.getInstance().metedata2Folder(myItem.getMetaData());

            Bundle bundle = new Bundle();
            bundle.putString("extra_folder_id", folderItem.getId());
            bundle.putString("extra_parent_folder_id", folderItem.getParentId());
            Device serverDev = AppContext.getAppContext().getDeviceManager()
                    .getOnlineDevice(AppContext.getAppContext().getServerUdn());
            // The parent folder name is the server's device name, added only when the device
            // manager finds the server online.
            if (serverDev != null) {
                bundle.putString("extra_parent_folder_name", serverDev.getDeviceName());
            }
            bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
            bundle.putInt("extra_search_server_type", 5);
            bundle.putString("TITLE_NAME", folderItem.getName());
            gotoAct(bundle, FolderViewActivity.class);
        }
    }

    /**
     * 
     * 直接显示控制栏和专辑头
     */
    protected Runnable showToolbarControlbarRunnable = new Runnable() {

        @Override
        public void run() {
            showToolbar();
            showControlBar();
        }
    };
    /**
     * True while a fling has slid the bars out; scroll idle reads it to decide whether to show
     * them again.
     */
    protected boolean mHide = false;
    /**
     * Hides both bars; it is queued 500 ms after a fling and removed if scrolling stops while the
     * bars are marked hidden.
     */
    protected Runnable hideToolbarControlbarRunnable = new Runnable() {

        @Override
        public void run() {
            hideToolbar();
            hideControlBar();
        }
    };

    private void showToolBarControlBar() {
        showToolbar();
        showControlBar();
    }

    /**
     * Reads the "metadata" column of the first row the memory database returns for the folder's
     * name, and stores it on the bean.
     */
    private void getMetaData(FolderBean item) {
        Cursor cursor = FolderManager.getInstance().getMemoryDBHelper().queryMetadata(item.getName());
        cursor.moveToFirst();
        String metaData = cursor.getString(cursor.getColumnIndex("metadata"));
        item.setMetaData(metaData);
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Slides the toolbar from one height above its place down to its place in 200 ms; fillAfter
     * keeps the end position. X stays at the view's left, so only Y moves.
     */
    private void showToolbar() {
        Animation translateAnimation = new TranslateAnimation(mToolBarRlt.getLeft(), mToolBarRlt.getLeft(),
                -mToolBarRlt.getHeight(), 0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        mToolBarRlt.startAnimation(translateAnimation);
    }

    /**
     * Slides the control bar from one height below its place up into place in 200 ms.
     */
    private void showControlBar() {
        Animation translateAnimation = new TranslateAnimation(mControlBarRtl.getLeft(), mControlBarRtl.getLeft(),
                mControlBarRtl.getHeight(), 0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        mControlBarRtl.startAnimation(translateAnimation);
    }

    /**
     * Hide slides take 300 ms, and with fillAfter the bar stays drawn off its place until a show
     * animation runs.
     */
    private void hideToolbar() {
        Animation translateAnimation = new TranslateAnimation(mToolBarRlt.getLeft(), mToolBarRlt.getLeft(), 0,
                -mToolBarRlt.getHeight());
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        mToolBarRlt.startAnimation(translateAnimation);
    }

    /**
     * Moves the control bar down by its own height in 300 ms, the mirror of the toolbar hide.
     */
    private void hideControlBar() {
        Animation translateAnimation = new TranslateAnimation(mControlBarRtl.getLeft(), mControlBarRtl.getLeft(), 0,
                mControlBarRtl.getHeight());
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        mControlBarRtl.startAnimation(translateAnimation);
    }

    /**
     * Handles the title, toolbar and hint clicks after the base class has seen the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 标题
        case R.id.frg_music_library_imgv_music:
            ((HomeActivity) getActivity()).toggle();
            break;
        case R.id.frg_music_library_rl_subtitle:
            showTabsDropdownMenu(mLibraryImgv);
            break;
        case R.id.frg_music_library_imgv_queue:
            // The queue opens only when a renderer is chosen and online; otherwise a toast names
            // the condition that failed.
            if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
                UIHelper.ToastMessage(getActivity(), getString(R.string.no_device_selected));
            }else if (!AppContext.getAppContext().isSelRenderOnline()) {
                UIHelper.ToastMessage(getActivity(), getString(R.string.device_offline));
            } else {
                gotoQueueAct();
            }
            break;
        case R.id.frg_music_library_imgv_add_playlist:
            // In playlist view the add button creates a playlist and reruns the playlist loader
            // when the dialog completes.
            if (getDataViewType() == 3) { // playlist
                NewPlaylistDialog dialog = UIHelper.showNewPlaylistDialog(getActivity(),
                        5, AppContext.getAppContext().getServerUdn());
                // add callback
                dialog.setDialogDoneListener(new OnDialogDoneListener() {

                    @Override
                    public void onDialogDone() {
                        // requery
                        resetDataViewLoader(PLAYLIST_LOADER_ID_BASE);
                    }
                });
                return;
            }
            // In folder view it asks for confirmation, then pushes the server's root folder, id
            // "0", to the renderer on a background task; success and failure leave the UI
            // unchanged.
            if (getDataViewType() == 1) { // browser folder
                CommonAlertDialog alertDialog = UIHelper.showCommonAlertDailog(getActivity(),
                        getString(R.string.add_to_queue), getString(R.string.add_to_queue_new_alert_msg));
                alertDialog.setDialogDoneListener(new OnDialogDoneListener() {

                    @Override
                    public void onDialogDone() {
                        new MyBaseAsyncTask<Void, Void, Void>(getActivity(), false, true) {
                            @Override
                            protected Void doTask(Void[] params) throws AppException {
                                FolderManager.getInstance().pushFolder2Lanrazo(
                                        AppContext.getAppContext().getServerUdn(), "0",
                                        AppContext.getAppContext().getRenderUdn());
                                return null;
                            }

                            @Override
                            protected void onSuccess(Void result) {

                            }

                            @Override
                            protected void onFail() {
                            }

                            @Override
                            protected void doFinallyTask() {

                            }
                        }.execute();
                    }
                });

            }

            break;
        case R.id.frg_music_library_lib_tv_sel_one:
            // Asks the settings screen for a device selection; the result comes back with
            // REQUEST_CODE_SEL_DEV.
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_sel_dev", true);
            bundle.putInt("extra_request_code", REQUEST_CODE_SEL_DEV);
            gotoActForResult(bundle, SettingLibraryActivity.class, REQUEST_CODE_SEL_DEV);
            break;
        case R.id.frg_music_library_rtl_tbar:
            showToolbarDropdownMenu(mSortImgv);
            break;
        }
    }

    /**
     * Both menus drop 8 dp below their anchor, converted to pixels for the device density.
     */
    private void showToolbarDropdownMenu(View v) {
        int offsetY = AndroidDeviceUtils.dip2px(getActivity(), 8);

        mLibSubDropdownMenu.showAsDropDown(v, 0, offsetY);
    }

    private void showTabsDropdownMenu(View v) {
        int offsetY = AndroidDeviceUtils.dip2px(getActivity(), 8);

        mTabsMenu.showAsDropDown(v, 0, offsetY);
    }

    /**
     * Builds the loader for loaderId under the current tab, not under the range the id falls in,
     * so the tab must be set before a loader starts. Fast scroll and the scrolling cache are
     * switched off first and back on per sub-view. The result is null when the library or
     * collection tab has no server.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

        CursorLoader loader = null;
        mCommonLv.setFastScrollAlwaysVisible(false);
        mCommonLv.setFastScrollEnabled(false);
        mCommonLv.setScrollingCacheEnabled(false);
        switch (getDataViewType()) {
        // album tab
        case 0: {
            // queryType picks the category to query. column stays null except for tracks, which
            // asks for five named columns.
            int queryType = -1;
            String[] column = null;
            switch (loaderId) {
            // albums
            case SUB_ALBUMS_LOADER_ID:
                // Sub-view positions map to query codes: albums 1, date 2, artists 3, composer 4,
                // genres 5, file type 6, sampling rate 7, tracks 8, import date 9, last modified
                // 101; the collection tab uses the same codes.
                queryType = 1;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            // artists
            case SUB_ARTISTS_LOADER_ID:
                queryType = 3;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            // composer
            case SUB_COMPOSER_LOADER_ID:
                queryType = 4;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;

            // GENRES
            case SUB_GENRES_LOADER_ID:
                queryType = 5;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;

            // Date
            case SUB_DATE_LOADER_ID:
                queryType = 2;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            // Last modify
            case SUB_LAST_MODIFY_DATE_LOADER_ID:
                queryType = 101;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            // Import date
            case SUB_IMPORT_DATE_LOADER_ID:
                queryType = 9;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            // file type
            case SUB_FILETYPE_LOADER_ID:
                queryType = 6;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            case SUB_SAMPING_RATE_LOADER_ID:
                queryType = 7;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;

            // TRACKS
            case SUB_TRACK_LOADER_ID:
                queryType = 8;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                column = new String[] { "song_id", "title",
                        "album_art_url", "artist",
                        "title_first_letter" };
                break;
            default:
                break;
            }

            // With a server chosen, a new library loader is built for it and given the type,
            // projection and current sort order; otherwise the select hint shows and no loader is
            // returned.
            if (!TextUtils.isEmpty(AppContext.getAppContext().getServerUdn())) {
                mLibCursorLoader = new LibraryCursorLoader(getActivity(),
                        AppContext.getAppContext().getServerUdn(), queryType);
                mLibCursorLoader.setQueryType(queryType, column, null, AppContext.getAppContext()
                        .getSortingOrder());
                loader = mLibCursorLoader;
                break;
            }
            mMusicLibrarySelHintLly.setVisibility(View.VISIBLE);
            break;
        }
        // folder
        case 1:
            // The folder loader reads the rows that loadFolderViewData stored and takes no paging
            // arguments.
            mFolderCursorLoader = new FolderCursorLoader(getActivity());
            loader = mFolderCursorLoader;

            break;
        // collection tab
        case 2: {
            // In collection view only albums turns fast scroll on; the other sub-views keep it
            // off.
            int queryType = -1;
            switch (loaderId) {
            // albums
            case COLLECTION_LOADER_ID_BASE + SUB_ALBUMS_LOADER_ID:
                queryType = 1;
                mCommonLv.setFastScrollAlwaysVisible(true);
                mCommonLv.setFastScrollEnabled(true);
                mCommonLv.setScrollingCacheEnabled(true);
                break;
            // artists
            case COLLECTION_LOADER_ID_BASE + SUB_ARTISTS_LOADER_ID:
                queryType = 3;
                break;
            // composer
            case COLLECTION_LOADER_ID_BASE + SUB_COMPOSER_LOADER_ID:
                queryType = 4;
                break;

            // GENRES
            case COLLECTION_LOADER_ID_BASE + SUB_GENRES_LOADER_ID:
                queryType = 5;
                break;

            // Date
            case COLLECTION_LOADER_ID_BASE + SUB_DATE_LOADER_ID:
                queryType = 2;
                break;
            // last modify
            case COLLECTION_LOADER_ID_BASE + SUB_LAST_MODIFY_DATE_LOADER_ID:
                queryType = 101;
                break;
            // import date
            case COLLECTION_LOADER_ID_BASE + SUB_IMPORT_DATE_LOADER_ID:
                queryType = 9;
                break;
            // file type
            case COLLECTION_LOADER_ID_BASE + SUB_FILETYPE_LOADER_ID:
                queryType = 6;
                break;
            case COLLECTION_LOADER_ID_BASE + SUB_SAMPING_RATE_LOADER_ID:
                queryType = 7;
                break;
            // TRACKS
            case COLLECTION_LOADER_ID_BASE + SUB_TRACK_LOADER_ID:
                queryType = 8;
                break;
            default:
                break;
            }

            // The collection loader gets no projection; without a server a toast shows and no
            // loader is returned.
            if (!TextUtils.isEmpty(AppContext.getAppContext().getServerUdn())) {
                mCollectionCursorLoader = new CollectionCursorLoader(getActivity(),
                        AppContext.getAppContext().getServerUdn(), queryType);
                mCollectionCursorLoader.setQueryType(queryType, null, null, AppContext.getAppContext()
                        .getSortingOrder());
                loader = mCollectionCursorLoader;
                break;
            }
            UIHelper.ToastMessage(getActivity(), getString(R.string.no_server_selected));
            break;
        }
        // The playlist loader is built with the argument 1.
        case 3:
            // playlists
            mPlaylistCursorLoader = new PlaylistCursorLoader(getActivity(), 1);
            loader = mPlaylistCursorLoader;
            break;
        }

        return loader;
    }

    /**
     * Hides all hints, then installs a new adapter over the delivered cursor, chosen by the
     * current tab and the loader id. A null or empty cursor shows that tab's empty hint and leaves
     * the previous adapter in place.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, Cursor cursor) {
        setHintUIInvisible();
        // Library and collection views get the 36 dp header spacer unless the list already reports
        // two headers; folder and playlist views have it removed.
        if (mCommonLv.getHeaderViewsCount() != 2
                && (getDataViewType() == 0 || getDataViewType() == 2)) {
            mCommonLv.addHeaderView(mHeaderView, null, false);
        } else if (mCommonLv.getHeaderViewsCount() == 2
                && (getDataViewType() == 0 || getDataViewType() == 2)) {
        } else {
            mCommonLv.removeHeaderView(mHeaderView);
        }
        switch (getDataViewType()) {
        case 0:
            if (cursor == null || cursor.getCount() == 0) {
                mMusicLibraryLibDataEmptyHintLly.setVisibility(View.VISIBLE);

                return;
            }
            cursor.moveToFirst();

            switch (loader.getId()) {
            // albums
            case SUB_ALBUMS_LOADER_ID:
                albumsAdapter = new AlbumsCursorAdapter(getActivity(), cursor, mCommonLv,
                        mOnDialogDoneListener, 5, AppContext
                                .getAppContext().getServerUdn());
                mCommonLv.setAdapter(albumsAdapter);
                break;
            // artists
            case SUB_ARTISTS_LOADER_ID:
                artistsadapter = new ArtistsCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(artistsadapter);
                break;
            // composer
            case SUB_COMPOSER_LOADER_ID:
                composeradapter = new ComposerCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(composeradapter);

                break;
            case SUB_GENRES_LOADER_ID:
                genresadapter = new GenresCursorAdapter(getActivity(), cursor, mCommonLv);

                mCommonLv.setAdapter(genresadapter);
                break;
            case SUB_DATE_LOADER_ID:
                dateadapter = new DateCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(dateadapter);

                break;
            case SUB_LAST_MODIFY_DATE_LOADER_ID:
                lastModifyAdapter = new LastModifyDateCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(lastModifyAdapter);
                break;
            case SUB_IMPORT_DATE_LOADER_ID:
                importdateadapter = new ImportDateCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(importdateadapter);
                break;
            case SUB_SAMPING_RATE_LOADER_ID:
                samplingrateadapter = new SamplingRateCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(samplingrateadapter);
                break;
            case SUB_FILETYPE_LOADER_ID:
                filetypeadapter = new FileTypeCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(filetypeadapter);
                break;
            // TRACKS
            case SUB_TRACK_LOADER_ID:
                tracksadapter = new TracksCursorAdapter(getActivity(), cursor,
                5,
                        AppContext.getAppContext().getServerUdn());
                mCommonLv.setAdapter(tracksadapter);

                break;
            }
            break;
        case 1:
            if (cursor == null || cursor.getCount() == 0) {
                mMusicLibraryFolderEmptyHintLly.setVisibility(View.VISIBLE);
                return;
            }
            cursor.moveToFirst();
            folderViewAdapter = new FolderViewCursorAdapter(getActivity(), cursor, mCommonLv,
                    5, AppContext.getAppContext().getServerUdn());
            mCommonLv.setAdapter(folderViewAdapter);
            // Keeps the list at the start of the page just loaded, e.g. after the second page
            // mPreOffset is 50, so position 50 is selected.
            mCommonLv.setSelection(mPreOffset);
            break;
        case 2:
            if (cursor == null || cursor.getCount() == 0) {
                mMusicLibraryCollectionEmptyHintLly.setVisibility(View.VISIBLE);
                return;
            }
            cursor.moveToFirst();
            switch (loader.getId()) {
            case COLLECTION_LOADER_ID_BASE + SUB_ALBUMS_LOADER_ID:
                albumsAdapter = new AlbumsCursorAdapter(getActivity(), cursor, mCommonLv,
                        mOnDialogDoneListener, 5, AppContext
                                .getAppContext().getServerUdn());

                // Collection albums and tracks rerun their own loader id when their dialog
                // completes, so a change made through the adapter shows at once.
                albumsAdapter.setOnDialogDoneListener(new OnDialogDoneListener() {

                    @Override
                    public void onDialogDone() {
                        // reqeuery and update data
                        resetDataViewLoader(loader.getId());
                    }
                });
                mCommonLv.setAdapter(albumsAdapter);
                break;
            // artists
            case COLLECTION_LOADER_ID_BASE + SUB_ARTISTS_LOADER_ID:
                artistsadapter = new ArtistsCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(artistsadapter);
                break;
            // composer
            case COLLECTION_LOADER_ID_BASE + SUB_COMPOSER_LOADER_ID:
                composeradapter = new ComposerCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(composeradapter);
                break;
            case COLLECTION_LOADER_ID_BASE + SUB_GENRES_LOADER_ID:
                genresadapter = new GenresCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(genresadapter);
                break;
            case COLLECTION_LOADER_ID_BASE + SUB_DATE_LOADER_ID:
                dateadapter = new DateCursorAdapter(getActivity(), cursor, mCommonLv);
                mCommonLv.setAdapter(dateadapter);
                break;
            // last modify
            case COLLECTION_LOADER_ID_BASE + SUB_LAST_MODIFY_DATE_LOADER_ID:
                lastModifyAdapter = new LastModifyDateCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(lastModifyAdapter);
                break;
            case COLLECTION_LOADER_ID_BASE + SUB_IMPORT_DATE_LOADER_ID:
                importdateadapter = new ImportDateCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(importdateadapter);
                break;
            case COLLECTION_LOADER_ID_BASE + SUB_SAMPING_RATE_LOADER_ID:
                samplingrateadapter = new SamplingRateCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(samplingrateadapter);
                break;

            // file type
            case COLLECTION_LOADER_ID_BASE + SUB_FILETYPE_LOADER_ID:
                filetypeadapter = new FileTypeCursorAdapter(getActivity(), cursor);
                mCommonLv.setAdapter(filetypeadapter);
                break;

            // TRACKS
            case COLLECTION_LOADER_ID_BASE + SUB_TRACK_LOADER_ID:
                tracksadapter = new TracksCursorAdapter(getActivity(), cursor, 5,
                        AppContext.getAppContext().getServerUdn());
                tracksadapter.setDialogDoneListener(new OnDialogDoneListener() {

                    @Override
                    public void onDialogDone() {
                        // reqeuery and update data
                        resetDataViewLoader(loader.getId());
                    }
                });
                mCommonLv.setAdapter(tracksadapter);
                break;
            }
            break;
        case 3:
            if (cursor == null || cursor.getCount() == 0) {
                mMusicLibraryPlaylistEmptyLly.setVisibility(View.VISIBLE);
                return;
            }
            cursor.moveToFirst();
            // The playlist view builds its adapter in showPlaylistDslv, which also links it to the
            // requery callback.
            showPlaylistDslv(cursor);
            break;
        }
    }

    private void setHintUIInvisible() {
        mMusicLibrarySelHintLly.setVisibility(View.GONE);
        mMusicLibraryLibDataEmptyHintLly.setVisibility(View.GONE);
        mMusicLibraryCollectionEmptyHintLly.setVisibility(View.GONE);
        mMusicLibraryNetworkOfflineLly.setVisibility(View.GONE);
        mMusicLibraryFolderEmptyHintLly.setVisibility(View.GONE);
        mMusicLibraryPlaylistEmptyLly.setVisibility(View.GONE);
    }

    /**
     * The playlist adapter gets a callback that reruns the playlist loader. The drop, remove and
     * autoscroll listeners read this adapter for ids, order indexes and the item count.
     */
    private void showPlaylistDslv(Cursor cursor) {
        mPlaylistAdapter = new PlaylistAdapter(getActivity(), cursor, new OnDialogDoneListener() {
            @Override
            public void onDialogDone() {
                // reqeuery and update data
                resetDataViewLoader(PLAYLIST_LOADER_ID_BASE);
            }
        }, 5, AppContext.getAppContext().getServerUdn());
        mCommonLv.setAdapter(mPlaylistAdapter);
    }

    /**
     * Detaches the cursor from the adapter matching a library id, so the list stops reading a
     * cursor its loader is releasing. Only ids 0 to 9 are matched; any other id takes no action.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
        case SUB_ALBUMS_LOADER_ID:
            if (albumsAdapter != null) {
                albumsAdapter.swapCursor(null);
                albumsAdapter.notifyDataSetChanged();
            }
            break;
        case SUB_ARTISTS_LOADER_ID:
            if (artistsadapter != null) {
                artistsadapter.swapCursor(null);
                artistsadapter.notifyDataSetChanged();
            }
            break;
        case SUB_COMPOSER_LOADER_ID:
            if (composeradapter != null) {
                composeradapter.swapCursor(null);
                composeradapter.notifyDataSetChanged();
            }
            break;
        case SUB_GENRES_LOADER_ID:
            if (genresadapter != null) {
                genresadapter.swapCursor(null);
                genresadapter.notifyDataSetChanged();
            }
            break;
        case SUB_DATE_LOADER_ID:
            if (dateadapter != null) {
                dateadapter.swapCursor(null);
                dateadapter.notifyDataSetChanged();
            }
            break;
        case SUB_LAST_MODIFY_DATE_LOADER_ID:
            if (lastModifyAdapter != null) {
                lastModifyAdapter.swapCursor(null);
                lastModifyAdapter.notifyDataSetChanged();
            }
            break;
        case SUB_IMPORT_DATE_LOADER_ID:
            if (importdateadapter != null) {
                importdateadapter.swapCursor(null);
                importdateadapter.notifyDataSetChanged();
            }
            break;
        case SUB_SAMPING_RATE_LOADER_ID:
            if (samplingrateadapter != null) {
                samplingrateadapter.swapCursor(null);
                samplingrateadapter.notifyDataSetChanged();
            }
            break;
        case SUB_FILETYPE_LOADER_ID:
            if (filetypeadapter != null) {
                filetypeadapter.swapCursor(null);
                filetypeadapter.notifyDataSetChanged();
            }
            break;
        case SUB_TRACK_LOADER_ID:
            if (tracksadapter != null) {
                tracksadapter.swapCursor(null);
                tracksadapter.notifyDataSetChanged();
            }
            break;
        }

    }

    /**
     * A queue change of type 1 only redraws the albums list; other types go to the base class
     * alone.
     */
    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        super.onEventMainThread(queueDataChange);
        if (queueDataChange.getDataChangeType() == 1) {
            if (albumsAdapter != null) {
                albumsAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Set by a DataUpdate event and cleared by a library loader reset; while it is set, resuming
     * or showing the library tab requeries it.
     */
    private boolean mDataUpdateFlag = false;

    /**
     * On a server data change, the album, artist, composer, genre, track, file type, sampling
     * rate, import date and last-modified adapters drop their cursors, leaving the list empty
     * until a requery.
     */
    public synchronized void onEventMainThread(DataUpdate server) {
        mDataUpdateFlag = true;
        if (albumsAdapter != null) {
            albumsAdapter.swapCursor(null);
            albumsAdapter.notifyDataSetChanged();
        }
        if (artistsadapter != null) {
            artistsadapter.swapCursor(null);
            artistsadapter.notifyDataSetChanged();
        }
        if (composeradapter != null) {
            composeradapter.swapCursor(null);
            composeradapter.notifyDataSetChanged();
        }
        if (genresadapter != null) {
            genresadapter.swapCursor(null);
            genresadapter.notifyDataSetChanged();
        }
        if (tracksadapter != null) {
            tracksadapter.swapCursor(null);
            tracksadapter.notifyDataSetChanged();
        }
        if (filetypeadapter != null) {
            filetypeadapter.swapCursor(null);
            filetypeadapter.notifyDataSetChanged();
        }
        if (samplingrateadapter != null) {
            samplingrateadapter.swapCursor(null);
            samplingrateadapter.notifyDataSetChanged();
        }
        if (importdateadapter != null) {
            importdateadapter.swapCursor(null);
            importdateadapter.notifyDataSetChanged();
        }
        if (lastModifyAdapter != null) {
            lastModifyAdapter.swapCursor(null);
            lastModifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only on multi-pane devices, while visible and with neither the select nor the library
     * empty hint showing. A rotation on the first filter option of the library or collection tab
     * hands over to the landscape activity, telling it whether collection data is wanted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isHidden() || !AndroidDeviceUtils.isMultiPane(getActivity()))
            return;
        if (mMusicLibrarySelHintLly.getVisibility() != View.VISIBLE
                && mMusicLibraryLibDataEmptyHintLly.getVisibility() != View.VISIBLE) {
            if ((getDataViewType() == 0 || getDataViewType() == 2)
                    && TextUtils.equals(mLibSubDropdownMenu.getSelection(), getResources().getStringArray(
                            R.array.filter_option)[0])) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_search_server_source", AppContext.getAppContext().getServerUdn());
                bundle.putInt("extra_search_server_type", 5);
                bundle.putBoolean("isCollection", getDataViewType() != 0);
                gotoAct(bundle, LandMusicLibraryActivity.class);
                getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }
    }

    /**
     * Fetches one page of the server's root folder, id "0", into the folder table in the
     * background, then reruns the folder loader to show it. showDialogProgress true marks a first
     * load: it shows progress and clears the table; false appends the next page.
     */
    private void loadFolderViewData(final Boolean showDialogProgress) {
        new MyBaseAsyncTask<Void, Void, RequestResult>(getActivity(), false, showDialogProgress) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Opens the folder database on the UI thread before doTask writes to it.
                FolderManager.getInstance().openDB();
            }

            @Override
            protected void doFinallyTask() {
                // Runs after success or failure: ends the load-more spinner, keeps drag off, warns
                // when the server is offline and turns pull-down back on.
                mCommonLv.stopLoadMore();

                enalbeDragSortLvProperty(false);
                if (!AppContext
                        .getAppContext()
                        .getDeviceManager()
                        .isDevOnline(
                                AppContext.getAppContext().getServerUdn())) {
                    UIHelper.ToastMessage(getActivity(), getString(R.string.server_offline));
                }
                mCommonLv.enableToPullDowning();
            }

            @Override
            protected void onFail() {

            }

            @Override
            protected void onSuccess(RequestResult result) {
                mAddImgv.setVisibility(View.GONE);
                // Example with 120 items on the server: pages return 50, 50 and 20, mOffset goes
                // 0, 50, 100, 120 and mPreOffset takes 0, 50, 100; after the third page 120 >= 120
                // turns load-more off.
                mPreOffset = mOffset;
                mLoadTotalNumber += result.getReturnNum();

                mOffset += result.getReturnNum();
                // Load-more stays on until the received count reaches the server's total.
                if (mLoadTotalNumber >= result.getTotalNum()) {
                    mCommonLv.setPullLoadEnable(false);
                } else {
                    mCommonLv.setPullLoadEnable(true);
                }
                // The loader reruns after the counters move, so onLoadFinished selects mPreOffset,
                // the first row of this page.
                resetDataViewLoader(FOLDER_LOADER_ID_BASE);

            }

            @Override
            protected RequestResult doTask(Void[] params) throws AppException {
                Log.d(TAG, "request folder id = " + "0");
                // Only a first load clears the table; later pages are added to the rows already
                // stored.
                if (showDialogProgress) {
                    FolderManager.getInstance().clearTable();
                }
                // Requests mLimit entries, 50, starting at mOffset.
                return FolderManager.getInstance().browerServerFile(
                        AppContext.getAppContext().getServerUdn(), "0", mOffset, mLimit);
            }
        }.execute();
    }

    /**
     * Lets callers outside the fragment show or hide the add button directly.
     */
    public void setAddImgvVisibilite(int visibility) {
        mAddImgv.setVisibility(visibility);
    }

    /**
     * Any result with REQUEST_CODE_SEL_DEV reloads the library tab, even a cancelled one, so a new
     * server choice is picked up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_SEL_DEV:
            loadData(0);
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the visible tab on resume. Collection and playlist always requery, folder restarts
     * paging from zero after emptying its adapter, and library requeries only after a DataUpdate.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the queue icon before the hidden check, so it updates even while the fragment is
        // hidden.
        mQueueImgv.invalidate();
        if (isHidden())
            return;
        if (getDataViewType() == 2) {
            resetDataViewLoader(COLLECTION_LOADER_ID_BASE
                    + AppConfig.prefIntGet(getActivity(), "pref_key_libview_sub_menu_sel_position"));
        }
        else if (getDataViewType() == 3) {
            resetDataViewLoader(PLAYLIST_LOADER_ID_BASE);
        } else if (getDataViewType() == 1) {
            mOffset = 0;
            mPreOffset = mOffset;
            mLoadTotalNumber = 0;
            if (folderViewAdapter != null) {
                folderViewAdapter.swapCursor(null);
                folderViewAdapter.notifyDataSetChanged();
            }
            loadFolderViewData(true);
        } else if (getDataViewType() == 0) {
            if (mDataUpdateFlag) {
                resetDataViewLoader(LIB_LOADER_ID_BASE
                        + AppConfig.prefIntGet(getActivity(), "pref_key_libview_sub_menu_sel_position"));
            }
        }
    }

    /**
     * Showing the library tab again requeries it if a DataUpdate arrived meanwhile. The app-wide
     * collection flag is true only while this fragment is visible with the collection tab
     * selected, so a hidden fragment never leaves it set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getDataViewType() == 0) {
                if (mDataUpdateFlag) {
                    resetDataViewLoader(LIB_LOADER_ID_BASE
                            + AppConfig.prefIntGet(getActivity(),
                                    "pref_key_libview_sub_menu_sel_position"));
                }
            }
        }

        if (hidden) {
            AppContext.getAppContext().setCollectionData(false);
        } else {
            if (mTabsMenu.getAdapter().getCurSelPos() == COLLECTION_ITEM_POSITION) {
                AppContext.getAppContext().setCollectionData(true);
            } else {
                AppContext.getAppContext().setCollectionData(false);
            }
        }
    }

}
