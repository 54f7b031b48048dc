/*
 * Shows a streaming service's genres in two dropdowns: a left list of genres fetched in the
 * background, and a right list of the content kinds (tracks, albums, artists, playlists) each
 * genre offers. Choosing an entry maps the kind's label to a numeric type, requests one page of
 * results for the genre's path, and on success restarts a cursor loader whose cursor is bound to
 * the matching adapter on a pull-to-load list. The dropdown handlers, the background tasks and the
 * loader callbacks share the current group and child positions, the content type and the paging
 * counters. The genre list must therefore finish loading before any dropdown is built or any page
 * is requested. Tapping a track pushes it to the selected renderer's queue, while tapping an album
 * or playlist opens its detail screen.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.streaming.menu.bean.GenreQobuz;
import com.lanrazo.framework.streaming.menu.bean.MenuWiMp;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.adapter.ArtistsCursorAdapter;
import com.lanrazo.lightningDS.adapter.FeaturedDropdownMenuAdapter;
import com.lanrazo.lightningDS.adapter.FeaturedDropdownMenuRightAdapter;
import com.lanrazo.lightningDS.adapter.PlaylistCursorAdapter;
import com.lanrazo.lightningDS.adapter.TracksCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.ArtistsForUI;
import com.lanrazo.lightningDS.bean.Playlist;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.ui.LandMusicLibraryActivityForStreaming;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.FeaturedDropdownMenu;
import com.lanrazo.lightningDS.widget.IPowerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
@SuppressWarnings("unused")
public class GenresActivity extends
		BaseActivityWithCBar implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {
	
	private  final static String TAG = "FeaturedActivity";
	
	private IPowerListView mCommonLv = null;
	private BackImageTextView mBackWdg = null;
    private ImageView mQueueImgv = null;	
	private TextView mLeftDropdwonTv = null;
	private TextView mRightDropdownTv = null;
	private FeaturedDropdownMenu dropdownMenu = null;
	private FeaturedDropdownMenu dropdownMenuRight = null;
	private LinearLayout mlay_menuleft = null;
	private LinearLayout mlay_menuright = null;
	
	private static final int GROUP_DEFAULT_POSITION = 0;
	private static final int CHILD_DEFAULT_POSITION = 0;
	
	/**
	 * Loader ids only pick which loader restartLoader replaces. onCreateLoader ignores the id and
	 * builds its query from STREAM_MENU_TITLE_TYPE instead.
	 */
	public static final int STREAM_RESULT_SHOW_LOADER_ID_ALBUM = 0;
	public static final int STREAM_RESULT_SHOW_LOADER_ID_ARTIST = 1;
	public static final int STREAM_RESULT_SHOW_LOADER_ID_TRACK = 2;
	public static final int STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST = 3;
	
	private TracksCursorAdapter tracksadapter = null;
	private AlbumsCursorAdapter albumsadapter = null;
	private ArtistsCursorAdapter artistadapter = null;
	private PlaylistCursorAdapter playlistadapter = null;
	
	/**
	 * Filled by the genre task on its worker thread. The index into this list is the group
	 * position, and it is also the key into map.
	 */
	private ArrayList<MenuWiMp> wiMpLists = null;
    private StreamingCursorLoader streamingCursorLoader = null;
	/**
	 * Maps a group position to the labels of the kinds that genre offers, in the fixed order
	 * tracks, albums, artists, playlists. A child position indexes this list. For example, a genre
	 * with only albums and playlists gets [albums, playlists], so child 1 means playlists.
	 */
	private HashMap<Integer, ArrayList<String>> map = null;
	/**
	 * Page size of each request. mOffset is where the next page starts and mLoadTotalNum counts
	 * the rows fetched so far. initPageData resets all three.
	 */
	private int mLimit = 50;
	private int mOffset = 0;
	private int mLoadTotalNum = 0;
	/**
	 * The content type used by requests and by the loader: 1 albums, 2 tracks, 3 playlists, 4
	 * artists. It starts at 2 and is changed only by loadStreamingResultData.
	 */
	private int STREAM_MENU_TITLE_TYPE = 2;
	private int mGroupPosition = GROUP_DEFAULT_POSITION;
	private int mChildPosition = CHILD_DEFAULT_POSITION;
	List<GenreQobuz> qobuzlist = null;
	
	protected OnDialogDoneListener mOnDialogDoneListener = null;
	/**
	 * When true, onLoadFinished swaps the new cursor into the existing adapter so the list keeps
	 * its place. When false, a fresh adapter replaces it.
	 */
	private Boolean mIsLoadMore = false;
    private String mAlbumPath = null;
    /**
     * Set to the genre path on each request and handed to the landscape screen on a configuration
     * change.
     */
    private String mSearchKey = null;
    
	public GenresActivity() {
		super(TAG, true);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_genres);
		
		// The views are looked up before the genre fetch starts, because its success handler
		// writes to the dropdown titles and the list.
		init();
		initControlBar();
		initTitle();
		initAlbumList();
		initView();
		loadStreaminForWiMpMenu();
		
		// Given to the album and playlist adapters. When their dialog finishes, the current genre
		// and kind are reloaded with a progress dialog.
		mOnDialogDoneListener = new OnDialogDoneListener() {
			@Override
			public void onDialogDone() {
				loadStreamingResultData(mGroupPosition, mChildPosition, true);
			}
		};
	}
	

	/**
	 * Fetches the genre list in the background. Only when at least one genre comes back does it
	 * build the kind map and both dropdowns and request the first page. On failure or an empty
	 * list nothing changes, and the click guards in onClick keep the menus hidden.
	 */
	public void loadStreaminForWiMpMenu() {
		
			new MyBaseAsyncTask<String,Integer,Integer>(this,false,true){

				@Override
				protected void onFail() {
				}

				@Override
				protected void onSuccess(Integer result) {
					if (result.intValue() > 0) {
						map = new HashMap<Integer, ArrayList<String>>();
						if (result.intValue() > 0) {
							// The label order here fixes what each child position means, and
							// loadStreamingResultData later maps these labels back to types.
							for(int i = 0;i<wiMpLists.size();i++){
								ArrayList<String> strlist = new ArrayList<String>();
								if (wiMpLists.get(i).isHasTracks()) {
									strlist.add(getResources().getString(R.string.featured_tracks));
								}
								if (wiMpLists.get(i).isHasAlbums()) {
									strlist.add(getResources().getString(
											R.string.featured_albums));
								}
								if (wiMpLists.get(i).isHasArtists()) {
									strlist.add(getResources().getString(R.string.featured_artists));
								}
								if (wiMpLists.get(i).isHasPlaylists()) {
									strlist.add(getResources().getString(
											R.string.featured_playlist));
								}
								map.put(i, strlist);
							}
							// initTabsDropdownMenu reads map.get(0).get(0), so the first genre is
							// expected to offer at least one kind.
							initTabsDropdownMenu();
							initTabsDropdownMenuRight();
							// Uses the type currently set, which is tracks (2) on first load, not
							// the first label of this genre.
							loadStreamingResultDataForWiMp(mGroupPosition,true);
						} 
					}
				}

				@Override
				protected void doFinallyTask() {					
				}

				@Override
				protected Integer doTask(String[] params) throws AppException {
					// Runs off the main thread. The list assigned here is read back on the main
					// thread in onSuccess.
					wiMpLists = (ArrayList<MenuWiMp>) StreamingManager.getInstanc().getMenuAPI().getWIMPGenres();
					return wiMpLists.size();
				}
				
			}.execute();

	}

	
	/**
	 * Called before a new genre or kind is requested, so paging starts again at offset 0.
	 */
	private void initPageData() {		
		mLimit = 50;
		mOffset = 0;
		mLoadTotalNum = 0;
	}
	
	/**
	 * Kept so onPause can cancel an in-flight request when the screen is finishing. Each new
	 * request replaces the reference.
	 */
	private MyBaseAsyncTask<Void,Void,RequestResult> loadAsyncTaskForWimp = null;
	/**
	 * Requests one page of the current type for the genre at GroupPosition, using the current
	 * limit and offset.
	 */
	private void loadStreamingResultDataForWiMp(final int GroupPosition,final boolean mShowProgressDialog) {
			
		loadAsyncTaskForWimp = (MyBaseAsyncTask<Void,Void,RequestResult>) new MyBaseAsyncTask<Void,Void,RequestResult>(this,false,mShowProgressDialog){

			@Override
			protected void onFail() {
				// On failure the footer spinner stops and pull-down is allowed again, so the user
				// can retry.
				mCommonLv.stopLoadMore();
				mCommonLv.enableToPullDowning();
			}

			@Override
			protected void onSuccess(RequestResult result) {
			
				// Paging advances by the number returned, even when the code is not positive. With
				// a limit of 50 and a total of 120, pages return 50, 50 and 20. After the third
				// page the loaded count reaches 120 and pull-to-load is turned off.
				mOffset = mOffset + result.getReturnNum();
				mLoadTotalNum = mLoadTotalNum + result.getReturnNum();
				if(mLoadTotalNum >= result.getTotalNum()){
					mCommonLv.setPullLoadEnable(false);
				}else{
					mCommonLv.setPullLoadEnable(true);
				}
				// Only a positive code restarts the loader, which rebuilds the cursor for the
				// list. Otherwise the list is just released from its loading state.
				if(result.getCode()>0){
					switch(STREAM_MENU_TITLE_TYPE){
					case 1:
						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_ALBUM);
						break;
					case 2:
						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_TRACK);
						break;
					case 3:
						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST);
						break;
					case 4:
						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_ARTIST);
						break;
					}
				} else {
					mCommonLv.stopLoadMore();
					mCommonLv.enableToPullDowning();
				}
			}

			@Override
			protected void doFinallyTask() {
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected RequestResult doTask(Void[] params) throws AppException {
				// The selected genre's path is the key for every genre request.
				String bodyType = wiMpLists.get(GroupPosition).getPath();
				RequestResult requestResult = null;
				mSearchKey = bodyType;
				// Each of types 1 to 4 calls the matching genre request. These are the only values
				// the code assigns to the type.
				switch(STREAM_MENU_TITLE_TYPE){
				case 1:
					requestResult = StreamingManager.getInstanc().getGenresAlbumsWimp(bodyType, mLimit, mOffset);
					break;
				case 2:
					requestResult = StreamingManager.getInstanc().getGenresTracksWimp(bodyType, mLimit, mOffset);
					break;
				case 3:
					requestResult = StreamingManager.getInstanc().getGenresPlaylistsWimp(bodyType, mLimit, mOffset);
					break;
				case 4:
					requestResult = StreamingManager.getInstanc().getGenresArtistsWimp(bodyType, mLimit, mOffset);
					break;
				}
				return requestResult;
			}
		}.execute();
	
	}
	
	/**
	 * Both pull gestures start disabled. Pull-to-load is switched on only after a page shows that
	 * more rows remain.
	 */
	private void initAlbumList() {
		mCommonLv = (IPowerListView) findViewById(R.id.act_genres_lv);
		mCommonLv.setOnItemClickListener(this);
		mCommonLv.setPullRefreshEnable(false);
		mCommonLv.setPullLoadEnable(false);
		
		mCommonLv.setXListViewListener(new IPowerListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// Blocks pull-down while the next page loads. It marks the load as load-more so
				// the adapter is reused, and reloads the same genre and kind without a progress
				// dialog, continuing from the saved offset.
				mCommonLv.unableToPullDowning();
				mIsLoadMore = true;
				loadStreamingResultData(mGroupPosition, mChildPosition, false);
			}
		});
	}
	
	private void initView() {
		mlay_menuleft = (LinearLayout) findViewById(R.id.lay_menuleft);
		mlay_menuright = (LinearLayout) findViewById(R.id.lay_menuright);
		// Clicks on both menu bars are routed to onClick in this activity.
		mlay_menuleft.setOnClickListener(this);
		mlay_menuright.setOnClickListener(this);
		mLeftDropdwonTv = (TextView) findViewById(R.id.act_genres_categorites_title);
		mRightDropdownTv = (TextView) findViewById(R.id.act_genres_genres_title);
	}
	
	private void initTitle() {
		mBackWdg = (BackImageTextView) findViewById(R.id.act_genres_wdg_back);
		mBackWdg.setOnClickListener(this);
		mBackWdg.setText(getResources().getString(R.string.title_genres));
		mQueueImgv = (ImageView) findViewById(R.id.act_genres_imgv_queue);
		mQueueImgv.setOnClickListener(this);
	}
	
	@SuppressLint("UseSparseArrays")
	private void initTabsDropdownMenu() {
		// The left title shows the current genre, and the right title shows the first kind of
		// genre 0.
		mLeftDropdwonTv.setText(wiMpLists.get(mGroupPosition).getName());
		mRightDropdownTv.setText(map.get(0).get(0));
		dropdownMenu = new FeaturedDropdownMenu(this,0,0,wiMpLists,null) {
			// Choosing a genre resets the kind to the first one, resets paging, rebuilds the right
			// menu for that genre and clears the in-memory tables so rows from the old genre are
			// dropped. It then loads child 0 of the new genre.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((FeaturedDropdownMenuAdapter)parent.getAdapter()).setCurSelPos(position);
				parent.setSelection(position);
				mGroupPosition = position;
				mChildPosition = CHILD_DEFAULT_POSITION;
				mIsLoadMore = false;
				initPageData();
				mLeftDropdwonTv.setText(((MenuWiMp)(parent.getItemAtPosition(position))).getName());
				// Must follow the update of mGroupPosition, because the right menu reads that
				// field when it is built.
				initTabsDropdownMenuRight();
				mRightDropdownTv.setText(GenresActivity.this.map.get(position).get(0));
				StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
				loadStreamingResultData(mGroupPosition, 0,true);
				dismiss();
			}
		};
	}

	private void initTabsDropdownMenuRight() {
		
		// Captures mGroupPosition when built, so it has to be rebuilt every time the genre
		// changes.
		dropdownMenuRight = new FeaturedDropdownMenu(this,1,mGroupPosition,null,map) {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,final int position, long id) {
				// Only the second entry of the genre's kind list unlocks orientation, and every
				// other choice locks portrait. For a genre offering tracks and albums, position 1
				// is albums.
				if(position == 1){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				mIsLoadMore = false;
				mChildPosition = position;
				initPageData();
				((FeaturedDropdownMenuRightAdapter)parent.getAdapter()).setCurSelPos(position);
				parent.setSelection(position);
				String ChildTabName = parent.getItemAtPosition(position).toString();
				mRightDropdownTv.setText(ChildTabName);		

				// Cleared before the new kind is fetched, so the cursor holds only rows of the
				// chosen kind.
				StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
				loadStreamingResultData(mGroupPosition, mChildPosition,true);
				dismiss();
			}
		};

	}

	/**
	 * Turns the chosen label back into a type by comparing it with the same localized strings used
	 * to build map. For example, the albums label gives type 1. A label that matches none of them
	 * leaves the previous type in place.
	 */
	private void loadStreamingResultData(final int GroupPosition,final int ChildPosition, boolean mShowProgressDialog) {
		String ChildTabName = map.get(GroupPosition).get(ChildPosition);
		if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_tracks))) {
			STREAM_MENU_TITLE_TYPE = 2;
		} else if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_albums))) {
			STREAM_MENU_TITLE_TYPE = 1;
		} else if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_playlist))) {
			STREAM_MENU_TITLE_TYPE = 3;
		}else if(TextUtils.equals(ChildTabName,getResources().getString(R.string.featured_artists))){
			STREAM_MENU_TITLE_TYPE = 4;	
		}
		loadStreamingResultDataForWiMp(GroupPosition,mShowProgressDialog); 
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lay_menuleft:
			// The left menu opens only after the genre list has loaded and the menu has been
			// built.
			if (null != wiMpLists && 0 != wiMpLists.size()&& null != dropdownMenu) {
				dropdownMenu.showAsDropDown(mlay_menuleft, 0, 0);
			}
			break;
			
		case R.id.lay_menuright:
			// The right menu needs the kind map and the inherited mNeedEventBus flag.
			if(null != map&&mNeedEventBus){
			    dropdownMenuRight.showAsDropDown(mlay_menuright, 0, 0);
			}
			break;
			
		case R.id.act_genres_wdg_back:
			finish();
			break;
			
		case R.id.act_genres_imgv_queue:
			// Opening the queue needs a selected renderer that is online; otherwise a toast
			// explains which condition failed.
			if (TextUtils.isEmpty(AppContext
					.getAppContext().getRenderUdn())) { 
				UIHelper.ToastMessage(GenresActivity.this,getString(R.string.no_device_selected));
			} else if (!AppContext.getAppContext().isSelRenderOnline()) {
				UIHelper.ToastMessage(GenresActivity.this,getString(R.string.device_offline));
			} else {
				gotoQueueAct();
			}
			break;	
		}
	}
    
	@Override
	public synchronized void onEventMainThread(QueueDataChange queueDataChange) {

	}
	
	/**
	 * Builds a new loader on each restart. For the first two source names it sets the query type
	 * from STREAM_MENU_TITLE_TYPE. For the third name it picks the type from the current genre's
	 * flags: albums gives 1, and playlists gives 3 only when albums, artists and tracks are
	 * absent. Artists or tracks set nothing, and any other source leaves the type unset.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(final int id, Bundle args) {
		streamingCursorLoader = new StreamingCursorLoader(this);
		
		if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")
				|| TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")) {
			switch (STREAM_MENU_TITLE_TYPE) {
			case 1:
				streamingCursorLoader.setQueryType(1);
				break;
			case 2:
				streamingCursorLoader.setQueryType(2);
				break;
			case 3:
				streamingCursorLoader.setQueryType(3);
				break;
			case 4:
				streamingCursorLoader.setQueryType(4);
				break;
			}
			
		}else if(TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")){
			
			if(wiMpLists.get(mGroupPosition).isHasAlbums()){
				streamingCursorLoader.setQueryType(1);
			}else if(wiMpLists.get(mGroupPosition).isHasArtists()){
			}else if(wiMpLists.get(mGroupPosition).isHasTracks()){	
			}else if(wiMpLists.get(mGroupPosition).isHasPlaylists()){
				streamingCursorLoader.setQueryType(3);
			}
		}
		
		return streamingCursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Cursors are bound only for the first two source names. For each type, the first load
		// creates the adapter, a load-more swaps the cursor into the existing one, and any other
		// load creates a new adapter, which resets the list.
		if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")
				|| TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")) {
			switch (STREAM_MENU_TITLE_TYPE) {
			case 1:
				if (albumsadapter == null) {
					albumsadapter = new AlbumsCursorAdapter(this, cursor,
							mCommonLv, mOnDialogDoneListener, 2,AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(albumsadapter);				
				} else if (albumsadapter != null && mIsLoadMore) {
					albumsadapter.swapCursor(cursor);
					albumsadapter.notifyDataSetChanged();
				} else {
					albumsadapter = new AlbumsCursorAdapter(this, cursor,
							mCommonLv, mOnDialogDoneListener, 2,AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(albumsadapter);
				}
				break;
				
			case 2:
				if (tracksadapter == null) {
					tracksadapter = new TracksCursorAdapter(this, cursor, 2,AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(tracksadapter);
				} else if (tracksadapter != null && mIsLoadMore) {
					tracksadapter.swapCursor(cursor);
					tracksadapter.notifyDataSetChanged();
				} else {
					tracksadapter = new TracksCursorAdapter(this, cursor, 2,AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(tracksadapter);
				}
				break;
				
			case 3:
				if (playlistadapter == null) {		
					playlistadapter = new PlaylistCursorAdapter(this,mOnDialogDoneListener,cursor, 2,AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(playlistadapter);
				} else if (playlistadapter != null && mIsLoadMore) {
					playlistadapter.swapCursor(cursor);
					playlistadapter.notifyDataSetChanged();
				} else {
					playlistadapter = new PlaylistCursorAdapter(this,mOnDialogDoneListener,cursor, 2,AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(playlistadapter);
				}
				break;
				
			case 4:
				if (artistadapter == null) {
					artistadapter = new ArtistsCursorAdapter(this, cursor,mCommonLv);
					mCommonLv.setAdapter(artistadapter);
				} else if (artistadapter != null && mIsLoadMore) {
					artistadapter.swapCursor(cursor);
					artistadapter.notifyDataSetChanged();
				} else {
					artistadapter = new ArtistsCursorAdapter(this, cursor,mCommonLv);
					mCommonLv.setAdapter(artistadapter);
				}
				break;
			}
		}
	
		// Runs on every finished load, including one with no matching adapter, so the footer and
		// pull-down state are always restored.
		mCommonLv.stopLoadMore();
		mCommonLv.stopRefresh();
		mCommonLv.enableToPullDowning();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the cursor from each adapter that exists, so none of them keeps a cursor the
		// loader has discarded.
		if (tracksadapter != null)
			tracksadapter.swapCursor(null);
		if (playlistadapter != null)
			playlistadapter.swapCursor(null);
		if(albumsadapter != null)
			albumsadapter.swapCursor(null);
		if(artistadapter != null)
			artistadapter.swapCursor(null);
	}
	
	/**
	 * reset CursorLoader
	 */
	private void resetPlaylistLoader(int mCursorloaderId) {
		// restartLoader drops any loader with this id and calls onCreateLoader again, so the type
		// is read at that moment.
		getSupportLoaderManager().restartLoader(mCursorloaderId, null, this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on the item's class. Artist items do nothing here.
		final Object item = parent.getItemAtPosition(position);
		if (item instanceof TracksForUI){ 	
			// item is final so the deferred runnable can cast it after the render source check
			// calls action.
			RenderSourceUtils.pushToQueue(this, 2, 
					AppContext.getAppContext().getSelStreamingUdn(),
					new IRenderSourceChangeCallback() {
				@Override
				public void action() {
					TaskManager.doSequenceTask(new Runnable() {
						@Override
						public void run() {
							TracksForUI song = (TracksForUI)item;
							SongPushControl songPushControl = new SongPushControl();
							songPushControl.pushSong2LanrazoByTrack(song.getSongID(),
									AppContext.getAppContext().getRenderUdn(),
									1, true, 2, AppContext.getAppContext().getSelStreamingUdn(), false);
						}
					});
				}
			});
		
			
		} else if(item instanceof ArtistsForUI){
			
		}else if(item instanceof AlbumForUI){
			// Copies only the listed fields of the tapped album into a new object. That object is
			// passed whole, with some fields repeated as separate extras.
			AlbumForUI element = new AlbumForUI();
			element.setAlbumID(((AlbumForUI)item).getAlbumID());
			element.setCoverUrl(((AlbumForUI)item).getCoverUrl());
			element.setTitle(((AlbumForUI)item).getTitle());
			element.setArtist(((AlbumForUI)item).getArtist());
			element.setGenre(((AlbumForUI)item).getGenre());
			element.setDate(((AlbumForUI)item).getDate());
			element.setComposer(((AlbumForUI)item).getComposer());
			Intent intent = new Intent(GenresActivity.this,AlbumDetailsActivityForStreaming.class);
			Bundle bundle = new Bundle();
			bundle.putString("extra_album_artist", element.getArtist());
			bundle.putString("extra_album_genre", element.getGenre());
			bundle.putString("extra_album_date", element.getDate());
			bundle.putString("extra_album_composer", element.getComposer());			
			bundle.putSerializable("ALBUM", element);
			
			// The server type 2 and the selected streaming source travel with both the album and
			// playlist screens.
			bundle.putInt("extra_search_server_type", 2);
            bundle.putString("extra_search_server_source", AppContext
					.getAppContext().getSelStreamingUdn());
			
			intent.putExtras(bundle);
			startActivity(intent);
			
		}else if(item instanceof Playlist){
			Intent intent = new Intent(GenresActivity.this,PlaylistSonglistAtivityForStreaming.class);
			Bundle bundle = new Bundle();
			// The playlist title and id are passed for the song list screen to load.
			bundle.putString("TITLE_NAME", ((Playlist)item).getPlaylistTitle());
			bundle.putString("uuid", ((Playlist)item).getPlaylistId());
			
			bundle.putInt("extra_search_server_type", 2);
            bundle.putString("extra_search_server_source", AppContext
					.getAppContext().getSelStreamingUdn());
			
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Every configuration change opens the landscape library screen with the current genre
		// path as its search key, using the server udn rather than the selected streaming udn as
		// the source.
		Bundle bundleArts = new Bundle();
		bundleArts.putString("extra_from", "from_genres_album");
		bundleArts.putString("extra_search_key", mSearchKey);
		bundleArts.putString("from_purchase_album_path",mAlbumPath);
		bundleArts.putString("extra_search_server_source", AppContext
				.getAppContext().getServerUdn());
		bundleArts.putInt("extra_search_server_type", 2);
		gotoActivity(bundleArts, LandMusicLibraryActivityForStreaming.class);
		overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing screen cancels the pending page request, dismisses its progress bar and
		// clears the in-memory tables. An ordinary pause keeps the loaded rows.
		if (isFinishing()) {
			if (loadAsyncTaskForWimp != null) {
				loadAsyncTaskForWimp.cancel(true);
				loadAsyncTaskForWimp.dismissProgressBar();
			}
			StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
		} 
	}
}
