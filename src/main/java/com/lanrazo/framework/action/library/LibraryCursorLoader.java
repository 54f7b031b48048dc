/*
 * Opens the stored library database of one UDN for a cursor loader, and enables queries only when
 * that database is new enough. initDB looks up the UDNInfo record in the UDN config database and
 * builds the file path from the UDN data directory plus the stored dbName. It then opens that file
 * with the shared LibraryDBHelper. If the stored version is below 3, the UDN's cache is cleared
 * through SyncDataManager instead.
 */
package com.lanrazo.framework.action.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.db.BaseLibraryCursorLoader;
import com.lanrazo.framework.action.library.db.LibraryDBHelper;
import com.lanrazo.framework.action.library.db.UDNInfo;

import java.io.File;

public class LibraryCursorLoader extends BaseLibraryCursorLoader {

    public static final String TAG = LibraryCursorLoader.class.getSimpleName();

    public LibraryCursorLoader(Context context,
                               String strUdn,
                               int queryType) {

        super(context, strUdn, queryType);

    }

    /**
     * 初始化数据库相关
     *
     * @param context
     * @param strUdn
     * @param queryType
     */
    @Override
    public void initDB(Context context,String strUdn,int queryType) {

        mContext = context;
        mDBHepler = LibraryDBHelper.getInstance();
        UDNConfig udnConfig = UDNConfig.getInstance();
        // 读取存储本地数据库名称信息
        SQLiteDatabase udnDB = udnConfig.openUDNConfigDB(context);
        // If the config database, the UDNInfo record or the file is missing, the method returns
        // without setting serverUDN, queryType or isDBOpen.
        if (null != udnDB) {
            UDNInfo uDNInfo = udnConfig.getUDNInfo(strUdn);
            // The record is read before the config database is closed, so later steps use only the
            // UDNInfo object already in hand.
            udnConfig.closeUDNConfigDB();
            // 打开相应的文件数据库
            if (null != uDNInfo) {
                String dbPath = FileDirManager.getInstance().getUDNDataDirPath(strUdn)+File.separator+uDNInfo.getDbName() ;
                File file = new File(dbPath) ;
                if(file.exists()){
                    SQLiteDatabase db = mDBHepler.openDB(dbPath, context);
                    if (null != db) {
                        int version = mDBHepler.getDBVersion();
                        // 数据库版本低于3时清除缓存，需要重新同步
                        if (3 > version) {
                            // Version 3 is what SyncMediaServerData writes into each rebuilt
                            // database. An older file is dropped together with its UDNInfo record,
                            // so the next sync starts from the server.
                            SyncDataManager syncDataManager = SyncDataManager.getInstance();
                            syncDataManager.clearCache(context,strUdn);
                        } else {
                            // This is the only branch that records the UDN and query type and sets
                            // isDBOpen.
                            serverUDN = strUdn;
                            this.queryType = queryType;
                            this.isDBOpen = true;
                        }
                    }
                }
            }
        }
    }
}
