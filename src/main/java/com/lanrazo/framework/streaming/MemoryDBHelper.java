package com.lanrazo.framework.streaming;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.db.ConstantsLibrary;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuz;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.albums.bean.AlbumWimp;
import com.lanrazo.framework.streaming.albums.bean.AlbumsWimpList;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuz;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuzList;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimp;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimpList;
import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuz;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuzList;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimp;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimpList;
import com.lanrazo.framework.streaming.track.bean.TrackQobuz;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;
import com.lanrazo.framework.streaming.track.bean.TrackWiMp;
import com.lanrazo.framework.streaming.track.bean.TrackWiMpList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * In-memory SQLite cache of the streaming pages, so rows exist only while it is open. Fetched
 * pages are appended to one table per kind (song, album, playlist, artist) and read back as
 * cursors with the music library's column names, so the library's cursor adapters and
 * Utils.cursorToSong read them unchanged. song_temp has the song columns and holds the tracks of
 * one album, playlist or track about to be pushed to a renderer.
 * <p>
 * Rows carry the service name ("WiMP", "TIDAL" or "Qobuz") as server_udn. A song's res is a
 * service URI naming the track, e.g. "tidal://track?trackId=123"; the renderer resolves it.
 * Durations are stored as UPnP text, "0:03:45.000", in duration and as seconds in
 * duration_seconds. order_index numbers the rows of a table in arrival order.
 */
public class MemoryDBHelper {

	private static final String TBL_SONG = ConstantsLibrary.TBL_SONG;
	private static final String TBL_SONG_TEMP = ConstantsLibrary.TBL_SONG_TEMP;
	private static final String TBL_ALBUM = ConstantsLibrary.TBL_ABLUM;
	private static final String TBL_PLAYLIST = ConstantsLibrary.TBL_PLAYLIST;
	private static final String TBL_ARTIST = ConstantsLibrary.TBL_ARTIST;

	private static final String SOURCE_QOBUZ = "Qobuz";
	/** Artist album count, read back under the library's column name "count(*)". */
	private static final String ARTIST_ALBUM_COUNT = "album_count";
	private static final String ORDER_INDEX = "order_index";
	private static final String MEDIA_TYPE = "media_type";

	private static final String[] SONG_COLUMNS = { ConstantsLibrary.SONG_ID,
			ConstantsLibrary.SONG_ALBUM_ID, ConstantsLibrary.SONG_SERVER_UDN, MEDIA_TYPE,
			ConstantsLibrary.SONG_TITLE, ConstantsLibrary.SONG_ARTIST,
			ConstantsLibrary.SONG_ALBUM_NAME, ConstantsLibrary.SONG_ART_URL,
			ConstantsLibrary.SONG_DURATION, ConstantsLibrary.SONG_DURATION_SECOND,
			ConstantsLibrary.SONG_RES, ORDER_INDEX, ConstantsLibrary.SONG_PLAYLIST_TRACK_INDEX };
	private static final String[] ALBUM_COLUMNS = { ConstantsLibrary.ALBUM_ID,
			ConstantsLibrary.ALBUM_SERVER_UDN, MEDIA_TYPE, ConstantsLibrary.ALBUM_TITLE,
			ConstantsLibrary.ALBUM_ARTIST, ConstantsLibrary.ALBUM_COMPOSER,
			ConstantsLibrary.ALBUM_GENRE, ConstantsLibrary.ALBUM_DATE,
			ConstantsLibrary.ALBUM_COVER_URL, ConstantsLibrary.ALBUM_SONG_COUNT,
			ConstantsLibrary.ALBUM_SONG_DURATION, ORDER_INDEX };
	private static final String[] PLAYLIST_COLUMNS = { ConstantsLibrary.PLAYLIST_ID,
			ConstantsLibrary.ALBUM_SERVER_UDN, MEDIA_TYPE, ConstantsLibrary.PLAYLIST_TITLE,
			ConstantsLibrary.PLAYLIST_SONG_NUM, ConstantsLibrary.PLAYLIST_SONG_SECONDS,
			ORDER_INDEX };
	private static final String[] ARTIST_COLUMNS = { ConstantsLibrary.ARTIST_ID,
			ConstantsLibrary.ALBUM_SERVER_UDN, MEDIA_TYPE, ConstantsLibrary.ALBUM_ARTIST,
			ConstantsLibrary.ALBUM_COVER_URL, ARTIST_ALBUM_COUNT, ORDER_INDEX };

