/*
 * Brings one UDN's local album and song database in line with a media server, and reports each
 * step as a LibrarySyncResult on the app event bus. run() loads any stored UDNInfo. If the server
 * still matches it (same scan version on LANRAZO devices, same album-directory child count
 * elsewhere) and its file exists, that file is just opened. Otherwise startDownLibrary copies a
 * template database from assets, pages albums in, hands off to AsyncGetSong and then stores the
 * UDNInfo. Without a stored record, the album directory is first found by a musicAlbum search or a
 * bounded recursive browse. stopTask flags the loops to end.
 */
package com.lanrazo.framework.action.library;

import android.database.Cursor;
import android.util.Log;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.action.library.album.XML2AlbumList;
import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.BrowerServerData;
import com.lanrazo.framework.action.library.bean.StopSyncTask;
import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.framework.action.library.db.LibraryTempDBHelper;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.action.library.song.AsyncGetSong;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.ohnet.IptOhNet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SyncMediaServerData implements Runnable {

    private String strUdn;

    private String dbName;

    private String dbPath;

    private IptOhNet mIptOhNet;

    private XML2AlbumList xml2AlbumList;


    private LibraryTempDBHelper mLibraryDBHelper;

    private FileDirManager mFileDirManager;

    public static final String TAG = SyncMediaServerData.class.getSimpleName();

    /**
     * Set by stopTask from another thread. It is volatile so the paging loop in syncGetAlbums,
     * asyncGetSongs and startDownCover see the change.
     */
    private volatile boolean stopSyncData = false;

    private AppContext context;

    /**
     * 同步服务器中专辑信息数量
     */
    private int SYNC_ALBUM_SIZE = 200;

    /**
     * 浏览次数
     */
    private final int BROWER_COUNT = 20;

    /**
     * 最大专辑封面目录层级数
     */
    private int maxAlbumDirLevel = 4;

    private Gson gson;

    private AsyncGetSong asyncGetSong;

    /**
     * Only gathers collaborators. The database helper is fetched later in run(), so constructing
     * the task opens no database.
     */
    public SyncMediaServerData(String strUdn) {
        this.strUdn = strUdn;
        this.context = AppContext.getAppContext();
        mIptOhNet = context.getIptOhNet();
        xml2AlbumList = new XML2AlbumList();
        gson = new Gson();
        mFileDirManager = FileDirManager.getInstance();
    }

    @Override
    public void run() {

        // sleep 1s
        try {
            // Waits one second before any database or network work. An interrupt is only printed
            // and the sync carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mLibraryDBHelper = LibraryTempDBHelper.getInstance();
        // 首先判断本地是否已经有历史的数据
        UDNInfo udnInfo = getUDNInfoByDB(strUdn);
        if (null != udnInfo) {

            // A stored record is checked again against the live server. If the device is not
            // online, failure is posted and the stored database is not opened.
            DeviceManager deviceMananger = AppContext.getAppContext().getDeviceManager();
            Device device = deviceMananger.getOnlineDevice(strUdn);
            if (null == device) {
                sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL,
                        "unable get udn dir the device is online?", -1,
                        LibrarySyncResult.TYPE_ALBUMS);
                return;
            }
            DeviceDomain deviceDomain = device.getDeviceDomain();
            String deviceName = device.getDeviceName();
            // The fresh device name is set on the in-memory record only. It reaches storage only
            // if a rebuild ends in changeUserLibraryDB.
            udnInfo.setUdnName(deviceName);
            // LANRAZO servers are compared by scan version. Other servers are compared by the
            // child count of the stored album directory.
            if (DeviceDomain.LANRAZO == deviceDomain) {
                final String version = getLanrazoServerVersion();
                if (null != version) {
                    // A matching version reuses the stored file. A file missing from disk still
                    // forces a rebuild under a new name.
                    if (version.equals(udnInfo.getVersion())) {
                        dbName = udnInfo.getDbName();
                        dbPath = mFileDirManager.getUDNDataDirPath(strUdn) + File.separator + dbName;
                        File file = new File(dbPath);
                        if (file.exists()) {
                            mLibraryDBHelper.openDB(dbPath, context);
                            // 验证 成功
                            sendNotifiyMessage(
                                    LibrarySyncResult.MSG_SYNC_SUCCESS, "success", 100,
                                    LibrarySyncResult.TYPE_ALBUMS);
                        } else {
                            startDownLibrary(udnInfo);
                        }
                    } else {
                        // The new version is set on the record before rebuilding, so the record
                        // stored after success carries it.
                        udnInfo.setVersion(version);
                        startDownLibrary(udnInfo);
                    }
                } else {

                    // 获取音乐库信息异常
                    sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL,
                            "unable get udn dir the device is online?", -1,
                            LibrarySyncResult.TYPE_ALBUMS);
                }

            } else {
                // A count of 0 is also what getAlbumDirParentCount returns on a failed or
                // unparseable browse, so 0 is treated as the server being unreachable.
                int albumCount = getAlbumDirParentCount(udnInfo.getAlbumDirId());
                if (albumCount == 0) {
                    sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL,
                            "unable get udn dir the device is online?", -1,
                            LibrarySyncResult.TYPE_ALBUMS);
                    return;
                }
                // Equal counts reuse the database: 350 stored and 350 now opens the file, while
                // 351 now rebuilds it.
                if (albumCount == udnInfo.getChildCount()) {

                    dbName = udnInfo.getDbName();
                    dbPath = mFileDirManager.getUDNDataDirPath(strUdn) + File.separator + dbName;
                    File file = new File(dbPath);
                    if (file.exists()) {
                        mLibraryDBHelper.openDB(dbPath, context);
                        // 验证 成功
                        sendNotifiyMessage(
                                LibrarySyncResult.MSG_SYNC_SUCCESS, "success", 100,
                                LibrarySyncResult.TYPE_ALBUMS);
                    } else {
                        startDownLibrary(udnInfo);
                    }
                } else {
                    startDownLibrary(udnInfo);
                }
            }
        } else {
            // With no history, the album directory must be found on the server before anything can
            // be downloaded.
            udnInfo = getUdnInfoByServer();
            if (null != udnInfo) {
                startDownLibrary(udnInfo);
            } else {
                sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL,
                        "unable get udn dir the device is online?", -1,
                        LibrarySyncResult.TYPE_ALBUMS);
                Log.i(TAG, "无法获取udnInfo 设备是否在线？");
            }
        }
    }

    /**
     * Returns the scan version the server wrote into the buffer, or null if nothing was written.
     * The call's return value and error buffer are not checked, so an empty version is the only
     * failure signal.
     */
    private String getLanrazoServerVersion() {
        StringBuffer strScanVersion = new StringBuffer();
        StringBuffer strError = new StringBuffer();
        mIptOhNet.syncMediaServerGetScanVersion(strUdn, strScanVersion, strError);
        return strScanVersion.length() > 0 ? strScanVersion.toString() : null;
    }

    /**
     * 开始下载服务器音乐库
     *
     * @param udnInfo
     */
    private void startDownLibrary(UDNInfo udnInfo) {

        // Each rebuild gets a new file name, the MD5 of the UDN plus the current time. The
        // previously stored file is not overwritten, and readers keep using the old name until
        // changeUserLibraryDB stores the new one.
        dbName = Utils.stringToMD5(strUdn + System.currentTimeMillis());
        dbPath = mFileDirManager.getUDNDataDirPath(strUdn) + File.separator + dbName;
        // Copies the asset library_db template to the new path. If the copy fails, nothing is
        // opened and failure is posted.
        boolean result = Utils.getAssetFile2SD(dbPath, "library_db", context);
        if (!result) {
            // 日志 ：无法将数据库文件从asset copy 到SD卡上
            sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL,
                    "unable init db", -1,
                    LibrarySyncResult.TYPE_ALBUMS);
        } else {
            mLibraryDBHelper.openDB(dbPath, context);
            // 修改版本信息
            mLibraryDBHelper.setDBVersion(3);
            // Albums are synced first, then songs. The UDNInfo carrying the new dbName is stored
            // only if both succeed, and the helper is closed on every path after it was opened.
            if (syncGetAlbums(udnInfo)) {
                boolean isSuccess = asyncGetSongs();
                if (isSuccess) {
                    udnInfo.setDbName(dbName);
                    mLibraryDBHelper.closeDB();
                    changeUserLibraryDB(udnInfo);
                } else {
                    mLibraryDBHelper.closeDB();
                    Log.i(TAG, "同步服务器数据失败");
                    sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL, "some unknow execption ", -1,
                            LibrarySyncResult.TYPE_ALBUMS);
                }
            } else {
                mLibraryDBHelper.closeDB();
                Log.i(TAG, "同步服务器数据失败");
                sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL, "some unknow execption ", -1,
                        LibrarySyncResult.TYPE_ALBUMS);
            }
        }
    }

    /**
     * 根据 UDN 从数据库中查出 UDNInfo 对象
     *
     * @param strUdn
     * @return UDNInfo 实例，若未找到则为null
     */
    private UDNInfo getUDNInfoByDB(String strUdn) {

        UDNConfig undConfig = UDNConfig.getInstance();
        undConfig.openUDNConfigDB(context);
        UDNInfo udnInfo = undConfig.getUDNInfo(strUdn);
        undConfig.closeUDNConfigDB();
        return udnInfo;
    }

    /**
     * 通过专辑封面服务器中获取专辑在相册的位置信息
     *
     * @return UDNInfo 实例或null，若获取专辑封面位置失败，则返回null
     */
    private UDNInfo getUdnInfoByServer() {

        // Posts a TYPE_SEARCH event at 0 percent before any network call, so listeners can show
        // directory discovery apart from album progress.
        sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_ING, "", 0,
                LibrarySyncResult.TYPE_SEARCH);
        UDNInfo udnInfo = null;
        List<Album> albumDirs = null;
        DeviceManager deviceMananger = AppContext.getAppContext().getDeviceManager();
        Device device = deviceMananger.getOnlineDevice(strUdn);
        if (null == device) {
            udnInfo = null;
        } else {
            DeviceDomain deviceDomain = device.getDeviceDomain();
            if (DeviceDomain.LANRAZO == deviceDomain) {
                // LANRAZO servers support a search for a single musicAlbum, whose parent is the
                // album directory.
                udnInfo = searchServerAlbumId();
            } else {
                // 遍历服务器上的所有文件 ,注 ： 可能含有多个专辑
                // 首页的目录
                String indexId = "0";
                // Browsing starts at object id "0", used here as the server's top directory. The
                // collected musicAlbum items can come from several branches.
                albumDirs = new ArrayList<Album>();
                syncBrowerDir(indexId, 0, BROWER_COUNT, albumDirs, 0);
                // 从专辑中找出真正的专辑目录
                Album realDir = findRealAlbumDir(albumDirs);
                if (null != realDir) {
                    // The album directory is the parent of the chosen musicAlbum. Its child count
                    // is the one findRealAlbumDir measured and kept in totleSize.
                    udnInfo = new UDNInfo();
                    udnInfo.setAlbumDirId(realDir.getParentId());
                    udnInfo.setUdnID(strUdn);
                    udnInfo.setChildCount(realDir.getTotleSize());
                    udnInfo.setDate(System.currentTimeMillis());
                }
            }

            // The device name is filled in for either domain, but only when a record was found.
            if (udnInfo != null) {
                udnInfo.setUdnName(device.getDeviceName());
            }

        }
        return udnInfo;
    }

    /**
     * 搜索服务上的专辑id
     *
     * @return
     */
    private UDNInfo searchServerAlbumId() {
        boolean result;
        UDNInfo udnInfo = null;
        StringBuffer strResult = new StringBuffer();
        StringBuffer strError = new StringBuffer();
        // Asks for a single item (start 0, count 1) of class musicAlbum. That album's parent is
        // taken as the album directory, and the directory's total child count becomes childCount.
        result = mIptOhNet.syncMediaServerSearchAlbums(strUdn, "*", 0, 1, "object.container.album.musicAlbum", strResult, strError);
        if (result) {
            List<Album> albums = getAlbumListByServerReturn(strResult);
            if (albums.size() > 0) {
                udnInfo = new UDNInfo();
                Album album = albums.get(0);
                int dirCount = getAlbumDirParentCount(album.getParentId());
                udnInfo.setAlbumDirId(album.getParentId());
                udnInfo.setChildCount(dirCount);
                udnInfo.setUdnID(strUdn);
                // Stores the current scan version so the next run can compare it with
                // getLanrazoServerVersion.
                udnInfo.setVersion(getLanrazoServerVersion());
            }
        }
        return udnInfo;
    }

    /**
     * 同步服务器目录信息
     *
     * @param strObjId          浏览的目录id
     * @param startIndex        开始位置
     * @param syncServerCount   请求数量
     * @param serverAlbumDirs   服务器专辑目录数
     * @param LevelParentDirNum 当前目录层级
     */
    private void syncBrowerDir(final String strObjId,
                               final int startIndex,
                               final int syncServerCount,
                               List<Album> serverAlbumDirs,
                               int LevelParentDirNum) {
        // Depth is capped at maxAlbumDirLevel, which is 4. The top call is level 0, so containers
        // at levels 0 to 3 are browsed. Each call reads one page of BROWER_COUNT (20) children
        // from startIndex, and passes the same values to its children. As a result, only the first
        // 20 children of any directory are examined.
        if (LevelParentDirNum < maxAlbumDirLevel) {
            Log.i(TAG, "syncBrowerDir strObjId = " + strObjId + "--level = " + LevelParentDirNum);
            boolean result;
            StringBuffer resultString = new StringBuffer();
            StringBuffer errorString = new StringBuffer();
            result = mIptOhNet.syncMediaServerBrowse(strUdn, strObjId, "BrowseDirectChildren", "*",
                    startIndex, syncServerCount, "", resultString, errorString);
            if (result) {
                BrowerServerData serverData;
                // Malformed JSON or a null result field is treated as an empty directory, not as
                // an error.
                try {
                    serverData = gson.fromJson(resultString.toString(),
                            BrowerServerData.class);
                } catch (JsonSyntaxException e) {
                    // 此处可能服务器异常
                    serverData = null;
                }
                // 若此处没有返回则表示服务器没有下挂专辑目录
                if (null != serverData && null != serverData.getResult()) {
                    String xml = Utils.removeControlChar(serverData.getResult());
                    List<Album> albumDirs = xml2AlbumList.readXML(xml);
                    if (null != albumDirs) {
                        for (int i = 0; i < albumDirs.size(); i++) {
                            Album album = albumDirs.get(i);
                            String udnClass = album.getUdnClass();
                            // 判决逻辑
                            if (udnClass.contains("musicAlbum")) {
                                serverAlbumDirs.add(album);
                            } else {
                                // 有些目录比较复杂，此处是递归查找当下的目录
                                syncBrowerDir(album.getId(), startIndex, syncServerCount, serverAlbumDirs, LevelParentDirNum + 1);
                            }
                        }
                    }
                }
            } else {
                // 请求失败 日志异常 ：请求服务器失败 错误信息
                Log.i(TAG, "浏览服务器文件失败  错误信息 = " + errorString);
            }
        } else {
            return;
        }
    }

    /**
     * 解析xml信息
     *
     * @param xmlString
     * @return
     */
    private List<Album> getAlbumListByServerReturn(StringBuffer xmlString) {
        List<Album> albums;
        BrowerServerData serverData;
        try {
            serverData = gson.fromJson(xmlString.toString(), BrowerServerData.class);
        } catch (JsonSyntaxException e) {
            // 此处可能服务器异常
            serverData = null;
        }
        // A reply with no result, or one that cannot be parsed, yields an empty list. If both XML
        // parses below give null, null is returned.
        if (null != serverData && null != serverData.getResult()) {
            String xml = Utils.removeControlChar(serverData.getResult());
            albums = xml2AlbumList.readXML(xml);
            if (null == albums) {
                // If the first parse gives null, it is retried with "&lt;" turned into "<". No
                // other entity is unescaped.
                xml = xml.replace("&lt;", "<");
                albums = xml2AlbumList.readXML(xml);
            }
        }else{
            //服务器没有数据
            albums = new ArrayList<Album>();
        }
        return albums;
    }

    /**
     * 浏览服务器播放列表
     *
     * @param albumId
     * @return
     */
    private int getAlbumDirParentCount(String albumId) {
        Log.i(TAG, "getAlbumDirParentCount albumId = " + albumId);
        int serverAlbumCount = 0;
        boolean result;
        StringBuffer resultString = new StringBuffer();
        StringBuffer errorString = new StringBuffer();
        // Reads one child (start 0, count 1) only to get totalMatches, the directory's full child
        // count. Any failure returns 0.
        result = mIptOhNet.syncMediaServerBrowse(strUdn, albumId, "BrowseDirectChildren", "*", 0,
                1, "", resultString, errorString);
        if (result) {
            BrowerServerData serverData;
            try {
                serverData = gson.fromJson(resultString.toString(), BrowerServerData.class);
            } catch (JsonSyntaxException e) {
                // 此处可能服务器异常
                return serverAlbumCount;
            }
            // 获得专辑个数
            if (null != serverData) {
                serverAlbumCount = serverData.getTotalMatches();
            }
        }
        return serverAlbumCount;
    }

    /**
     * 在目录列表中找出真正的专辑目录
     * 由于查询浏览服务器上的专辑数据时可能会发现多个专辑目录id , 其实真正的专辑封面目录只有一个
     *
     * @param albumDirs 专辑目录列表
     * @return
     */
    private Album findRealAlbumDir(List<Album> albumDirs) {
        // Only parents that differ from the current best are measured, and a tie keeps the earlier
        // one. Example: with parents A, A, B, where A has 120 children and B has 300, the first
        // album measures A at 120. The second is skipped, and the third measures B at 300 and
        // wins. An empty list returns null.
        Album realDir = null;
        for (Album album : albumDirs) {
            if (null == realDir) {
                int dirId = getAlbumDirParentCount(album.getParentId());
                // The measured count is kept in totleSize, which getUdnInfoByServer saves as
                // childCount.
                album.setTotleSize(dirId);
                realDir = album;
            } else {
                // 父目录id不相同的情况下
                if (!realDir.getParentId().equals(album.getParentId())) {
                    int dirId = getAlbumDirParentCount(album.getParentId());
                    album.setTotleSize(dirId);
                    // 大的目录肯定是真正的专辑目录
                    if (album.getTotleSize() > realDir.getTotleSize()) {
                        realDir = album;
                    }
                }
            }
        }
        return realDir;
    }

    /**
     * 同步获取专辑信息
     *
     * @param udnInfo
     * @return
     */
    private boolean syncGetAlbums(UDNInfo udnInfo) {
        sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_ING, "start sync albums", 0,
                LibrarySyncResult.TYPE_ALBUMS);
        boolean result = false;
        int startIndex = 0;
        boolean isDelete = true;
        int hasSyncCount = 0;
        // Pages through the album directory 200 items at a time until a page returns fewer than
        // 200. With 450 albums, pages start at 0, 200 and 400, and the 50-item page ends the loop
        // with true. With exactly 400, a fourth, empty page ends it. A stop before the last page,
        // or any failed page, leaves the result false.
        while (isDelete && !stopSyncData) {
            boolean requestReuslt;
            StringBuffer resultString = new StringBuffer();
            StringBuffer errorString = new StringBuffer();
            requestReuslt = mIptOhNet.syncMediaServerBrowse(strUdn, udnInfo.getAlbumDirId(),
                    "BrowseDirectChildren", "*", startIndex, SYNC_ALBUM_SIZE,
                    " ", resultString, errorString);
            if (requestReuslt) {
                BrowerServerData serverData;
                try {
                    serverData = gson.fromJson(resultString.toString(), BrowerServerData.class);
                } catch (JsonSyntaxException e) {
                    serverData = null;
                }
                // An unparseable reply aborts the whole album sync with false.
                if (null != serverData) {
                    String xml = Utils.removeControlChar(serverData.getResult());
                    // 返回数量小于请求数量时同步结束
                    if (serverData.getNumberReturned() < SYNC_ALBUM_SIZE) {
                        isDelete = false;
                        result = true;
                        Log.i(TAG, "同步专辑信息完成 已同步  " + hasSyncCount + "--同步总数 = " + udnInfo.getChildCount());
                    }
                    XML2AlbumList xml2AlbumList = new XML2AlbumList();
                    List<Album> albums = xml2AlbumList.readXML(xml);
                    if (albums.size() == 0) {
                        Log.i(TAG, "");
                    }
                    hasSyncCount += albums.size();
                    startIndex += SYNC_ALBUM_SIZE;
                    // An insert failure is only logged. Paging goes on, and the sync can still
                    // report success.
                    boolean insertResult = mLibraryDBHelper.insertAlbumList(albums, strUdn);

                    // The stored album count is queried only for the log line.
                    Cursor cursor = mLibraryDBHelper.queryAlbums(new String[]{"album_id"});
                    int currentSize = cursor.getCount();
                    cursor.close();
                    if (insertResult) {
                        Log.i(TAG, "插入成功 当前位置 = " + hasSyncCount + "--数据库大小 = " + currentSize);

                    } else {
                        Log.i(TAG, "插入失败 当前位置 = " + hasSyncCount);
                    }
                    if (serverData.getTotalMatches() > 0) {
                        // Progress is integer percent of the server's totalMatches: 400 synced of
                        // 450 gives 88. When totalMatches is 0, no progress is posted.
                        int percent = hasSyncCount * 100 / serverData.getTotalMatches();
                        sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_ING, "", percent,
                                LibrarySyncResult.TYPE_ALBUMS);
                    }
                } else {
                    result = false;
                    break;
                }
            } else {
                // 异常日志
                Log.i(TAG, "同步失败 = " + hasSyncCount);
                result = false;
                break;
            }

            // Pauses 500 ms after each processed page, including the last one.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Song fetching starts only if no stop was requested. Its startAsync result decides whether
     * the new database gets recorded.
     */
    private boolean asyncGetSongs() {
        boolean result;
        if (!stopSyncData) {
            asyncGetSong = new AsyncGetSong(context, strUdn, this);
            result = asyncGetSong.startAsync();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Stores the UDNInfo, now carrying the new dbName, and then posts success at 100.
     * LibraryCursorLoader.initDB reads this record to find the file.
     */
    private void changeUserLibraryDB(UDNInfo udnInfo) {
        UDNConfig undConfig = UDNConfig.getInstance();
        undConfig.openUDNConfigDB(context);
        undConfig.inserUDNInfo(udnInfo);
        undConfig.closeUDNConfigDB();
        sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_SUCCESS, "success", 100,
                LibrarySyncResult.TYPE_ALBUMS);
    }

    /**
     * 设备状态事件
     *
     * @param device
     */
    public void onEventAsync(DeviceWithStatus device) {
    }

    /**
     * 停止同步事件
     *
     * @param task
     */
    public void onEventAsync(StopSyncTask task) {
        // Stops only a song task that already exists. Unlike stopTask, it leaves stopSyncData
        // unset, so an album loop in progress keeps paging.
        if (null != asyncGetSong) {
            asyncGetSong.stopGetSongsTask();
        }
    }

    public void stopTask() {
        // The flag is set first, so the album loop and asyncGetSongs stop at their next check.
        // Then any song task already created is stopped.
        stopSyncData = true;
        if (null != asyncGetSong) {
            asyncGetSong.stopGetSongsTask();
        }
    }

    public void sendNotifiyMessage(int status, String message, int percent, int type) {
        // Every status report goes through here. Listeners tell search, album progress, success
        // and failure apart by status, percent and type.
        LibrarySyncResult result = new LibrarySyncResult();
        result.setMessage(message);
        result.setStatus(status);
        result.setPercent(percent);
        result.setType(type);
        context.getEventBus().post(result);
    }

    /**
     * 下载专辑封面
     */
    private void startDownCover() {
        // Walks the stored albums and has CoverManager fetch each non-null cover_url. It stops
        // early once stopSyncData is set.
        CoverManager coverManager = CoverManager.getInstance();
        String[] projection = {
                "album_id", "cover_url"
        };
        Cursor cursor = mLibraryDBHelper.queryAlbums(projection);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                int indexId = cursor.getColumnIndex("album_id");
                int indexCover = cursor.getColumnIndex("cover_url");
                while (cursor.moveToNext() && !stopSyncData) {
                    cursor.getString(indexId);
                    String coverUrl = cursor.getString(indexCover);
                    if (null != coverUrl) {
                        coverManager.downCoverAndCut(strUdn, coverUrl);
                    }
                }
            }
            cursor.close();
        }
    }
}
