/*
 * Opens the per-server collection database for a library cursor loader. If the database file does
 * not exist yet, it first copies the bundled "library_db" asset to that path, then opens it
 * through the shared CollectionDBHelper.
 */
package com.lanrazo.framework.collection;

import android.content.Context;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.action.library.db.BaseLibraryCursorLoader;
import com.lanrazo.framework.utils.Utils;

import java.io.File;

public class CollectionCursorLoader extends BaseLibraryCursorLoader {
    public CollectionCursorLoader(Context context, String strUdn, int queryType) {
        super(context, strUdn, queryType);
    }

    @Override
    public void initDB(Context context, String strUdn, int queryType) {
        mContext = context;

        // The path depends only on strUdn, so each server UDN gets its own collection file, and
        // later calls for the same UDN reuse it.
        String dbPath = FileDirManager.getInstance().getCollectionDirPath(strUdn);
        File f = new File(dbPath);
        if (!f.exists()) {
            Utils.getAssetFile2SD(dbPath, "library_db", context);
        }

        mDBHepler = CollectionDBHelper.getInstance();

        // serverUDN, queryType and isDBOpen are set only when openDB returns non-null; on failure
        // they keep their previous values.
        if (mDBHepler.openDB(dbPath, context) != null) {
            serverUDN = strUdn;
            this.queryType = queryType;
            isDBOpen = true;
        }
    }
}
