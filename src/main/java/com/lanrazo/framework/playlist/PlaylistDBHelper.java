/*
 * Owns the one SQLiteDatabase handle for the playlist store and wraps the insert, query, update
 * and delete statements on the playlist and playlist_song tables and the sum_playlist view. openDB
 * must run before any other method, because each statement uses mSQLiteDatabase directly. closeDB
 * drops the handle, so the next openDB reopens the file. Query methods return open cursors that
 * the caller must close, and write methods return the SQLite row id or the count of affected rows.
 */
package com.lanrazo.framework.playlist;

import static com.lanrazo.framework.playlist.ConstantsPlaylist.PLAYLIST_ID;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.PLAYLIST_ORDER_INDEX;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.PLAYLIST_TITLE;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_METADATA;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_ORDER_INDEX;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_PLAYLIST_ID;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_SECONDS;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_SERVER_TYPE;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_SERVER_UDN;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.TBL_PLAYLIST;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.TBL_PLAYLIST_VIEW;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.TBL_SONG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.utils.Utils;

import java.io.File;

public class PlaylistDBHelper {
	
	/**
	 * Created on the first getInstance call and reused on every later call.
	 */
	private static PlaylistDBHelper instance;
	
	private final String DB_NAME = "playlist_db";
	
	/**
	 * Null until openDB succeeds, and null again after closeDB.
	 */
	protected SQLiteDatabase mSQLiteDatabase;
	
	private FileDirManager fileDirManager = FileDirManager.getInstance();

	public SQLiteDatabase getmSQLiteDatabase() {
		return mSQLiteDatabase;
	}
	
	public void setmSQLiteDatabase(SQLiteDatabase mSQLiteDatabase) {
		this.mSQLiteDatabase = mSQLiteDatabase;
	}	
	
	private PlaylistDBHelper() {	
	}
	
	public static PlaylistDBHelper getInstance(){
		if ( instance == null ) {
			instance = new PlaylistDBHelper();
		}
		return instance;
	}
	