	private SQLiteDatabase db;

	public void createMemoryDb() {
		if (db == null || !db.isOpen()) {
			// A null path gives an in-memory database, so the tables start empty each time.
			db = SQLiteDatabase.create(null);
			db.execSQL(buildTableSQL(TBL_SONG, SONG_COLUMNS));
			db.execSQL(buildTableSQL(TBL_SONG_TEMP, SONG_COLUMNS));
			db.execSQL(buildTableSQL(TBL_ALBUM, ALBUM_COLUMNS));
			db.execSQL(buildTableSQL(TBL_PLAYLIST, PLAYLIST_COLUMNS));
			db.execSQL(buildTableSQL(TBL_ARTIST, ARTIST_COLUMNS));
		}
	}

	public void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}

	/**
	 * SQLite accepts untyped columns, so values keep the type they were put with.
	 */
	private String buildTableSQL(String table, String[] columns) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(table).append(" ( ");
		for (int i = 0; i < columns.length; i++) {
			sb.append(i == 0 ? "" : ",").append(columns[i]);
		}
		return sb.append(" ) ").toString();
	}

	// ############### insert: WiMP/TIDAL ###############
	// mediaType is stored in media_type; orderStart is added to the order_index of every row.

	public boolean insertAlbumsToDBForWiMp(AlbumsWimpList albums, int mediaType, int orderStart) {
		if (albums.getItems() == null) {
			return false;
		}
		String source = LoginAPI.getActiveWimpSource();
		int index = orderStart + rowCount(TBL_ALBUM);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (AlbumWimp album : albums.getItems()) {
			rows.add(albumRow(String.valueOf(album.getId()), source, mediaType, album.getTitle(),
					album.getArtist() != null ? album.getArtist().getName() : null,
					album.getReleaseDate(),
					StreamingUrlBulid.makeWimpAlbumCover(0, 0, album.getId()),
					album.getNumberOfTracks(), album.getDuration(), index++));
		}
		return insertRows(TBL_ALBUM, rows);
	}

	public boolean insertTracksToDBForWiMp(TrackWiMpList tracks, int mediaType, int orderStart) {
		return insertWimpTracks(TBL_SONG, tracks, mediaType, orderStart);
	}

	public boolean insertPlaylistToDBForWimp(PlaylistWimpList playlists, int mediaType,
			int orderStart) {
		if (playlists.getItems() == null) {
			return false;
		}
		String source = LoginAPI.getActiveWimpSource();
		int index = orderStart + rowCount(TBL_PLAYLIST);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (PlaylistWimp playlist : playlists.getItems()) {
			rows.add(playlistRow(playlist.getUuid(), source, mediaType, playlist.getTitle(),
					playlist.getNumberOfTracks(), playlist.getDuration(), index++));
		}
		return insertRows(TBL_PLAYLIST, rows);
	}

	/**
	 * WiMP/TIDAL artists come without an album count, so -1 is stored, which the artist lists
	 * show as no count.
	 */
	public boolean insertArtistToDBForWimp(ArtistWimpList artists, int mediaType, int orderStart) {
		if (artists.getItems() == null) {
			return false;
		}
		String source = LoginAPI.getActiveWimpSource();
		int index = orderStart + rowCount(TBL_ARTIST);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ArtistWimp artist : artists.getItems()) {
			rows.add(artistRow(String.valueOf(artist.getId()), source, mediaType,
					artist.getName(), StreamingUrlBulid.makeWimpArtistCover(0, 0, artist.getId()),
					-1, index++));
		}
		return insertRows(TBL_ARTIST, rows);
	}

	public boolean insertTracksToTempDBForWiMp(TrackWiMpList tracks) {
		return insertWimpTracks(TBL_SONG_TEMP, tracks, 0, 0);
	}

	public boolean insertTrackToDBForWiMpByTablename(TrackWiMp track, String table) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		rows.add(wimpTrackRow(track, LoginAPI.getActiveWimpSource(), 0, rowCount(table)));
		return insertRows(table, rows);
	}

	// ############### insert: Qobuz ###############

	public boolean insertAlbumsToDBForQobuz(AlbumQobuzList albums) {
		if (albums.getItems() == null) {
			return false;
		}
		int index = rowCount(TBL_ALBUM);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (AlbumQobuz album : albums.getItems()) {
			rows.add(albumRow(album.getId(), SOURCE_QOBUZ, 0, album.getTitle(),
					album.getArtist() != null ? album.getArtist().getName() : null,
					formatReleaseDate(album.getReleased_at()),
					album.getImage() != null ? album.getImage().getLarge() : null,
					album.getTracks_count(), album.getDuration(), index++));
		}
		return insertRows(TBL_ALBUM, rows);
	}

	public boolean insertTracksToDBForQobuz(TrackQobuzList tracks) {
		return insertQobuzTracks(TBL_SONG, tracks);
	}

	public boolean insertPlaylistToDBForQobuz(PlaylistQobuzList playlists) {
		if (playlists.getItems() == null) {
			return false;
		}
		int index = rowCount(TBL_PLAYLIST);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (PlaylistQobuz playlist : playlists.getItems()) {
			rows.add(playlistRow(String.valueOf(playlist.getId()), SOURCE_QOBUZ, 0,
					playlist.getName(), playlist.getTracks_count(), playlist.getDuration(),
					index++));
		}
		return insertRows(TBL_PLAYLIST, rows);
	}

	public boolean insertArtistToDBForQobuz(ArtistQobuzList artists) {
		if (artists.getItems() == null) {
			return false;
		}
		int index = rowCount(TBL_ARTIST);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ArtistQobuz artist : artists.getItems()) {
			rows.add(artistRow(String.valueOf(artist.getId()), SOURCE_QOBUZ, 0, artist.getName(),
					artist.getPicture(), artist.getAlbums_count(), index++));
		}
		return insertRows(TBL_ARTIST, rows);
	}

	/**
	 * A null list (an album or playlist without tracks) stores nothing and returns false.
	 */
	public boolean insertTracksToTempDBForQobuz(TrackQobuzList tracks) {
		return tracks != null && insertQobuzTracks(TBL_SONG_TEMP, tracks);
	}

	public boolean insertTrackToDBForQobuzByTablename(TrackQobuz track, String table) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		rows.add(qobuzTrackRow(track, rowCount(table)));
		return insertRows(table, rows);
	}

	// ############### clear and query ###############

	public void clearTable(String table) {
		if (db != null && db.isOpen()) {
			db.delete(table, null, null);
		}
	}

	public void clearTracksTable() {
		clearTable(TBL_SONG);
	}

	public void clearAlbumsTable() {
		clearTable(TBL_ALBUM);
	}

	public void clearPlaylistsTable() {
		clearTable(TBL_PLAYLIST);
	}

	public void clearArtistsTable() {
		clearTable(TBL_ARTIST);
	}

	/**
	 * Empties every table, song_temp included.
	 */
	public void clearAllTables() {
		clearTable(TBL_SONG);
		clearTable(TBL_SONG_TEMP);
		clearTable(TBL_ALBUM);
		clearTable(TBL_PLAYLIST);
		clearTable(TBL_ARTIST);
	}

	/**
	 * All rows of the table, in the order they were stored. Null while the database is closed.
	 */
	public Cursor queryData(String table) {
		Cursor cursor = null;
		if (db != null) {
			cursor = db.query(table, null, null, null, null, null, null);
		}
		return cursor;
	}

	/**
	 * The tracks of that album, or every track stored when the album id is null.
	 */
	public Cursor queryTracks(String albumId) {
		if (albumId == null || db == null) {
			return queryData(TBL_SONG);
		}
		return db.query(TBL_SONG, null, ConstantsLibrary.SONG_ALBUM_ID + " = ?", new String[] { albumId },
				null, null, null);
	}

	public Cursor queryAlbums() {
		return queryData(TBL_ALBUM);
	}

	public Cursor queryPlaylist() {
		return queryData(TBL_PLAYLIST);
	}

	/**
	 * Artist rows with the album count under the column name "count(*)", as the artist adapters
	 * read it from the library's grouped queries.
	 */
	public Cursor queryArtists() {
		Cursor cursor = null;
		if (db != null) {
			String[] columns = new String[] { ConstantsLibrary.ARTIST_ID,
					ConstantsLibrary.ALBUM_SERVER_UDN, ConstantsLibrary.ALBUM_ARTIST,
					ConstantsLibrary.ALBUM_COVER_URL,
					ARTIST_ALBUM_COUNT + " AS \"" + ConstantsLibrary.ALBUM_COUNT + "\"",
					ORDER_INDEX };
			cursor = db.query(TBL_ARTIST, columns, null, null, null, null, null);
		}
		return cursor;
	}

	// ############### rows ###############

	private boolean insertWimpTracks(String table, TrackWiMpList tracks, int mediaType,
			int orderStart) {
		if (tracks.getItems() == null) {
			return false;
		}
		String source = LoginAPI.getActiveWimpSource();
		int index = orderStart + rowCount(table);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (TrackWiMp track : tracks.getItems()) {
			rows.add(wimpTrackRow(track, source, mediaType, index++));
		}
		return insertRows(table, rows);
	}

	private boolean insertQobuzTracks(String table, TrackQobuzList tracks) {
		if (tracks.getItems() == null) {
			return false;
		}
		int index = rowCount(table);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (TrackQobuz track : tracks.getItems()) {
			rows.add(qobuzTrackRow(track, index++));
		}
		return insertRows(table, rows);
	}

	/**
	 * The track's position in the table doubles as its playlist_track_index, which is the list
	 * position WiMP/TIDAL playlist edits work with.
	 */
	private ContentValues wimpTrackRow(TrackWiMp track, String source, int mediaType,
			int orderIndex) {
		AlbumWimp album = track.getAlbum();
		return songRow(String.valueOf(track.getId()),
				album != null ? String.valueOf(album.getId()) : null, source, mediaType,
				track.getTitle(), track.getArtist() != null ? track.getArtist().getName() : null,
				album != null ? album.getTitle() : null,
				StreamingUrlBulid.makeWimpTrackCover(0, 0, track.getId()), track.getDuration(),
				orderIndex, String.valueOf(orderIndex));
	}

	/**
	 * Artist and cover come from the track's album. playlist_track_index holds the Qobuz
	 * playlist_track_id, which Qobuz playlist edits take; it is null outside playlists.
	 */
	private ContentValues qobuzTrackRow(TrackQobuz track, int orderIndex) {
		AlbumQobuz album = track.getAlbum();
		return songRow(String.valueOf(track.getId()), album != null ? album.getId() : null,
				SOURCE_QOBUZ, 0, track.getTitle(),
				album != null && album.getArtist() != null ? album.getArtist().getName() : null,
				album != null ? album.getTitle() : null,
				album != null && album.getImage() != null ? album.getImage().getLarge() : null,
				track.getDuration(), orderIndex,
				track.getPlaylist_track_id() != 0 ? String.valueOf(track.getPlaylist_track_id())
						: null);
	}

	private ContentValues songRow(String songId, String albumId, String source, int mediaType,
			String title, String artist, String albumName, String artUrl, int seconds,
			int orderIndex, String playlistTrackIndex) {
		ContentValues cv = new ContentValues();
		cv.put(ConstantsLibrary.SONG_ID, songId);
		cv.put(ConstantsLibrary.SONG_ALBUM_ID, albumId);
		cv.put(ConstantsLibrary.SONG_SERVER_UDN, source);
		cv.put(MEDIA_TYPE, mediaType);
		cv.put(ConstantsLibrary.SONG_TITLE, title);
		cv.put(ConstantsLibrary.SONG_ARTIST, artist);
		cv.put(ConstantsLibrary.SONG_ALBUM_NAME, albumName);
		cv.put(ConstantsLibrary.SONG_ART_URL, artUrl);
		cv.put(ConstantsLibrary.SONG_DURATION, formatDuration(seconds));
		cv.put(ConstantsLibrary.SONG_DURATION_SECOND, seconds);
		cv.put(ConstantsLibrary.SONG_RES,
				source.toLowerCase(Locale.US) + "://track?trackId=" + songId);
		cv.put(ORDER_INDEX, orderIndex);
		cv.put(ConstantsLibrary.SONG_PLAYLIST_TRACK_INDEX, playlistTrackIndex);
		return cv;
	}

	/**
	 * Composer and genre are not part of the service lists and are stored empty.
	 */
	private ContentValues albumRow(String albumId, String source, int mediaType, String title,
			String artist, String date, String coverUrl, int songCount, int seconds,
			int orderIndex) {
		ContentValues cv = new ContentValues();
		cv.put(ConstantsLibrary.ALBUM_ID, albumId);
		cv.put(ConstantsLibrary.ALBUM_SERVER_UDN, source);
		cv.put(MEDIA_TYPE, mediaType);
		cv.put(ConstantsLibrary.ALBUM_TITLE, title);
		cv.put(ConstantsLibrary.ALBUM_ARTIST, artist);
		cv.put(ConstantsLibrary.ALBUM_COMPOSER, "");
		cv.put(ConstantsLibrary.ALBUM_GENRE, "");
		cv.put(ConstantsLibrary.ALBUM_DATE, date);
		cv.put(ConstantsLibrary.ALBUM_COVER_URL, coverUrl);
		cv.put(ConstantsLibrary.ALBUM_SONG_COUNT, songCount);
		cv.put(ConstantsLibrary.ALBUM_SONG_DURATION, seconds);
		cv.put(ORDER_INDEX, orderIndex);
		return cv;
	}

	private ContentValues playlistRow(String playlistId, String source, int mediaType,
			String title, int songNum, int seconds, int orderIndex) {
		ContentValues cv = new ContentValues();
		cv.put(ConstantsLibrary.PLAYLIST_ID, playlistId);
		cv.put(ConstantsLibrary.ALBUM_SERVER_UDN, source);
		cv.put(MEDIA_TYPE, mediaType);
		cv.put(ConstantsLibrary.PLAYLIST_TITLE, title);
		cv.put(ConstantsLibrary.PLAYLIST_SONG_NUM, songNum);
		cv.put(ConstantsLibrary.PLAYLIST_SONG_SECONDS, seconds);
		cv.put(ORDER_INDEX, orderIndex);
		return cv;
	}

	private ContentValues artistRow(String artistId, String source, int mediaType, String name,
			String coverUrl, int albumCount, int orderIndex) {
		ContentValues cv = new ContentValues();
		cv.put(ConstantsLibrary.ARTIST_ID, artistId);
		cv.put(ConstantsLibrary.ALBUM_SERVER_UDN, source);
		cv.put(MEDIA_TYPE, mediaType);
		cv.put(ConstantsLibrary.ALBUM_ARTIST, name);
		cv.put(ConstantsLibrary.ALBUM_COVER_URL, coverUrl);
		cv.put(ARTIST_ALBUM_COUNT, albumCount);
		cv.put(ORDER_INDEX, orderIndex);
		return cv;
	}

	/**
	 * Stores all rows or none: false, with the table unchanged, when any insert fails.
	 */
	private boolean insertRows(String table, List<ContentValues> rows) {
		// createMemoryDb must run first, because db is null before that and after closeDB.
		db.beginTransaction();
		try {
			for (ContentValues row : rows) {
				if (db.insert(table, null, row) == -1) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	private int rowCount(String table) {
		return (int) DatabaseUtils.queryNumEntries(db, table);
	}

	/**
	 * Seconds as UPnP duration text: 225 gives "0:03:45.000".
	 */
	private String formatDuration(int seconds) {
		return String.format(Locale.US, "%d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60,
				seconds % 60);
	}

	/**
	 * Qobuz sends released_at as Unix seconds; 0 means unknown and gives null.
	 */
	private String formatReleaseDate(int releasedAt) {
		if (releasedAt == 0) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(releasedAt * 1000L));
	}

}
