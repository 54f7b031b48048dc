/*
 * Keeps the search-history SQLite database as a lazily created singleton that both the history
 * loader and SearchManager share. openDB must run before the query, insert and delete methods,
 * because they use the database handle it stores. The file sits under the home data path. If it is
 * missing, or its schema version is not 3, it is replaced through Utils.getAssetFile2SD and
 * stamped with version 3. Each history row holds a search key and the time in milliseconds when it
 * was last used.
 */
package com.lanrazo.framework.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.utils.Utils;

import java.io.File;

public class SearchHistoryDBHelper {
	/**
	 * The one shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static SearchHistoryDBHelper mUDNConfig;

	public static final String SEARCH_HISTORY_KEY ="key";
	public static final String SEARCH_DATE ="date";
	
	private SQLiteDatabase mSQLiteDatabase;
	private FileDirManager mFileDirManager;

	private final String FILE_NAME = "search_his_db";
	private static final String TBL_NAME = "history";

	private SearchHistoryDBHelper() {
		mFileDirManager = FileDirManager.getInstance();
	}

	public static SearchHistoryDBHelper getInstance() {
		if (null == mUDNConfig) {
			mUDNConfig = new SearchHistoryDBHelper();
		}
		return mUDNConfig;
	}

	public SQLiteDatabase openDB(Context context){
		// Reopening happens only when no handle exists yet or the previous one was closed, so
		// repeated calls return the same open database.
		if (null==mSQLiteDatabase||!mSQLiteDatabase.isOpen()) {
			File db=new File(getSearchHisDBPath());
			if (db.exists()) {
				mSQLiteDatabase=SQLiteDatabase.openDatabase(db.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
				int version=mSQLiteDatabase.getVersion();
				// Any version other than 3 causes the existing file to be deleted and replaced, so
				// earlier history in that file is discarded.
				if (3!=version) {
					mSQLiteDatabase.close();	
					db.delete();
					// If the copy reports failure, null is returned and the field still points to
					// the closed handle, so the next openDB call sees it as not open and tries
					// again.
					if (!Utils.getAssetFile2SD(db.getAbsolutePath(), FILE_NAME, context)){
						return null; 
					}
					mSQLiteDatabase=SQLiteDatabase.openDatabase(db.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
					mSQLiteDatabase.setVersion(3);
				}
			}else{
				if (!Utils.getAssetFile2SD(db.getAbsolutePath(), FILE_NAME, context)){
					return null; 
				}
				mSQLiteDatabase=SQLiteDatabase.openDatabase(db.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
				mSQLiteDatabase.setVersion(3);
			}
		}
		return mSQLiteDatabase;
	}
	
	public Cursor getHistoryCursor() {
		Cursor c1 = mSQLiteDatabase.query(TBL_NAME, null, null, null, null, null, null);
		return c1;
	}
	
	/**
	 * A key that is already stored keeps one row: the first query decides between updating that
	 * row's date and inserting a new row.
	 */
	public void inserHistory(String history) {
		String where = SEARCH_HISTORY_KEY + " = ? ";
		String[] selectionArgs = { history };
		Cursor c1 = mSQLiteDatabase.query(TBL_NAME, null, where, selectionArgs, null, null, null);

		ContentValues cv = new ContentValues();
		cv.put(SEARCH_HISTORY_KEY, history);
		cv.put(SEARCH_DATE, System.currentTimeMillis());

		if (c1.getCount() > 0) {
			// exists: only refresh the date
			cv.remove(SEARCH_HISTORY_KEY);
			mSQLiteDatabase.update(TBL_NAME, cv, where, selectionArgs);
		} else {
			// not exists
			mSQLiteDatabase.insert(TBL_NAME, "", cv);
		}
		c1.close();

	}
	
	/**
	 * A null argument deletes every row in the table, which clears the whole history. Any other
	 * value deletes only the rows with that exact key.
	 */
	public void deleteHistory(String history) {
		if (history == null) {
			mSQLiteDatabase.delete(TBL_NAME, null, null);
		} else {
			String where = SEARCH_HISTORY_KEY + " = ? ";
			String[] selectionArgs = { history };
			mSQLiteDatabase.delete(TBL_NAME, where, selectionArgs);
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		if (null!=mSQLiteDatabase&&mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * 获取数据库路径
	 */
	private String getSearchHisDBPath(){
		// The path is the home data directory, then the platform separator, then the database file
		// name.
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(mFileDirManager.getHomeDataPath());
		stringBuilder.append(File.separator);
		stringBuilder.append(FILE_NAME);
		return stringBuilder.toString();
	}

}
