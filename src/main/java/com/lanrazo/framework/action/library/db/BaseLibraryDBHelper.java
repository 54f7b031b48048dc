/*
 * Adds library queries to BaseDBHelper. Each method passes its arguments unchanged to the
 * LibraryDBOperate that openDB created and returns that call's Cursor. Because mLibraryDBOperate
 * is assigned only in openDB, calling any query before openDB throws NullPointerException. Several
 * wrappers rename the call; for example, queryArtistAlbums goes to queryAlbumsByArtist.
 */
package com.lanrazo.framework.action.library.db;

import android.database.Cursor;

public class BaseLibraryDBHelper extends BaseDBHelper {
    public static final String TAG = BaseLibraryDBHelper.class.getSimpleName();




    public Cursor queryAlbumsDetail(String queryStr, String orderType) {
        return mLibraryDBOperate.queryAlbumsDetail(queryStr, orderType);
    }

    /**
     * This is the only group-by query here that also takes a query string; the other group-by
     * methods take just an order, and queryAlbumsGroupByCreator takes nothing.
     */
    public Cursor queryAlbumsGroupByArtist(String queryStr, String orderType) {
        return mLibraryDBOperate.queryAlbumsGroupByArtist(queryStr, orderType);
    }

    public Cursor queryAlbumsGroupByComposer(String orderType) {
        return mLibraryDBOperate.queryAlbumsGroupByComposer(orderType);
    }


    /**
     * Not reached from BaseLibraryCursorLoader's switch, which has no creator type, so callers
     * must invoke it directly.
     */
    public Cursor queryAlbumsGroupByCreator() {
        return mLibraryDBOperate.queryAlbumsGroupByCreator();
    }

    public Cursor queryAlbumsGroupByDate(String orderType) {
        return mLibraryDBOperate.queryAlbumsGroupByDate(orderType);
    }

    public Cursor queryAlbumsGroupByImportDate(String orderType) {
        return mLibraryDBOperate.queryAlbumsGroupByImportDate(orderType);
    }

    public Cursor queryAlbumsGrouptByGenre(String orderType) {
        return mLibraryDBOperate.queryAlbumsGrouptByGenre(orderType);
    }

    public Cursor queryAlbumsGroupByFileType(String orderType) {
        return mLibraryDBOperate.queryAlbumsGroupByFileType(orderType);
    }

    public Cursor queryAlbumsGroupBySamplingRate(String orderType) {
        return mLibraryDBOperate.queryAlbumsGroupBySamplingRate(orderType);
    }

    public Cursor querySongsByAlbumId(String albumId, String[] columns) {
        return mLibraryDBOperate.querySongsByAlbumId(albumId, columns);
    }


    /**
     * There are two overloads, one taking a single song id and one taking an array of ids; both
     * forward the column list unchanged.
     */
    public Cursor querySongBySongId(String songId, String[] columns) {
        return mLibraryDBOperate.querySongBySongId(songId, columns);
    }

    public Cursor querySongBySongId(String[] songIds, String[] columns) {
        return mLibraryDBOperate.querySongBySongId(songIds, columns);
    }


    public Cursor queryAlbumById(String albumId, String[] columns) {
        return mLibraryDBOperate.queryAlbumById(albumId, columns);
    }


    /**
     * Receives the loader's LIBRARY_ARTIST_ALBUMS key, an artist name, and sends it to
     * queryAlbumsByArtist.
     */
    public Cursor queryArtistAlbums(String artistName) {
        return mLibraryDBOperate.queryAlbumsByArtist(artistName);
    }

    public Cursor queryComposerAlbums(String composer) {
        return mLibraryDBOperate.queryAlbumsByComposer(composer);
    }

    public Cursor queryGenreAlbums(String genreName) {
        return mLibraryDBOperate.queryAlbumsByGenre(genreName);
    }

    public Cursor queryDateAlbums(String date) {
        return mLibraryDBOperate.queryAlbumsByDate(date);
    }

    public Cursor queryAlbumsByFileType(String fileType) {
        return mLibraryDBOperate.queryAlbumsByFileType(fileType);
    }

    public Cursor queryAlbumsBySamplingRate(String samplingRate) {
        return mLibraryDBOperate.queryAlbumsBySamplingRate(samplingRate);
    }

    public Cursor queryAlbumsByImportDate(String importDate, String type) {
        return mLibraryDBOperate.queryAlbumsByImportDate(importDate, type);
    }

    /**
     * Used by the loader for LIBRARY_MODIFY_DATE_ALBUMS, with queryStr as the first argument and
     * orderType as the second.
     */
    public Cursor queryAlbumsByModifyDate(String importDate, String type) {
        return mLibraryDBOperate.queryAlbumsByModifyDate(importDate, type);
    }

    /**
     * For LIBIRAY_MODIFY_DATE, the loader passes its orderType as this single argument.
     */
    public Cursor queryAlbumsGroupByModifyDate(String importDate) {
        return mLibraryDBOperate.queryAlbumsGroupByModifyDate(importDate);
    }

    /**
     * Backs LIBRARY_SONGS, the one loader type that forwards columns, query text and order
     * together.
     */
    public Cursor querySongs(String[] columnNames, String queryStr, String orderType) {
        return mLibraryDBOperate.querySongs(columnNames, queryStr, orderType);
    }


}
