/*
 * A popup menu of "add to" actions for one search group. A row click matches the row's label
 * against string resources and runs that action: queue on the selected renderer (switching the
 * renderer source first if needed), add to a playlist or favourites, add to or remove from the
 * local collection, rename, remove from the queue, or delete from favourites or a playlist. Each
 * constructor stores the labels, icons and group and then calls init, which builds the list. Slow
 * work runs in MyBaseAsyncTask subclasses. Actions close the menu through execLogicOnDismissMenu,
 * which also notifies the done listener when passed true.
 */
package com.lanrazo.lightningDS.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.collection.CollectionManager;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.RendererPlayControl;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.streaming.albums.AlbumsAPI;
import com.lanrazo.framework.streaming.artist.ArtistAPI;
import com.lanrazo.framework.streaming.playlist.PlaylistAPI;
import com.lanrazo.framework.streaming.track.TrackAPI;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AddToAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A PopupWindow whose content is a ListView filled by AddToAdapter from parallel icon and label
 * arrays.
 */
@SuppressLint("ResourceAsColor")
public class OptionAddToDropdownMenu extends PopupWindow {

    private static final String TAG = "OpotionAddToDropdownMenu";

    private Activity mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mMenuLv = null;

    private LinearLayout popupMenuLayout = null;
    private AddToAdapter adapter = null;
    /**
     * Only the first constructor sets this, before init, because init uses it to choose the layout
     * and the adapter orientation. The other constructors leave it false.
     */
    public boolean isLandscape = false;
    /**
     * Parallel to mAddToArray. Entry i is the icon shown beside label i.
     */
    public int[] mAddToIcon = null;
    /**
     * The click position indexes this array. Each label must equal one of the action string
     * resources exactly, or the click does nothing.
     */
    public String[] mAddToArray = null;

    /**
     * The group every action works on. Its numeric server type and server source choose the path
     * taken in onItemClick.
     */
    private SearchGroup mgroup = null;
    /**
     * Set only by the second constructor or the setter. It may stay null, so every use checks for
     * null first.
     */
    private OnDialogDoneListener mDialogDoneListener = null;

    /**
     * isLandscape is assigned before init() runs, so the landscape layout and adapter are used
     * when it is true.
     */
    public OptionAddToDropdownMenu(Activity context,
                                    int[] addToIcon, String[] addToArray,
                                    SearchGroup group,
            boolean isLandscape) {
        super(context);
        this.isLandscape = isLandscape;
        mContext = context;

        mInflater = LayoutInflater.from(context);

        mAddToIcon = addToIcon;
        mAddToArray  = addToArray;
        
        mgroup = group;

        init();

        // 设置popwindow出现和消失动画
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException here. It
     * also stores the listener that later actions notify.
     */
    public OptionAddToDropdownMenu(Context context,OnDialogDoneListener onDialogDoneListener,
	  int[] addToIcon, String[] addToArray,
	  SearchGroup group) {
		super(context);
		mContext = (Activity)context;
		mDialogDoneListener = onDialogDoneListener;
	
		mInflater = LayoutInflater.from(context);
	
		mAddToIcon = addToIcon;
		mAddToArray  = addToArray;
		
		mgroup = group;
	
		init();
	
		// 设置popwindow出现和消失动画
		this.setAnimationStyle(android.R.style.Animation_Dialog);
	}
    /**
     * Same as the second constructor but without a listener, so dismissing with true notifies
     * nobody.
     */
    public OptionAddToDropdownMenu(Context context,
                                    int[] addToIcon, String[] addToArray,
                                    SearchGroup group) {
        super(context);

        mContext = (Activity)context;

        mInflater = LayoutInflater.from(context);

        mAddToIcon = addToIcon;
        mAddToArray  = addToArray;
        
        mgroup = group;

        init();

        // 设置popwindow出现和消失动画
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }
    

    /**
     * Inflates the portrait or landscape layout, binds the adapter and click listener, and takes
     * the width from a dimension resource while the height wraps the content. The popup is
     * focusable and has a background drawable, so it takes key input and can be dismissed by
     * touching outside it.
     */
    private void init() {
       if (isLandscape) {
            popupMenuLayout = (LinearLayout) mInflater.inflate(
                    R.layout.pop_lv_landscape, null);
        } else {
            popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_lv,
                    null);
        }
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_lv);
        adapter = new AddToAdapter(mContext, mAddToIcon, mAddToArray, isLandscape);

