/*
 * Provides the playlist operations the app calls: creating, renaming, deleting and reordering
 * playlists, adding local or streaming songs and albums, and pushing songs to a renderer. It works
 * on PlaylistDBHelper's shared handle, so openPlaylistDB must run first. Song rows are read from
 * LibraryDBHelper or StreamingManager before they are stored. Each new row takes the current
 * maximum order_index plus one. Deletes and moves shift the neighbouring indexes so they stay
 * consecutive. Server type 5 marks local library songs and type 2 streaming songs. Pushes drop
 * songs, or skip the whole push, when the server is offline or the service has no login.
 */
package com.lanrazo.framework.playlist;

import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_METADATA;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_ORDER_INDEX;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_PLAYLIST_ID;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_SERVER_TYPE;
import static com.lanrazo.framework.playlist.ConstantsPlaylist.SONG_SERVER_UDN;

import android.content.Context;
import android.database.Cursor;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.LibraryDBHelper;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppContext;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {
	
	private PlaylistDBHelper playlistDBHelper = PlaylistDBHelper.getInstance();
	
	private LibraryDBHelper libraryDBHepler = LibraryDBHelper.getInstance();
	
	private static PlaylistManager instance;
	
	private PlaylistManager() {
		
	}
	
	/**
	 * Opens or reuses the shared handle; the cursor loader calls this before it queries.
	 */
	public void openPlaylistDB(Context context){
		playlistDBHelper.openDB(context);
	}
	
	/**
	 * Closes the handle shared with every other user of PlaylistDBHelper.
	 */
	public void closePlaylistDB(Context context){
		playlistDBHelper.closeDB();
	}
	
	public static PlaylistManager getInstance(){
		if ( instance == null ) {
			instance = new PlaylistManager();
		}
		return instance;
	}
	
	/**
	 * With a highest playlist index of 4 the new playlist gets 5, and an empty table gives 1.
	 * Returns the row id, or -1 on failure.
	 */
	public long createPlaylist(String playlistName){
		
		int orderIndex = playlistDBHelper.queryMaxPlaylistIndex(); 
		return playlistDBHelper.createPlaylist(playlistName,++orderIndex);
		
	}
	
	/**
	 * Looks the song up in the local library and stores it as a type 5 entry at the next order
	 * index. Returns -1 when no library row matches, otherwise the row id from the insert.
	 */
	public long insertSongToPlaylist(String playlistId,String songId){
		
		long insertResult = -1;
		
		// get current order_index
		int orderIndex = playlistDBHelper.queryMaxSongIndex();
		// get song
		Cursor c = libraryDBHepler.querySongBySongId(songId, null);
		int count = c.getCount();
		
		if ( count > 0 ) {
			c.moveToNext();

			// Only the first matching row is used.
			Song song = Utils.cursorToSong(c, 5);
			
			String md = Utils.songToMetaData(song);
			// The duration text is converted to seconds for the song_seconds column.
			int second = Utils.getSecondsByTimeStr(song.getDuration());
			// insert to playlist
			insertResult = insertSongToPlaylist(playlistId , ++orderIndex , 5, song.getServerUDN(), md, second);
		
		} 
		
		c.close();
		return insertResult;
		
	}
	
/**
 * Stores a song already held in memory. Its server type string must parse as an int, or parseInt
 * throws NumberFormatException.
 */
public long insertSongToPlaylistByQueue(String playlistId,Song song){		
		
		// get current order_index
		int orderIndex = playlistDBHelper.queryMaxSongIndex();
	
		String md = Utils.songToMetaData(song);
		int second = Utils.getSecondsByTimeStr(song.getDuration());
		// insert to playlist
		return insertSongToPlaylist(playlistId , ++orderIndex , Integer.parseInt(song.getServerType()), song.getServerUDN(), md, second);
		
	}
	
	private long insertSongToPlaylist(String playlistId,int orderIndex,int type,String serverUDN,String metadata,int second){
		return playlistDBHelper.inserSongToPlaylist(playlistId, orderIndex, type, serverUDN,metadata, second);
	}
	
	
	/**
	 * Adds every library song of the album with consecutive indexes: if the maximum is 10 and the
	 * album has three songs, they get 11, 12 and 13.
	 */
	public void insertAlbumToPlaylist(String playlistId,String albumId){
		
		// get current order_index
		int orderIndex = playlistDBHelper.queryMaxSongIndex();
		// get songs
		Cursor c = libraryDBHepler.querySongsByAlbumId(albumId, null);
		int count = c.getCount();
		
		if ( count > 0 ) {
			
			while ( c.moveToNext()) {

				Song song = Utils.cursorToSong(c, 5);

				int second = Utils.getSecondsByTimeStr(song.getDuration());
				
				String md = Utils.songToMetaData(song);
				
				// insert to playlist
				insertSongToPlaylist(playlistId , ++orderIndex , 5,song.getServerUDN(), md , second);

			}
			
		} 
		c.close();
		
	}
	
	/**
	 * insert album to playlist
	 * 
	 * @param playlistId
	 * @param albumId
	 * @param serverType server type or collate type
	 * @param serverSource
	 */
    public void insertAlbumToPlaylist(String playlistId, String albumId, int serverType, String serverSource) {

        Cursor c = null;
        // get current order_index
        int orderIndex = playlistDBHelper.queryMaxSongIndex();

        // Type 5 reads the local library and type 2 the streaming source. Any other type leaves
        // the cursor null, and nothing is inserted.
        if (serverType == 5) {
            // get local songs
            c = libraryDBHepler.querySongsByAlbumId(albumId, null);
        } else if (serverType == 2) {
            // get stream songs
            c = StreamingManager.getInstanc().getSongCursorByAlbumId(albumId, serverSource);
        }
        if (c == null) {
            return;
        }

        while (c.moveToNext()) {
            // The same serverType is used to read the cursor row and is also stored as the row's
            // type.
            Song song = Utils.cursorToSong(c, serverType);
            // get seconds
            int second = Utils.getSecondsByTimeStr(song.getDuration());
            // metadata
            String md = Utils.songToMetaData(song);
            // insert to playlist
            insertSongToPlaylist(playlistId, ++orderIndex, serverType, song.getServerUDN(), md, second);
        }

        c.close();
    }
	

	public void insertRadioToPlaylist(String serverUDN,String playlistId,String radioId,int orderIndex){
		
	}
	
	public Cursor queryPlaylist(){
		return playlistDBHelper.queryAllPlaylist();
	}
	
	public Cursor querySongs(String playlistId){
		return playlistDBHelper.querySongsByPlaylistId(playlistId);
	}
	
	/**
	 * Runs only when a row was deleted. Playlists above the removed index move down one, so with
	 * indexes 1 to 5 and 3 removed, 4 and 5 become 3 and 4. Then the playlist's songs are deleted.
	 * orderIndex must be the removed playlist's own index.
	 */
	public long deltePlaylist(String id,int orderIndex){
		long result = playlistDBHelper.deletePlaylist(id);
		if ( result > 0 ) {
			
			String sql = "update playlist set order_index = order_index - 1 where order_index > " + orderIndex;
			playlistDBHelper.getmSQLiteDatabase().execSQL(sql); 
			
			playlistDBHelper.deleteSongById(id);
		}
		return result;
	}
	
	/**
	 * from and to are positions counted from the top of the descending view, so index = total -
	 * position. With total 5, moving from 1 to 3 gives sr_index 4 and ds_index 2: row 4 is parked
	 * at -1, rows 2 and 3 become 3 and 4, and the parked row takes 2. Moving from 3 to 1 parks 2,
	 * shifts 3 and 4 down to 2 and 3, and puts the parked row at 4. Always returns 0.
	 */
	public long changePlaylistIndex(String playlistId,int total,int from,int to){
		
		int sr_index;
		int ds_index;

		int dif;
		
		if ( from > to ) {
			dif = -1;
		} else {
			dif = 1;
		}

		sr_index = total - from;
		ds_index = total - to;
		
		
		// park the moved row at -1
		String sql;
		if(dif > 0){
			sql = "update playlist set order_index = -1 where order_index = " + sr_index; 
		} else {
			sql = "update playlist set order_index = -1 where order_index = " + sr_index; 
		}
		// Parking takes the moved row out of the range the middle update shifts. Assigned indexes
		// start at 1, so -1 is free.
		playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		
		
		// shift the rows between source and destination by one
		if(dif>0){
			sql = "update playlist set order_index = order_index + " + dif + " where order_index < " + sr_index + " and order_index >= " + ds_index;
		} else {
			sql = "update playlist set order_index = order_index + " + dif + " where order_index <= " + ds_index + " and order_index > " + sr_index;
		}
		
		playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		
		
		// put the parked row at its destination
		if(dif>0){
			sql = "update playlist set order_index = " + ds_index +" where order_index = -1 ";  
		} else {
			sql = "update playlist set order_index = " + ds_index +" where order_index = -1 ";  
		}
		
		playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		
		return 0;
	}
	
	
	
	/**
	 * Walks every row of the summary view, parsing its order_index and playlist_id as integers.
	 * Wherever the index is at least the id, it writes the index plus one to the playlist whose id
	 * is songId. The last update then sets that playlist's order_index to songOrderIndex and
	 * returns the count of affected rows.
	 */
	public long changeSongIndex(String songId,int songOrderIndex){
		
		Cursor c = playlistDBHelper.queryAllPlaylist();
		while (c.moveToNext()){
			int otherIndex = Integer.parseInt(c.getString(c.getColumnIndex(SONG_ORDER_INDEX)));
			int songplaylistid = Integer.parseInt(c.getString(c.getColumnIndex(SONG_PLAYLIST_ID)));
			if(otherIndex >= songplaylistid){
				playlistDBHelper.updatePlaylistOrderIndex(songId, otherIndex+1);
			}
		}
		c.close();
		return playlistDBHelper.updatePlaylistOrderIndex(songId, songOrderIndex);
	}
	
	/**
	 * Moves the song stored at order_index from to the place of the one at order_index to. Order
	 * indexes are numbered across all playlists and unique, so the statements filter on order_index
	 * only. For example, from 8 to 6 gives sr_index 8 and ds_index 6: rows 6 and 7 become 7 and 8,
	 * and the moved row takes 6.
	 */
	public void changeSongIndex(int total,int from,int to){
		
		int sr_index;
		int ds_index;

		int dif;
		
		if ( from > to ) {
			// A move to a lower index gives the rows in between +1; a move to a higher index gives
			// them -1.
			dif = 1;
		} else {
			dif = -1;
		}

		sr_index = from;
		ds_index = to;
		
		
		// park the moved row at -1
		String sql;
		if(dif > 0){
			sql = "update playlist_song set order_index = -1 where order_index = " + sr_index; 
		} else {
			sql = "update playlist_song set order_index = -1 where order_index = " + sr_index; 
		}
		playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		
		
		// shift the rows between source and destination by one
		if(dif>0){
			sql = "update playlist_song set order_index = order_index + " + dif + " where order_index < " + sr_index + " and order_index >= " + ds_index;
		} else {
			// Moving from 6 to 8: rows 7 and 8 become 6 and 7, then the parked row takes 8.
			sql = "update playlist_song set order_index = order_index + " + dif + " where order_index <= " + ds_index + " and order_index > " + sr_index;
		}
		
		playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		
		
		// put the parked row at its destination
		if(dif>0){
			sql = "update playlist_song set order_index = " + ds_index +" where order_index = -1 ";  
		} else {
			sql = "update playlist_song set order_index = " + ds_index +" where order_index = -1 ";  
		}
		
		playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		
		return;
	}
	
	/**
	 * Returns the number of rows updated, or 0 if no playlist has that id.
	 */
	public long renamePlaylist(String playlistId,String title){
		return playlistDBHelper.updatePlaylistTitle(playlistId, title);
	}
	
	/**
	 * After a delete, every song with a higher order_index, in any playlist, moves down one to
	 * keep the table-wide sequence free of gaps: removing 4 from 1 to 6 turns 5 and 6 into 4 and
	 * 5.
	 */
	public long deleteSong(String playlistId,int orderIndex){
		long result = playlistDBHelper.deleteSongById(playlistId,orderIndex);
		if ( result > 0 ) {
			String sql = "update playlist_song set order_index = order_index - 1 where order_index > " + orderIndex;
			playlistDBHelper.getmSQLiteDatabase().execSQL(sql);
		}
		return result;
	}
	
	/**
	 * Asks the device manager whether the media server with this UDN is online now.
	 */
	public boolean isServerOnline(String serverUDN){
		DeviceManager dm = AppContext.getAppContext().getDeviceManager();
		return dm.isDevOnline(serverUDN);
	}
	
	/**
	 * True only when the named service (WiMP, Qobuz or TIDAL) has a stored login; any other name
	 * gives false.
	 */
	public boolean isLoginStreaming(String serverSourcr){
		
		Object login = null;
		LoginAPI api = new LoginAPI();
		
		if ( "WiMP".equals(serverSourcr) ) {
			login = api.getLoginWimp(AppContext.getAppContext());
		} else if ( "Qobuz".equals(serverSourcr) ) {
			login = api.getLoginQobuz(AppContext.getAppContext());
		} else if ( "TIDAL".equals(serverSourcr) ) {
			login = api.getLoginTidal(AppContext.getAppContext());
		} 

		if ( login != null ) return true;
		
		return false;
	}
	
	/**
	 * Builds the list in playlist order, keeping each song only if its own source is reachable,
	 * then pushes the list in one call. Songs of any other server type are left out, and an empty
	 * list is still pushed.
	 */
	public void pushPlaylist2Lanrazo(String playlistId,String rendererUdn,int autoResetType,boolean isAutoplay){
		
		List<Song> songs = new ArrayList<Song>(); 
		SongPushControl songPushControl = RendererManager.getInstance().getSongControl();
		
		Cursor c = querySongs(playlistId);

		int serverType;
		String serverUDN;
		String md ;
		Song song;

		while(c.moveToNext()){

			serverType = c.getInt(c.getColumnIndex(SONG_SERVER_TYPE));
			serverUDN = c.getString(c.getColumnIndex(SONG_SERVER_UDN));
			
			md = c.getString(c.getColumnIndex(SONG_METADATA));
			
			song = Utils.metaDataToSong(md);
			if ( 5 == serverType ) {
				if ( isServerOnline(serverUDN)) songs.add(song);
			} else if ( 2 == serverType ) {
				// For streaming rows, the stored server_udn value is passed as the service name.
				if ( isLoginStreaming(serverUDN)) songs.add(song);
			}
		}
		c.close();
		
		songPushControl.pushSong2Lanrazo(songs, rendererUdn, autoResetType, isAutoplay);
		
	}
	
	/**
	 * Adds every song, then checks availability once, using the server type and UDN of the last
	 * row read. If that check fails, or the playlist is empty so serverType stays -1, nothing is
	 * pushed.
	 */
	public void pushPlaylist2Lanrazo(String playlistId,String rendererUdn,int autoResetType,int position){
		
		List<Song> songs = new ArrayList<Song>(); 
		SongPushControl songPushControl = RendererManager.getInstance().getSongControl();
		
		Cursor c = querySongs(playlistId);

		int serverType = -1;
		String serverUDN = null;
		String md ;
		Song song;

		while(c.moveToNext()){

			serverType = c.getInt(c.getColumnIndex(SONG_SERVER_TYPE));
			serverUDN = c.getString(c.getColumnIndex(SONG_SERVER_UDN));
			
			md = c.getString(c.getColumnIndex(SONG_METADATA));
			
			song = Utils.metaDataToSong(md);
			songs.add(song);
			
		}
		c.close();
		
		if ( 5 == serverType ) {
			if ( isServerOnline(serverUDN)) songPushControl.pushSong2Lanrazo(songs, rendererUdn, autoResetType, position);
		} else if ( 2 == serverType ) {
			if ( isLoginStreaming(serverUDN)) songPushControl.pushSong2Lanrazo(songs, rendererUdn, autoResetType, position);
		}

	}
	
	/**
	 * Pushes one song if its server is online (type 5) or its streaming service has a login (type
	 * 2); any other type pushes nothing.
	 */
	public void pushSong2Lanrazo(Song song,String rendererUdn,int reset,boolean autoplay,int serverlistType,String serverSource){
		int serverType = Integer.parseInt(song.getServerType());
		String serverUDN = song.getServerUDN();
		
		SongPushControl songPushControl = RendererManager.getInstance().getSongControl();
		if ( 5 == serverType ) {
			if ( isServerOnline(serverUDN)) songPushControl.pushSong2Lanrazo(song, rendererUdn, reset, autoplay);
		} else if ( 2 == serverType ) {
			if ( isLoginStreaming(serverUDN)) songPushControl.pushSong2Lanrazo(song, rendererUdn, reset, autoplay);
		}
	}
}
