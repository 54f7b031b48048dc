/*
 * Reads and writes an SQLite library made of an album table and a song table, through a database
 * handle supplied by the caller. Album and Song beans are turned into ContentValues by a
 * BeanToDBObj and inserted one row at a time, or inside a single transaction for whole lists.
 * Queries either call SQLiteDatabase.query on one table, or build raw SQL that joins song (alias
 * a) to album (alias b) and groups by album_id to give per-album song counts and total duration.
 * Text placed directly into SQL goes through escapeQuotes, keyword searches go through
 * makeFilterString, and sort directions go through getOrderType.
 */
package com.lanrazo.framework.action.library.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.BeanToDBObj;
import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class LibraryDBOperate {

    /**
     * One converter serves every bean insert made through this object.
     */
    private BeanToDBObj beanToDbObj;
    /**
     * Held for the object's lifetime and never opened or closed here, so the caller must keep it
     * open while any method here, or any Cursor it returned, is in use.
     */
    private SQLiteDatabase mSQLiteDatabase;

    public LibraryDBOperate(SQLiteDatabase database) {
        mSQLiteDatabase = database;
        beanToDbObj = new BeanToDBObj();
    }

    /**
     * insert albumlist to db
     */
    public boolean insertAlbumList(List<Album> albumList, String serverUDN) {
        // One transaction makes all rows commit together. If an exception escapes the loop,
        // setTransactionSuccessful is never reached, so endTransaction in finally rolls back every
        // row inserted so far.
        mSQLiteDatabase.beginTransaction();
        try {
            for (Album album : albumList) {
                insertAlbum(album, serverUDN);
            }
            mSQLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            // insert signals a rejected row with -1 rather than an exception, and those values are
            // not checked in the loop. False therefore means an exception was thrown, for example
            // the NullPointerException from a null albumList.
            e.printStackTrace();
            return false;
        } finally {
            mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * insert songlist to db
     */
    public boolean insertSongList(List<Song> songList, String serverUDN) {
        // Same transaction pattern as insertAlbumList, applied to the song table.
        mSQLiteDatabase.beginTransaction();
        try {
            for (Song song : songList) {
                insertSong(song, serverUDN);
            }
            mSQLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * insert album to db
     */
    public long insertAlbum(Album album, String serverUDN) {
        // Returns the new row id, or -1 when SQLite rejects the row.
        ContentValues cv = beanToDbObj.convertAlbum(album, serverUDN);
        return mSQLiteDatabase.insert("album", "", cv);
    }

    /**
     * Takes values already in column form, skipping the converter and the server identifier.
     */
    public long insertAlbum(ContentValues cv) {
        return mSQLiteDatabase.insert("album", "", cv);
    }

    /**
     * The id is bound as an argument. The result is the number of song rows removed, so an id that
     * matches nothing gives 0.
     */
    public int deleteSong(String songId) {
        String whereCaluse = "song_id" + " = ? ";
        return mSQLiteDatabase.delete("song", whereCaluse,
                new String[] { songId });
    }

    public int deleteAlbum(String albumId) {
        String where = "album_id" + " = ? ";
        // The album's songs are deleted before the album row. The two deletes are separate
        // statements with no transaction here, and the returned count covers only the album table.
        mSQLiteDatabase.delete("song", where, new String[] { albumId });
        where = "album_id" + " = ? ";
        return mSQLiteDatabase.delete("album", where,
                new String[] { albumId });
    }

    /**
     * insert song to db
     */
    public long insertSong(Song song, String serverUDN) {
        // converSong builds the ContentValues from the bean and serverUDN before the row is
        // inserted.
        ContentValues cv = beanToDbObj.converSong(song, serverUDN);
        return mSQLiteDatabase.insert("song", "", cv);
    }

    /**
     * Column-form variant, as with insertAlbum(ContentValues).
     */
    public long insertSong(ContentValues cv) {
        return mSQLiteDatabase.insert("song", "", cv);
    }

    /**
     * query albums
     *
     * @param keyword
     *            title filter
     * @param columns
     *            return columns array
     * @return Cursor
     */
    public Cursor queryAlbums(String keyword, String[] columns) {
        // A null or empty keyword leaves the selection null, which returns every album row.
        String selection=null;
        if(keyword!=null && keyword.length()>0){
            // Matches the keyword anywhere in the title, e.g. Blue gives title like '%Blue%'.
            // SQLite's LIKE ignores ASCII case by default, and doubled quotes keep a word such as
            // O'Neil inside the literal.
            selection = "title" + " like '%" + escapeQuotes(keyword) + "%'";
        }

       // Grouping, having and order are all null, so rows come back in SQLite's own order.
       return mSQLiteDatabase.query("album", columns, selection,null, null, null,
               null);
    }

    /**
     * query songs
     *
     * @param sort
     *            order by
     * @return Cursor
     */
    public Cursor querySongs(String[] fields, String filter, String sort) {

        // With no filter every song is returned. Otherwise each word of the filter is tried
        // against twelve columns.
        String where = null;
        if (filter != null && filter.length() > 0) {
            where = makeSongFilterString(filter);
        }
        // With a sort of desc this orders by title_first_letter desc; with a null sort no
        // direction is added, so the order is ascending.
        return mSQLiteDatabase.query("song", fields, where, null, null,
                null, "title_first_letter" + getOrderType(sort));
    }

    /**
     * query album detail
     *
     * @param filter
     *            filter string
     * @param orderType
     *            asc or desc
     * @return Cursor
     */
    public Cursor queryAlbumsDetail(String filter, String orderType) {
        StringBuilder sqlBuilder = new StringBuilder();
        // Stays empty when there is no filter, so only a space is appended where the clause would
        // go.
        String where = "";
        if (filter != null && filter.length() > 0) {
            where = this.makeAlbumFilterString(filter);
            // The built filter starts with two spaces once its first or has been stripped, so
            // where needs no trailing space, e.g. where  b.title like '%x%' or .... An all-space
            // filter yields no words and an empty string, so no where clause is added.
            if (where.length() > 0) where = "where" + where;
        }

        // Because of the inner join, albums with no song rows are left out. Each group is one
        // album_id: count(song_id) becomes song_count and sum(duration_seconds) becomes
        // song_duration. The filter only tests b columns and runs before grouping, so it chooses
        // albums while every song of a chosen album is still counted.
        sqlBuilder
                .append("select a.")
                .append("album_id")
                .append(",count(")
                .append("song_id")
                .append(") as song_count,")
                .append("sum(")
                .append("duration_seconds")
                .append(") as song_duration,")
                .append("b.")
                .append("title")
                .append(",b.")
                .append("date")
                .append(",b.")
                .append("genre")
                .append(",b.")
                .append("composer")
                .append(",b.")
                .append("cover_url")
                .append(", b.")
                .append("title_first_letter")
                .append(", ").append("b.").append("artist")
                .append(" from ").append("song").append(" a")
                .append(" inner join ").append("album").append(" b")
                .append(" on a." + "album_id")
                .append(" = b." + "album_id").append(" " + where)
                .append(" group by a." + "album_id")
                .append(" order by b." + "title_first_letter" + " ");

        // A null orderType appends nothing, leaving ascending title_first_letter order.
        sqlBuilder.append(getOrderType(orderType));
        // No bind arguments are passed, because every value is already inside the SQL text.
        return mSQLiteDatabase.rawQuery(sqlBuilder.toString(), null);
    }

    /**
     * query by album date
     *
     * @param orderType
     *            sort method
     * @return Cursor
     */
    public Cursor queryAlbumsGroupByDate(String orderType) {
        // Gives one row per distinct year with the number of albums in it. SQLite names the count
        // column count(*) in the Cursor.
        String[] columns = { "count(*)", "year" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "year", null,
                "year" + getOrderType(orderType));
    }

    /**
     * query by import date
     */
    public Cursor queryAlbumsGroupByImportDate(String orderType) {
        // Groups always come in descending import_date order.
        String[] columns = { "count(*)", "import_date" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "import_date", null, "import_date"
                        + " desc ");
    }

    public Cursor queryAlbumsGroupByModifyDate(String orderType) {
        // Same shape as the import-date grouping, keyed on modify_date and always descending.
        String[] columns = { "count(*)", "modify_date" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "modify_date", null, "modify_date"
                        + " desc ");
    }

    /**
     * query by composer
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGroupByComposer(String orderType) {
        // cover_url and composer_first_letter are not grouped, so SQLite takes their values from
        // one of the album rows in each composer group.
        String[] columns = { "cover_url", "count(*)",
                "composer", "composer_first_letter" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "composer", null, "composer_first_letter"
                        + getOrderType(orderType));
    }

    /**
     * query by artist
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGroupByArtist(String artist,String orderType) {
        // Without an artist, every album is grouped. With one, an album matches when its artist
        // contains any one of the space-separated words.
        String selection=null;
        if(artist!=null && artist.length()>0){
            // Runs of spaces collapse to one so that split gives no empty words between them, e.g.
            // Bill  Evans becomes the words Bill and Evans. A leading space still yields an empty
            // first word, whose '%%' pattern matches any non-null artist.
            String newStr = artist.replaceAll(" +", " ");
            selection = "";
            String[] strs = newStr.split(" ");
            for (int i = 0; i < strs.length; i++) {
                selection += " or "+"artist"+" like '%"+escapeQuotes(strs[i])+"%'";
            }
            // Removes only the leading or, so " or artist like '%Bill%' or artist like '%Evans%'"
            // becomes "  artist like '%Bill%' or artist like '%Evans%'".
            selection = selection.replaceFirst("or", "");
        }

        // cover_url is a bare column in a grouped query, so each artist row carries the cover of
        // one of that artist's albums.
        String[] columns = { "cover_url", "count(*)", "artist",
                "artist_first_letter" };
        return mSQLiteDatabase.query("album", columns, selection, null,
                "artist", null, "artist_first_letter"
                + getOrderType(orderType));
    }

    /**
     * query by conductor
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGroupByConductor(String orderType) {
        // Gives one row per conductor with its album count, sorted by conductor_first_letter
        // rather than by the full name.
        String[] columns = { "count(*)", "conductor",
                "conductor_first_letter" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "conductor", null,
                "conductor_first_letter" + getOrderType(orderType));
    }

    /**
     * queryAlbumsGroupByOrchestra
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGroupByOrchestra(String orderType) {
        // Same grouping as the conductor query, keyed on orchestra.
        String[] columns = { "count(*)", "orchestra",
                "orchestra_first_letter" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "orchestra", null,
                "orchestra_first_letter" + getOrderType(orderType));
    }

    /**
     * queryAlbumsGrouptByGenre
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGrouptByGenre(String orderType) {
        // Same grouping, keyed on genre and sorted by genre_first_letter.
        String[] columns = { "count(*)", "genre",
                "genre_first_letter" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "genre", null,
                "genre_first_letter" + getOrderType(orderType));
    }

    /**
     * No direction is appended, so creator groups come in ascending creator_first_letter order.
     */
    public Cursor queryAlbumsGroupByCreator() {
        String[] columns = { "count(*)", "creator",
                "creator_first_letter" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "creator", null, "creator_first_letter");
    }

    /**
     * queryAlbumsGroupByFileType
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGroupByFileType(String orderType) {
        // Sorts on the file_type value itself, since no first-letter column is used for it.
        String[] columns = { "count(*)", "file_type" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "file_type", null, "file_type"
                + getOrderType(orderType));
    }

    /**
     * queryAlbumsGroupBySamplingRate
     *
     * @param orderType
     *            sort string
     * @return Cursor
     */
    public Cursor queryAlbumsGroupBySamplingRate(String orderType) {
        String[] columns = { "count(*)", "sampling_rate" };
        return mSQLiteDatabase.query("album", columns, null, null,
                "sampling_rate", null, "sampling_rate"
                + getOrderType(orderType));
    }

    /**
     * query song by albumId
     *
     * @param albumId
     *            album id
     * @param columns
     *            return columns array
     * @return Cursor
     */
    public Cursor querySongsByAlbumId(String albumId, String[] columns) {
        // The id is bound as an argument, so it needs no quoting. Null columns returns every
        // column.
        String whereCaluse = "album_id" + " = ? ";
        return mSQLiteDatabase.query("song", columns, whereCaluse,
                new String[] { albumId }, null, null, null);
    }

    /**
     * query song by songId
     *
     * @param songId
     *            song id
     * @param columns
     *            return columns array
     * @return Cursor
     */
    public Cursor querySongBySongId(String songId, String[] columns) {
        String whereCaluse = "song_id" + " = ? ";
        return mSQLiteDatabase.query("song", columns, whereCaluse,
                new String[] { songId }, null, null, null);
    }

    /**
     * query song by res
     *
     * @param resStr
     *            res string
     * @param columns
     *            return columns
     * @return Cursor
     */
    public Cursor querySongByRes(String resStr, String[] columns) {
        // Exact match on res, bound as an argument.
        String whereCaluse = "res" + " = ? ";
        return mSQLiteDatabase.query("song", columns, whereCaluse,
                new String[] { resStr }, null, null, null);
    }

    /**
     * query songs by several song ids
     *
     * @param songIds
     *            song id array
     * @param columns
     *            return columns array
     * @return Cursor
     */
    public Cursor querySongBySongId(String[] songIds, String[] columns) {
        // The ? is replaced by text rather than bound, because one placeholder cannot carry a
        // list. Each id is escaped and quoted instead, e.g. {7, O'x} becomes song_id in
        // ('7','O''x').
        String whereCaluse = "song_id" + " in (?) ";
        String temp = "";
        for (String tempStr : songIds) {
            temp += String.format("'%s',",escapeQuotes(tempStr));
        }
        // Drops the comma after the last id.
        temp = temp.replaceFirst(",$", "");
        whereCaluse = whereCaluse.replace("?", temp);
        return mSQLiteDatabase.query("song", columns, whereCaluse,
                null, null, null, null);
    }

    /**
     * queryAlbumById
     *
     * @param albumId
     *            album id
     * @param columns
     *            return columns
     * @return Cursor
     */
    public Cursor queryAlbumById(String albumId, String[] columns) {
        // Bound album_id lookup on the album table alone, with no song totals.
        String whereCaluse = "album_id" + " = ? ";
        return mSQLiteDatabase.query("album", columns, whereCaluse,
                new String[] { albumId }, null, null, null);
    }

    /**
     * Gives the same per-album totals as queryAlbumsDetail, limited to albums whose artist equals
     * artistName exactly, always in ascending title_first_letter order.
     */
    public Cursor queryAlbumsByArtist(String artistName) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder
                .append("select a.")
                .append("album_id")
                .append(",count(")
                .append("song_id")
                .append(") as song_count,")
                .append("sum(")
                .append("duration_seconds")
                .append(") as song_duration,")
                .append("b.")
                .append("title")
                .append(",b.")
                .append("date")
                .append(",b.")
                .append("genre")
                .append(",b.")
                .append("composer")
                .append(",b.")
                .append("cover_url")
                .append(", b.")
                .append("title_first_letter")
                .append(", ").append("b.").append("artist")
                .append(" from ").append("song").append(" a")
                .append(" inner join ").append("album").append(" b")
                .append(" on a." + "album_id")
                .append(" = b." + "album_id")
                .append(" where ").append("b."+"artist").append(" = ?")
                .append(" group by a." + "album_id")
                .append(" order by b." + "title_first_letter");
        // The artist name is bound through the ? rather than quoted into the text.
        return  mSQLiteDatabase.rawQuery(sqlBuilder.toString(),new String[]{artistName});
    }
    /**
     * Matches genre exactly, as an escaped literal. A null genreName is concatenated as the text
     * null, giving b.genre = 'null'.
     */
    public Cursor queryAlbumsByGenre(String genreName) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder
                .append("select a.")
                .append("album_id")
                .append(",count(")
                .append("song_id")
                .append(") as song_count,")
                .append("sum(")
                .append("duration_seconds")
                .append(") as song_duration,")
                .append("b.")
                .append("title")
                .append(",b.")
                .append("date")
                .append(",b.")
                .append("genre")
                .append(",b.")
                .append("composer")
                .append(",b.")
                .append("cover_url")
                .append(", b.")
                .append("title_first_letter")
                .append(", ").append("b.").append("artist")
                .append(" from ").append("song").append(" a")
                .append(" inner join ").append("album").append(" b")
                .append(" on a." + "album_id")
                .append(" = b." + "album_id")
                .append(" where ").append("b."+"genre").append(" = '"+escapeQuotes(genreName)+"'")
                .append(" group by a." + "album_id")
                .append(" order by b." + "title_first_letter");
        return  mSQLiteDatabase.rawQuery(sqlBuilder.toString(),null);
    }

    /**
     * The value is compared with b.year as a quoted literal, not with the date column.
     */
    public Cursor queryAlbumsByDate(String date) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder
                .append("select a.")
                .append("album_id")
                .append(",count(")
                .append("song_id")
                .append(") as song_count,")
                .append("sum(")
                .append("duration_seconds")
                .append(") as song_duration,")
                .append("b.")
                .append("title")
                .append(",b.")
                .append("date")
                .append(",b.")
                .append("genre")
                .append(",b.")
                .append("composer")
                .append(",b.")
                .append("cover_url")
                .append(", b.")
                .append("title_first_letter")
                .append(", ").append("b.").append("artist")
                .append(" from ").append("song").append(" a")
                .append(" inner join ").append("album").append(" b")
                .append(" on a." + "album_id")
                .append(" = b." + "album_id")
                .append(" where ").append("b."+"year").append(" = '"+escapeQuotes(date)+"'")
                .append(" group by a." + "album_id")
                .append(" order by b." + "title_first_letter");
        return  mSQLiteDatabase.rawQuery(sqlBuilder.toString(),null);
    }

    /**
     * Exact composer match on the album side, with the same per-album totals.
     */
    public Cursor queryAlbumsByComposer(String composer) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder
                .append("select a.")
                .append("album_id")
                .append(",count(")
                .append("song_id")
                .append(") as song_count,")
                .append("sum(")
                .append("duration_seconds")
                .append(") as song_duration,")
                .append("b.")
                .append("title")
                .append(",b.")
                .append("date")
                .append(",b.")
                .append("genre")
                .append(",b.")
                .append("composer")
                .append(",b.")
                .append("cover_url")
                .append(", b.")
                .append("title_first_letter")
                .append(", ").append("b.").append("artist")
                .append(" from ").append("song").append(" a")
                .append(" inner join ").append("album").append(" b")
                .append(" on a." + "album_id")
                .append(" = b." + "album_id")
                .append(" where ").append("b."+"composer").append(" = '"+escapeQuotes(composer)+"'")
                .append(" group by a." + "album_id")
                .append(" order by b." + "title_first_letter");
        return  mSQLiteDatabase.rawQuery(sqlBuilder.toString(),null);
    }

    /**
     * A null fileType falls back to queryAlbumsDetail with no filter and no direction, which
     * returns every album that has songs.
     */
    public Cursor queryAlbumsByFileType(String fileType) {
        StringBuilder sqlBuilder = new StringBuilder();
        Cursor cursor = null;
        if(fileType==null){
            cursor = this.queryAlbumsDetail(null,null);
        }else {
            sqlBuilder
                    .append("select a.")
                    .append("album_id")
                    .append(",count(")
                    .append("song_id")
                    .append(") as song_count,")
                    .append("sum(")
                    .append("duration_seconds")
                    .append(") as song_duration,")
                    .append("b.")
                    .append("title")
                    .append(",b.")
                    .append("date")
                    .append(",b.")
                    .append("genre")
                    .append(",b.")
                    .append("composer")
                    .append(",b.")
                    .append("cover_url")
                    .append(", b.")
                    .append("title_first_letter")
                    .append(", ").append("b.").append("artist")
                    .append(" from ").append("song").append(" a")
                    .append(" inner join ").append("album").append(" b")
                    .append(" on a." + "album_id")
                    .append(" = b." + "album_id")
                    .append(" where ").append("b." + "file_type").append(" = '" + escapeQuotes(fileType) + "'")
                    .append(" group by a." + "album_id")
                    .append(" order by b." + "title_first_letter");
            cursor = mSQLiteDatabase.rawQuery(sqlBuilder.toString(), null);
        }
        return  cursor;
    }

    /**
     * Same null fallback as queryAlbumsByFileType. Otherwise b.sampling_rate must equal the value
     * exactly.
     */
    public Cursor queryAlbumsBySamplingRate(String samplingRate) {
        StringBuilder sqlBuilder = new StringBuilder();
        Cursor cursor = null;
        if(samplingRate==null){
            cursor = this.queryAlbumsDetail(null,null);
        }else {
            sqlBuilder
                    .append("select a.")
                    .append("album_id")
                    .append(",count(")
                    .append("song_id")
                    .append(") as song_count,")
                    .append("sum(")
                    .append("duration_seconds")
                    .append(") as song_duration,")
                    .append("b.")
                    .append("title")
                    .append(",b.")
                    .append("date")
                    .append(",b.")
                    .append("genre")
                    .append(",b.")
                    .append("composer")
                    .append(",b.")
                    .append("cover_url")
                    .append(", b.")
                    .append("title_first_letter")
                    .append(", ").append("b.").append("artist")
                    .append(" from ").append("song").append(" a")
                    .append(" inner join ").append("album").append(" b")
                    .append(" on a." + "album_id")
                    .append(" = b." + "album_id")
                    .append(" where ").append("b." + "sampling_rate").append(" = '" + escapeQuotes(samplingRate) + "'")
                    .append(" group by a." + "album_id")
                    .append(" order by b." + "title_first_letter");
            cursor = mSQLiteDatabase.rawQuery(sqlBuilder.toString(), null);
        }
        return  cursor;
    }

    /**
     * type goes through getOrderType and sets the direction of the title_first_letter order. A
     * null importDate returns every album with songs instead.
     */
    public Cursor queryAlbumsByImportDate(String importDate,String type) {
        StringBuilder sqlBuilder = new StringBuilder();
        Cursor cursor = null;
        if(importDate==null){
            cursor = this.queryAlbumsDetail(null,null);
        }else {
            sqlBuilder
                    .append("select a.")
                    .append("album_id")
                    .append(",count(")
                    .append("song_id")
                    .append(") as song_count,")
                    .append("sum(")
                    .append("duration_seconds")
                    .append(") as song_duration,")
                    .append("b.")
                    .append("title")
                    .append(",b.")
                    .append("date")
                    .append(",b.")
                    .append("genre")
                    .append(",b.")
                    .append("composer")
                    .append(",b.")
                    .append("cover_url")
                    .append(", b.")
                    .append("title_first_letter")
                    .append(", ").append("b.").append("artist")
                    .append(" from ").append("song").append(" a")
                    .append(" inner join ").append("album").append(" b")
                    .append(" on a." + "album_id")
                    .append(" = b." + "album_id")
                    .append(" where ").append("b." + "import_date").append(" = '" + escapeQuotes(importDate) + "'")
                    .append(" group by a." + "album_id")
                    .append(" order by b." + "title_first_letter" + " ").append(getOrderType(type));
            cursor = mSQLiteDatabase.rawQuery(sqlBuilder.toString(), null);
        }
        return  cursor;
    }

    /**
     * The match is on a.modify_date, the song table's column. An album appears if at least one of
     * its songs has that date, and only those songs are counted and summed.
     */
    public Cursor queryAlbumsByModifyDate(String modifyDate,String type) {
        StringBuilder sqlBuilder = new StringBuilder();
        Cursor cursor = null;
        if(modifyDate==null){
            cursor = this.queryAlbumsDetail(null,null);
        }else {
            sqlBuilder
                    .append("select a.")
                    .append("album_id")
                    .append(",count(")
                    .append("song_id")
                    .append(") as song_count,")
                    .append("sum(")
                    .append("duration_seconds")
                    .append(") as song_duration,")
                    .append("b.")
                    .append("title")
                    .append(",b.")
                    .append("date")
                    .append(",b.")
                    .append("genre")
                    .append(",b.")
                    .append("composer")
                    .append(",b.")
                    .append("cover_url")
                    .append(", b.")
                    .append("title_first_letter")
                    .append(", ").append("b.").append("artist")
                    .append(" from ").append("song").append(" a")
                    .append(" inner join ").append("album").append(" b")
                    .append(" on a." + "album_id")
                    .append(" = b." + "album_id")
                    .append(" where ").append("a." + "modify_date").append(" = '" + escapeQuotes(modifyDate) + "'")
                    .append(" group by a." + "album_id")
                    .append(" order by b." + "title_first_letter" + " ").append(getOrderType(type));
            cursor = mSQLiteDatabase.rawQuery(sqlBuilder.toString(), null);
        }
        return  cursor;
    }

    /**
     * Pads the direction with spaces so it can follow a column name directly, e.g. desc becomes "
     * desc ". Null gives the empty string, which means the default ascending order.
     */
    private String getOrderType(String orderType) {
        return orderType == null ? ""
                : " " + orderType + " ";
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private String escapeQuotes(String value) {
        // A null value passes through unchanged as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * make album filter string
     */
    private String makeAlbumFilterString(String filter) {
        // Columns carry the b. prefix because this filter runs inside queryAlbumsDetail's join,
        // where song and album both have columns such as title.
        List<String> columns = new ArrayList<String>();

        columns.add("b." + "title");
        columns.add("b." + "artist");
        columns.add("b." + "composer");
        columns.add("b." + "conductor");
        columns.add("b." + "genre");
        columns.add("b." + "date");
        columns.add("b." + "import_date");
        columns.add("b." + "modify_date");
        columns.add("b." + "orchestra");
        columns.add("b." + "sample_frequency");
        columns.add("b." + "sampling_rate");
        columns.add("b." + "file_type");
        return makeFilterString(filter, columns);
    }

    /**
     * make song filter string
     */
    private String makeSongFilterString(String filter) {
        // The same twelve columns without a prefix, for the single-table song query.
        List<String> columns = new ArrayList<String>();
        columns.add("title");
        columns.add("artist");
        columns.add("composer");
        columns.add("conductor");
        columns.add("genre");
        columns.add("date");
        columns.add("import_date");
        columns.add("modify_date");
        columns.add("orchestra");
        columns.add("sample_frequency");
        columns.add("sampling_rate");
        columns.add("file_type");

        return makeFilterString(filter, columns);
    }

    /**
     * Builds one LIKE test per word per column, all joined by or, so any word found in any column
     * selects the row. Two words over twelve columns gives 24 tests.
     */
    private String makeFilterString(String filter, List<String> columns) {
        StringBuffer buf = new StringBuffer();
        // Collapses runs of spaces so split yields no empty words between them.
        String newStr = filter.replaceAll(" +", " ");
        String[] list = newStr.split(" ");
        for (int i = 0; i < list.length; i++) {
            for (String column : columns) {
                buf.append(" or ").append(column).append(" like ")
                        .append("'%").append(escapeQuotes(list[i])).append("%'");
            }
        }
        // Only the leading " or " loses its or, leaving two leading spaces. With no words the
        // result is the empty string.
        return buf.toString().replaceFirst("or", "");
    }

}
