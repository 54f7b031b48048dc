/*
 * Shows a streaming service's featured content as a two-level menu over one paged list. On create,
 * the left menu's groups are fetched for WiMP/TIDAL or Qobuz, and a map from group index to
 * right-menu labels is built: content kinds for WiMP/TIDAL, and the same genre list for every
 * Qobuz group. A selection, or a reload after a dialog, resets the paging counters, clears the
 * in-memory streaming tables and runs a background request. On success the matching cursor loader
 * is restarted, and onLoadFinished puts its cursor into an albums, artists, playlists or tracks
 * adapter. Load-more advances the offset by the last page size and appends by swapping the cursor
 * into the existing adapter.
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
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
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

/**
 *  Purpose: online music container, show all feature
 */

@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class FeaturedActivity extends BaseActivityWithCBar
		implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	// Loader ids passed to restartLoader, one per kind of list; onCreateLoader picks its query
	// from the current menu state rather than from these ids.
	public static final int STREAM_RESULT_SHOW_LOADER_ID_ALBUM = 0;
	public static final int STREAM_RESULT_SHOW_LOADER_ID_ARTIST = 1;
	public static final int STREAM_RESULT_SHOW_LOADER_ID_TRACK = 2;
	public static final int STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST = 3;
	// Fallback indexes used when the remembered selection does not fit the loaded menu.
	private static final int GROUP_DEFAULT_POSITION = 0;
	private static final int CHILD_DEFAULT_POSITION = 0;
	private static final String TAG = "FeaturedActivity";
	// Static, so the last selected group and entry outlive this activity instance and are reused
	// on the next visit if they still fit the menu.
	private static int mGroupPosition = GROUP_DEFAULT_POSITION;
	private static int mChildPosition = CHILD_DEFAULT_POSITION;
	private IPowerListView mCommonLv = null;

	private BackImageTextView mBackWdg = null;
	private ImageView mQueueImgv = null;
	private TextView mLeftDropdwonTv = null;
	private TextView mRightDropdownTv = null;
	private FeaturedDropdownMenu dropdownMenu = null;
	private FeaturedDropdownMenu dropdownMenuRight = null;
	private LinearLayout mlay_menuleft = null;
	private LinearLayout mlay_menuright = null;
	private TracksCursorAdapter tracksadapter = null;
	private AlbumsCursorAdapter albumsadapter = null;
	private ArtistsCursorAdapter artistadapter = null;
	private PlaylistCursorAdapter playlistadapter = null;
	// Left-menu groups; for Qobuz they are paired with the genre ids in qobuzlist, which the
	// right-menu position indexes.
	private ArrayList<MenuWiMp> wiMpLists = null;
	// Kept so onPause can cancel the running page request and close its progress bar when the
	// screen finishes.
	private MyBaseAsyncTask<Void, Void, RequestResult> loadAsyncTaskForQobuz;
	private MyBaseAsyncTask<Void, Void, RequestResult> loadAsyncTaskForWimp;
	private StreamingCursorLoader streamingCursorLoader = null;
	// Right-menu labels per left-menu index; for WiMP/TIDAL the label text is what selects the
	// content kind in loadStreamingResultDataForWiMp.
	private HashMap<Integer, ArrayList<String>> map = null;
	// Paging state: mLimit is the page size, mOffset the start of the next request, mReturn the
	// size of the last page and mLoadTotalNum the rows received so far; initPageData puts all four
	// back to a first-page state.
	private int mLimit = 50;
	private int mOffset = 0;
	private int mReturn = 0;
	private int mLoadTotalNum = 0;
	// 1 albums, 2 tracks, 3 playlists, 4 artists
	private int STREAM_MENU_TITLE_TYPE = 2;
	// for Qobuz
	List<GenreQobuz> qobuzlist = null;
	protected OnDialogDoneListener mOnDialogDoneListener = null;
	// True while the request in flight is a load-more, so onLoadFinished swaps the new cursor into
	// the existing adapter and undoLoadMore rolls the offset back.
	private boolean mIsLoadMore = false;
	// Set by the page requests and sent along by onConfigurationChanged to the landscape library
	// screen; for Qobuz albums they hold the genre id and the group path.
	private String mSearchKey = null;
	private String mAlbumPath = null;

	public FeaturedActivity() {
		super(TAG, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and listeners are set up before the menu load starts, since the menu callbacks
		// write into the dropdown headers and the list.
		setContentView(R.layout.act_featured);
		init();
		initControlBar();
		initTitle();
		initAlbumList();
		initView();
		// The pages another screen or service stored are not this screen's.
		StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
		// load streaming menu
		if (TextUtils.equals(mServerSource, "WiMP")
				|| TextUtils.equals(mServerSource, "TIDAL")) {
			// The menu load goes by the inherited mServerSource, while later page loads go by the
			// selected streaming udn in AppContext.
			loadStreaminForWiMpMenu();
		} else if (TextUtils.equals(mServerSource, "Qobuz")) {
			loadStreamingForQoBuzMenu();
		}
		// reload results when a dialog is done
		mOnDialogDoneListener = new OnDialogDoneListener() {
			@Override
			public void onDialogDone() {
				// Paging counters and stored rows are reset here, so the reload requests from the
				// first page.
				initPageData();
				mIsLoadMore = false;
				StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
				loadStreamingResultData(mGroupPosition, mChildPosition, true);
			}
		};
	}

	/**
	 * load qobuz menu and result data
	 */
	public void loadStreamingForQoBuzMenu() {
		// Fetches the featured groups and the genre list off the UI thread; both fill fields that
		// onSuccess, the dropdowns and later page requests read.
		new MyBaseAsyncTask<Integer, Integer, List<GenreQobuz>>(this, false, true) {
			@Override
			protected List<GenreQobuz> doTask(Integer[] params) {
				wiMpLists = (ArrayList<MenuWiMp>) StreamingManager.getInstanc().getMenuAPI().getQobuzFeartured();
				qobuzlist = StreamingManager.getInstanc().getMenuAPI().getGenreQobuzList();
				return qobuzlist;
			}

			@Override
			protected void onSuccess(List<GenreQobuz> result) {
				// Nothing is built when the genre list is null, so the dropdowns stay unset and
				// onClick will not open them.
				if (result != null) {
					map = new HashMap<Integer, ArrayList<String>>();
					if (result != null) {
						// Every group gets the same genre names, so a right-menu position is
						// always an index into qobuzlist. Example: 3 groups and 10 genres give map
						// entries 0 to 2, each with the same 10 names.
						for (int i = 0; i < wiMpLists.size(); i++) {
							ArrayList<String> strlist = new ArrayList<String>();
							for (int j = 0; j < result.size(); j++) {
								strlist.add(result.get(j).getName());
							}
							map.put(i, strlist);
						}
						// The left menu is built first because it may reset mGroupPosition, which
						// the right menu reads when it is constructed.
						initTabsDropdownMenu();
						initTabsDropdownMenuRight();
						loadStreamingResultData(mGroupPosition, mChildPosition, true);

					}
				}
			}

			@Override
			protected void onFail() {

			}

			@Override
			protected void doFinallyTask() {

			}
		}.execute();
	}

	/**
	 * load WIMP/TIDAL music menu
	 */
	public void loadStreaminForWiMpMenu() {
		// Fetches the featured groups for WiMP/TIDAL and returns their count; a count of zero
		// leaves the menus unbuilt.
		new MyBaseAsyncTask<String, Integer, Integer>(this, false, true) {
			@Override
			protected Integer doTask(String[] params) throws AppException {
				wiMpLists = (ArrayList<MenuWiMp>) StreamingManager.getInstanc().getMenuAPI().getWIMPFeature();
				return wiMpLists.size();
			}

			@Override
			protected void onSuccess(Integer result) {
				if (result > 0) {
					map = new HashMap<Integer, ArrayList<String>>();
					if (result > 0) {
						for (int i = 0; i < wiMpLists.size(); i++) {
							ArrayList<String> strlist = new ArrayList<String>();
							// Labels are added in a fixed order of tracks, albums, artists,
							// playlists, and only for kinds the group has, so a right-menu
							// position means a different kind per group. Example: a group with
							// only albums and playlists maps position 0 to albums and 1 to
							// playlists.
							if (wiMpLists.get(i).isHasTracks()) {
								strlist.add(getResources().getString(R.string.featured_tracks));
							}
							if (wiMpLists.get(i).isHasAlbums()) {
								strlist.add(getResources().getString(R.string.featured_albums));
							}
							if (wiMpLists.get(i).isHasArtists()) {
								strlist.add(getResources().getString(R.string.featured_artists));
							}
							if (wiMpLists.get(i).isHasPlaylists()) {
								strlist.add(getResources().getString(R.string.featured_playlist));
							}
							map.put(i, strlist);
						}
						initTabsDropdownMenu();
						initTabsDropdownMenuRight();
						loadStreamingResultData(mGroupPosition, mChildPosition, true);
					}
				}
			}

			@Override
			protected void onFail() {

			}

			@Override
			protected void doFinallyTask() {

			}
		}.execute();
	}

	/**
	 * resolve featured result data for Qobuz
	 * 
	 * @param GroupPosition
	 *            in left MenuTab
	 * @param ChildPosition
	 *            in right MenuTab
	 * @param mShowProgressDialog
	 */
	private void loadStreamingResultDataForQoBuz(final int GroupPosition, final int ChildPosition,
			boolean mShowProgressDialog) {
		loadAsyncTaskForQobuz = (MyBaseAsyncTask<Void, Void, RequestResult>) new MyBaseAsyncTask<Void, Void, RequestResult>(
				this, false, mShowProgressDialog) {
			@Override
			protected RequestResult doTask(Void[] params) throws AppException {
				RequestResult requestResult = null;
				// The group's flags choose the request: a group with albums asks for albums of the
				// chosen genre; a group with playlists and neither artists nor tracks asks for
				// playlists; any other group sends no request and returns null.
				if (wiMpLists.get(GroupPosition).isHasAlbums()) {
					mAlbumPath = wiMpLists.get(GroupPosition).getPath();
					mSearchKey = qobuzlist.get(ChildPosition).getId();
					requestResult = StreamingManager.getInstanc().getFeaturedAlbumsQobuz(
							wiMpLists.get(GroupPosition).getPath(), qobuzlist.get(ChildPosition).getId(), mLimit,
							mOffset);
				} else if (!wiMpLists.get(GroupPosition).isHasArtists() && !wiMpLists.get(GroupPosition).isHasTracks()
						&& wiMpLists.get(GroupPosition).isHasPlaylists()) {
					requestResult = StreamingManager.getInstanc().getFeaturedPlaylistsQobuz(
							wiMpLists.get(GroupPosition).getPath(), qobuzlist.get(ChildPosition).getId(), mLimit,
							mOffset);
				}
				return requestResult;
			}

			@Override
			protected void onSuccess(RequestResult result) {
				if (result.getCode() > 0) {
					mReturn = result.getReturnNum();
					// Example: with a server total of 120 and pages of 50, the running sum goes
					// 50, 100, 120, and pull-to-load turns off after the third page.
					mLoadTotalNum = mLoadTotalNum + result.getReturnNum();
					// Pull-to-load stays on until the summed return counts reach the server total.
					if (mLoadTotalNum >= result.getTotalNum()) {
						mCommonLv.setPullLoadEnable(false);
					} else {
						mCommonLv.setPullLoadEnable(true);
					}
					// Restarting the loader with the same flag test as doTask makes onCreateLoader
					// query the kind just stored.
					if (wiMpLists.get(GroupPosition).isHasAlbums()) {

						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_ALBUM);
					} else if (!wiMpLists.get(GroupPosition).isHasArtists()
							&& !wiMpLists.get(GroupPosition).isHasTracks()
							&& wiMpLists.get(GroupPosition).isHasPlaylists()) {

						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onFail() {
				// On failure a load-more's offset step is undone so the next pull asks for the
				// same page again.
				undoLoadMore();
			}

			@Override
			protected void doFinallyTask() {
			}
		}.execute();
	}

	/**
	 * resolve featured result data for wimp/tidal combin
	 * 
	 * @param GroupPosition
	 * @param mShowProgressDialog
	 */
	private void loadStreamingResultDataForWiMp(final int GroupPosition, boolean mShowProgressDialog) {

		loadAsyncTaskForWimp = (MyBaseAsyncTask<Void, Void, RequestResult>) new MyBaseAsyncTask<Void, Void, RequestResult>(
				this, false, mShowProgressDialog) {
			@Override
			protected RequestResult doTask(Void[] params) throws AppException {
				RequestResult requestResult = null;
				// The group path is the request's body type; the kind comes from
				// STREAM_MENU_TITLE_TYPE, which the caller set from the right-menu label.
				String bodyType = wiMpLists.get(GroupPosition).getPath();
				mSearchKey = bodyType;
				switch (STREAM_MENU_TITLE_TYPE) {

				case 1:
					requestResult = StreamingManager.getInstanc().getFeaturedAlbumsWimp(bodyType, mLimit, mOffset);
					break;
				case 4:
					requestResult = StreamingManager.getInstanc().getFearturedArtistsWimp(bodyType, mLimit, mOffset);
					break;
				case 3:
					requestResult = StreamingManager.getInstanc().getFeaturedPlaylistsWimp(bodyType, mLimit, mOffset);
					break;
				case 2:
					requestResult = StreamingManager.getInstanc().getFeaturedTracksWimp(bodyType, mLimit, mOffset);
					break;
				}

				return requestResult;
			}

			@Override
			protected void onSuccess(RequestResult result) {
				// Here the counters and the pull-to-load switch are updated from the result before
				// its code is checked.
				mReturn = result.getReturnNum();
				mLoadTotalNum = mLoadTotalNum + result.getReturnNum();
				if (mLoadTotalNum >= result.getTotalNum()) {
					mCommonLv.setPullLoadEnable(false);

				} else {
					mCommonLv.setPullLoadEnable(true);
				}

				if (result.getCode() > 0) {
					// The loader id follows the kind requested, and onCreateLoader reads
					// STREAM_MENU_TITLE_TYPE again to set the query type.
					switch (STREAM_MENU_TITLE_TYPE) {
					case 1:

						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_ALBUM);
						break;
					case 4:

						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_ARTIST);
						break;
					case 3:

						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_PLAYLIST);
						break;
					case 2:

						resetPlaylistLoader(STREAM_RESULT_SHOW_LOADER_ID_TRACK);
						break;
					}

				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onFail() {
				undoLoadMore();
			}

			@Override
			protected void doFinallyTask() {

			}
		}.execute();
	}

	private void initAlbumList() {
		mCommonLv = (IPowerListView) findViewById(R.id.act_featured_lv);
		mCommonLv.setOnItemClickListener(this);
		// Pull-to-refresh is never enabled; pull-to-load starts off, and each successful page
		// turns it on or off by the remaining count.
		mCommonLv.setPullRefreshEnable(false);
		mCommonLv.setPullLoadEnable(false);
		mCommonLv.setXListViewListener(new IPowerListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The flag is set before the request so onLoadFinished appends and a failure can
				// undo the step; resetLv re-enables pulling down when the load ends.
				mIsLoadMore = true;
				mCommonLv.unableToPullDowning();
				// The next page starts right after the last one: offset 0 with 50 returned becomes
				// 50.
				mOffset = mOffset + mReturn;
				loadStreamingResultData(mGroupPosition, mChildPosition, false);
			}
		});
	}

	private void initView() {
		mlay_menuleft = (LinearLayout) findViewById(R.id.lay_menuleft);
		mlay_menuright = (LinearLayout) findViewById(R.id.lay_menuright);
		mLeftDropdwonTv = (TextView) findViewById(R.id.act_featured_categorites_title);
		// Both headers open their dropdowns through onClick, which checks that the menus exist
		// first.
		mLeftDropdwonTv.setOnClickListener(this);
		mRightDropdownTv = (TextView) findViewById(R.id.act_featured_genres_title);
		mRightDropdownTv.setOnClickListener(this);
	}

	private void initTitle() {
		mBackWdg = (BackImageTextView) findViewById(R.id.act_featured_wdg_back);
		mBackWdg.setOnClickListener(this);
		mBackWdg.setText(getResources().getString(R.string.title_featured));
		mQueueImgv = (ImageView) findViewById(R.id.act_featured_imgv_queue);
		mQueueImgv.setOnClickListener(this);
	}

	private void initTabsDropdownMenu() {
		// The remembered group and entry stay where they fit this service's menu; else its first
		// group and entry are shown. The header names what loadStreamingResultData then lists.
		if (mGroupPosition >= wiMpLists.size() || mChildPosition >= map.get(mGroupPosition).size()) {
			mGroupPosition = GROUP_DEFAULT_POSITION;
			mChildPosition = CHILD_DEFAULT_POSITION;
		}
		mLeftDropdwonTv.setText(wiMpLists.get(mGroupPosition).getName());
		mRightDropdownTv.setText(map.get(mGroupPosition).get(mChildPosition));
		// Picking a group resets paging and the child to its first entry, then rebuilds the right
		// menu; that rebuild must follow the mGroupPosition change because the right menu takes
		// the group index when constructed.
		dropdownMenu = new FeaturedDropdownMenu(this, 0, 0, wiMpLists, null) {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				((FeaturedDropdownMenuAdapter) arg0.getAdapter()).setCurSelPos(arg2);
				arg0.setSelection(arg2);
				initPageData();
				mIsLoadMore = false;
				FeaturedActivity.mGroupPosition = arg2;
				FeaturedActivity.mChildPosition = CHILD_DEFAULT_POSITION;
				mLeftDropdwonTv.setText(((MenuWiMp) arg0.getItemAtPosition(arg2)).getName());
				initTabsDropdownMenuRight();
				// Stored rows of the previous selection are cleared before the first page of the
				// new one is requested.
				StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
				loadStreamingResultData(FeaturedActivity.mGroupPosition, FeaturedActivity.mChildPosition, true);
				mRightDropdownTv.setText(FeaturedActivity.this.map.get(arg2).get(0));
				dismiss();
			}
		};
	}

	// Back to the first page of 50; called on every new selection and before a dialog-triggered
	// reload.
	private void initPageData() {
		mLimit = 50;
		mOffset = 0;
		mReturn = 0;
		mLoadTotalNum = 0;
	}

	private void loadStreamingResultData(int groupPosition, int childPosition, boolean mShowProgressDialog) {

		// The selected streaming udn picks the service; for any other value nothing is loaded.
		if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")
				|| TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")) {

			loadStreamingResultDataForWiMp(groupPosition, childPosition, mShowProgressDialog);
		} else if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")) {
			// HashMap value format as groupPosition, and ArrayList<ChileName>
			// format as child position
			loadStreamingResultDataForQoBuz(groupPosition, childPosition, mShowProgressDialog);
		}
	}

	private void initTabsDropdownMenuRight() {

		// Built with the current mGroupPosition, so it shows that group's labels from map and has
		// to be rebuilt when the group changes.
		dropdownMenuRight = new FeaturedDropdownMenu(this, 1, mGroupPosition, null, map) {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 1 leaves the orientation to the system and any other position locks it
				// to portrait; once rotated, onConfigurationChanged can open the landscape library
				// in multi-pane layouts.
				if (arg2 == 1) {
					FeaturedActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				} else {
					FeaturedActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				}

				// The child index is stored before the load so the request and later load-more
				// calls use the new entry.
				FeaturedActivity.mChildPosition = arg2;
				mIsLoadMore = false;
				initPageData();
				((FeaturedDropdownMenuRightAdapter) arg0.getAdapter()).setCurSelPos(arg2);
				arg0.setSelection(arg2);
				String ChildTabName = arg0.getItemAtPosition(arg2).toString();
				mRightDropdownTv.setText(ChildTabName);
				StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
				loadStreamingResultData(FeaturedActivity.mGroupPosition, FeaturedActivity.mChildPosition, true);

				dismiss();
			}

		};
	}

	/**
	 * resolve featured result data for wimp/tidal
	 * 
	 * @param GroupPosition
	 * @param ChildPosition
	 * @param mShowProgressDialog
	 */
	private void loadStreamingResultDataForWiMp(int GroupPosition, int ChildPosition, boolean mShowProgressDialog) {
		// The label text, not its position, picks the kind; a label that matches none keeps the
		// previous STREAM_MENU_TITLE_TYPE.
		final String ChildTabName = map.get(GroupPosition).get(ChildPosition);
		if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_tracks))) {
			STREAM_MENU_TITLE_TYPE = 2;
		} else if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_albums))) {
			STREAM_MENU_TITLE_TYPE = 1;
		} else if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_playlist))) {
			STREAM_MENU_TITLE_TYPE = 3;
		} else if (TextUtils.equals(ChildTabName, getResources().getString(R.string.featured_artists))) {
			STREAM_MENU_TITLE_TYPE = 4;
		}
		// With no network no request is made, and a pending load-more step is rolled back.
		if (AppContext.getAppContext().isNetworkConnected()) {
			loadStreamingResultDataForWiMp(GroupPosition, mShowProgressDialog);
		} else {
			undoLoadMore();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_featured_wdg_back:
			finish();
			break;
		case R.id.act_featured_imgv_queue:
			// The queue opens only with a renderer selected and online; otherwise a toast says
			// which is missing.
			if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
				UIHelper.ToastMessage(this, getString(R.string.no_device_selected));
			} else if (!AppContext.getAppContext().isSelRenderOnline()) {
				UIHelper.ToastMessage(this, getString(R.string.device_offline));
			} else {
				gotoQueueAct();
			}
			break;
		case R.id.act_featured_categorites_title:
			// The menus exist only after the menu load succeeded, so taps before that do nothing.
			if (wiMpLists != null && wiMpLists.size() != 0 && dropdownMenu != null) {
				dropdownMenu.showAsDropDown(mlay_menuleft, 0, 0);
			}

			break;
		case R.id.act_featured_genres_title:
			if (map != null && dropdownMenuRight != null) {
				dropdownMenuRight.showAsDropDown(mlay_menuright, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

		// A new loader is made on every restart; the id is not read, and the query type comes from
		// the same state the page request used.
		streamingCursorLoader = new StreamingCursorLoader(this);
		if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")
				|| TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")) {
			switch (STREAM_MENU_TITLE_TYPE) {
			case 2:
				streamingCursorLoader.setQueryType(2);
				break;
			case 1:
				streamingCursorLoader.setQueryType(1);
				break;
			case 4:
				streamingCursorLoader.setQueryType(4);
				break;
			case 3:
				streamingCursorLoader.setQueryType(3);
				break;
			}
		} else if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")) {
			// Same group-flag test as loadStreamingResultDataForQoBuz; a group matching neither
			// branch leaves the query type unset.
			if (wiMpLists.get(mGroupPosition).isHasAlbums()) {
				streamingCursorLoader.setQueryType(1);
			} else if (!wiMpLists.get(mGroupPosition).isHasArtists() && !wiMpLists.get(mGroupPosition).isHasTracks()
					&& wiMpLists.get(mGroupPosition).isHasPlaylists()) {
				streamingCursorLoader.setQueryType(3);
			}
		}
		return streamingCursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		// Each kind follows one rule: a first load or a new selection creates an adapter and sets
		// it on the list, while a load-more with an existing adapter swaps in the cursor and keeps
		// the same adapter.
		if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")
				|| TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")) {
			switch (STREAM_MENU_TITLE_TYPE) {
			case 1:
				if (albumsadapter == null) {
					// The literal 2 is passed as the server type, the same value sent as
					// extra_search_server_type in this screen's intents.
					albumsadapter = new AlbumsCursorAdapter(this, arg1, mCommonLv, mOnDialogDoneListener,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(albumsadapter);
				} else if (albumsadapter != null && mIsLoadMore) {
					albumsadapter.swapCursor(arg1);
					albumsadapter.notifyDataSetChanged();
				} else {
					albumsadapter = new AlbumsCursorAdapter(this, arg1, mCommonLv, mOnDialogDoneListener,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(albumsadapter);
				}
				break;
			case 4:
				if (artistadapter == null) {
					artistadapter = new ArtistsCursorAdapter(this, arg1, mCommonLv);
					mCommonLv.setAdapter(artistadapter);

				} else if (artistadapter != null && mIsLoadMore) {
					artistadapter.swapCursor(arg1);
					artistadapter.notifyDataSetChanged();

				} else {
					artistadapter = new ArtistsCursorAdapter(this, arg1, mCommonLv);
					mCommonLv.setAdapter(artistadapter);
				}
				break;
			case 3:
				if (playlistadapter == null) {
					playlistadapter = new PlaylistCursorAdapter(this, mOnDialogDoneListener, arg1,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(playlistadapter);

				} else if (playlistadapter != null && mIsLoadMore) {
					playlistadapter.swapCursor(arg1);
					playlistadapter.notifyDataSetChanged();

				} else {
					playlistadapter = new PlaylistCursorAdapter(this, mOnDialogDoneListener, arg1,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(playlistadapter);
				}
				break;
			case 2:
				if (tracksadapter == null) {
					tracksadapter = new TracksCursorAdapter(this, arg1, 2,
							AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(tracksadapter);

				} else if (tracksadapter != null && mIsLoadMore) {
					tracksadapter.swapCursor(arg1);
					tracksadapter.notifyDataSetChanged();

				} else {
					tracksadapter = new TracksCursorAdapter(this, arg1, 2,
							AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(tracksadapter);
				}
				break;
			}
		} else if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")) {
			if (wiMpLists.get(mGroupPosition).isHasAlbums()) {
				if (albumsadapter == null) {
					albumsadapter = new AlbumsCursorAdapter(this, arg1, mCommonLv, mOnDialogDoneListener,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(albumsadapter);
				} else if (albumsadapter != null && mIsLoadMore) {
					albumsadapter.swapCursor(arg1);
					albumsadapter.notifyDataSetChanged();
				} else {
					albumsadapter = new AlbumsCursorAdapter(this, arg1, mCommonLv, mOnDialogDoneListener,
							2, AppContext.getAppContext().getSelStreamingUdn());

					mCommonLv.setAdapter(albumsadapter);
				}
			} else if (!wiMpLists.get(mGroupPosition).isHasArtists() && !wiMpLists.get(mGroupPosition).isHasTracks()
					&& wiMpLists.get(mGroupPosition).isHasPlaylists()) {
				if (playlistadapter == null) {
					playlistadapter = new PlaylistCursorAdapter(this, mOnDialogDoneListener, arg1,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(playlistadapter);

				} else if (playlistadapter != null && mIsLoadMore) {
					playlistadapter.swapCursor(arg1);
					playlistadapter.notifyDataSetChanged();

				} else {
					playlistadapter = new PlaylistCursorAdapter(this, mOnDialogDoneListener, arg1,
							2, AppContext.getAppContext().getSelStreamingUdn());
					mCommonLv.setAdapter(playlistadapter);
				}
			}
		}
		// The footer and pull state are reset on every finished load, whatever kind was shown.
		resetLv();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Only the playlist adapter drops its cursor here; the other adapters keep theirs.
		if (playlistadapter != null) {
			playlistadapter.swapCursor(null);
			playlistadapter.notifyDataSetChanged();
		}
	}

	private void resetPlaylistLoader(int mCursorloaderId) {
		// restartLoader discards any loader with this id and builds a new one through
		// onCreateLoader, so each new page or selection is queried again.
		getSupportLoaderManager().restartLoader(mCursorloaderId, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
		// The row's bean type decides the action: tracks are pushed to the renderer, albums and
		// playlists open detail screens, and artists do nothing.
		final Object item = arg0.getItemAtPosition(arg2);
		if (item instanceof TracksForUI) {
			// pushToQueue gets the source type and service and calls action back; the push itself
			// is handed to TaskManager.doSequenceTask.
			RenderSourceUtils.pushToQueue(FeaturedActivity.this, 2,
					AppContext.getAppContext().getSelStreamingUdn(), new IRenderSourceChangeCallback() {
						@Override
						public void action() {
							TaskManager.doSequenceTask(new Runnable() {
								@Override
								public void run() {
									TracksForUI song = (TracksForUI) item;
									SongPushControl pushControl = new SongPushControl();
									// Pushes the track by song id to the selected renderer, with
									// the selected streaming service as its source.
									pushControl.pushSong2LanrazoByTrack(song.getSongID(),
											AppContext.getAppContext().getRenderUdn(), 1, true, 2,
											AppContext.getAppContext().getSelStreamingUdn(), false);
								}
							});
						}
					});
		} else if (item instanceof ArtistsForUI) {
		} else if (item instanceof AlbumForUI) {
			// A fresh AlbumForUI with copied fields is sent, both as separate extras and
			// serialized under ALBUM.
			AlbumForUI element = new AlbumForUI();
			element.setAlbumID(((AlbumForUI) item).getAlbumID());
			element.setCoverUrl(((AlbumForUI) item).getCoverUrl());
			element.setTitle(((AlbumForUI) item).getTitle());
			element.setArtist(((AlbumForUI) item).getArtist());
			element.setGenre(((AlbumForUI) item).getGenre());
			element.setDate(((AlbumForUI) item).getDate());
			element.setComposer(((AlbumForUI) item).getComposer());
			Intent mIntent = new Intent(FeaturedActivity.this, AlbumDetailsActivityForStreaming.class);
			Bundle mBundle = new Bundle();

			mBundle.putString("extra_album_artist", element.getArtist());
			mBundle.putString("extra_album_genre", element.getGenre());
			mBundle.putString("extra_album_date", element.getDate());
			mBundle.putString("extra_album_composer", element.getComposer());
			mBundle.putSerializable("ALBUM", element);
			mBundle.putInt("extra_search_server_type", 2);
			mBundle.putString("extra_search_server_source", AppContext.getAppContext().getSelStreamingUdn());
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		} else if (item instanceof Playlist) {
			Intent mIntent = new Intent(this, PlaylistSonglistAtivityForStreaming.class);
			Bundle mBundle = new Bundle();
			// The playlist screen gets the title, and the playlist id under uuid.
			mBundle.putString("TITLE_NAME", ((Playlist) item).getPlaylistTitle());
			mBundle.putString("uuid", ((Playlist) item).getPlaylistId());
			mBundle.putInt("extra_search_server_type", 2);
			mBundle.putString("extra_search_server_source", AppContext.getAppContext().getSelStreamingUdn());
			mIntent.putExtras(mBundle);
			startActivity(mIntent);

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The bundle carries the last featured request's key, path and service to the landscape
		// library, which opens only in multi-pane layouts.
		Bundle mBundle = new Bundle();
		mBundle.putString("extra_from", "from_feature_album");
		mBundle.putString("extra_search_key", mSearchKey);
		mBundle.putString("from_purchase_album_path", mAlbumPath);
		mBundle.putString("extra_search_server_source", AppContext.getAppContext().getSelStreamingUdn());
		mBundle.putInt("extra_search_server_type", 2);
		if (AndroidDeviceUtils.isMultiPane(this)) {
			gotoActivity(mBundle, LandMusicLibraryActivityForStreaming.class);
			overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void resetLv() {
		// Ends the list's load-more and refresh indicators and re-enables pulling down, undoing
		// onLoadMore's unableToPullDowning.
		mCommonLv.stopLoadMore();
		mCommonLv.stopRefresh();
		mCommonLv.enableToPullDowning();
	}

	/** For a page that did not load: a load-more gives back the offset onLoadMore advanced. */
	private void undoLoadMore() {
		if (mIsLoadMore) {
			// Example: after onLoadMore moved the offset from 50 to 100 with mReturn 50, a failure
			// puts it back to 50.
			mOffset = mOffset - mReturn;
		}
		resetLv();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only when the screen is really closing are the running page requests cancelled, their
		// progress bars closed and the stored streaming rows cleared.
		if (isFinishing()) {
			if (loadAsyncTaskForQobuz != null) {
				loadAsyncTaskForQobuz.cancel(true);
				loadAsyncTaskForQobuz.dismissProgressBar();
			}
			if (loadAsyncTaskForWimp != null) {
				loadAsyncTaskForWimp.cancel(true);
				loadAsyncTaskForWimp.dismissProgressBar();
			}
			StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
		}
	}
}
