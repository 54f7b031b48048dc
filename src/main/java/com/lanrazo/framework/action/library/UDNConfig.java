/*
 * Keeps one shared SQLite database of UDN records as a file under the home data path, seeded from
 * a bundled asset copy when the file is missing or not at version 3. Callers get the single
 * instance and call openUDNConfigDB to open or recreate the file. They then insert, update, delete
 * or read udn_info rows as UDNInfo objects, and finally call closeUDNConfigDB. Every query method
 * reads the shared mSQLiteDatabase field, so each relies on openUDNConfigDB having succeeded
 * first.
 */
package com.lanrazo.framework.action.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UDNConfig {
	/**
	 * Created lazily on first request; every caller shares this instance and so the same database
	 * handle.
	 */
	private static UDNConfig mUDNConfig;
	private SQLiteDatabase mSQLiteDatabase;
	/**
	 * Used both as the on-disk database file name and as the name of the asset it is copied from.
	 */
	private final String FILE_NAME = "udn_db";
	public static final String TBL_NAME ="udn_info";
	/**
	 * Column names of the udn_info table; cursorToUDNInfo looks each one up by name, so they must
	 * match the columns of the copied database.
	 */
	public static final String UDN_ID ="udn_id";
	public static final String DATE = "date";
	public static final String ALBUM__DIR_ID = "album_id";
	public static final String ALBUM_SIZE = "album_size";
	public static final String DB_NAME = "db_name";
	public static final String VERSION= "version";
	public static final String UDN_NAME ="udn_name";
	private FileDirManager mFileDirManager;
	private UDNConfig(){
		mFileDirManager = FileDirManager.getInstance();
	}
	
	public static UDNConfig getInstance(){
		if(mUDNConfig == null){
			mUDNConfig = new UDNConfig();
		}
		return mUDNConfig;
	}

	/**
	 * Returns the cached handle while it is still open. Otherwise it opens the file, copying it
	 * from assets first when needed, and stamps version 3 on a fresh copy so the next open keeps
	 * it. Returns null when the copy fails, leaving no open handle.
	 */
	public SQLiteDatabase openUDNConfigDB(Context mContent) {
		if(mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()){
			File mUDNConfigPath=new File(getUdnConfigPath());
			if(mUDNConfigPath.exists()){
				mSQLiteDatabase=SQLiteDatabase.openDatabase(mUDNConfigPath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
				int dbVersion = mSQLiteDatabase.getVersion();
				// an outdated database is replaced by a fresh copy from the assets
				if(3 != dbVersion){
					mSQLiteDatabase.close();
					mUDNConfigPath.delete();
					if(!Utils.getAssetFile2SD(mUDNConfigPath.getAbsolutePath(), FILE_NAME, mContent))
						return null;
					mSQLiteDatabase=SQLiteDatabase.openDatabase(mUDNConfigPath.getAbsolutePath(),null, SQLiteDatabase.OPEN_READWRITE);
					mSQLiteDatabase.setVersion(3);
				}
			}else{
				if(!Utils.getAssetFile2SD(mUDNConfigPath.getAbsolutePath(), FILE_NAME, mContent))
					return null;
				mSQLiteDatabase=SQLiteDatabase.openDatabase(mUDNConfigPath.getAbsolutePath(),null, SQLiteDatabase.OPEN_READWRITE);
				mSQLiteDatabase.setVersion(3);
			}
		}
		
		return mSQLiteDatabase;
	}

	/**
	 * Works as an upsert keyed on udn_id: if any row matches, every other column of that row is
	 * overwritten; otherwise a new row is inserted. A null cursor writes nothing.
	 */
	public void inserUDNInfo(UDNInfo udnInfo){
		String[] selectionArgs;
		String mWhereStr =UDNConfig.UDN_ID + " = ? ";
		selectionArgs = new String[]{udnInfo.getUdnID()};
		Cursor cursor =mSQLiteDatabase.query(TBL_NAME, null,mWhereStr, selectionArgs,
				null, null, null);
		ContentValues cValues = new ContentValues();
		cValues.put(ALBUM__DIR_ID,udnInfo.getAlbumDirId());
		cValues.put(ALBUM_SIZE,udnInfo.getChildCount());
		cValues.put(DATE,udnInfo.getDate());
		cValues.put(DB_NAME,udnInfo.getDbName());
		cValues.put(UDN_ID,udnInfo.getUdnID());
		cValues.put(VERSION, udnInfo.getVersion());
		cValues.put(UDN_NAME, udnInfo.getUdnName());
		if(cursor !=null){
			if(cursor.getCount()>0){
				// The key column is dropped from the update values because the where clause
				// already fixes it.
				cValues.remove("udn_id");
				mSQLiteDatabase.update(TBL_NAME, cValues, mWhereStr, selectionArgs);
			}else if(cursor.getCount()==0){
				mSQLiteDatabase.insert(TBL_NAME, "", cValues);
			}
			cursor.close();
		}
	}
	
	public void deleteUDNInfo(String udn){
		String[] selectionArgs;
		String mWhereStr = UDNConfig.UDN_ID + " = ? ";
		selectionArgs = new String[]{udn};
		mSQLiteDatabase.delete(TBL_NAME, mWhereStr, selectionArgs);
		
	}
	
	/**
	 * Returns every row as a UDNInfo in whatever order SQLite yields, since no ordering is given;
	 * an empty table gives an empty list.
	 */
	public List<UDNInfo> getSyncUdnInfos(){
		List<UDNInfo> mUdnList = new ArrayList<UDNInfo>();
		Cursor cursor =mSQLiteDatabase.query(TBL_NAME, null,null, null,null, null, null);
		while(cursor.moveToNext()){
			UDNInfo mUDNInfo = this.cursorToUDNInfo(cursor);
			mUdnList.add(mUDNInfo);
		}
		
		cursor.close();
		return mUdnList;
		
	}
	
	/**
	 * Returns the first row whose udn_id equals strUdn, or null when none matches.
	 */
	public UDNInfo getUDNInfo(String strUdn){
		UDNInfo mUdnInfo = null;
		String mWhere = UDNConfig.UDN_ID  + " = ?";
		String[] args = {strUdn};
		Cursor cursor =mSQLiteDatabase.query(TBL_NAME, null,mWhere, args,null, null, null);
		if(cursor !=null){
			if(cursor.moveToFirst()){
				mUdnInfo = this.cursorToUDNInfo(cursor);
			}
			cursor.close();
		}
		return mUdnInfo;
	}
	
	/**
	 * Reads the cursor's current row without moving the cursor; the album_size column goes into
	 * the child count.
	 */
	private UDNInfo cursorToUDNInfo (Cursor cursor){
		UDNInfo mUdnInfo = new UDNInfo();
		String udnId = cursor.getString(cursor.getColumnIndex(UDNConfig.UDN_ID));
		long date = cursor.getLong(cursor.getColumnIndex(UDNConfig.DATE));
		String albumDirId = cursor.getString(cursor.getColumnIndex(UDNConfig.ALBUM__DIR_ID));
		int albumSize = cursor.getInt(cursor.getColumnIndex(UDNConfig.ALBUM_SIZE));
		String dbName = cursor.getString(cursor.getColumnIndex(UDNConfig.DB_NAME));
		String version = cursor.getString(cursor.getColumnIndex(UDNConfig.VERSION));
		String udnName = cursor.getString(cursor.getColumnIndex(UDNConfig.UDN_NAME));
		mUdnInfo.setUdnID(udnId);
		mUdnInfo.setChildCount(albumSize);
		mUdnInfo.setDate(date);
		mUdnInfo.setAlbumDirId(albumDirId);
		mUdnInfo.setDbName(dbName);
		mUdnInfo.setVersion(version);
		mUdnInfo.setUdnName(udnName);
		return mUdnInfo;
	}
	
	/**
	 * The field keeps the closed handle, so a later openUDNConfigDB sees that it is not open and
	 * reopens the file.
	 */
	public void closeUDNConfigDB(){
		if(mSQLiteDatabase!=null&&mSQLiteDatabase.isOpen()){
			mSQLiteDatabase.close();
		}
	}
	
	/**
	 * For example, a home data path of /data/home gives /data/home/udn_db.
	 */
	private String getUdnConfigPath(){
		return mFileDirManager.getHomeDataPath() + File.separator + FILE_NAME;
	}
}
