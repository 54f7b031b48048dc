/*
 * Adds songs and albums to a per-server collection database and pushes songs to a renderer.
 * openCollectionDB must run first so the shared CollectionDBHelper has an open database. The
 * insert methods check the collection first, and only copy a row when it is missing. A missing row
 * is copied from a server's library database, whose path is read from UDNConfig and opened through
 * the shared LibraryDBHelper. An album is ensured in the collection before its songs are inserted,
 * and songs with no library match point to a placeholder "unknown" album.
 */
package com.lanrazo.framework.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.action.library.BeanToDBObj;
import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.action.library.UDNConfig;
import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.LibraryDBHelper;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppContext;

import java.io.File;

public class CollectionManager {
    private static CollectionManager instance;
    /**
     * Serves as both the id and the title of the placeholder album that is inserted when the
     * collection file is first created.
     */
    private final String UNKNOWN_ALBUM = "unknown";
    private CollectionDBHelper collectionDBHelper;

    private CollectionManager() {
        collectionDBHelper = CollectionDBHelper.getInstance();
    }

    public CollectionDBHelper getCollectionDBHelper() {
        return this.collectionDBHelper;
    }

    /**
     * firstInit is true only when the file was just copied from the asset. If the helper already
     * holds an open database, openDB is skipped, and the placeholder album is then not added even
     * on first creation.
     */
    public void openCollectionDB(String serverUDN, Context context) {
        boolean firstInit = false;
        String dbPath = FileDirManager.getInstance().getCollectionDirPath(serverUDN);
        File f = new File(dbPath);
        if (!f.exists()) {

            Utils.getAssetFile2SD(dbPath, "library_db", context);
            firstInit = true;
        }

        SQLiteDatabase db = collectionDBHelper.getSQLiteDatabase();
        if (db == null || !db.isOpen()) {
            collectionDBHelper.openDB(dbPath, context);
            if (firstInit) {
                addUnKnownAlbum(serverUDN);
            }
        }

    }

    /**
     * Builds the placeholder album row through BeanToDBObj, so it carries serverUDN like any other
     * converted album.
     */
    private void addUnKnownAlbum(String serverUDN) {
        Album album = new Album();
        album.setId(UNKNOWN_ALBUM);
        album.setTitle(UNKNOWN_ALBUM);
        BeanToDBObj bean2DBObj = new BeanToDBObj();
        ContentValues cv = bean2DBObj.convertAlbum(album, serverUDN);
        collectionDBHelper.insertAlbum(cv);
    }

    public void closeCollectionDB(Context context) {
        collectionDBHelper.closeDB();

    }

    public static CollectionManager getInstance() {
        if (instance == null) {
            instance = new CollectionManager();
        }
        return instance;
    }

    /**
     * 在mediaserve收藏歌曲
     */
    public boolean insertSongToCollection(String songId, String serverSource) {
        // Result is true if the song was already collected or was copied in. It is false when the
        // library lacks the song or its album could not be ensured.
        boolean b = false;
        // An existing collection row counts as success, and nothing is changed.
        Cursor c = collectionDBHelper.querySongBySongId(songId, null);
        if (c.getCount() > 0) {
            b = true;
        } else {
            Context context = AppContext.getAppContext();
            UDNConfig udnConfig = UDNConfig.getInstance();
            // The UDN config database is opened only to read this server's UDNInfo and is closed
            // again once the library path is built.
            SQLiteDatabase udnDB = udnConfig.openUDNConfigDB(context);
            UDNInfo udnInfo = udnConfig.getUDNInfo(serverSource);

            // Library path is the server's data directory plus the database name recorded for
            // serverSource.
            String dbPath = FileDirManager.getInstance().getUDNDataDirPath(serverSource) + File.separator
                    + udnInfo.getDbName();

            udnDB.close();

            LibraryDBHelper libraryDBHepler = LibraryDBHelper.getInstance();
            libraryDBHepler.openDB(dbPath, context);
            Cursor c1 = libraryDBHepler.querySongBySongId(songId, null);
            if (c1.getCount() > 0) {
                // The cursor starts before the first row, so one moveToNext lands on the first
                // match; only that row is used.
                c1.moveToNext();
                // 5: song read from a media server library database
                Song song = Utils.cursorToSong(c1, 5);

                // The song is inserted only after its album exists in the collection. It is stored
                // under the UDN read from the library row, not under serverSource.
                if(addAlbum2Collection(song.getAlbumId(), libraryDBHepler)){
                    collectionDBHelper.insertSong(song, song.getServerUDN());
                    b = true;
                }
            } else {
                b = false;
            }
            c1.close();
        }

        c.close();
        return b;
    }

