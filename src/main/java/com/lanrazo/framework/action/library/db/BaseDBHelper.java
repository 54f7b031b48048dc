/*
 * Holds at most one SQLiteDatabase and the LibraryDBOperate built on it. openDB reuses the current
 * handle when the path matches and the handle is still open; otherwise it opens the file again.
 * closeDB closes the handle and drops it.
 */
package com.lanrazo.framework.action.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDBHelper {

    protected SQLiteDatabase mSQLiteDatabase;
    protected LibraryDBOperate mLibraryDBOperate;

    public SQLiteDatabase getSQLiteDatabase() {
        return mSQLiteDatabase;
    }

    public SQLiteDatabase openDB(String dbPath, Context context) {
        if (isNeedOpenDB(dbPath)) {
            // Flags 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so the file at dbPath must
            // already exist.
            mSQLiteDatabase = SQLiteDatabase.openDatabase(dbPath, null, 0);
            mLibraryDBOperate = new LibraryDBOperate(mSQLiteDatabase);

        }
        return mSQLiteDatabase;
    }

    private boolean isNeedOpenDB(String dbPath) {
        if (mSQLiteDatabase != null && dbPath.equals(mSQLiteDatabase.getPath()) &&
                mSQLiteDatabase.isOpen()) {
            return false;
        }
        return true;
    }


    public void closeDB() {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }

        mSQLiteDatabase = null;

    }

    public int getDBVersion() {
        // Requires an open database from openDB, because after closeDB the handle is null.
        return mSQLiteDatabase.getVersion();
    }

    public void setDBVersion(int version) {
        mSQLiteDatabase.setVersion(version);
    }
}
