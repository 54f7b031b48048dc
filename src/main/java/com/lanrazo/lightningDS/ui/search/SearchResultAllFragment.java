/*
 * Shows combined search results from a local library, streaming services and internet radio in one
 * sticky-header list. searchAction runs the library and streaming search in the background, then
 * searches radio right away if a radio search URL is stored. Otherwise it asks for the current
 * renderer's hardware info. The RendererInfo event that follows starts a chain: a token request by
 * MAC, then login, then saving the radio search URL, then the radio search. Each source delivers
 * its groups through dealResult, which replaces that source's list and posts to mHandler.
 * displayData then merges library, streaming and radio results, in that order. Item taps are
 * routed by result subtype and server type to detail screens or to the renderer's play queue.
 */
package com.lanrazo.lightningDS.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.async.TokenLoadingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Search;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.PrefsUtils;
import com.android.vtuner.utils.RequestHelper;
import com.android.vtuner.utils.UrlBuilder;
import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.RendererInfo;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.SearchManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultRadio;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SearchResultGroupAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.AlbumDetailsActivityForLib;
import com.lanrazo.lightningDS.ui.DetailActivityForLib;
import com.lanrazo.lightningDS.ui.streaming.AlbumDetailsActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.DetailActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.PlaylistSonglistAtivityForStreaming;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchResultAllFragment extends SearchResultLibraryFragment
		implements SearchManager.SearchResultListener, OnDialogDoneListener,
		TokenLoadingTask.TokenLoadingCallback, LoadingAndParsingTask.LoadingParsingCallback {
	/**
	 * Source tags passed to dealResult to choose which per-source list a callback replaces.
	 */
	private static final int LIB = 0;
	private static final int STREAMING = 1;
	private static final int RADIO = 2;

	/**
	 * Single shared instance that newInstance_2 creates once and then keeps returning.
	 */
	protected static SearchResultAllFragment mFrg = null;

	private String mSearchKey = null;

	private Dialog mPdDialog = null;
	private SearchManager mSearchManager = null;

	/**
	 * Merged list that the adapter displays. It is rebuilt from the three per-source lists on
	 * every displayData call.
	 */
	protected List<SearchGroup> mData = new ArrayList<SearchGroup>();

	protected List<SearchGroup> mLibData = new ArrayList<SearchGroup>();
	protected List<SearchGroup> mStreamingData = new ArrayList<SearchGroup>();

	protected List<SearchGroup> mRadioData = new ArrayList<SearchGroup>();

	private Handler mHandler = null;

	public static SearchResultLibraryFragment newInstance(String key) {
		return newInstance_2(key);
	}

	public SearchResultAllFragment() {
		this.setNeedEventBus(true);
	}

	/**
	 * instance
	 * 
	 * @param key
	 */
	public static SearchResultAllFragment newInstance_2(String key) {
		// The key argument is not stored. Later calls return the same fragment regardless of key,
		// and the key arrives later through searchAction.
		if (mFrg == null) {
			mFrg = new SearchResultAllFragment();
		}
		return mFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mSearchManager = SearchManager.getInstance();
		// Registers this fragment to receive the library, streaming and radio result callbacks
		// that feed dealResult.
		mSearchManager.setOnSearchResultListener(this);
		View mLayout = inflater.inflate(R.layout.frg_search_result_library,
				null);
		
		mSlhlv = (StickyListHeadersListView) mLayout
				.findViewById(R.id.frg_search_result_library_lv);
		mSearchResultAdapter = new SearchResultGroupAdapter(getActivity(), mData, mSlhlv,this);
		mSlhlv.setAdapter(mSearchResultAdapter);
		mSlhlv.setOnItemClickListener(this);
		mNoSearchResultLly= (LinearLayout) mLayout.findViewById(R.id.common_no_search_result_lly);

		// Each posted message only triggers displayData. Result callbacks can therefore arrive on
		// any thread, while the list is updated on the thread that created this handler.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				displayData();
			}
		};

		return mLayout;
	}
	

	/**
	 * refresh radio data
	 */
	private void refreshRadioData() {
		// Called when a dialog reports done. It shows the wait dialog again and reruns the radio
		// search for the last key.
		initWaitingDialog();
		searchRadio(mSearchKey);
	}

	public void searchAction(String searchKey,String serverUdn,String streamingUdn) {
		mSearchKey = searchKey;
		// Drops radio results from the previous key so they are not merged with new library or
		// streaming results.
		mRadioData = new ArrayList<SearchGroup>();
		new MyBaseAsyncTask<String, Void, Boolean>(getActivity(), true, true) {
			@Override
			protected Boolean doTask(String... params) throws AppException {
				mSearchManager.searchLocalAndStreaming(searchKey,serverUdn,streamingUdn);
				String url = AppConfig.prefStringGet(AppContext.getAppContext(),
						"pref_key_radio_search_url");
				// A stored URL means the radio login chain already ran, so the radio search can
				// start directly.
				if (url != null) {
					searchRadio(searchKey);
				} else {
					// request data
					String udn = AppContext.getAppContext().getRenderUdn();
					// Without a renderer UDN no hardware info is requested, so no RendererInfo
					// event arrives and radio results stay empty for this search.
					if (udn != null && !udn.equals("")) {
						Utils.setRadioPreferences(getActivity());
						PrefsUtils
								.setLocaleLanguage(
										getActivity(),
										PrefsUtils
												.getConfigLanguage(AppContext.getAppContext()));
						HardwareManager.getInstance().requestHardwareInfoWithUDN(
								udn);
					}
				}

				return true;
			}

			@Override
			protected void onFail() {
			}

			@Override
			protected void onSuccess(Boolean result) {
			}

			@Override
			protected void doFinallyTask() {
			}
		}.execute();
	}

	/**
	 * Shows mData plus the given radio groups only when rdata is non-empty. An empty rdata hides
	 * the list even if mData has rows.
	 */
	private void addRadioData(List<SearchGroup> rdata, String searchKey,String serverUdn,String streamingUdn) {
		List<SearchGroup> sg = new ArrayList<SearchGroup>();
		sg.addAll(mData);
		sg.addAll(rdata);
		if (rdata.size() > 0) {
			mSlhlv.setVisibility(View.VISIBLE);
			mNoSearchResultLly.setVisibility(View.GONE);
			mSearchResultAdapter.swapData(sg);
			mSearchResultAdapter.notifyDataSetChanged();
		} else {
			mSlhlv.setVisibility(View.GONE);
			mNoSearchResultLly.setVisibility(View.VISIBLE);
		}

		List<SearchGroup> data = new ArrayList<SearchGroup>(mData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        SearchGroup sgl = (SearchGroup) parent.getItemAtPosition(position);
        SearchResult sr = (SearchResult) sgl.getSearchResult();
        	// Server type 2 marks a streaming result. The login call is chosen by the group's
        	// source name, and other source names skip it.
        	if(sgl.getServerType()==2){
        		if(TextUtils.equals(sgl.getServerSource(), "WiMP")){
        			StreamingManager.getInstanc().getLoginAPI()
        			.getLoginWimp(getActivity());
        		}else if(TextUtils.equals(sgl.getServerSource(), "TIDAL")){
        			StreamingManager.getInstanc().getLoginAPI()
        			.getLoginTidal(getActivity());
        		}else if(TextUtils.equals(sgl.getServerSource(), "Qobuz")){
        			StreamingManager.getInstanc().getLoginAPI()
        			.getLoginQobuz(getActivity());
        		}
        		
        	}
		if (sr instanceof SearchResultAlbum) {
			Bundle args = new Bundle();
			AlbumForUI album = new AlbumForUI();
			album.setAlbumID(((SearchResultAlbum) sr).getAlbumId());
			album.setCoverUrl(((SearchResultAlbum) sr).getCoverURL());
			album.setTitle(((SearchResultAlbum) sr).getAlbumName());
			album.setArtist(((SearchResultAlbum) sgl.getSearchResult())
					.getArtistName());
			album.setGenre(((SearchResultAlbum) sgl.getSearchResult())
					.getGenre());
			album.setDate(((SearchResultAlbum) sgl.getSearchResult()).getDate());
			Intent intent = null;
        	// Streaming albums (type 2) also pass artist, genre, date and composer as separate
        	// extras. Library albums (type 5) pass only the AlbumForUI object.
        	if(sgl.getServerType()==2){
        		intent = new Intent(getActivity(),AlbumDetailsActivityForStreaming.class);
				args.putString("extra_album_artist", ((SearchResultAlbum) sgl.getSearchResult()).getArtistName());
				args.putString("extra_album_genre", ((SearchResultAlbum) sgl.getSearchResult()).getGenre());
				args.putString("extra_album_date", ((SearchResultAlbum) sgl.getSearchResult()).getDate());
				args.putString("extra_album_composer", ((SearchResultAlbum) sgl.getSearchResult()).getComposer());
				args.putSerializable("ALBUM", album);
        	}else if(sgl.getServerType()==5){
        		intent = new Intent(getActivity(),AlbumDetailsActivityForLib.class);
        		args.putSerializable("ALBUM", album);
        	}
			args.putInt("extra_search_server_type", sgl.getServerType());
			args.putString("extra_search_server_source", sgl.getServerSource());
			intent.putExtras(args);
			this.startActivity(intent);
		}
		else if (sr instanceof SearchResultArtist) {
			Intent intent = null;
			Bundle artistArgs = new Bundle();
			if(sgl.getServerType()==2){
				intent = new Intent(this.getActivity(), DetailActivityForStreaming.class);
				artistArgs.putString("extra_search_key", ((SearchResultArtist) sr).getArtistId());
				artistArgs.putInt("extra_search_type", 1);
			}else if(sgl.getServerType()==5){
				intent = new Intent(this.getActivity(), DetailActivityForLib.class);
				artistArgs.putString("extra_search_key", ((SearchResultArtist) sr).getArtistName());
		        // Library artists are looked up by name with search type 13. Streaming artists use
		        // the artist id with type 1.
		        artistArgs.putInt("extra_search_type", 13);
			}
	        artistArgs.putString("OrderType",AppContext.getAppContext().getSortingOrder());
	        artistArgs.putInt("extra_search_server_type", sgl.getServerType());
			artistArgs.putString("extra_search_server_source", sgl.getServerSource());
			artistArgs.putString("TITLE_NAME", ((SearchResultArtist)sr).getArtistName());
			intent.putExtras(artistArgs);
	        startActivity(intent);			
		}
		else if (sr instanceof SearchResultTrack) {
         
			// Final copies let the anonymous callbacks below read the tapped result and group
			// after this method returns.
			final SearchResult result = sr;
			final SearchGroup sg = sgl;
			// pushToQueue gets the source first and calls action when it is ready. The track push
			// then runs through TaskManager's sequence task.
			RenderSourceUtils.pushToQueue(getActivity(),
	                sgl.getServerType(),sgl.getServerSource(), new IRenderSourceChangeCallback(){
				@Override
				public void action() {
					TaskManager.doSequenceTask(new Runnable() {
						@Override
						public void run() {
							SongPushControl control = new SongPushControl();
							control.pushSong2LanrazoByTrack(((SearchResultTrack)result).getSongID(), AppContext.getAppContext().getRenderUdn(), 1, true,sg.getServerType(), sg.getServerSource(), false);
						}});
				}
				
			});
			
        }
		else if (sr instanceof SearchResultPlaylist) {
			Bundle b = new Bundle();
			
            // Only streaming playlists (type 2) open a song list. Taps on playlists of other
            // server types do nothing.
            if(sgl.getServerType()==2){
            	Intent intent = new Intent(this.getActivity(), PlaylistSonglistAtivityForStreaming.class);
            	b.putString("TITLE_NAME", ((SearchResultPlaylist) sr).getPlaylistTitle());
            	b.putString("uuid", ((SearchResultPlaylist) sr).getPlaylistId());
            	b.putInt("extra_search_server_type", sgl.getServerType());
            	b.putString("extra_search_server_source", sgl.getServerSource());
            	intent.putExtras(b);
            	this.startActivity(intent);

            }
        }
		else if (sr instanceof SearchResultRadio) {
			// Radio is always pushed as server type 1 with source "radio", matching the groups
			// built in searchRadio.
			RenderSourceUtils.pushToQueue(getActivity(),1,"radio", new IRenderSourceChangeCallback(){
				@Override
				public void action() {
					TaskManager.doMaxPriorityAppTask(new Runnable() {
						@Override
						public void run() {
							SongPushControl control = RendererManager.getInstance().getSongControl();
							// The station URL is passed through UrlBuilder.convertUrl before it
							// reaches the renderer.
							control.pushRadio2Lanrazo(AppContext.getAppContext().getRenderUdn(),UrlBuilder.getInstance().convertUrl(AppContext.getAppContext(), ((SearchResultRadio) sr).getStation().getStationUrl()));
						}});
					}
			});
		}
	}

	@Override
	public void onSearchResultForLibrary(List<SearchGroup> list) {
		dealResult(list, LIB);
	}

	@Override
	public void onSearchResultForStreaming(List<SearchGroup> list) {
		dealResult(list, STREAMING);
	}

	@Override
	public void onSearchResultForRadio(List<SearchGroup> list) {
		dealResult(list, RADIO);
	}

	/**
	 * Any open wait dialog is dismissed first, since arriving results end the wait.
	 */
	private void displayData() {
		if(mPdDialog != null && mPdDialog.isShowing()){
			mPdDialog.dismiss() ;
		}
		mData.clear();
		mData.addAll(mLibData);
		mData.addAll(mStreamingData);
		mData.addAll(mRadioData);

		// The adapter receives mData itself, not a copy, so the next clear and refill also change
		// the list the adapter holds.
		mSearchResultAdapter.swapData(mData);
		mSearchResultAdapter.notifyDataSetChanged();
		
		
		// The empty view appears only when all three sources together produced no groups.
		if (mData.size() > 0) {
			mSlhlv.setVisibility(View.VISIBLE);
			mNoSearchResultLly.setVisibility(View.GONE);
		} else {
			mSlhlv.setVisibility(View.GONE);
			mNoSearchResultLly.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * deal result
	 * 
	 * @param datas
	 * @param dataType
	 */
	private void dealResult(List<SearchGroup> datas, int dataType) {
		// A null list is ignored and the old results for that source stay. An empty list does
		// replace them and triggers a redraw.
		if (datas != null) {
			switch (dataType) {
			case LIB:
				mLibData = datas;
				break;
			case STREAMING:
				mStreamingData = datas;
				break;
			case RADIO:
				mRadioData = datas;
				break;
			default:
				break;
			}

			// Every accepted result posts one redraw, so the screen fills in step by step as
			// library, streaming and radio callbacks arrive.
			mHandler.obtainMessage().sendToTarget();
		}
	}

	@Override
	public void onDialogDone() {
		refreshRadioData();
	}
	
	/**
	 * Shared between onEventMainThread, which builds it, and the token callback onLoaded, which
	 * needs it again.
	 */
	private String macAddress = "";
	
	public void onEventMainThread(RendererInfo rendererInfo) {
		macAddress = "";
		if (rendererInfo != null) {
			String macs = rendererInfo.getMAC0();
			// Drops the colon separators: "AA:BB:CC" becomes "AABBCC". At most 40 parts are
			// joined.
			String[] macArr = macs.split(":");
			for (int i = 0; i < 40; i++) {
				if (i >= macArr.length) {
					break;
				}
				macAddress += macArr[i];
			}
			initWaitingDialog();
			// The token comes back through onLoaded(String), which then logs in using the same
			// MAC.
			RequestHelper.instance().retreiveToken(AppContext.getAppContext(), this,macAddress);
		}
	}

	@Override
	public void onLoaded(String token) {
		UrlBuilder.getInstance().setMacValue(AppContext.getAppContext(),token,macAddress);
		// Login results return to this fragment's LoadingParsingCallback methods, which are
		// onLoaded with a model list and the four-argument onFailed.
		RequestHelper.instance().login(AppContext.getAppContext(), this);
	}
	
	@Override
	public void onFailed(Throwable throwable) {
		cancelWaitingDialog();
	}

	@Override
	public void onFailed(Throwable throwable, String arg1, boolean arg2,
			Bundle bundle) {
		cancelWaitingDialog();
	}

	@Override
	public void onLoaded(List<BaseModel> arg0, String arg1, boolean arg2,
			JSONObject arg3, Bundle arg4) {
		// Every Search model overwrites the saved URL, so with several of them the last one wins.
		for (BaseModel baseModel : arg0) {
			if (baseModel instanceof Search) {
				Search album = (Search) baseModel;
				if (album != null) {
					AppConfig.prefSave(AppContext.getAppContext(), "pref_key_radio_search_url",
							album.getUrl());
				}
			}
		}
		
		// Runs the radio search for the key kept by searchAction now that the URL is stored.
		searchRadio(mSearchKey);
	}
	
	private void searchRadio(String key) {
		Context context = AppContext.getAppContext();
		RequestHelper.instance().searchWithQuery(context, new LoadingAndParsingTask.LoadingParsingCallback() {

	        @Override
	        public void onLoaded(List<BaseModel> dataList, String arg1, boolean arg2, JSONObject arg3, Bundle arg4) {
	            List<Station> stationList = new ArrayList<Station>();
	            List<SearchGroup> data = new ArrayList<SearchGroup>();
	            
	            for (BaseModel item : dataList) {
	                if (item instanceof Station) {
	                    // Lower-casing makes the filter case-insensitive, so "MP3" and "AAC"
	                    // stations are kept as well.
	                    String mime = ((Station) item).getStationMime().toLowerCase();
	                    if (mime.equals("mp3") || mime.equals("aac")) {
	                        stationList.add((Station) item);
	                    }
	                }
	            }
	            
	            // At most three groups are built. With 5 stations, i=0 is flagged header, i=2 is
	            // flagged end, and the loop breaks after adding 3. With exactly 3 stations, none
	            // is flagged end.
	            for (int i = 0; i < stationList.size(); i++) {
	            	SearchResultRadio srr = new SearchResultRadio();
	                Station st = stationList.get(i);
	                // Each item carries the total number of filtered stations, for example 5, not
	                // the 3 shown.
	                srr.setResultCount(stationList.size());
	                srr.setStation(st);
	                srr.setSearchResultItemType(0);
	                data.add(getSearchGroup("radio", 1, srr, "radio"));
	                if (i == 0) {
	                    // The flag is set after the group was added, which still works because the
	                    // group holds this same object.
	                    srr.setHeader(true);
	                } else if (stationList.size() > 3 && i == 2) {
	                    srr.setEnd(true);
	                    break;
	                }
	            }
	            onSearchResultForRadio(data);
	        }

	        @Override
	        public void onFailed(Throwable arg0, String arg1, boolean arg2, Bundle arg3) {
	            // A failed radio search still replaces the radio list with an empty one, which
	            // triggers a redraw.
	            onSearchResultForRadio(new ArrayList<SearchGroup>());
	        }
	    },"",false,key);
		
		UrlBuilder builder = UrlBuilder.getInstance();
		String url = AppConfig.prefStringGet(context, "pref_key_radio_search_url");
		// Builds the radio query URL from the stored search URL and the key through the shared
		// UrlBuilder.
		if (url != null) {
			builder.setRequestParameters(context);
			String query = builder.getQueryUrl(url, key);
			builder.getRequestUrlAndr(query);
		}

	}
	
	/**
	 * Wraps one result in a group with its display name, server type and source, which onItemClick
	 * later reads to route the tap.
	 */
	private SearchGroup getSearchGroup(String name,int type, SearchResult result,String unionSource) {
		SearchGroup searchGroup = new SearchGroup();
		searchGroup.setGroupName(name);
		searchGroup.setServerType(type);
		searchGroup.setSearchResult(result);
		searchGroup.setServerSource(unionSource);

		return searchGroup;
	}
	
	private void initWaitingDialog() {
		// Dismisses an open dialog before showing a new one, so repeated calls never stack wait
		// dialogs.
		if (mPdDialog != null && mPdDialog.isShowing()) {
			mPdDialog.dismiss() ;
		}
		mPdDialog = UIHelper.showWaitDialog(getActivity());
		mPdDialog.setCancelable(true);
	}
	
	private void cancelWaitingDialog() {
		// Expects initWaitingDialog to have created mPdDialog. In the shown flow, the token and
		// login requests start only after it has run.
		if (mPdDialog.isShowing()) {
			mPdDialog.dismiss();
		}
	}

}
