/*
 * Keeps browsed folder entries in one untyped table inside a memory-only SQLite database; createDB
 * must open it before any insert or query, and everything is gone after closeDB.
 */
package com.lanrazo.framework.folder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MemoryDBHelper {
	public final static String META_DATA = "metadata";
	public final static String NAME = "name";
	public final static String TYPE = "type";
	public final static String URL = "url";
	public final static String ALBUM_NAME = "albumName";
	public final static String ARTIST_NAME = "artistName";
	public final static String CHILD_COUNT = "childCount";
	public final static String TBL_NAME = "data";
	private SQLiteDatabase db;

	public void createDB() {
		if (db == null || !db.isOpen()) {
			// create(null) gives a database held only in memory, so the table is built on each
			// open and a reopen after closeDB starts empty.
			db = SQLiteDatabase.create(null);
			db.execSQL(buildArtistSQL());
		}
	}

	public void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}

	/**
	 * Produces "create table data ( metadata,name,type,albumName,artistName,childCount,url )", in
	 * which no column has a declared type.
	 */
	private String buildArtistSQL() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TBL_NAME).append(" ( ");
		sb.append(META_DATA);
		sb.append(",").append(NAME);
		sb.append(",").append(TYPE);
		sb.append(",").append(ALBUM_NAME);
		sb.append(",").append(ARTIST_NAME);
		sb.append(",").append(CHILD_COUNT);
		sb.append(",").append(URL).append(" ) ");
		return sb.toString();
	}

	public void insertMetadata(String name, int type, String url,
			String artistName, String albumName, String metadata) {
		ContentValues cv = new ContentValues();
		cv.put(META_DATA, metadata);
		cv.put(NAME, name);
		cv.put(TYPE, type);
		cv.put(URL, url);
		cv.put(ALBUM_NAME, albumName);
		cv.put(ARTIST_NAME, artistName);
		// childCount is never set here, so queries read it as null.
		db.insert(TBL_NAME, "", cv);
	}

	public void clearTable() {
		if (db != null && db.isOpen()) {
			db.delete(TBL_NAME, null, null);
		}
	}

	public Cursor queryFolers() {
		Cursor cursor = null;
		// Both queries return null instead of a cursor when no database has been created; this one
		// returns every row and leaves out the metadata column.
		if (db != null) {
			String[] colunms = new String[] { NAME, TYPE, URL, ALBUM_NAME,
					ARTIST_NAME, CHILD_COUNT };
			cursor = db.query(TBL_NAME, colunms, null, null, null, null, null);
		}
		return cursor;
	}

	public Cursor queryMetadata(String name) {
		Cursor cursor = null;
		if (db != null) {
			// Matches the name exactly; entries with the same name give several rows.
			String selction = NAME + " = ? ";
			String[] colunms = new String[] { META_DATA };
			cursor = db.query(TBL_NAME, colunms, selction,
					new String[] { name }, null, null, null);
		}
		return cursor;
	}

}