    /*
     * 在USB或线控收藏歌曲
     */
    public boolean insertSong2Collection(String metadata, String serverSource) {
        // Songs from this path are identified by their resource string, because duplicates are
        // checked with querSongByRes instead of a song id.
        Song song = FolderManager.getInstance().metedata2Song(metadata, serverSource);

        Cursor c = collectionDBHelper.querSongByRes(song.getRes());
        boolean b;
        
        if (c.getCount() > 0) {
            b = true;
        } else {
            BeanToDBObj beanToDBObj = new BeanToDBObj();
            ContentValues cv = beanToDBObj.converSong(song, serverSource);
            LibraryDBHelper libraryDBHepler = LibraryDBHelper.getInstance();
            // Unlike the other insert paths, this one queries the library helper without calling
            // openDB on it first.
            Cursor c1 = libraryDBHepler.querSongByRes(song.getRes());
            if (c1.getCount() > 0) {
                c1.moveToFirst();
                // The album id comes from the first library row with the same resource. The result
                // of addAlbum2Collection is not checked, so the song is still inserted if that
                // album cannot be copied.
                String albumId = c1.getString(c1.getColumnIndex("album_id"));
                cv.put("album_id", albumId);
                addAlbum2Collection(albumId, libraryDBHepler);
            } else {
                // With no library match, the song is attached to the placeholder album created by
                // openCollectionDB.
                cv.put("album_id", UNKNOWN_ALBUM);
            }
            c1.close();
            collectionDBHelper.insertSong(cv);
            b = true;
        }
        c.close();

        return b;

    }

    /**
     * Returns true if the album is already in the collection or was copied from the library, and
     * false if the library has no such album.
     */
    private boolean addAlbum2Collection(String albumId, LibraryDBHelper libraryDBHepler) {
        Cursor c = collectionDBHelper.queryAlbumById(albumId, null);
        boolean b;
        if (c.getCount() > 0) {
            b = true;
        } else {
            Cursor c1 = libraryDBHepler.queryAlbumById(albumId, null);

            if (c1.getCount() > 0) {
                c1.moveToNext();
                // The cursor must sit on a row before convertAlbum reads it, which is why
                // moveToNext comes first.
                ContentValues cv = convertAlbum(c1);
                collectionDBHelper.insertAlbum(cv);
                b = true;
            }else{
                b = false;
            }
            c1.close();
        }
        c.close();
        return b;
    }

    /**
     * Reuses the same library-path lookup as insertSongToCollection. It then makes sure the album
     * exists before touching its songs, so false means only that the album is missing from the
     * library.
     */
    public boolean insertAlbumToCollection(String albumId, String serverSource) {
        boolean resule = false;
        Context context = AppContext.getAppContext();
        UDNConfig udnConfig = UDNConfig.getInstance();
        SQLiteDatabase udnDB = udnConfig.openUDNConfigDB(context);
        UDNInfo udnInfo = udnConfig.getUDNInfo(serverSource);

        String dbPath = FileDirManager.getInstance().getUDNDataDirPath(serverSource) + File.separator
                + udnInfo.getDbName();
        udnDB.close();

        LibraryDBHelper libraryDBHepler = LibraryDBHelper.getInstance();
        libraryDBHepler.openDB(dbPath, context);
        boolean b = addAlbum2Collection(albumId, libraryDBHepler);

        if (b) {
            Cursor c = libraryDBHepler.querySongsByAlbumId(albumId, null);
            int count = c.getCount();

            if (count > 0) {
                // Existing collection songs of this album are removed before every library song is
                // reinserted, so repeating the call replaces rows instead of duplicating them.
                // When the library album has zero songs, nothing is deleted and the result is
                // still true.
                collectionDBHelper.getSQLiteDatabase().delete("song", "album_id = ?", new String[] { albumId });
                Song song;
                while (c.moveToNext()) {
                    // Song type 5 marks each row as a media-server song, matching the type used in
                    // insertSongToCollection.
                    song = Utils.cursorToSong(c, 5);
                    collectionDBHelper.insertSong(song, song.getServerUDN());
                }
            }
            c.close();
            resule = true;
        }

        return resule;
    }

    public int deleteSong(String songId) {
        return collectionDBHelper.deleteSong(songId);
    }

