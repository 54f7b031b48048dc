/*
 * Shows the full result list for one search term on one of three sources, chosen by the server
 * type in the launching intent: a local library (5), a streaming service (2) or internet radio
 * (1). init copies the intent extras into fields and into mSearchOptBundle, which every cursor
 * loader reads. loadData then does one of three things: it starts a library cursor loader
 * directly, runs a streaming query whose success restarts a loader, or sends a radio request whose
 * onLoaded callback fills the station list. Streaming paging lives in mOffset, mPreOffset and
 * mLoadTotalNumber, and searchAction resets all three before any new query. Tapping a row opens a
 * detail screen or pushes a track or station to the current renderer.
 */
package com.lanrazo.lightningDS.ui.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.RequestHelper;
import com.android.vtuner.utils.UrlBuilder;
import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.adapter.ArtistsCursorAdapter;
import com.lanrazo.lightningDS.adapter.PlaylistCursorAdapter;
import com.lanrazo.lightningDS.adapter.RadioShowAdapter;
import com.lanrazo.lightningDS.adapter.TracksCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.ArtistsForUI;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.common.NotNullField;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.AlbumDetailsActivityForLib;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.ui.DetailActivityForLib;
import com.lanrazo.lightningDS.ui.streaming.AlbumDetailsActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.DetailActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.PlaylistSonglistAtivityForStreaming;
import com.lanrazo.lightningDS.widget.ClearEditView;
import com.lanrazo.lightningDS.widget.IPowerListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultShowAllListActivity extends BaseActivityWithCBar
        implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, IPowerListView.IXListViewListener, LoadingAndParsingTask.LoadingParsingCallback {

    /**
     * Each search type has its own loader id, so cursors for different types never replace each
     * other; onLoadFinished and onLoaderReset switch on these ids to pick the adapter.
     */
    public static final int SEARCH_RESULT_SHOW_ALL_LOADER_ID_ALBUM = 0;

    public static final int SEARCH_RESULT_SHOW_ALL_LOADER_ID_ARTIST = 1;

    public static final int SEARCH_RESULT_SHOW_ALL_LOADER_ID_PLAYLIST = 3;

    public static final int SEARCH_RESULT_SHOW_ALL_LOADER_ID_RADIO = 4;

    public static final int SEARCH_RESULT_SHOW_ALL_LOADER_ID_TRACK = 2;

    protected static final String TAG = "SearchResultShowAllListActivity";

    protected ImageView mBack = null;

    protected ClearEditView mSearchEt = null;

    protected LoaderManager mLoaderManager = null;

    /**
     * Starts as the intent extra but is replaced by searchAction, so after a new search it holds
     * the latest typed term.
     */
    protected String mSearchKey = null;

    /**
     * 1 track, 2 album, 3 artist, 4 playlist, matching the query switches. It stays -1 until init
     * runs; a missing extra reads as 0, which matches no case, so nothing loads.
     */
    protected int mSearchType = -1;

    /**
     * Values 5, 2 and 1 select library, streaming and radio; loadData and initUI do nothing for
     * any other value.
     */
    protected int mSearchServerType = -1;

    protected String mSearchServerSource = null;

    protected IPowerListView mResultLv = null;

    protected AlbumsCursorAdapter mAlbumCursorAdapter = null;

    protected ArtistsCursorAdapter mArtistsCursorAdapter = null;

    protected TracksCursorAdapter mTracksCursorAdapter = null;

    private PlaylistCursorAdapter mPlaylistCursorAdapter = null;

    private RadioShowAdapter mRadioShowAdapter = null;


    /**
     * Holds the arguments for every loader. onCreateLoader reads from this bundle, not from the
     * fields, so its key must be updated before a loader is restarted.
     */
    protected Bundle mSearchOptBundle = null;

    protected InputMethodManager mIputMethodManager = null;

    /**
     * Page size for each streaming query.
     */
    private int mLimit = 50;

    /**
     * Offset of the next streaming page, advanced by the number of rows the server returned.
     * Example: the first page returns 50, so mOffset goes from 0 to 50 and mPreOffset stays 0.
     */
    private int mOffset = 0;

    /**
     * Position where the latest page began; onLoadFinished scrolls there so the user stays at the
     * newly appended rows after the adapter is rebuilt.
     */
    private int mPreOffset = mOffset;

    protected OnDialogDoneListener mOnDialogDoneListener = null;

    /**
     * Station list shared with RadioShowAdapter by reference; onLoaded refills it in place so
     * notifyDataSetChanged shows the new stations without a new adapter.
     */
    private ArrayList<BaseModel> models = new ArrayList<BaseModel>();

    /**
     * Wait dialog shown by the radio search; onLoaded, onFailed and onDestroy each dismiss it if
     * it is showing.
     */
    private Dialog mPd;

    /**
     * Streaming rows fetched so far for the current key, compared with the server total to decide
     * whether pull-to-load-more stays enabled.
     */
    private int mLoadTotalNumber;
    public SearchResultShowAllListActivity() {
        super(TAG, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run before initUI, because initUI reads mSearchKey. loadData runs last because
        // the radio path needs mResultLv.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searh_result_show_all_list);
        mIputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        initUI();
        loadData(true);

    }

    /**
     * onLoadMore also calls this. On the library path a repeated initLoader with the same id
     * reuses the existing loader instead of querying again.
     */
    private void loadData(Boolean showProgressDialog) {
        if (mSearchServerType == 5) {
            loadSearchForLibResultData();
        } else if(mSearchServerType == 2) {
            loadSearchForStreamingResultData(mSearchKey, showProgressDialog);
        } else if(mSearchServerType == 1) {
            loadSearchForRadioResultData(mSearchKey, showProgressDialog);
        }
    }

    private void loadSearchForRadioResultData(final String searchKey, Boolean showProgressDialog) {

        // Rerunning the search with the same key lets a dialog opened from a station row refresh
        // the results when it closes.
        mOnDialogDoneListener = new OnDialogDoneListener() {
            @Override
            public void onDialogDone() {
                searchAction(searchKey);
            }
        };
        // A new adapter is set on each radio search; it reads from models, which onLoaded fills
        // later.
        mRadioShowAdapter = new RadioShowAdapter(this, mOnDialogDoneListener,models);
        mResultLv.setAdapter(mRadioShowAdapter);

        // Results of this request come back through onLoaded or onFailed, since this activity is
        // passed as the callback.
        RequestHelper.instance().searchWithQuery(this, this, "", false, searchKey);
        UrlBuilder ub = UrlBuilder.getInstance();
        String url = AppConfig.prefStringGet(this,"pref_key_radio_search_url") ;
        // The wait dialog depends on the stored radio URL, not on showProgressDialog. Without that
        // preference no dialog appears.
        if(url!=null){
            ub.setRequestParameters(this);
            ub.getRequestUrlAndr(ub.getQueryUrl(url, searchKey));
            mPd = UIHelper.showWaitDialog(this);
        }

    }

    private void loadSearchForStreamingResultData(String searchKey,Boolean showProgressDialog) {
        // Uses the current mOffset, so onLoadMore fetches the next page and searchAction, which
        // zeroes the offset, fetches the first.
        loadStreamingSearchResultDataAll(searchKey, mLimit, mOffset, showProgressDialog);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        // Assumes the launching intent carries extras and a non-null search key; initUI calls
        // length() on the key.
        mSearchKey = intent.getExtras().getString("extra_search_key");
        mSearchType = intent.getExtras().getInt("extra_search_type");
        mSearchServerType = intent.getExtras().getInt("extra_search_server_type");
        mSearchServerSource = intent.getExtras().getString("extra_search_server_source");
        mLoaderManager = this.getSupportLoaderManager();

        mSearchOptBundle = new Bundle();
        mSearchOptBundle.putString("extra_search_key", mSearchKey);
        mSearchOptBundle.putInt("extra_search_type", mSearchType);
        mSearchOptBundle.putInt("extra_search_server_type", mSearchServerType);
        mSearchOptBundle.putString("extra_search_server_source", mSearchServerSource);
    }

    /**
     * initLoader returns an existing loader with the same id rather than querying again. Type 4
     * (playlist) has no library case, so nothing loads for it.
     */
    protected void loadSearchForLibResultData() {
        switch (mSearchType) {
            case 1:
                // search track
                mLoaderManager.initLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_TRACK, mSearchOptBundle, this);
                break;
            case 2:
                // search album
                mLoaderManager.initLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_ALBUM, mSearchOptBundle, this);
                break;
            case 3:
                // search artist
                mLoaderManager.initLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_ARTIST, mSearchOptBundle, this);
                break;
        }
    }
    protected void initUI() {
        mBack = (ImageView) findViewById(R.id.act_search_result_show_all_list_imgv_back);
        mSearchEt = (ClearEditView) findViewById(R.id.act_search_result_show_all_et_search_key);
        mSearchEt.setText(mSearchKey);
        // Places the cursor after the prefilled term so typing continues at its end.
        mSearchEt.setSelection(mSearchKey.length());
        // validateForm in onEditorAction checks this rule before a new search is allowed.
        addValidator(new NotNullField(mSearchEt, R.string.search_key_empty));
        mSearchEt.setOnEditorActionListener(this);
        mResultLv = (IPowerListView) findViewById(R.id.act_search_result_show_all_lv);
        // Pull-to-refresh stays off; onRefresh is empty.
        mResultLv.setPullRefreshEnable(false);
        mResultLv.setOnItemClickListener(this);

        mBack.setOnClickListener(this);

        // Every source starts with load-more disabled. Only a streaming success turns it on, and
        // only while more rows remain on the server.
        switch (mSearchServerType) {
            case 5:

                mBack.setImageResource(R.drawable.sidebar_icon_library_active);
                mResultLv.setPullLoadEnable(false);
                break;
            case 2:
                mBack.setImageResource(R.drawable.sidebar_icon_streaming_active);
                mResultLv.setPullLoadEnable(false);
                break;
            case 1:
                mBack.setImageResource(R.drawable.sidebar_icon_radio_active);
                mResultLv.setPullLoadEnable(false);
                break;
        }

        mResultLv.setXListViewListener(this);
    }

    public void loadStreamingSearchResultDataAll(final String keyName, final int limit, final int offset, Boolean showProgressDialog) {
        // The task's doTask queries the server for the requested page. onSuccess restarts the
        // cursor loader for the search type, and that loader's cursor is what the list shows.
        new MyBaseAsyncTask<Void, Void, RequestResult>(this, true, showProgressDialog) {

            @Override
            protected RequestResult doTask(Void... params) throws AppException {
                RequestResult object = null;
                StreamingManager streamingManager = StreamingManager.getInstanc();
                // mServerSource comes from the base activity, not from mSearchServerSource.
                switch (mSearchType) {
                    case 1:
                        //search tracks
                        object = streamingManager.queryTracks(keyName, limit, offset, mServerSource);
                        break;
                    case 2:
                        //search albums
                        object = streamingManager.queryAlbums(keyName, limit, offset, mServerSource);
                        break;
                    case 3:
                        // search artist
                        object = streamingManager.queryArtists(keyName, limit, offset, mServerSource);
                        break;
                    case 4:
                        // search playlists
                        object = streamingManager.queryPlaylists(keyName, limit, offset, mServerSource);
                        break;
                }
                return object;
            }

            @Override
            protected void onSuccess(RequestResult result) {
                // Worked example with a server total of 120 and limit 50: pages return 50, 50 and
                // 20, so the total goes 50, 100, 120. Load-more stays on after the first two pages
                // and turns off after the third, because 120 >= 120.
                mPreOffset = mOffset;
                mOffset += result.getReturnNum();
                mLoadTotalNumber += result.getReturnNum();

                if (mLoadTotalNumber >= result.getTotalNum()) {
                    mResultLv.setPullLoadEnable(false);
                } else {
                    mResultLv.setPullLoadEnable(true);
                }
                // restartLoader drops the old loader, so each page produces a fresh cursor and a
                // new adapter in onLoadFinished.
                switch (mSearchType) {
                    case 2:
                        restartCursorLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_ALBUM);
                        break;
                    case 3:
                        restartCursorLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_ARTIST);
                        break;
                    case 1:
                        restartCursorLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_TRACK);
                        break;
                    case 4:
                        restartCursorLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_PLAYLIST);
                        break;
                }
            }

            @Override
            protected void onFail() {
                // Closes the load-more footer and re-enables the pull-down that onLoadMore
                // blocked, so a failed page does not leave the list stuck.
                resetLv();
            }

            @Override
            protected void doFinallyTask() {
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_search_result_show_all_list_imgv_back:
                // Hands back the original intent with RESULT_CANCELED before closing.
                this.setResult(Activity.RESULT_CANCELED, getIntent());
                this.finish();
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads from args rather than from the fields, so a restart after searchAction picks up
        // the new key.
        int searchType = args.getInt("extra_search_type");
        String searchKey = args.getString("extra_search_key");
        int searchServerType = args.getInt("extra_search_server_type");
        String serverSource = args.getString("extra_search_server_source");

        // The library loader takes its source, a numeric query type tied to the search type, the
        // key, and the app-wide sorting order.
        if (searchServerType == 5) {
            if (searchType == 2) {
                LibraryCursorLoader cursorLoaderLib = new LibraryCursorLoader(this, serverSource, 1);
                // search album
                cursorLoaderLib.setQueryType(1, null, searchKey,
                        AppContext.getAppContext().getSortingOrder());
                return cursorLoaderLib;
            } else if (searchType == 3) {
                LibraryCursorLoader cursorLoaderLib = new LibraryCursorLoader(this, serverSource, 3);
                // search artist
                cursorLoaderLib.setQueryType(3, null, searchKey,
                        AppContext.getAppContext().getSortingOrder());
                return cursorLoaderLib;
            } else if (searchType == 1) {
                // search track
                LibraryCursorLoader cursorLoaderLib = new LibraryCursorLoader(this, serverSource, 8);
                cursorLoaderLib.setQueryType(8, null, searchKey,
                        AppContext.getAppContext().getSortingOrder());
                return cursorLoaderLib;
            }
        } else if (searchServerType == 2) {
            // The streaming loader gets only a query type; the key and paging were already applied
            // by the network task in loadStreamingSearchResultDataAll.
            StreamingCursorLoader cursorLoaderStreaming = new StreamingCursorLoader(this);
            if (searchType == 2) {
                cursorLoaderStreaming.setQueryType(1);
                return cursorLoaderStreaming;
            } else if (searchType == 3) {
                cursorLoaderStreaming.setQueryType(4);
                return cursorLoaderStreaming;
            } else if (searchType == 1) {
                cursorLoaderStreaming.setQueryType(2);
                return cursorLoaderStreaming;
            } else if (searchType == 4) {
                cursorLoaderStreaming.setQueryType(3);
                return cursorLoaderStreaming;
            }
        }
        // Any other pair of server type and search type yields no loader, for example a library
        // playlist search or any radio search.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor clears the list instead of keeping the previous adapter. resetLv
        // is skipped in that case.
        if (data != null && data.getCount() != 0) {
            switch (loader.getId()) {
                case SEARCH_RESULT_SHOW_ALL_LOADER_ID_ALBUM:
                    mAlbumCursorAdapter = new AlbumsCursorAdapter(this, data, mResultLv, mOnDialogDoneListener, mSearchServerType, mSearchServerSource);
                    mResultLv.setAdapter(mAlbumCursorAdapter);
                    break;

                case SEARCH_RESULT_SHOW_ALL_LOADER_ID_ARTIST:
                    mArtistsCursorAdapter = new ArtistsCursorAdapter(this, data, mResultLv);
                    mResultLv.setAdapter(mArtistsCursorAdapter);
                    break;
                case SEARCH_RESULT_SHOW_ALL_LOADER_ID_TRACK:
                    mTracksCursorAdapter = new TracksCursorAdapter(this, data, mSearchServerType, mSearchServerSource);
                    mResultLv.setAdapter(mTracksCursorAdapter);
                    break;
                case SEARCH_RESULT_SHOW_ALL_LOADER_ID_PLAYLIST:
                    mPlaylistCursorAdapter = new PlaylistCursorAdapter(this, null, data, mSearchServerType, mSearchServerSource);
                    mResultLv.setAdapter(mPlaylistCursorAdapter);
                    break;
            }

            // Compares mServerType from the base activity. When it is 2, the list jumps to where
            // the newest page starts instead of the top.
            if (mServerType == 2) {
                mResultLv.setSelection(mPreOffset);
            }
            // Also ends the load-more animation started by onLoadMore.
            resetLv();

        } else {
            mResultLv.setAdapter(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Adapters exist only once a non-empty cursor was delivered
        switch (loader.getId()) {
            case SEARCH_RESULT_SHOW_ALL_LOADER_ID_ALBUM:
                if (mAlbumCursorAdapter != null)
                    mAlbumCursorAdapter.swapCursor(null);
                break;

            case SEARCH_RESULT_SHOW_ALL_LOADER_ID_ARTIST:
                if (mArtistsCursorAdapter != null)
                    mArtistsCursorAdapter.swapCursor(null);
                break;
            case SEARCH_RESULT_SHOW_ALL_LOADER_ID_TRACK:
                if (mTracksCursorAdapter != null)
                    mTracksCursorAdapter.swapCursor(null);
                break;

            case SEARCH_RESULT_SHOW_ALL_LOADER_ID_PLAYLIST:
                if (mPlaylistCursorAdapter != null)
                    mPlaylistCursorAdapter.swapCursor(null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's class decides the action, and each adapter yields its own bean type.
        final Object item = parent.getItemAtPosition(position);

        if (item instanceof AlbumForUI) {
            Intent intent = null;
            if (mSearchServerType == 2) {
                intent = new Intent(this, AlbumDetailsActivityForStreaming.class);
            } else {
                intent = new Intent(this, AlbumDetailsActivityForLib.class);
            }
            Bundle bundle = new Bundle();
            // The album goes over whole as a Serializable, and a few fields go again as separate
            // extras for the detail screen.
            bundle.putSerializable("ALBUM", (Serializable) item);
            bundle.putString("extra_search_server_source", mSearchServerSource);
            bundle.putInt("extra_search_server_type", mSearchServerType);
            bundle.putString("extra_album_composer", ((AlbumForUI) item).getComposer());
            bundle.putString("extra_album_artist", ((AlbumForUI) item).getArtist());
            bundle.putString("extra_album_genre", ((AlbumForUI)item).getGenre());
            bundle.putString("extra_album_date", ((AlbumForUI)item).getDate());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof ArtistsForUI) {
            // get the detail of the current artist
            Bundle bundle = new Bundle();
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putString("TITLE_NAME", ((ArtistsForUI) item).getAlbum_artist());
            bundle.putInt("extra_search_server_type", mSearchServerType);
            bundle.putString("extra_search_server_source", mSearchServerSource);
            Intent intent;
            // Streaming detail looks the artist up by artist id with search type 1. Library detail
            // uses the album-artist name with search type 13.
            if (mSearchServerType == 2) {
                intent = new Intent(this, DetailActivityForStreaming.class);
                bundle.putString("extra_search_key", ((ArtistsForUI) item).getArtist_id());
                bundle.putInt("extra_search_type", 1);
            } else {
                intent = new Intent(this, DetailActivityForLib.class);
                bundle.putString("extra_search_key", ((ArtistsForUI) item).getAlbum_artist());
                bundle.putInt("extra_search_type", 13);
            }

            intent.putExtras(bundle);
            startActivity(intent);

        } else if (item instanceof TracksForUI) {
            // The push runs only through the callback once pushToQueue finishes, and it is queued
            // with doSequenceTask off the click handler.
            RenderSourceUtils.pushToQueue(this, mServerType, mServerSource, new IRenderSourceChangeCallback() {
                @Override
                public void action() {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            SongPushControl songCon = new SongPushControl();
                            songCon.pushSong2LanrazoByTrack(((TracksForUI) item).getSongID(),AppContext.getAppContext().getRenderUdn(),
                                    1,true,mServerType,mServerSource,false);
                        }
                    });
                }
            });
        }else if(item instanceof Playlist){
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this,PlaylistSonglistAtivityForStreaming.class);
            bundle.putString("TITLE_NAME",((Playlist) item).getPlaylistTitle());
            bundle.putString("uuid",((Playlist) item).getPlaylistId());
            // Uses the base activity's server type and source, not the ones from the intent.
            bundle.putInt("extra_search_server_type",mServerType);
            bundle.putString("extra_search_server_source",mServerSource);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(item instanceof Station){
            // Switches the render source to radio (type 1, "radio") before the station URL is
            // converted and pushed at top priority.
            RenderSourceUtils.pushToQueue(this, 1, "radio", new IRenderSourceChangeCallback() {
                @Override
                public void action() {
                    TaskManager.doMaxPriorityAppTask(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             SongPushControl mSongControl = RendererManager.getInstance().getSongControl();
                                                             mSongControl.pushRadio2Lanrazo(AppContext.getAppContext().getRenderUdn(),UrlBuilder.getInstance().convertUrl(AppContext.getAppContext(), ((Station) item).getStationUrl())
                                                             );
                                                         }
                                                     }
                    );
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        int viewId = v.getId();
        // Handles any editor action on the search field. If validation fails, focus is cleared and
        // requested again, and the event is still consumed.
        if (viewId == R.id.act_search_result_show_all_et_search_key) {
            if (validateForm()) {
                String searchKey = getStringValue(v, v.getId());
                searchAction(searchKey);
                // The keyboard is hidden only after a search actually starts.
                mIputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                v.clearFocus();
                v.requestFocus();
            }
            result = true;
        }

        return result;
    }

    /**
     * Memory tables are cleared before the new query so stale rows from the previous key are not
     * shown. The network query runs only for streaming and radio servers.
     */
    protected void searchAction(String searchKey) {
        // Resetting paging here makes the next streaming query start at offset 0 with a zero
        // running total.
        clearMemoryDBData();
        mSearchKey = searchKey;
        mOffset = 0;
        mPreOffset = 0;
        mLoadTotalNumber = 0;
        // The loaders read this bundle, so the new key must be in it before they restart.
        mSearchOptBundle.putString("extra_search_key", searchKey);

        if (mSearchServerType == 2) {
            loadSearchForStreamingResultData(searchKey, true);
        } else if (mSearchServerType == 1) {
            loadSearchForRadioResultData(searchKey, true);
        }

        // This restart runs right away, before any streaming task completes; onSuccess restarts
        // the loader again once the rows arrive.
        switch (mSearchType) {
            case 3:
                // search artist
                mLoaderManager.restartLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_ARTIST, mSearchOptBundle, this);
                break;
            case 2:
                // search album
                mLoaderManager.restartLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_ALBUM, mSearchOptBundle, this);
                break;
            case 1:
                // search track
                mLoaderManager.restartLoader(SEARCH_RESULT_SHOW_ALL_LOADER_ID_TRACK, mSearchOptBundle, this);
                break;
        }
    }

    private void restartCursorLoader(int mCursorloaderId) {
        // Reuses mSearchOptBundle, so the restarted loader sees the current key.
        getSupportLoaderManager().restartLoader(mCursorloaderId, mSearchOptBundle, this);
    }

    protected void clearMemoryDBData() {
        // Only streaming results live in the memory tables.
        if (mServerType == 2) {
            // The table cleared is the one the matching query fills for this search type.
            switch (mSearchType) {
                case 1:
                    StreamingManager.getInstanc().getMemoryDBHelper().clearTracksTable();
                    break;

                case 2:
                    StreamingManager.getInstanc().getMemoryDBHelper().clearAlbumsTable();
                    break;

                case 3:
                    StreamingManager.getInstanc().getMemoryDBHelper().clearArtistsTable();
                    break;

                case 4:
                    StreamingManager.getInstanc().getMemoryDBHelper().clearPlaylistsTable();
                    break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a still-showing wait dialog from outliving its window when the
        // activity goes away.
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tables are cleared only when the activity is leaving for good. A temporary pause, such
        // as opening a detail screen, keeps the results for the return.
        if (this.isFinishing()) {
            clearMemoryDBData();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // block pull-down while more results are loading
        mResultLv.unableToPullDowning();
        // No progress dialog for extra pages, since the footer already shows that loading is under
        // way.
        loadData(false);
    }

    @Override
    public void onFailed(Throwable error, String content, boolean parsingError, Bundle extras) {
        // On failure only the dialog closes; the list keeps whatever stations it already showed.
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }

    @Override
    public void onLoaded(List<BaseModel> list, String radioLoadType, boolean hasPlayListReturned, JSONObject o, Bundle extras) {
        // Refills the shared list in place and keeps only Station entries whose lower-cased mime
        // is mp3 or aac. Example: stations marked "MP3", "aac" and "ogg" leave two in the list.
        models.clear();
        for(BaseModel baseModel:list){
            if (baseModel instanceof Station) {
                String StationMime = ((Station) baseModel).getStationMime().toLowerCase();
                if (StationMime.equals("mp3") || StationMime.equals("aac")) {
                    models.add(baseModel);
                }
            }
        }
        if (mRadioShowAdapter != null)
            mRadioShowAdapter.notifyDataSetChanged();
        // The list is only ever made visible here, never hidden, so an empty result leaves its
        // visibility unchanged.
        if (models.size()>0){
            mResultLv.setVisibility(View.VISIBLE);
        }
        // The wait dialog is dismissed whether or not any station was kept.
        if (mPd != null && mPd.isShowing()){
            mPd.dismiss();
        }
    }
    /**
     * Stops both list animations and re-enables the pull-down that onLoadMore blocked.
     */
    public void resetLv(){
        mResultLv.stopLoadMore();
        mResultLv.stopRefresh();
        mResultLv.enableToPullDowning();
    }
}
