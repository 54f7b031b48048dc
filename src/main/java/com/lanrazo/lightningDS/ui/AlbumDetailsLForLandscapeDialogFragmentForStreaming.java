/*
 * Shows a full-screen dialog with a streaming album's cover, title, metadata and track list, and
 * lets the user push the album to the current renderer's queue from a tapped row. onCreate and
 * init read the album and server details from the arguments, and onCreateDialog builds and sizes
 * the view. Each onResume starts an async fetch of the album's tracks into StreamingManager's
 * memory database, and on success the song loader is started. onLoadFinished then fills the list
 * adapter and the metadata text. onDestroy cancels the fetch and clears the shared tracks table.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.streaming.MemoryDBHelper;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumDetailInfoLandscapeAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.lanrazo.lightningDS.widget.ShrinkLandcaseExpandTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AlbumDetailsLForLandscapeDialogFragmentForStreaming extends DialogFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener ,AdapterView.OnItemClickListener{
	private static final String TAG="AlbumDetailsLForLandscape";
	private DisplayImageOptions options = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	/**
	 * 显示专辑封面
	 */
	public  ImageView mCoverImgv;
	/**
	 * 显示专辑信息
	 */
	private  ShrinkLandcaseExpandTextView mAlbumInfoTv = null;
	/**
	 * 显示歌曲列表
	 */
	private IPowerListView mSongLv = null;
	/**
	 * Set in init from the album argument, and used as the key for both the track fetch and the
	 * loader query.
	 */
	private String mAlbumId = null;
	/**
	 *Cursor加载Id
	 */
	public static int mAlbumCursorloaderId = 0;
	/**
	 * onCreateLoader builds a loader only for this id and returns null for any other, including
	 * mAlbumCursorloaderId.
	 */
	public static int mSongCursorloaderId=1;
	private AlbumDetailInfoLandscapeAdapter mAdapter=null;
	/**
	 * 更多按钮
	 */
	private ImageView mMoreImgv=null;
	private String mServerSource=null;
	private int mServerType=-1;
	private MemoryDBHelper mMemoryDBHelper=null;
	//数据源
	public static Cursor mCursor;
	
	/**
	 * Read from the same "ALBUM" argument as mAlbum, but earlier, in onCreate, so that initView
	 * can use it for the cover and title before any data loads.
	 */
	private AlbumForUI item;
	/**
	 * Kept so that onDestroy can cancel it. Only the task from the most recent onResume is
	 * referenced.
	 */
	private MyBaseAsyncTask<Void, Void, RequestResult> execute;
	
	/**
	 * 专辑信息
	 */
	protected AlbumForUI mAlbum=null;
	/**
	 * 专辑封面地址
	 */
	protected String mAlbumCoverUrl=null;
	/**
	 * 专辑名称
	 */
	protected String mAlbumTitle=null;

	/**
	 * The args must hold an AlbumForUI under "ALBUM", or init fails when it dereferences mAlbum.
	 * The server source and type keys are read in both onCreate and init. The extra_album_* keys
	 * are optional and only feed the metadata text.
	 */
	public static AlbumDetailsLForLandscapeDialogFragmentForStreaming newInstance(Bundle args) {
		AlbumDetailsLForLandscapeDialogFragmentForStreaming dialogFrg = new AlbumDetailsLForLandscapeDialogFragmentForStreaming();
		dialogFrg.setArguments(args);
		return dialogFrg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mServerSource=getArguments().getString("extra_search_server_source");
		mServerType=getArguments().getInt("extra_search_server_type");
		item = (AlbumForUI) getArguments().getSerializable("ALBUM");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
		View view= View.inflate(getActivity(), R.layout.fra_landscape_albums_detial, null);	
		//初始化UI
		init();
		// Runs after init() because it passes options and mAnimateFirstDisplayListener to the
		// image loader, and both would still be null otherwise.
		initView(view);
		
        //获取屏幕尺寸,全屏显示
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		int screenHeight=dm.heightPixels;
		
		// Sizes the content to the full display in pixels, so a 1920x1080 display gives a
		// 1920x1080 dialog body.
		ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(screenWidth, screenHeight);
		dialog.setContentView(view,ll);
		return dialog;
	}
	
	/**
	 * Called on every resume, so each return to the dialog fetches the tracks again and replaces
	 * execute. onFail is empty, so a failed fetch leaves the list as it was.
	 */
	public void loadData(){
		execute = (MyBaseAsyncTask<Void, Void, RequestResult>) new MyBaseAsyncTask<Void, Void, RequestResult>(getActivity(), true, true) {

			@Override
			protected void onFail() {
			}

			@Override
			protected void onSuccess(RequestResult t) {
				// initLoader reuses an existing loader with the same id instead of restarting it,
				// so later resumes do not create a second song loader.
				AlbumDetailsLForLandscapeDialogFragmentForStreaming.this.initCursorLoader();
			}

			@Override
			protected void doFinallyTask() {
			}

			@Override
			protected RequestResult doTask(Void... params) throws AppException {
				StreamingManager sm = StreamingManager.getInstanc();
				mMemoryDBHelper = sm.getMemoryDBHelper();
				// The returned result is not inspected; reaching onSuccess is what starts the
				// cursor loader that reads the fetched tracks.
				RequestResult rq = sm.getAlbumTracks(mAlbumId, mServerSource);
				return rq;
			}
		}.execute();
	}

	/**
	 * 初始化自己的UI部件
	 */
	protected void init() {

		// The default cover stands in while loading, for an empty URI and on failure. RGB_565
		// stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shared_default_cover)
		.showImageForEmptyUri(R.drawable.shared_default_cover)
		.showImageOnFail(R.drawable.shared_default_cover).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
		Bundle bundle = getArguments();
		mAlbum = (AlbumForUI) bundle
				.getSerializable("ALBUM");
		mAlbumId = mAlbum.getAlbumID();
		mAlbumCoverUrl = mAlbum.getCoverUrl();
		mAlbumTitle = mAlbum.getTitle();
		mServerSource=bundle.getString("extra_search_server_source");
		mServerType=bundle.getInt("extra_search_server_type");
	}
	/**
	 * 独立 初始化部分UI元素
	 * @param frgView
	 */
	public  void initView ( View frgView) {
		
		mCoverImgv = (ImageView) frgView.findViewById(R.id.act_album_details_imgv_cover);
		ImageLoader.getInstance().displayImage(item.getCoverUrl(), mCoverImgv, options,
				mAnimateFirstDisplayListener);
		mAlbumInfoTv = (ShrinkLandcaseExpandTextView) frgView.findViewById(R.id.act_album_details_wdg_album_info);
		mAlbumInfoTv.getAlbumTitleTv().setText(item.getAlbumTitle());
		mSongLv = (IPowerListView) frgView.findViewById(R.id.act_album_details_lv);
		mSongLv.setPullLoadEnable(false);
		mSongLv.setPullRefreshEnable(false);
		mSongLv.setOnItemClickListener(this);
		mMoreImgv = (ImageView) frgView.findViewById(R.id.act_album_details_imgv_more);
		mMoreImgv.setOnClickListener(this);

	}
	
	/**
	 * The URI list is static, so it is shared by every dialog in the process and is never cleared
	 * in this code. A cover therefore fades in only the first time its URI finishes loading.
	 */
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// Fades the image in over 500 ms.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}

	@Override
	public void onClick(View v) {
			// Built on every click whatever the view. It carries the server type, source and album
			// id, which the dropdown menu needs to act on this album.
			SearchGroup searchGroup=new SearchGroup();
			searchGroup.setServerType(mServerType);
			searchGroup.setServerSource(mServerSource);
			SearchResultAlbum searchResultAlbum=new SearchResultAlbum();
			searchResultAlbum.setAlbumId(item.getAlbumID());
			searchGroup.setSearchResult(searchResultAlbum);
		switch (v.getId()) {
		case R.id.act_album_details_imgv_more:
			//显示弹出更多菜单
			int[] mAddToIcon={R.drawable.nav_dropdown_icon_fav,R.drawable.nav_icon_queue_disable,R.drawable.nav_dropdown_icon_playlist};
			String[] mAddToArray=getActivity().getResources().getStringArray(R.array.album_add_to_for_lib);
			OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
					getActivity(), mAddToIcon, mAddToArray,searchGroup,true);

			// 菜单向左偏移自身宽度
			int xOffset = menu.getWidth();
			// A negative x offset equal to the menu's width moves it left, so a 300 px menu is
			// shown starting 300 px left of the button.
			menu.showAsDropDown(mMoreImgv, xOffset * -1, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		StreamingCursorLoader mCursorLoader = null;
		// Query type 2 combined with mAlbumId selects this album's tracks from the memory database
		// that loadData filled.
		if(id==mSongCursorloaderId){
			mCursorLoader = new StreamingCursorLoader(getActivity());
			mCursorLoader.setQueryType(2, mAlbumId);
		}
		return mCursorLoader;
	}

	/**
	 * 专辑歌曲Cursor加载完成
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {

		// A null cursor is ignored. The metadata text is rebuilt on each track delivery.
		if(c!=null){
			if(loader.getId()==mSongCursorloaderId){
				updateSongListUI(c);
				updateAlbumUI();
			}
		}
	}
	/**
	 * 更新专辑内容整体UI
	 */
	protected void updateAlbumUI() {
		Bundle bundle=getArguments();
		String artist=bundle.getString("extra_album_artist");
		String genre=bundle.getString("extra_album_genre");
		String date=bundle.getString("extra_album_date");
		String composer=bundle.getString("extra_album_composer");
		StringBuilder sb=new StringBuilder();
		// Values that contain "unknown" are skipped, except the date, which is only checked for
		// emptiness. For example, composer "Bach", artist "X", an empty date and genre "unknown
		// genre" build "by Bach\nX\n", which trim turns into "by Bach\nX".
		if (!TextUtils.isEmpty(composer)&&!composer.contains("unknown")) {
			sb.append("by ");
			sb.append(composer);
			sb.append("\n");
		}
		if (!TextUtils.isEmpty(artist)&&!artist.contains("unknown")) {
			sb.append(artist);
			sb.append("\n");
		}
		if (!TextUtils.isEmpty(date)) {
			sb.append(date);
			sb.append("\n");
		}
		if (!TextUtils.isEmpty(genre)&&!genre.contains("unknown")) {
			sb.append(genre);
		}
		
		mAlbumInfoTv.getContentTv().setText(sb.toString().trim());
		mAlbumInfoTv.getContentTv().setTextColor(getResources().getColor(R.color.color_white_40per_transparent_66ffffff));
		mAlbumInfoTv.getContentTv().setTextSize(12);
		// Replaces the title that initView set from item.getAlbumTitle() with mAlbum.getTitle().
		mAlbumInfoTv.getAlbumTitleTv().setText(mAlbumTitle);
		mAlbumInfoTv.getAlbumTitleTv().setTextColor(getResources().getColor(R.color.color_white_ffffff));
		mAlbumInfoTv.getAlbumTitleTv().setTextSize(17);
	}

	/**
	 * 更新歌曲列表UI
	 */
	private void updateSongListUI(Cursor c) {	
		// The adapter is built from the first delivered cursor. Later deliveries replace its
		// cursor.
		if(mAdapter==null){
			mAdapter = new AlbumDetailInfoLandscapeAdapter(getActivity(),c,mServerType,mServerSource);
			mSongLv. setAdapter(mAdapter);
		}else{
			mAdapter.swapCursor(c);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Removes the cursor from the adapter before the loader releases it, so the list no longer
		// points at its data.
		if(loader.getId()==mSongCursorloaderId){
			if(mAdapter!=null){
				mAdapter.swapCursor(null);
			}
		}
	}
	
	/**
	 * 初始化Cursor数据加载
	 */
	private void initCursorLoader(){
		getLoaderManager().initLoader(mSongCursorloaderId,null, this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long InitId) {
		// 列表头部占一个位置
		pushAlbumToQueue(position-1);
	}
	/**
	 * 添加Album专辑操作
	 * @param position
	 */
	private void pushAlbumToQueue(final int position) {
		// pushToQueue receives a callback, and its action performs the push on TaskManager's
		// sequence. The position is final because both anonymous classes capture it.
		RenderSourceUtils.pushToQueue(getActivity(), mServerType, mServerSource,
				new IRenderSourceChangeCallback() {

					@Override
					public void action() {
						TaskManager.doSequenceTask(new Runnable() {

							@Override
							public void run() {
								SongPushControl songPushControl = RendererManager
										.getInstance().getSongControl();
								// Pushes the album by id to the renderer whose UDN AppContext
								// holds, starting from the tapped track's index. Row 1 becomes
								// index 0, because the list header takes one position.
								songPushControl.pushSong2LanrazoByAlbum(
										mAlbum.getAlbumID(), AppContext
												.getAppContext().getRenderUdn(),
										1, position, mServerType,
										mServerSource, false);
							}
						});
					}
		        });
		
	}
	
	@Override
	public void onDestroy() {
		// The task is cancelled with interruption and its progress bar dismissed, so it cannot
		// reach onSuccess after the dialog is gone.
		if(execute!=null){
			execute.cancel(true);
			execute.dismissProgressBar();
		}
		// Clears the tracks table in the shared memory database even if no fetch ever ran.
		StreamingManager.getInstanc().getMemoryDBHelper().clearTracksTable();
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Fetching here instead of in onCreate means the tracks are fetched again each time the
		// dialog becomes visible.
		loadData();
	}
}
