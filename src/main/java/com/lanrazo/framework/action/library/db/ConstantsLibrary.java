/*
 * Defines the database name, the table and column names that library queries use, and three marker
 * strings. It extends BaseConstants, so the inherited members are also reachable through this
 * class. The song and album tables reuse the same column text for shared properties such as
 * artist, genre, title and import_date, so a value like "artist" names a column in either table.
 * Column constants carry no table prefix, so each query must choose its table itself.
 */
package com.lanrazo.framework.action.library.db;

import com.lanrazo.framework.BaseConstants;

/**
 * library 模块相关的常量类
 *
 */
public class ConstantsLibrary extends BaseConstants {

    /**
     * This is a database name only, not a path, whereas openDB expects a full path string.
     */
    public static final String DB_LIBIRAY_NAME = "library_db";

    /**    song table relative constants */
    public static final String TBL_SONG      = "song";
    /**
     * A second song table name; the SONG_* column names below are not tied to either table, so
     * they can address both.
     */
    public static final String TBL_SONG_TEMP = "song_temp";
    public static final String SONG_ID       = "song_id";
    public static final String SONG_ALBUM_ID = "album_id";
    public static final String SONG_SERVER_UDN = "server_udn";
    public static final String SONG_MEDIA_TYPE = "media_type";
    public static final String SONG_ARTIST = "artist";
    /**
     * Each *_first_letter column pairs with a main column, such as artist with
     * artist_first_letter, and the Song bean keeps the same pairs as separate fields.
     */
    public static final String SONG_ARTIST_LETTER = "artist_first_letter";
    public static final String SONG_CREATOR = "creator";
    public static final String SONG_CREATOR_LETTER = "creator_first_letter";
    public static final String SONG_GENRE = "genre";
    public static final String SONG_GENRE_LETTER = "genre_first_letter";
    public static final String SONG_COMPOSER = "composer";
    public static final String SONG_ORCHESTRA = "orchestra";
    public static final String SONG_ORCHESTRA_LETTER = "orchestra_first_letter";
    public static final String SONG_CONDUCTOR = "conductor";
    public static final String SONG_CONDUCTOR_LETTER = "conductor_first_letter";
    public static final String SONG_COMPOSER_LETTER = "composer_first_letter";
    public static final String SONG_TITLE = "title";
    public static final String SONG_ALBUM_NAME = "album_name";
    public static final String SONG_TITLE_LETTER = "title_first_letter";
    /**
     * date, import_date and modify_date are separate columns, and only the import and modify dates
     * have *_year companions.
     */
    public static final String SONG_DATE = "date";
    public static final String SONG_MODIFY_DATE = "modify_date";
    public static final String SONG_MODIFY_DATE_YEAR = "modify_date_year";
    public static final String SONG_ART_URL = "album_art_url";
    public static final String SONG_BITRATE = "bitrate";
    public static final String SONG_BITS_PER_SAMPLE = "bits_per_sample";
    public static final String SONG_NR_AUDIO_CHANNELS = "nr_audio_channels";  //声道
    public static final String SONG_DURATION = "duration";
    public static final String SONG_DURATION_SECOND = "duration_seconds";  //该字段已经转换成秒单位 的时间
    public static final String SONG_CD_NUMBER = "cd_number";
    public static final String SONG_ORDER_INDEX = "order_index";
    /**
     * playlist_track_index, remark and original_track_number have no matching field in the Song
     * bean, so a Song cannot carry these columns.
     */
    public static final String SONG_PLAYLIST_TRACK_INDEX = "playlist_track_index";
    public static final String SONG_PROTOCOL_INFO = "protocol_info";
    public static final String SONG_REMARK = "remark";
    public static final String SONG_RES = "res";
    public static final String SONG_SAMPLE_FREQUENCY = "sample_frequency";
    public static final String SONG_SIZE = "size";
    public static final String SONG_IMPORT_DATE = "import_date";
    public static final String SONG_IMPORT_DATE_YEAR = "import_date_year";  //仅仅显示导入时间年
    public static final String SONG_FILE_TYPE = "file_type";
    public static final String SONG_SAMPLING_RATE = "sampling_rate";
    public static final String SONG_ORIGINAL_TRACK_NUMBER = "original_track_number";