        mMenuLv.setAdapter(adapter);
        mMenuLv.setOnItemClickListener(onItemClickListener);

        // 设置弹出窗体的宽和高
        this.setWidth(mContext.getResources().getDimensionPixelOffset(
                R.dimen.add_to_width));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setContentView(popupMenuLayout);

        this.setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }
    
    public void refresh(Boolean isSelAll) {

    }

    /**
     * 获取菜单列表对象
     */
    public ListView getMenuLv() {
        return mMenuLv;
    }

    /**
     * 设置菜单列表
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mMenuLv = mMenuLv;
    }

    /**
     * 列表单击事件 需要回调操作类型
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        // arg2 is the clicked position in mAddToArray. Its label is compared with each action
        // string in turn, and the first match runs.
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
           // Captured as final so the source-switch task below sends its command to the renderer
           // selected at click time.
           final  String renderUdnString = AppContext.getAppContext().getRenderUdn();
            // This may be null when the renderer is offline. It is dereferenced only after
            // isSelRenderOnline() has passed.
            Device render = AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
            if(TextUtils.equals(mAddToArray[arg2],mContext.getResources().getString(R.string.add_to_queue)))
            {
            	// Queueing needs an online renderer. Without one the menu shows a toast and
            	// closes.
            	if(!AppContext.getAppContext().isSelRenderOnline()){
            		UIHelper.ToastMessage(mContext, mContext.getString(R.string.no_device_selected));
            		execLogicOnDismissMenu(false);
            	}
            	else if(mgroup.getServerType()==5
            			&&!AppContext.getAppContext().getDeviceManager().isDevOnline(mgroup.getServerSource())){
            		// Server type 5 whose server is not online. Null extra info means the server
            		// is gone. Otherwise it is still preparing data, and its scan progress is
            		// shown, with "0%" when no progress value has been reported yet.
            		Map<String, Object> extraInfo = AppContext.getAppContext().getDeviceManager().getOnlineDeviceExtraInfo(mgroup.getServerSource());
            		if(extraInfo==null){
            			UIHelper.ToastMessage(mContext, mContext.getString(R.string.server_offline));
            			execLogicOnDismissMenu(false);
            		}else{
            			String dataPrepareProgressStr = (String) extraInfo.get(Device.DATA_PREPARE_PROGRESS);
            			Formatter fm = new Formatter();
            			if(TextUtils.isEmpty(dataPrepareProgressStr)){
            				UIHelper.ToastMessage(mContext,fm.format(mContext.getString(R.string.server_data_scan_progress), "0%").toString());
            			}else{
            				UIHelper.ToastMessage(mContext,fm.format(mContext.getString(R.string.server_data_scan_progress), dataPrepareProgressStr).toString());
            			}
            			execLogicOnDismissMenu(false);
            		}
            	}
            	else if( render.getDeviceDomain()==DeviceDomain.LANRAZO ){
            		
            		// For LANRAZO renderers the renderer must be on the source that suits the
            		// group's server type before anything can be queued.
            		RendererSource targetRenderSrc = null;
                	int serverType = mgroup.getServerType();
                	
                	String targetRenderSrcType = null;
                			
                	RendererSource curRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
                	// render source type needed for the group's server type
                	switch(serverType){
                		// Maps server type to the required source type, for example type 2 gives
                		// "Playlist" and type 4 gives "Receiver". A type outside these cases
                		// leaves the target null.
                		case 5:
                		case 2:
                		case 6:
                			targetRenderSrcType = "Playlist";	
                			break;
                		case 1:
                			targetRenderSrcType = "InternetRadio";
                			break;
                		case 3:
                			targetRenderSrcType = "AirPlay";
                			break;
                		case 4:
                			targetRenderSrcType = "Receiver";
                			break;
                		default:
                			break;
                	}
                	
                	
                
                	render.getExtraInfo().get(Device.RENDERER_SOURCE_INDEX);
                	// The renderer's extra info is assumed to hold a list of sources. The first
                	// source whose type equals the target becomes the switch target.
                	@SuppressWarnings("unchecked")
                	List <RendererSource> renderSrcList  = (List <RendererSource>) render.getExtraInfo().get(Device.RENDERER_SOURCE_LIST);
                	Iterator<RendererSource> it = renderSrcList.iterator();
                	
                	while(it.hasNext()){
                		RendererSource src = it.next();
                		if(TextUtils.equals(src.getType(), targetRenderSrcType)){
                			targetRenderSrc = src;
                			break;
                		}
                	}
                	
                	// This runs before the null-target check, so a renderer already on the right
                	// source opens the queue dialog directly, with no switch.
                	if(TextUtils.equals(curRenderSrc.getType(), targetRenderSrcType)){
                		showAddToQueueDialog(mgroup, isLandscape);
                        execLogicOnDismissMenu(false);
                		return;
                	}
                	
                	// The renderer has no source of the needed type, so queueing is reported as
                	// unsupported.
                	if(targetRenderSrc ==null){// no target render src
                		UIHelper.ToastMessage(mContext, mContext.getString(R.string.add_to_queue_render_not_support));
                		execLogicOnDismissMenu(false);
                		return;
                	}
                	
                	// prompt switch the render source and switch
                	Formatter fm = new Formatter();
                	String msg = fm.format(mContext.getString(R.string.switch_render_source_info, "Playlist")).toString();
                	
                	
                	// Asks the user to confirm the switch. The menu closes right after the dialog
                	// is shown, so the switch runs later from the dialog's listener.
                	CommonAlertDialog dialog = UIHelper.showCommonAlertDailog(mContext, mContext.getString(R.string.switch_render_source), msg);
                	
                	
                	// This runs only if the user confirms the switch. Its index lookup covers
                	// types 5, 2, 6, 3, 1 and 4. Other types end with renderSrcIdx -1 and only
                	// a log line.
                	dialog.setDialogDoneListener(new OnDialogDoneListener(){
                		
						@Override
						public void onDialogDone() {
							int renderSrcIdx = -1;
							if(mgroup.getServerType()==5 
								|| mgroup.getServerType() ==2 || mgroup.getServerType() ==6){
								 renderSrcIdx = AppContext
								.getAppContext().getDeviceManager()
								.getRenderSrcIdx ("Playlist");
							 }
							else if(mgroup.getServerType() ==3){
								 renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx(
						        	    "AirPlay");
							}
						 else if(mgroup.getServerType() ==1 ){
							 renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx(
		        	    "InternetRadio");
						 }
						 else if(mgroup.getServerType()==4 ){
						      renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx(
   			        	    "Receiver");
						  }
							
							// The timer is stopped before the switch task starts. The task sends
							// setRendererSource off the UI thread, and on success it opens the
							// queue dialog in portrait mode.
							if(renderSrcIdx!=-1){
								 AppContext.getAppContext().stopCBarTimer();
									Device render = AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
									render.getExtraInfo();
									// The index is copied into a final local so the anonymous task
									// can read it.
									final int targetRenderSrcId = renderSrcIdx;
									new MyBaseAsyncTask<Void, Void, Boolean>(mContext, false, false){
		
										@Override
										protected void doFinallyTask() {
											// Looks the renderer up again, because it may have
											// gone offline during the switch. It subscribes to the
											// renderer whatever the task's outcome.
											Device renderDev = DeviceManager.getInstance().getOnlineDevice( AppContext.getAppContext().getRenderUdn());
											if(renderDev!=null){
												AppContext.subscribDevice(renderDev);
											}else{
												Log.e("RenderSoruceUtils", "render is offline");
											}
								
										}
		
										@Override
										protected void onFail() {
											UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext,  OptionAddToDropdownMenu.this.mContext.getString(R.string.switch_render_source_fail));
											execLogicOnDismissMenu(false);
										}
		
										@Override
										protected void onSuccess(Boolean result) {
											UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext,  OptionAddToDropdownMenu.this.mContext.getString(R.string.switch_render_source_success));
											showAddToQueueDialog(mgroup, false);
											execLogicOnDismissMenu(false);
										}
		
										@Override
										protected Boolean doTask(Void[] params) throws AppException {
											// Returns the renderer's answer to the switch request.
											// That answer decides whether onSuccess or onFail
											// runs.
											RendererPlayControl rendererControl = new RendererPlayControl();
											return rendererControl.setRendererSource(renderUdnString, targetRenderSrcId);
										}
									}.execute();
							   }else{
								   Log.e("OpotionAddToDropdownMenu", "renderSrcIdx = -1" );
							   }
							}
								
                		}); 
                	
        			// Closes the menu while the confirm dialog stays open. The dialog's listener
        			// keeps its own references to the group and the activity.
        			execLogicOnDismissMenu(false);
        			return;
                }else{
            		// Renderers outside the LANRAZO domain skip the source check and go straight
            		// to the queue dialog.
            		showAddToQueueDialog(mgroup, isLandscape);
            		execLogicOnDismissMenu(false);
            	}
            	 
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_playlist)))
            {
            	// The playlist dialog takes over, and the menu closes without notifying the
            	// listener.
            	UIHelper.showAddToPlaylistDialog(mContext, mgroup);
				execLogicOnDismissMenu(false);
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_favorites)))
            {
            	UIHelper.addAlbum2Favorites(mContext,mgroup);
				execLogicOnDismissMenu(false);
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_collection)))
            {
            	// Adds the track or album to the local collection. The collection database for the
            	// group's server is opened in onPreExecute on the UI thread and closed in
            	// doFinallyTask. The menu closes at once while the task runs.
            	final SearchResult searchResult = mgroup.getSearchResult();
        		new MyBaseAsyncTask<Void, Void, Boolean>((FragmentActivity)mContext, true, true){      
        			@Override
        			protected void onPreExecute(){
        				super.onPreExecute();
        				CollectionManager.getInstance().openCollectionDB(mgroup.getServerSource(), OptionAddToDropdownMenu.this.mContext);
        			}


        			@Override
        			protected void doFinallyTask() {
        				CollectionManager.getInstance().closeCollectionDB(OptionAddToDropdownMenu.this.mContext);				
        			}

        			@Override
        			protected void onFail() {
        				// Inside the task, mContext.get() reads the task's own reference field,
        				// which shadows the menu's field. That is why the menu's Activity is
        				// reached through OptionAddToDropdownMenu.this.mContext.
        				UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext, ((Activity) mContext.get()).getString(R.string.failure));
        			}

        			@Override
        			protected void onSuccess(Boolean result) {
        				UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext, ((Activity) mContext.get()).getString(R.string.collection_add_success));
        			}

        			@Override
        			protected Boolean doTask(Void[] params) throws AppException {
        				// Stays false for results that are neither tracks nor albums, so nothing
        				// is inserted for them.
        				Boolean insertResult = false;
        				
        				if (searchResult instanceof SearchResultTrack) {
        					
        					// Song IDs that contain a DIDL-Lite XML header go to
        					// insertSong2Collection. Plain IDs go to insertSongToCollection.
        					if(((SearchResultTrack) searchResult).getSongID().contains("<DIDL-Lite xmlns=")){
        						insertResult =CollectionManager.getInstance().insertSong2Collection(((SearchResultTrack) searchResult).getSongID() ,mgroup.getServerSource());
        					}else{
            					insertResult =CollectionManager.getInstance().insertSongToCollection(((SearchResultTrack) searchResult).getSongID() ,mgroup.getServerSource());
        					}
        				} else if(searchResult instanceof SearchResultAlbum){
        					insertResult = CollectionManager.getInstance().insertAlbumToCollection(((SearchResultAlbum) searchResult).getAlbumId(), mgroup.getServerSource());
        				}

        				return insertResult;
        			}
        		}.execute();
				execLogicOnDismissMenu(false);
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_collection_remove)))
            {
            	// Removes the track or album from the collection. Unlike the add branch, this task
            	// opens no database around its work. On success it notifies the done listener.
            	final SearchResult searchResult = mgroup.getSearchResult();
        		new MyBaseAsyncTask<Void, Void, Long>((FragmentActivity)mContext, true, true){      
        			@Override
        			protected void doFinallyTask() {				
        			}

        			@Override
        			protected void onFail() {
        				UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext, ((Activity) mContext.get()).getString(R.string.collection_del_fail));
        			}

        			@Override
        			protected void onSuccess(Long result) {
        				UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext, ((Activity) mContext.get()).getString(R.string.collection_del_success));
        				if(getDialogDoneListener()!=null){
        					getDialogDoneListener().onDialogDone();
        				}
        			}

        			@Override
        			protected Long doTask(Void[] params) throws AppException {
        				// Holds the delete call's result and stays 0 for result types other than
        				// track or album.
        				long delResult = 0;

        				if (searchResult instanceof SearchResultTrack) {
        					delResult = CollectionManager.getInstance().deleteSong(((SearchResultTrack) searchResult).getSongID());
        				} else if(searchResult instanceof SearchResultAlbum){
        					delResult = CollectionManager.getInstance().deleteAlbum(((SearchResultAlbum) searchResult).getAlbumId());
        				}

        				return delResult;
        			}
        		}.execute();
				execLogicOnDismissMenu(false);        		
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_rename)))
            {
            	// The rename dialog gets this menu's listener. Dismissing with true notifies that
            	// listener at once, before any rename is done.
            	RenamePlaylistDialog dialog = UIHelper.showRenamePlaylistDialog(mContext, mgroup);
				dialog.setDialogDoneListener(mDialogDoneListener);
				execLogicOnDismissMenu(true);
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_remove)))
            {
            	// The cast assumes the group holds a SearchResultTrack. Any other result type
            	// throws ClassCastException here.
            	final SearchResultTrack searchGroup = (SearchResultTrack) mgroup.getSearchResult();
				new MyBaseAsyncTask<Void, Void, Boolean>(mContext, false, true){

					@Override
					protected void doFinallyTask() {
						execLogicOnDismissMenu(true);
					}

					@Override
					protected void onFail() {
					}

					@Override
					protected void onSuccess(Boolean result) {
					}

					@Override
					protected Boolean doTask(Void[] params) throws AppException {
					       // Passes the track's order index as the song id, so the queue entry is
					       // removed by its position.
					       removeSongFromQueue(searchGroup.getOrderIndex());
	                	   return true;
					}
				}.execute();
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_delete)))
            {
            	// Server type 5 deletes from a local playlist at once, by playlist id and order
            	// index. Type 2 deletes a streaming favourite in a task. Other server types do
            	// nothing in this branch, and the menu stays open.
            	if(mgroup.getServerType()==5){
            		SearchResultTrack track = (SearchResultTrack)mgroup.getSearchResult();
                    PlaylistManager.getInstance().deleteSong(track.getPlaylistId(), track.getOrderIndex());
					execLogicOnDismissMenu(true);
            	}else if(mgroup.getServerType()==2){
            		final SearchResult searchResult = mgroup.getSearchResult();
    				new MyBaseAsyncTask<Void, Void, Boolean>(mContext, false, true){

						@Override
						protected void doFinallyTask() {
							execLogicOnDismissMenu(true);
							}

						@Override
						protected void onFail() {
							}

						@Override
						protected void onSuccess(Boolean result) {
								if(result){
									  // On success the streaming in-memory database tables are
									  // cleared before the listener is told.
									  StreamingManager.getInstanc().getMemoryDBHelper().clearAllTables();
								  	  UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext, ((Activity) mContext.get()).getString(R.string.collection_del_success));
								  	  if(mDialogDoneListener!=null){
								  		mDialogDoneListener.onDialogDone();
								  	  }
								}else{
									  UIHelper.ToastMessage(OptionAddToDropdownMenu.this.mContext, ((Activity) mContext.get()).getString(R.string.collection_del_fail));
								}
								
							}

						@Override
						protected Boolean doTask(Void[] params) throws AppException {
							  Boolean result = false;
								// Picks the streaming API by the result's class. A result of any
								// other class keeps result false, which is then reported as a
								// failed delete.
								if(searchResult instanceof SearchResultAlbum){
									SearchResultAlbum album = (SearchResultAlbum) mgroup.getSearchResult();
									AlbumsAPI api = new AlbumsAPI();
									result  = api.deleteFavoritesAlbum(album.getAlbumId(),mgroup.getServerSource());
								}else if(searchResult instanceof SearchResultPlaylist){
									SearchResultPlaylist playlist = (SearchResultPlaylist) mgroup.getSearchResult();
									PlaylistAPI api = new PlaylistAPI();
									// User-created playlists and favourited playlists are deleted
									// through different API calls.
									if(playlist.getIsUserPlaylist()){
										result = api.deleteUserPlaylist(playlist.getPlaylistId(),mgroup.getServerSource());
									}else{
										
										result = api.deleteFavoritesPlaylist(playlist.getPlaylistId(),mgroup.getServerSource());
										}
								}else if(searchResult instanceof SearchResultTrack){ // delete favorites track
									SearchResultTrack track = (SearchResultTrack) mgroup.getSearchResult();
									TrackAPI api = new TrackAPI();
									result 	= api.deleteFavoritesTrack(track.getSongID(), mgroup.getServerSource());
								}else if(searchResult instanceof SearchResultArtist){ // delete favorites artist
									SearchResultArtist artist = (SearchResultArtist) mgroup.getSearchResult();
									ArtistAPI api = new ArtistAPI();
									result = api.deleteFavoritesArtist(artist.getArtistId(), mgroup.getServerSource());
								}
							return result;
							}
					}.execute();
            		}
            }
            else if(TextUtils.equals(mAddToArray[arg2],
            		mContext.getResources().getString(R.string.add_to_delete_playlist)))
            {
            	// The cast assumes a SearchResultPlaylist. The playlist is deleted by id and order
            	// index, and the listener is notified.
            	SearchResultPlaylist playList = (SearchResultPlaylist)mgroup.getSearchResult();
                PlaylistManager.getInstance().deltePlaylist(playList.getPlaylistId(), playList.getOrderIndex());
				execLogicOnDismissMenu(true);
            }
        }
    };
    
    /**
     * Passes the group's server type and source along with the group itself, so the queue dialog
     * can tell which server the items come from.
     */
    private void showAddToQueueDialog(SearchGroup item, Boolean isLandscape){
    	UIHelper.showAddToQueueDialog(mContext, 
                isLandscape, 
				item.getServerType(), 
                item.getServerSource(), (SearchGroup)item);
    }
    
    /**
     * Callers pass the track's order index, which the renderer's song control uses to find the
     * queue entry.
     */
    private void removeSongFromQueue(int rmSongId){
    	RendererManager.getInstance().getSongControl().deleteSong(AppContext.getAppContext().getRenderUdn(), rmSongId);
    }
    
	public OnDialogDoneListener getDialogDoneListener() {
		return mDialogDoneListener;
	}

	public void setDialogDoneListener(OnDialogDoneListener mDialogDoneListener) {
		this.mDialogDoneListener = mDialogDoneListener;
	}
	
	/**
	 * With true, the done listener, if set, runs first and then the menu closes. With false, the
	 * menu only closes.
	 */
	public void execLogicOnDismissMenu(Boolean execute){
		if(execute){
	    	if(getDialogDoneListener()!=null){
	    		getDialogDoneListener().onDialogDone();
	    	}
	    	 dismiss();
	    	}else{
	    	dismiss();
	    }
	}
}
