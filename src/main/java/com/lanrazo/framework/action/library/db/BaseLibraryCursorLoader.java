/*
 * Loads library cursors in the background by mapping an integer query type to one
 * BaseLibraryDBHelper query. Callers set the type and its arguments with setQueryType before the
 * load; onLoadInBackground then reads queryType, columns, queryStr and orderType and returns
 * whatever cursor the helper gives. initDB is empty here, so mDBHepler stays null and isDBOpen
 * stays false unless a subclass overrides initDB to set them, and while isDBOpen is false every
 * load returns null. finishCursorLoader closes the helper's database once the loader is done.
 */
package com.lanrazo.framework.action.library.db;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

public class BaseLibraryCursorLoader extends CursorLoader {

    public static final String TAG = BaseLibraryCursorLoader.class.getSimpleName();
    /**
     * The switch in onLoadInBackground matches these codes exactly. They are not contiguous: there
     * is no 10, and two codes jump to 101 and 219. Any value outside this set yields a null
     * cursor.
     */
    public static final int LIBRARY_ALBUMS         = 1; //按专辑名显示
    public static final int LIBRARY_DATE           = 2; //按日期显示
    public static final int LIBRARY_ARTISTS        = 3; //按艺人显示
    public static final int LIBRARY_COMPOSERS      = 4; //按作曲家显示
    public static final int LIBRARY_GENRES         = 5; //按流派显示
    public static final int LIBRARY_FILE_TYPE      = 6; //按文件类型显示
    public static final int LIBRARY_SAMPLING_RATE  = 7; //按采样率显示
    public static final int LIBRARY_SONGS          = 8;//显示歌曲列表
    public static final int LIBIRAY_IMPORT_DATE    = 9;//根据导入时间分组显示
    public static final int LIBRARY_ALBUM_SONGS    = 11;//根据专辑ID 搜索出相应的歌曲信息
    public static final int LIBRARY_ALBUM_INFO     = 12;//根据专辑id搜索出相应的专辑信息
    public static final int LIBRARY_ARTIST_ALBUMS  = 13;//根据艺人名搜索艺人的所有专辑
    public static final int LIBRARY_GENRE_ALBUMS   = 14;//根据流派名搜索所有流派下的所有专辑
    public static final int LIBRARY_COMPOSER_ALBUMS= 15;//根据作曲家名作曲家所有的专辑
    public static final int LIBRARY_DATE_ALBUMS    = 16;//根据时间搜索出该时间下所有专辑
    public static final int LIBRARY_FILE_TYPE_ALBUMS= 17;//根据文件类型显示出下面所有的专辑
    public static final int LIBRARY_SAMPLING_RATE_ALBUMS = 18;//根据采样率显示出下面所有专辑
    public static final int LIBRARY_IMPORT_DATE_ALBUMS = 19;//根据年，月，日查找所有在这一天导入的专辑
    public static final int LIBIRAY_MODIFY_DATE    = 101;//根据修改时间分组显示
    public static final int LIBRARY_MODIFY_DATE_ALBUMS = 219;//根据年，月，日查找所有在这一天修改的专辑
    protected String[] columns;
    protected String queryStr;
    protected int queryType;
    protected String orderType;
    protected Context mContext;
    protected BaseLibraryDBHelper mDBHepler;
    /**
     * Static, so one value is shared by every loader instance rather than held per loader.
     */
    public static String serverUDN;
    /**
     * Checked first in onLoadInBackground; a subclass must set it to true after opening the
     * database, or no query ever runs.
     */
    protected boolean isDBOpen = false;

    public BaseLibraryCursorLoader(Context context, String strUdn, int queryType) {
        super(context);
        // initDB runs inside the constructor, so a subclass override executes before that
        // subclass's own field initializers have run.
        initDB(context, strUdn, queryType);
    }


    public void initDB(Context context, String strUdn, int queryType) {

    }

    public void finishCursorLoader() {
        // Needs mDBHepler to have been set, normally by an overriding initDB.
        mDBHepler.closeDB();
    }


    public void setQueryType(int queryType) {
        // Sets columns, queryStr and orderType to null, so the chosen query runs with null
        // arguments; for example, LIBRARY_SONGS would then call querySongs(null, null, null).
        setQueryType(queryType, null, null, null);
    }