    public int deleteAlbum(String albumId) {
        return collectionDBHelper.deleteAlbum(albumId);
    }

    public void insertRadioToPlaylist(String serverUDN, String playlistId, String radioId, int orderIndex) {

    }

    /**
     * Online state comes from the application's DeviceManager, keyed by the server UDN.
     */
    public boolean isServerOnline(String serverUDN) {
        DeviceManager deviceManager = AppContext.getAppContext().getDeviceManager();
        return deviceManager.isDevOnline(serverUDN);
    }

    /**
     * Returns true for every input, so pushes of type 2 are never held back by this check.
     */
    public boolean isLoginStreaming(String songType) {
        return true;
    }

    public void pushPlaylist2Lanrazo(String playlistId, String rendererStr, int addType, boolean autoPlay) {

    }

    /**
     * Only types 5 and 2 are pushed; any other songType does nothing. For example, with songType 5
     * and songSource offline, isServerOnline returns false and the call returns without pushing or
     * reporting anything.
     */
    public void pushSong2Lanrazo(Song song, String rendererStr, int addType, boolean autoPlay, int songType,
            String songSource) {
        SongPushControl songPushControl = RendererManager.getInstance().getSongControl();

        // 5: media server song, 2: streaming song
        if (5 == songType) {
            if (isServerOnline(songSource)) {
                songPushControl.pushSong2Lanrazo(song, rendererStr, addType, autoPlay);
            }

        } else if (2 == songType) {
            if (isLoginStreaming(songSource)) {
                songPushControl.pushSong2Lanrazo(song, rendererStr, addType, autoPlay);
            }

        }
    }

    /**
     * Copies a fixed list of album columns from the cursor's current row into a new row for the
     * collection. Every value is read and stored as a string, including numeric-looking columns
     * such as year, sampling_rate and nr_audio_channels.
     */
    public ContentValues convertAlbum(Cursor c) {
        ContentValues cv = new ContentValues();
        cv.put("artist", c.getString(c.getColumnIndex("artist")));
        cv.put("artist_first_letter",
                c.getString(c.getColumnIndex("artist_first_letter")));
        cv.put("composer", c.getString(c.getColumnIndex("composer")));
        cv.put("composer_first_letter",
                c.getString(c.getColumnIndex("composer_first_letter")));
        cv.put("creator", c.getString(c.getColumnIndex("creator")));
        cv.put("creator_first_letter",
                c.getString(c.getColumnIndex("creator_first_letter")));
        cv.put("genre", c.getString(c.getColumnIndex("genre")));
        cv.put("genre_first_letter",
                c.getString(c.getColumnIndex("genre_first_letter")));
        cv.put("title", c.getString(c.getColumnIndex("title")));
        cv.put("title_first_letter",
                c.getString(c.getColumnIndex("title_first_letter")));
        cv.put("date", c.getString(c.getColumnIndex("date")));
        cv.put("year", c.getString(c.getColumnIndex("year")));
        cv.put("album_id", c.getString(c.getColumnIndex("album_id")));
        cv.put("media_type", c.getString(c.getColumnIndex("media_type")));
        cv.put("server_udn", c.getString(c.getColumnIndex("server_udn")));
        cv.put("cover_url", c.getString(c.getColumnIndex("cover_url")));

        cv.put("bits_per_sample",
                c.getString(c.getColumnIndex("bits_per_sample")));
        cv.put("sample_frequency",
                c.getString(c.getColumnIndex("sample_frequency")));
        cv.put("sampling_rate",
                c.getString(c.getColumnIndex("sampling_rate")));
        cv.put("conductor", c.getString(c.getColumnIndex("conductor")));
        cv.put("conductor_first_letter",
                c.getString(c.getColumnIndex("conductor_first_letter")));
        cv.put("orchestra", c.getString(c.getColumnIndex("orchestra")));

        cv.put("orchestra_first_letter",
                c.getString(c.getColumnIndex("orchestra_first_letter")));
        cv.put("nr_audio_channels",
                c.getString(c.getColumnIndex("nr_audio_channels")));
        cv.put("import_date", c.getString(c.getColumnIndex("import_date")));
        cv.put("import_date_year",
                c.getString(c.getColumnIndex("import_date_year")));
        cv.put("modify_date", c.getString(c.getColumnIndex("modify_date")));
        cv.put("modify_date_year",
                c.getString(c.getColumnIndex("modify_date_year")));
        cv.put("file_type", c.getString(c.getColumnIndex("file_type")));

        return cv;
    }
}
