/*
 * Runs keyword searches across the synced library devices and the logged-in streaming services and
 * wraps each hit in a SearchGroup. On construction it loads the device list from UDNConfig, with
 * the currently connected server moved to the front. Every library search then opens that device's
 * SQLite database and reads artists, albums and songs, keeping at most MAX_SEARCH_SIZE items per
 * category. Streaming searches are passed to SearchStreaming with the same limit.
 * searchLocalAndStreaming delivers its results through the registered SearchResultListener.
 */
package com.lanrazo.framework.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.action.library.UDNConfig;
import com.lanrazo.framework.action.library.db.LibraryDBOperate;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.search.bean.ServerInfo;
import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.framework.streaming.login.bean.LoginQubos;
import com.lanrazo.framework.streaming.login.bean.LoginWiMp;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchManager {
   
    /**
     * The same limit is passed to all three streaming searches, so every source returns up to this
     * many items per category.
     */
    public final static int MAX_SEARCH_SIZE = 3;//搜索显示的个数	
	
	public static SearchManager searchManager;
	

	/**
	 * Shared by all library searches. releaseRes sets it to null, so refreshUDNInfoList must run
	 * again before any further library search.
	 */
	private List<UDNInfo> udnInfoList;
	
	private SearchStreaming searchStreaming;

	/**
	 * May be null. In that case searchLocalAndStreaming still runs its searches but delivers no
	 * results.
	 */
	private SearchResultListener l;

	private SearchManager() {
		refreshUDNInfoList();
		searchStreaming = new SearchStreaming();
	}

	public static SearchManager getInstance() {
		if (searchManager == null) {
			searchManager = new SearchManager();
		}
		return searchManager;
	}

	public void setOnSearchResultListener(SearchResultListener l) {
		this.l = l;
	}

	/**
	 * 刷新搜索数据
	 */
	public void refreshUDNInfoList() {
		AppContext context=AppContext.getAppContext();
		String serverUdn=context.getServerUdn();
		List<UDNInfo> udnInfos = new ArrayList<UDNInfo>();
		UDNConfig udnConfig=UDNConfig.getInstance();
		udnConfig.openUDNConfigDB(context);
		// The list returned here replaces the empty list created just above, and it is reordered
		// in place.
		udnInfos=udnConfig.getSyncUdnInfos();
		//将已连接的serverUdn放到首位
		for (UDNInfo udnInfo : udnInfos) {
			if (udnInfo.getUdnID().equals(serverUdn)) {
				udnInfos.remove(udnInfo);
				udnInfos.add(0,udnInfo);
				// The list was just modified inside the enhanced for loop, so leaving at once
				// prevents the iterator from advancing over the changed list. Example: devices [A,
				// B, C] with B connected become [B, A, C].
				break;
			}
		}
		this.udnInfoList = udnInfos;
		// The config database is needed only while the list is read, so it is closed before
		// returning.
		udnConfig.closeUDNConfigDB();
	}

    /**
     * 
     * @return 获取存在设备
     */
	public List<ServerInfo> getLibraryInfos() {
		// Produces one id/name entry per synced device, in udnInfoList order, so the connected
		// server comes first.
		List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
		for (UDNInfo udnInfo : udnInfoList) {
			ServerInfo serverInfo = new ServerInfo();
			serverInfo.setId(udnInfo.getUdnID());
			serverInfo.setName(udnInfo.getUdnName());
			serverInfoList.add(serverInfo);
		}
		return serverInfoList;
	}
	
	/**
	 * 获取在线音乐信息
	 */
	public List<ServerInfo> getStreamingInfos() {
		Context context = AppContext.getAppContext();
		List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
		// Each service is listed only when its login object is non-null, and the ids set here
		// ("WiMP", "Qobuz", "TIDAL") are the values searchStreaming(key, musicSource) accepts.
		LoginAPI loginApi = new LoginAPI();
		LoginWiMp loginWimp = loginApi.getLoginWimp(context);
		if (loginWimp != null) {
			ServerInfo wimpServerInfo = new ServerInfo();
			wimpServerInfo.setId("WiMP");
			wimpServerInfo.setName(AppContext.getAppContext().getString(
					R.string.streaming_music_wimp));
			serverInfoList.add(wimpServerInfo);
		}
		LoginQubos loginQobuz = loginApi.getLoginQobuz(context);
		if (loginQobuz != null) {
			ServerInfo qobuzServerInfo = new ServerInfo();
			qobuzServerInfo.setId("Qobuz");
			qobuzServerInfo.setName(AppContext.getAppContext().getString(
					R.string.streaming_music_qobuz));
			serverInfoList.add(qobuzServerInfo);
		}
		LoginWiMp loginTial = loginApi.getLoginTidal(context);
		if (loginTial != null) {
			ServerInfo wimpServerInfo = new ServerInfo();
			wimpServerInfo.setId("TIDAL");
			wimpServerInfo.setName(AppContext.getAppContext().getString(
					R.string.streaming_music_tidal));
			serverInfoList.add(wimpServerInfo);
		}
		return serverInfoList;
	}

	/**
	 * 
	 * @param key
	 * @return 对本地设备进行搜索
	 */
	public List<SearchGroup> searchLibrary(String key) {
		List<SearchGroup> searchGroupList = new ArrayList<SearchGroup>();
		// Groups are concatenated device by device, so the connected server's artists, albums and
		// songs appear before those of other devices.
		for (int i = 0; i < udnInfoList.size(); i++) {
			searchGroupList.addAll(searchLibrary(key, udnInfoList.get(i)));
		}
		return searchGroupList;
	}

    /***
     * 
     * @param key
     * @param udnInfo
     * @return  每个设备上的结果集
     */
	private List<SearchGroup> searchLibrary(String key, UDNInfo udnInfo) {
		List<SearchGroup> searchGroupList = new ArrayList<SearchGroup>();
		// The database path is the device's UDN data directory plus its database name. The handle
		// is opened per call and closed at the end of the method.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FileDirManager
				.getInstance().getUDNDataDirPath(udnInfo.getUdnID())
				+ File.separator + udnInfo.getDbName(), null,
				SQLiteDatabase.OPEN_READWRITE);
		LibraryDBOperate libraryDBOperate = new LibraryDBOperate(db);
		// 搜索艺术家
		Cursor c1 = libraryDBOperate.queryAlbumsGroupByArtist(key, null);
		while (c1.moveToNext()) {
			SearchResultArtist artist = new SearchResultArtist();
			artist.setArtistName(c1.getString(c1.getColumnIndex("artist")));
			artist.setAlbumCount(c1.getInt(c1.getColumnIndex("count(*)")));
			artist.setCoverURL(c1.getString(c1.getColumnIndex("cover_url")));
			// Each category gets its own item type value (3 here, 2 for albums, 1 for songs), and
			// every group receives server type 5 and the device name and id.
			artist.setSearchResultItemType(3);
			searchGroupList.add(getSearchGroup(udnInfo.getUdnName(),
					5, artist, udnInfo.getUdnID()));
			// The check comes after the add, but it marks the same result object, so the group
			// already in the list also gets the header and end flags.
			if (isStopGetDataFromCursor(c1, artist)) {
				break;
			}
		}
		c1.close();

		// 搜索专辑
		Cursor c3 = libraryDBOperate.queryAlbumsDetail(key, null);
		while (c3.moveToNext()) {
			SearchResultAlbum album = new SearchResultAlbum();
			album.setAlbumName(c3.getString(c3.getColumnIndex("title")));
			album.setArtistName(c3.getString(c3.getColumnIndex("artist")));
			album.setCoverURL(c3.getString(c3.getColumnIndex("cover_url")));
			album.setSongCount(c3.getInt(c3.getColumnIndex("song_count")));
			album.setAlbumId(c3.getString(c3.getColumnIndex("album_id")));
			album.setComposer(c3.getString(c3.getColumnIndex("composer")));
			album.setDate(c3.getString(c3.getColumnIndex("date")));
			album.setGenre(c3.getString(c3.getColumnIndex("genre")));
			album.setSearchResultItemType(2);
			searchGroupList.add(getSearchGroup(udnInfo.getUdnName(),
					5, album, udnInfo.getUdnID()));
			if (isStopGetDataFromCursor(c3, album)) {
				break;
			}
		}
		c3.close();
		// 搜索歌曲
		Cursor c2 = libraryDBOperate.querySongs(null, key, null);
		while (c2.moveToNext()) {
			SearchResultTrack track = new SearchResultTrack();
			track.setAlbumName(c2.getString(c2.getColumnIndex("album_name")));
			track.setCoverURL(c2.getString(c2.getColumnIndex("album_art_url")));
			track.setSongID(c2.getString(c2.getColumnIndex("song_id")));
			track.setSongTitle(c2.getString(c2.getColumnIndex("title")));
			track.setArtistName(c2.getString(c2.getColumnIndex("artist")));
			track.setSearchResultItemType(1);
			searchGroupList.add(getSearchGroup(udnInfo.getUdnName(),
					5, track, udnInfo.getUdnID()));
			if (isStopGetDataFromCursor(c2, track)) {
				break;
			}
		}
		c2.close();
		db.close();
		return searchGroupList;
	}

	/***
	 * 获取的Item数量是否到达MAX_SEARCH_SIZE
	 * 
	 * @param cursor
	 *            cursor
	 * @return 是否停止
	 */
	private boolean isStopGetDataFromCursor(Cursor cursor,
			SearchResult searchResult) {
		// Header goes on the item at position 0. The end flag and the stop go on position
		// MAX_SEARCH_SIZE - 1, but only when the cursor has more rows than the limit. Example with
		// a limit of 3: a 5-row cursor adds rows 0, 1 and 2, marks row 2 as the end and stops. A
		// 3-row cursor reaches row 2 with no end flag and stops only because moveToNext finds no
		// more rows. Every item records the full row count, 5 or 3 in these cases.
		int pos = cursor.getPosition();
		int size = cursor.getCount();
		searchResult.setResultCount(size);
		if (pos == 0) {
			searchResult.setHeader(true);
		} else if (pos == MAX_SEARCH_SIZE - 1) {
			if (size > MAX_SEARCH_SIZE) {
				searchResult.setEnd(true);
				return true;
			}
		}
		return false;
	}

	/**
	 * 搜索UDN设备信息
	 * 
	 * @param key
	 * @param serverUDN 数据源ID
	 */
	public List<SearchGroup> searchLibrary(String key, String serverUDN) {
		// Only devices in the cached list can be searched; an unknown UDN returns an empty list
		// instead of opening a database.
		UDNInfo udnInfo = null;
		for (UDNInfo tempUdnInfo : udnInfoList) {
			if (tempUdnInfo.getUdnID().equals(serverUDN)) {
				udnInfo = tempUdnInfo;
				break;
			}
		}
		if (udnInfo == null) {
			return new ArrayList<SearchGroup>();
		} else {
			return searchLibrary(key, udnInfo);
		}
	}

	/**
	 * 搜索在线
	 * @param key
	 */
	public List<SearchGroup> searchStreaming(String key) {
		// Results are appended in a fixed order: WiMP, then Qobuz, then TIDAL.
		List<SearchGroup> searchGroupList = new ArrayList<SearchGroup>();
		searchGroupList.addAll(searchStreaming.searchWimp(key, MAX_SEARCH_SIZE));
		searchGroupList.addAll(searchStreaming.searchQobuz(key, MAX_SEARCH_SIZE));
		searchGroupList.addAll(searchStreaming.searchTidal(key, MAX_SEARCH_SIZE));
		return searchGroupList;
	}
	
	/**
	 * 搜索在线
	 * @param key
	 * @param musicSource
	 */
	public List<SearchGroup> searchStreaming(String key,String musicSource) {
		// Returns null when musicSource matches none of the three ids, and the matching is
		// case-sensitive.
		List<SearchGroup> searchGroupList = null;
		if ("WiMP".equals(musicSource)) {
			searchGroupList = searchStreaming.searchWimp(key, MAX_SEARCH_SIZE);
		}else if ("Qobuz".equals(musicSource)) {
			searchGroupList = searchStreaming.searchQobuz(key, MAX_SEARCH_SIZE);
		}else if ("TIDAL".equals(musicSource)) {
			searchGroupList = searchStreaming.searchTidal(key, MAX_SEARCH_SIZE);
		}
		return searchGroupList;
	}

	
	/**
	 * groupName and serviceSource carry the device name and id for library results, and type is
	 * the server type stored on the group.
	 */
	private SearchGroup getSearchGroup(String groupName, int type,
			SearchResult searchResult, String serviceSource) {
		SearchGroup searchGroup = new SearchGroup();
		searchGroup.setGroupName(groupName);
		searchGroup.setServerType(type);
		searchGroup.setSearchResult(searchResult);
		searchGroup.setServerSource(serviceSource);
		return searchGroup;
	}
	
	/**
	 * searchHistoryDBHelper
	 */
	public SearchHistoryDBHelper getSearchHistoryDBHelper() {
		// Gives access to the same singleton the history loader uses, so history changes made
		// through it show up in later loads.
		return SearchHistoryDBHelper.getInstance();
	}
	/**
	 * 清除缓存
	 */
	public void releaseRes(){
		udnInfoList.clear();
		udnInfoList = null;
	}
	
	/**
	 * 搜索Server和Streaming数据，将结果返回到SearchResultListener的方法中
	 * @param key 搜索关键字
	 * @param selectLibraryUDN 选择搜索服务器UDN
	 * @param SelectStreamingServer 选择搜索在线服务器
	 */
	public void searchLocalAndStreaming(String key,String selectLibraryUDN,String SelectStreamingServer){
		// Either search can be skipped by passing null for its selector. The library search runs
		// first, and its callback fires before the streaming search starts.
		if (selectLibraryUDN!=null) {
			List<SearchGroup> dataList = searchLibrary(key, selectLibraryUDN);
			if (l!=null) {
				l.onSearchResultForLibrary(dataList);
			}
		}
		if (SelectStreamingServer!=null) {
			List<SearchGroup> dataList = searchStreaming(key, SelectStreamingServer);
			if (l!=null) {
				l.onSearchResultForStreaming(dataList);
			}
		}
	}
	
	
	/**
	 * Results arrive on whichever thread calls searchLocalAndStreaming, since the callbacks are
	 * invoked directly.
	 */
	public static interface SearchResultListener {
		void onSearchResultForStreaming(List<SearchGroup> dataList);

		void onSearchResultForLibrary(List<SearchGroup> dataList);

		void onSearchResultForRadio(List<SearchGroup> dataList);
	}

}