	public SQLiteDatabase openDB(Context context){
		
		// Reuses the existing handle unless it was never opened or has since been closed.
		if ( mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
				
			String path = getDBPath();
			
            File file = new File(path);
            
            // On first run the file is made by copying the bundled asset named playlist_db to this
            // path, so the tables already exist when it is opened.
            if (!file.exists()) {
                //if file does not exist, copy asset file to sd card
                Utils.getAssetFile2SD(path, DB_NAME, context);
            }
            
			mSQLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);		
		
		}
		return mSQLiteDatabase;
	}
	
	/**
	 * Builds homePath/playlist/playlist_db with the platform's path separator.
	 */
	private String getDBPath(){
		StringBuilder sb = new StringBuilder();
		sb.append(fileDirManager.getHomePath()).append(File.separator).append("playlist").append(File.separator)
				.append(DB_NAME);
		
		return sb.toString();
	}
	
	public void closeDB(){
		if ( mSQLiteDatabase != null) {
			mSQLiteDatabase.close();	
		}
		// Clearing the field makes the next openDB open a fresh handle instead of returning a
		// closed one.
		mSQLiteDatabase = null;
	}
	
	
	/**
	 * Returns the new row id, or -1 if the insert fails. The caller supplies the order index, and
	 * PlaylistManager passes the current maximum plus one.
	 */
	public long createPlaylist(String playlistName,int orderIndex) {
		ContentValues cv = new ContentValues();
		cv.put(PLAYLIST_TITLE,playlistName);
		cv.put(PLAYLIST_ORDER_INDEX,orderIndex);
		return mSQLiteDatabase.insert(TBL_PLAYLIST, null, cv);
	}
	
	/**
	 * MAX over an empty table still yields one row holding NULL, which getInt reads as 0, so the
	 * first playlist gets index 1.
	 */
	public int queryMaxPlaylistIndex(){
		String sql = "Select max(order_index) as order_index from playlist";
		
		Cursor c = mSQLiteDatabase.rawQuery(sql, null);

		int count = c.getCount();

		int orderIndex =0;
		if ( count > 0 ) {
			c.moveToNext();
			orderIndex  = c.getInt(c.getColumnIndex(PLAYLIST_ORDER_INDEX));
		}

		c.close();
		
		return orderIndex;
	}
	
	/**
	 * Takes the maximum over every playlist's songs, not just one playlist's, so song indexes keep
	 * rising across the whole table.
	 */
	public int queryMaxSongIndex(){
		String sql = "Select max(order_index) as order_index from playlist_song";
		
		Cursor c = mSQLiteDatabase.rawQuery(sql, null);

		int count = c.getCount();

        int orderIndex=0;
		if ( count > 0 ) {
			c.moveToNext();
			// The column is found through the alias order_index, which PLAYLIST_ORDER_INDEX also
			// spells.
			orderIndex  = c.getInt(c.getColumnIndex(PLAYLIST_ORDER_INDEX));
		}

		c.close();
		
		return orderIndex;
	}
	
	
	/**
	 * Matches titles exactly, and the cursor is left open for the caller.
	 */
	public Cursor queryPlaylistTitle(String playlistName){
		String whereClause = PLAYLIST_TITLE + " = ?";
		
		return mSQLiteDatabase.query(TBL_PLAYLIST, null, whereClause, new String[]{String.valueOf(playlistName)}, null, null, null);
	}
	
	/**
	 * Stores one song as serialized metadata, plus the server type and UDN needed later to check
	 * whether it can be played. Returns the row id, or -1 on failure.
	 */
	public long inserSongToPlaylist(String playlistId,int orderIndex,int type,String serverUDN,String metadata,int second){
		ContentValues cv = new ContentValues();
		cv.put(SONG_PLAYLIST_ID,playlistId);
		cv.put(SONG_ORDER_INDEX,orderIndex);
		cv.put(SONG_SERVER_TYPE,type);
		cv.put(SONG_SERVER_UDN,serverUDN);
		cv.put(SONG_METADATA,metadata);
		cv.put(SONG_SECONDS,second);
		
		return mSQLiteDatabase.insert(TBL_SONG, null, cv);
	}
	
	public Cursor queryAllPlaylist(){
		// Reads the sum_playlist view with the highest order_index first, so the most recently
		// created playlist comes out on top.
		Cursor cursor = mSQLiteDatabase.query(TBL_PLAYLIST_VIEW, null, null, null, null, null, "order_index desc ");
		return cursor;
	}
	
	public Cursor querySongsByPlaylistId(String id){
		String WHERE = SONG_PLAYLIST_ID + " = ?";
		// Songs come back in ascending order_index, which is their play order.
		return mSQLiteDatabase.query(TBL_SONG, null, WHERE, new String[]{String.valueOf(id)}, null, null, "order_index asc ");
	}
	
	public long updatePlaylistTitle(String id,String title){
		String whereClause = PLAYLIST_ID + " = ?";
		
		ContentValues cv = new ContentValues();
		cv.put(PLAYLIST_TITLE,title);
		
		// Returns the number of rows updated; 0 means no playlist has that id.
		return mSQLiteDatabase.update(TBL_PLAYLIST, cv, whereClause, new String[]{String.valueOf(id)});
	}
	
	public long updatePlaylistOrderIndex(String id,int orderIndex){
		String whereClause = PLAYLIST_ID + " = ?";
		
		ContentValues cv = new ContentValues();
		cv.put(PLAYLIST_ORDER_INDEX,orderIndex);
		
		return mSQLiteDatabase.update(TBL_PLAYLIST, cv, whereClause, new String[]{String.valueOf(id)});
	}
	
	/**
	 * Removes the entry at one order_index within a playlist and returns the number of rows
	 * deleted.
	 */
	public long deleteSongById(String playlistId,int orderIndex){
		String whereClause = SONG_PLAYLIST_ID + " = ?  and order_index = ? " ;
		String [] args = new String[2];
		args[0]=playlistId;
		args[1]=String.valueOf(orderIndex);
		return mSQLiteDatabase.delete(TBL_SONG, whereClause, args);
	}
	
	/**
	 * Removes every song of a playlist; deltePlaylist calls it after the playlist row is deleted.
	 */
	public long deleteSongById(String playlistId){
		String whereClause = SONG_PLAYLIST_ID + " = ?" ;
		return mSQLiteDatabase.delete(TBL_SONG, whereClause, new String[]{String.valueOf(playlistId)});
	}
	
	public long deletePlaylist(String id){
		String whereClause = PLAYLIST_ID + " = ?" ;
		return mSQLiteDatabase.delete(TBL_PLAYLIST, whereClause, new String[]{String.valueOf(id)});
	}
	
}
