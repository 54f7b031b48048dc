/*
 * Gives one shared access point to the library tables, forwarding inserts and two album queries to
 * the mLibraryDBOperate inherited from BaseDBHelper.
 */
package com.lanrazo.framework.action.library.db;

import android.database.Cursor;

import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.Song;

import java.util.List;

public class LibraryTempDBHelper extends BaseDBHelper {

    public static final String TAG = LibraryTempDBHelper.class
            .getSimpleName();

    /**
     * Created on the first getInstance call and returned again by every later call.
     */
    private static LibraryTempDBHelper mDBHelper = null;
    private LibraryTempDBHelper(){

    }

    public static LibraryTempDBHelper getInstance(){
        if(mDBHelper==null){
            mDBHelper = new LibraryTempDBHelper();
        }
        return mDBHelper;
    }

    public boolean insertAlbumList(List<Album> albumList,String serverUDN){
        return mLibraryDBOperate.insertAlbumList(albumList,serverUDN);
    }

    public boolean insertSongList(List<Song> songList,String serverUDN){
        return mLibraryDBOperate.insertSongList(songList,serverUDN);
    }

    public long insertAlbum(Album album,String serverUDN){
        return mLibraryDBOperate.insertAlbum(album,serverUDN);
    }

    public long insertSong(Song song,String serverUDN){
        return mLibraryDBOperate.insertSong(song,serverUDN);
    }

    /**
     * Passes a null keyword, so every album row is returned with the requested columns.
     */
    public Cursor queryAlbums(String[] columns){
        return mLibraryDBOperate.queryAlbums(null,columns);
    }

    public Cursor queryAlbumById(String albumId,String[] columns){
        return mLibraryDBOperate.queryAlbumById(albumId,columns);
    }

}
