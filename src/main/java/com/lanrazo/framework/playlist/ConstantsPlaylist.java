/*
 * Holds the table, view and column names that the playlist database code shares, so the SQL built
 * elsewhere and the ContentValues keys use one spelling. Playlist rows and song rows both use the
 * column names playlist_id, order_index and song_seconds.
 */
package com.lanrazo.framework.playlist;

import com.lanrazo.framework.BaseConstants;

public class ConstantsPlaylist extends BaseConstants {
	
	// playlist
	public static final String TBL_PLAYLIST = "playlist";	
	
	public static final String PLAYLIST_ID = "playlist_id";
	
	public static final String PLAYLIST_TITLE = "title";
	
	public static final String PLAYLIST_ORDER_INDEX = "order_index";
	
	public static final String PLAYLIST_SONG_NUM = "song_num";
	
	public static final String PLAYLIST_SONG_SECONDS = "song_seconds";
	
	
	// playlist_song
	public static final String TBL_SONG = "playlist_song";
	
	public static final String SONG_PLAYLIST_ID = "playlist_id";
	
	public static final String SONG_ORDER_INDEX = "order_index";
	
	public static final String SONG_SECONDS = "song_seconds";
	
	public static final String SONG_SERVER_TYPE = "server_type";
	
	public static final String SONG_SERVER_UDN = "server_udn";
	
	public static final String SONG_METADATA = "song_metadata";
	
	/**
	 * Name of the view that queryAllPlaylist reads to list playlists, sorted by order_index.
	 */
	public static final String TBL_PLAYLIST_VIEW = "sum_playlist";
	
	
}
