/*
 * Shared helper for the collection database. Each method passes its arguments to the inherited
 * mLibraryDBOperate and returns that call's result unchanged, so row ids and delete counts come
 * straight from it.
 */
package com.lanrazo.framework.collection;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.BaseLibraryDBHelper;

public class CollectionDBHelper extends BaseLibraryDBHelper {

    private static CollectionDBHelper instance;
    private CollectionDBHelper() {
    }

    /**
     * Created lazily on the first call; every caller after that gets the same instance and so the
     * same opened database.
     */
    public static CollectionDBHelper getInstance() {
        if (instance == null) {
            instance = new CollectionDBHelper();
        }
        return instance;
    }

    public long insertSong(Song song, String serverUDN) {
        return mLibraryDBOperate.insertSong(song, serverUDN);
    }

    /**
     * Takes an already-built row, which lets a caller such as CollectionManager set album_id
     * itself before inserting.
     */
    public long insertSong(ContentValues cv) {
        return mLibraryDBOperate.insertSong(cv);
    }

    public long insertAlbum(Album album, String serverUDN) {
        return mLibraryDBOperate.insertAlbum(album, serverUDN);
    }

    /**
     * Row-based overload, used when album columns were copied straight from another database's
     * cursor.
     */
    public long insertAlbum(ContentValues cv) {
        return mLibraryDBOperate.insertAlbum(cv);
    }

    public int deleteSong(String songId) {
        return mLibraryDBOperate.deleteSong(songId);
    }

    public int deleteAlbum(String albumId) {
        return mLibraryDBOperate.deleteAlbum(albumId);
    }

    /**
     * Looks a song up by its resource string rather than its id, passing null as the second
     * argument.
     */
    public Cursor querSongByRes(String resStr) {
        return mLibraryDBOperate.querySongByRes(resStr, null);
    }

}
