/*
 * Browses a UPnP media server's directory through IptOhNet, cuts the returned DIDL-Lite into one
 * self-contained document per entry, and turns each into a Folder through Metadata2Folder.
 * browerServerFile stores those entries as rows in the in-memory table of the singleton's
 * MemoryDBHelper, which openDB must have created first; FolderCursorLoader reads that same table.
 * pushFolder2Lanrazo instead pages through a folder twenty entries at a time, turns track entries
 * into Song objects, sends them to a renderer and then starts playback.
 */
package com.lanrazo.framework.folder;

import com.lanrazo.framework.action.library.bean.BrowerServerData;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.folder.bean.AlbumFolder;
import com.lanrazo.framework.folder.bean.CommonFolder;
import com.lanrazo.framework.folder.bean.Folder;
import com.lanrazo.framework.folder.bean.SongFolder;
import com.lanrazo.framework.renderer.RendererPlayControl;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.ohnet.IptOhNet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FolderManager {

	public static final String TAG = FolderManager.class.getSimpleName();
	private final String XML_END = "</DIDL-Lite>";
	/**
	 * Declares the DIDL-Lite, dc, upnp and dlna namespaces so each fragment cut out by
	 * parseMetadata parses on its own with its prefixes bound.
	 */
	private final String XML_START = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
			+ "xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
			+ " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\""
			+ " xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">";
	private MemoryDBHelper memoryDBHelper;
	// Constant
	public static final int FOLDER_TYPE_ALBUM = 1;
	public static final int FOLDER_TYPE_COMMON = 2;
	public static final int FOLDER_TYPE_SONG = 3;
	/**
	 * Page size for each browse request made by pushFolder2Lanrazo.
	 */
	public static final int SYC_DIR_COUNT = 20;
	// Singleton
	public static FolderManager folderManager;
	// Service Proxy
	private IptOhNet mIptOhNet;
	// Json Parse
	private Gson gson;

	private FolderManager() {
		mIptOhNet = new IptOhNet();
		gson = new Gson();
		memoryDBHelper = new MemoryDBHelper();
	}

	public void clearTable() {
		memoryDBHelper.clearTable();
	}

	public void openDB() {
		memoryDBHelper.createDB();
	}

	public void closeDB() {
		memoryDBHelper.closeDB();
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so every caller
	 * shares one MemoryDBHelper and its table.
	 */
	public static FolderManager getInstance() {
		if (folderManager == null) {
			folderManager = new FolderManager();
		}
		return folderManager;
	}

	public MemoryDBHelper getMemoryDBHelper() {
		return memoryDBHelper;
	}

	/**
	 * 
	 * @param ServerUDN
	 * @param strObjectID
	 * @param startingIndex
	 * @param requestedCount
	 * @return requestResult total
	 */
	public RequestResult browerServerFile(String ServerUDN, String strObjectID,
			int startingIndex, int requestedCount) {
		// Code 200 and the counts are set only when the browse returned parsed data with a result
		// string; otherwise the result is returned as constructed.
		RequestResult requestResult = new RequestResult();
		BrowerServerData data = syncBrowerFile(ServerUDN, strObjectID,
				startingIndex, requestedCount);
		if (data != null && data.getResult() != null) {
			int totle = data.getTotalMatches();
			int returnNum = data.getNumberReturned();
			String metadata = Utils.removeControlChar(data.getResult());
			List<String> dataList = parseMetadata(metadata);
			// Each fragment becomes one row; common folders keep the empty url, artist and album
			// values, and an album's title is stored as both its name and its album name.
			for (String item : dataList) {
				Folder folder = metedata2Folder(item);
				String folderName = "";
				int folderType = 0;
				String folderUrl = "";
				String artistName = "";
				String albumName = "";
				switch (folder.getFolderType()) {
				case FOLDER_TYPE_ALBUM:
					AlbumFolder albumFolder = (AlbumFolder) folder;
					folderName = albumFolder.getName();
					folderType = FOLDER_TYPE_ALBUM;
					folderUrl = albumFolder.getCoverURL();
					artistName = albumFolder.getArtistName();
					albumName = albumFolder.getName();
					break;
				case FOLDER_TYPE_COMMON:
					CommonFolder commonFolder = (CommonFolder) folder;
					folderName = commonFolder.getName();
					folderType = FOLDER_TYPE_COMMON;
					break;
				case FOLDER_TYPE_SONG:
					SongFolder songFolder = (SongFolder) folder;
					folderName = songFolder.getName();
					folderType = FOLDER_TYPE_SONG;
					folderUrl = songFolder.getCoverURL();
					artistName = songFolder.getArtistName();
					albumName = songFolder.getAlbumName();
					break;
				}
				// Rows are only appended here, so a repeated browse adds to whatever rows
				// clearTable has not removed.
				memoryDBHelper.insertMetadata(folderName, folderType, folderUrl,
						artistName, albumName, item);
			}
			// totalMatches is the server's full count and numberReturned is the size of this page,
			// which together give the next startingIndex to request.
			requestResult.setTotalNum(totle);
			requestResult.setReturnNum(returnNum);
			requestResult.setCode(200);
		}
		return requestResult;
	}

	/**
	 * 同步浏览
	 * 
	 * @param ServerUDN
	 * @param strObjectID
	 * @param startingIndex
	 * @param requestedCount
	 * @return
	 */
	private BrowerServerData syncBrowerFile(String ServerUDN,
			String strObjectID, int startingIndex, int requestedCount) {
		BrowerServerData data = null;
		StringBuffer outResult = new StringBuffer();
		StringBuffer outErrorString = new StringBuffer();
		// Asks for the direct children of the object with filter "*" and no sort criteria; the
		// result and any error text are written into the two buffers.
		boolean ret = mIptOhNet.syncMediaServerBrowse(ServerUDN, strObjectID,
				"BrowseDirectChildren", "*", startingIndex, requestedCount, "",
				outResult, outErrorString);
		// Returns null when the call fails or its output is not valid JSON for BrowerServerData,
		// because the parse error is swallowed.
		if (ret) {
			try {
				data = gson.fromJson(outResult.toString(),
						BrowerServerData.class);
			} catch (JsonSyntaxException e) {

			}
		}
		return data;
	}

	/**
	 * 解析一个meta中带有多个文件的信息串
	 * 
	 * @param metadata
	 * @return
	 */
	public List<String> parseMetadata(String metadata) {
		List<String> data = new ArrayList<String>();
		// The match is non-greedy, so it ends at the first closing container or item tag, and
		// because '.' does not cross line breaks here an element spread over several lines is not
		// matched. For '<item id="a">..</item><item id="b">..</item>' the list gets two entries,
		// each wrapped in XML_START and XML_END.
		Pattern pattern = Pattern
				.compile("<(container|item)(.*?)</(container|item)>");
		Matcher matcher = pattern.matcher(metadata);
		while (matcher.find()) {
			String dataStrTemp = matcher.group();
			String newDataStr = XML_START + dataStrTemp + XML_END;
			data.add(newDataStr);
		}
		return data;
	}

	/**
	 * metadata信息转换为folder；
	 * 
	 * @param metadata
	 *            iregular xml string；
	 * @return folder
	 */
	public Folder metedata2Folder(String metadata) {
		// A new converter per call, so the fields Metadata2Folder keeps between readXML calls do
		// not carry from one entry to the next.
		Metadata2Folder metadata2Folder = new Metadata2Folder();
		Folder folder = metadata2Folder.readXML(metadata);
		return folder;
	}

	public Song metedata2Song(String metadata, String serverUDN) {
		Song song = Utils.metaDataToSong(metadata);
		// Marks the song with server type "5" and the UDN of the server it came from.
		song.setServerType(String.valueOf(5));
		song.setServerUDN(serverUDN);
		return song;
	}

	/**
	 * push文件夹下的歌曲到Auralic设备
	 * 
	 * @param serverUDN
	 *            UPnP设备udn
	 * @param folderId
	 *            UPnP设备文件夹id
	 * @param rendererUdn
	 *            auralic设备udn
	 */
	public void pushFolder2Lanrazo(final String serverUDN,
			final String folderId, final String rendererUdn) {
		// 先清空播放列表
		SongPushControl songPushControl = new SongPushControl();
		// Empties the renderer's playlist before the first page, so the folder's tracks replace
		// what was queued instead of joining it.
		songPushControl.removerPlayList(rendererUdn);

		int startCount = 0;
		pushFolder2Lanrazo(serverUDN, folderId, rendererUdn, startCount);
	}

	public void pushFolder2Lanrazo(final String serverUDN,
			final String folderId, final String rendererUdn, int startCount) {
		// Each call handles one page of SYC_DIR_COUNT entries starting at startCount and recurses
		// for the next page.
		List<Song> songList = new ArrayList<Song>();
		SongPushControl songPushControl = new SongPushControl();
		BrowerServerData data = syncBrowerFile(serverUDN, folderId, startCount,
				SYC_DIR_COUNT);
		// If a browse returns nothing, the chain ends here and playback is not started.
		if (data != null && data.getResult() != null) {
			String metadata = Utils.removeControlChar(data.getResult());
			List<String> dataList = parseMetadata(metadata);
			for (int i = 0; i < dataList.size(); i++) {
				Folder folder = metedata2Folder(dataList.get(i));
				// Only track entries are pushed; sub-containers are skipped, not descended into,
				// but they still count toward the page size.
				if (folder.getFolderType() == FOLDER_TYPE_SONG) {
					SongFolder songFolder = (SongFolder) folder;
					Song song = metedata2Song(songFolder.getMetadata(),
							serverUDN);
					songList.add(song);
				}
			}
			songPushControl.pushSong2Lanrazo(songList, rendererUdn,
					3, false);
			// A full page means more entries may follow. The startCount limit ends the chain:
			// calls run at 0, 20, …, 1000 and 1020, where the check fails, so at most 52 pages or
			// 1040 entries are read before playStart.
			if (dataList.size() >= SYC_DIR_COUNT
					&& startCount <= 1000) {
				pushFolder2Lanrazo(serverUDN, folderId, rendererUdn, startCount
						+ SYC_DIR_COUNT);
			} else {
				RendererPlayControl rp = new RendererPlayControl();
				rp.playStart(rendererUdn);
			}
		}
	}
}