    /**
     * albums table relative constants
     */
    public static final String TBL_ABLUM = "album";
    /**
     * ALBUM_ID and SONG_ALBUM_ID hold the same text, "album_id", so one column name appears in
     * both tables.
     */
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_SERVER_UDN = "server_udn";
    public static final String ALBUM_MEDIA_TYPE = "media_type";
    public static final String ALBUM_ARTIST = "artist";
    public static final String ALBUM_ARTIST_LETTER = "artist_first_letter";
    public static final String ALBUM_COMPOSER = "composer";
    public static final String ALBUM_COMPOSER_LETTER="composer_first_letter";
    public static final String ALBUM_CREATOR = "creator";
    public static final String ALBUM_CREATOR_LETTER = "creator_first_letter";
    public static final String ALBUM_GENRE = "genre";
    public static final String ALBUM_GENRE_LETTER = "genre_first_letter";
    public static final String ALBUM_TITLE = "title";
    public static final String ALBUM_TITLE_LETTER = "title_first_letter";
    public static final String ALBUM_DATE = "date";
    /**
     * year exists only for albums; there is no SONG_YEAR constant.
     */
    public static final String ALBUM_YEAR = "year";
    public static final String ALBUM_COVER_URL = "cover_url";
    public static final String ALBUM_IMPORT_DATE = "import_date";
    public static final String ALBUM_IMPORT_DATE_YEAR    = "import_date_year";
    public static final String ALBUM_MODIFY_DATE = "modify_date";
    public static final String ALBUM_MODIFY_DATE_YEAR = "modify_date_year";
    public static final String ALBUM_BITS_PER_SAMPLE = "bits_per_sample";
    public static final String ALBUM_NR_AUDIO_CHANNELS = "nr_audio_channels";
    public static final String ALBUM_FILE_TYPE         = "file_type";
    public static final String ALBUM_SAMPLE_FREQUENCY  = "sample_frequency";
    public static final String ALBUM_SAMPLING_RATE  = "sampling_rate";
    /**
     * song_count and song_duration have no song-table counterpart.
     */
    public static final String ALBUM_SONG_COUNT = "song_count";
    public static final String ALBUM_SONG_DURATION = "song_duration";
    public static final String ALBUM_REMARK = "remark";
    public static final String ALBUM_ORCHESTRA = "orchestra";
    public static final String ALBUM_ORCHESTRA_LETTER = "orchestra_first_letter";
    public static final String ALBUM_CONDUCTOR = "conductor";
    public static final String ALBUM_CONDUCTOR_LETTER = "conductor_first_letter";

    /***count(*) */
    public static final String ALBUM_COUNT = "count(*)";



    /**
     * atists table relative constants
     */
    public static final String TBL_ARTIST = "artist";
    /**
     * Artist ids use the plain column name "id", unlike album_id, song_id and playlist_id.
     */
    public static final String ARTIST_ID = "id";
    public static final String ARTIST_NAME = "name";
    public static final String ARYIST_PIC = "pic";
    public static final String ARTIST_COVER = "cover";

    /**
     * playlist table relative constants
     */

    public static final String TBL_PLAYLIST         = "playlist";
    /**
     * Playlist columns reuse "title" and "order_index", the same text as the song and album title
     * column and the song order column.
     */
    public static final String PLAYLIST_ID          = "playlist_id";
    public static final String PLAYLIST_TITLE = "title";
    public static final String PLAYLIST_ORDER_INDEX = "order_index";
    public static final String PLAYLIST_SONG_NUM = "song_num";
    public static final String PLAYLIST_SONG_SECONDS = "song_seconds";       //a playlist total song play time

    /**
     * These are marker strings, not table or column names; FLAG_COMMON_DIR is a dotted string
     * while the album and song flags are single words.
     */
    public static final String FLAG_COMMON_DIR = "object.container";
    public static final String FLAG_ALBUM_DIR  = "musicAlbum";
    public static final String FLAG_SONG_DIR   = "musicTrack";
}
