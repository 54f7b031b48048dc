/*
 * Entry point for starting, discarding and listing library syncs per UDN. syncData hands a new
 * SyncMediaServerData runnable to TaskManager at minimum priority. clearCache empties the UDN's
 * data directory and deletes its UDNInfo record. getSyncServerInfos returns the stored records,
 * opening the UDN config database around that single call and closing it again.
 */
package com.lanrazo.framework.action.library;

import android.content.Context;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.db.UDNInfo;

import java.io.File;
import java.util.List;

public class SyncDataManager {

    private static SyncDataManager syncDataManager;

    private SyncDataManager() {
    }

    public static SyncDataManager getInstance() {

        if (null == syncDataManager) {
            syncDataManager = new SyncDataManager();
        }
        return syncDataManager;
    }

    /**
     * 同步服务内音乐数据
     *
     * @param strUdn
     */
    public void syncData(final String strUdn) {
        TaskManager.doMinPriorityAppTask(new SyncMediaServerData(strUdn));
    }

    /**
     * 清空所有的缓存
     *
     * @param context
     * @param strUdn
     */
    public void clearCache(Context context, String strUdn) {

        FileDirManager fileDirManager = FileDirManager.getInstance();
        String dirPath = fileDirManager.getUDNDataDirPath(strUdn);
        File file = new File(dirPath);
        // The files are cleared only if the directory exists, but the UDNInfo record is deleted in
        // either case. With no record, the next SyncMediaServerData run finds no history and
        // rebuilds from the server.
        if (file.exists()) {
            fileDirManager.clearDirFiles(file);
        }
        UDNConfig udnConfigDB = UDNConfig.getInstance();
        udnConfigDB.openUDNConfigDB(context);
        udnConfigDB.deleteUDNInfo(strUdn);
        udnConfigDB.closeUDNConfigDB();
    }

    /**
     * 获取同步数据的服务器信息
     *
     * @param context
     * @return
     */
    public List<UDNInfo> getSyncServerInfos(Context context) {
        UDNConfig uDNConfig = UDNConfig.getInstance();
        uDNConfig.openUDNConfigDB(context);
        List<UDNInfo> uDNInfos = uDNConfig.getSyncUdnInfos();
        uDNConfig.closeUDNConfigDB();
        return uDNInfos;
    }
}