    /**
     * 设置查询条件
     *
     * @param queryType       查询种类  专辑列表   还是歌曲列表
     * @param columns         返回对应的 数据列
     * @param queryStr        查询语句
     * @param orderType       排序方式
     */
    public void setQueryType(int queryType, String[] columns, String queryStr, String orderType) {
        // The fields are only stored here and nothing triggers a reload, so the new query takes
        // effect on the next load the loader performs.
        this.queryType = queryType;
        this.columns   = columns;
        this.queryStr  = queryStr;
        this.orderType = orderType;
    }

    @Override
    protected Cursor onLoadInBackground() {
        if(!isDBOpen){
            return null;
        }
        Cursor cursor = null;
        // Arguments differ by type. queryStr is passed as query text for LIBRARY_ALBUMS and
        // LIBRARY_ARTISTS, but as a single key (album id, artist name, date and so on) for the
        // *_ALBUMS, ALBUM_SONGS and ALBUM_INFO types. columns is used only by LIBRARY_SONGS,
        // LIBRARY_ALBUM_SONGS and LIBRARY_ALBUM_INFO, and several key lookups ignore orderType.
        switch (queryType) {
            case LIBRARY_ALBUMS:
                cursor = mDBHepler.queryAlbumsDetail(queryStr, orderType);
                break;
            case LIBRARY_DATE:
                cursor = mDBHepler.queryAlbumsGroupByDate(orderType);
                break;
            case LIBIRAY_MODIFY_DATE:
                cursor = mDBHepler.queryAlbumsGroupByModifyDate(orderType);
                break;
            case LIBRARY_ARTISTS:
                cursor = mDBHepler.queryAlbumsGroupByArtist(queryStr, orderType);
                break;
            case LIBRARY_COMPOSERS:
                cursor = mDBHepler.queryAlbumsGroupByComposer(orderType);
                break;
            case LIBRARY_GENRES:
                cursor = mDBHepler.queryAlbumsGrouptByGenre(orderType);
                break;
            case LIBRARY_FILE_TYPE:
                cursor = mDBHepler.queryAlbumsGroupByFileType(orderType);
                break;
            case LIBRARY_SAMPLING_RATE:
                cursor = mDBHepler.queryAlbumsGroupBySamplingRate(orderType);
                break;
            case LIBRARY_SONGS:
                cursor = mDBHepler.querySongs(columns, queryStr, orderType);
                break;
            case LIBIRAY_IMPORT_DATE:
                cursor = mDBHepler.queryAlbumsGroupByImportDate(orderType);
                break;
            case LIBRARY_ALBUM_SONGS:
                cursor = mDBHepler.querySongsByAlbumId(queryStr, columns);
                break;
            case LIBRARY_ALBUM_INFO:
                cursor = mDBHepler.queryAlbumById(queryStr, columns);
                break;
            case LIBRARY_ARTIST_ALBUMS:
                cursor = mDBHepler.queryArtistAlbums(queryStr);
                break;
            case LIBRARY_COMPOSER_ALBUMS:
                cursor = mDBHepler.queryComposerAlbums(queryStr);
                break;
            case LIBRARY_GENRE_ALBUMS:
                cursor = mDBHepler.queryGenreAlbums(queryStr);
                break;
            case LIBRARY_IMPORT_DATE_ALBUMS:
                cursor = mDBHepler.queryAlbumsByImportDate(queryStr, orderType);
                break;
            case LIBRARY_DATE_ALBUMS:
                cursor = mDBHepler.queryDateAlbums(queryStr);
                break;
            case LIBRARY_FILE_TYPE_ALBUMS:
                cursor = mDBHepler.queryAlbumsByFileType(queryStr);
                break;
            case LIBRARY_SAMPLING_RATE_ALBUMS:
                cursor = mDBHepler.queryAlbumsBySamplingRate(queryStr);
                break;
            case LIBRARY_MODIFY_DATE_ALBUMS:
                cursor = mDBHepler.queryAlbumsByModifyDate(queryStr, orderType);
                break;

        }
        // There is no default branch, so any unlisted queryType returns null, the same result as a
        // closed database.
        return cursor;
    }


}
