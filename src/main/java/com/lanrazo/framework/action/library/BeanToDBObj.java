/*
 * Converts Song and Album beans into ContentValues rows keyed by database column names, tagging
 * each with the server UDN and a fixed media_type. Text fields pass through formatString, which
 * turns null into "unknown" and trims other values, and each such field gets a companion
 * *_first_letter column from getFirstLetterByString: an upper-case Latin letter, the pinyin
 * initial of a CJK character, or "|" for unknown or other characters. Date strings also yield a
 * year column from their first four characters. A song without its own cover URL takes the album's
 * cover_url from LibraryTempDBHelper.
 */
package com.lanrazo.framework.action.library;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.LibraryTempDBHelper;
import com.lanrazo.framework.utils.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class BeanToDBObj {

    public static final String TAG = BeanToDBObj.class.getSimpleName();
    /**
     * Sentinel for missing text; getFirstLetterByString compares against it, so a real value
     * spelled exactly "unknown" is also indexed under "|".
     */
    private final String UNKNOWN = "unknown";

    /**
     * Builds one song row. The cd number, track number, sample frequency and size go through
     * formatString2Num, so null gives 0 but a non-numeric string throws NumberFormatException out
     * of this method. original_track_number keeps the raw track string next to the parsed
     * order_index.
     */
    public ContentValues converSong(Song song, String serverUDN) {
        ContentValues values = new ContentValues();
        String songId = song.getSongId();
        String album_id = song.getAlbumId();
        String artist = formatString(song.getArtist());
        String artistFirstLetter = getFirstLetterByString(artist);
        String composer = formatString(song.getComposer());
        String composerFirstLetter = getFirstLetterByString(composer);
        String creator = formatString(song.getCreator());
        String creatorFirstLetter = getFirstLetterByString(creator);
        String genre = formatString(song.getGenre());
        String genreFirstLetter = getFirstLetterByString(genre);
        String title = formatString(song.getTitle());
        String titleFirstLetter = getFirstLetterByString(title);
        String date = song.getDate();
        String sampling_rate = song.getSamplingRate();
        String bitrate = song.getBitrate();
        String bits_per_sample = song.getBitsPerSample();
        int cd_number = formatString2Num(song.getCdNumber());
        int order_index = formatString2Num(song.getTrackNum());
        String duration = song.getDuration();
        int duration_seconds = Utils.getSecondsByTimeStr(duration);
        String nr_audio_channels = song.getNrAudioChannels();
        String protocol_info = song.getProtocolInfo();
        String res = song.getRes();
        int sample_frequency = formatString2Num(song.getSampleFrequency());
        int size = formatString2Num(song.getSize());
        String album_art_url = song.getAlbumArtUrl();
        // The fallback finds a cover only when the album row is already stored in the temp
        // database; otherwise album_art_url becomes null, or "" when the database is not open.
        if (album_art_url == null || album_art_url.length() == 0) {
            //如果歌曲专辑封面为空，则引用专辑封面
            album_art_url = getAlbumCover(album_id);
        }
        String conductor = formatString(song.getConductor());
        String conductorFirstLetter = getFirstLetterByString(conductor);
        String orchestra = formatString(song.getOrchestra());
        String orchestraFirstLetter = getFirstLetterByString(orchestra);
        // Import and modify dates are stored as given and also reduced to a year column through
        // getYearByDate.
        String importDate = song.getImportDate();
        int importDateYear = getYearByDate(importDate);
        String modifyDate = song.getModifyDate();
        int modifyDateYear = getYearByDate(modifyDate);
        String file_type = song.getFileType();
        //bean-->DB
        values.put("song_id", songId);
        values.put("album_id", album_id);
        values.put("media_type", 0);
        values.put("server_udn", serverUDN);
        values.put("artist", artist);
        values.put("artist_first_letter", artistFirstLetter);
        values.put("composer", composer);
        values.put("composer_first_letter", composerFirstLetter);
        values.put("creator", creator);
        values.put("creator_first_letter", creatorFirstLetter);
        values.put("genre", genre);
        values.put("genre_first_letter", genreFirstLetter);
        values.put("title", title);
        values.put("title_first_letter", titleFirstLetter);
        values.put("date", date);
        values.put("sampling_rate", sampling_rate);
        // Unlike the other nullable strings, bitrate and bits_per_sample are stored as "" instead
        // of null.
        values.put("bitrate", null2EmptyString(bitrate));
        values.put("bits_per_sample", null2EmptyString(bits_per_sample));
        values.put("duration", duration);
        values.put("duration_seconds", duration_seconds);
        values.put("cd_number", cd_number);
        values.put("order_index", order_index);
        values.put("original_track_number",song.getTrackNum());
        values.put("nr_audio_channels", nr_audio_channels);
        values.put("protocol_info", protocol_info);
        values.put("res", res);
        values.put("sample_frequency", sample_frequency);
        values.put("size", size);
        values.put("album_name", song.getAlbumName());
        values.put("album_art_url", album_art_url);
        values.put("sampling_rate", sampling_rate);
        values.put("conductor",conductor);
        values.put("conductor_first_letter",conductorFirstLetter);
        values.put("orchestra",orchestra);
        values.put("orchestra_first_letter",orchestraFirstLetter);
        values.put("import_date", importDate);
        values.put("import_date_year", importDateYear);
        values.put("modify_date", modifyDate);
        values.put("modify_date_year", modifyDateYear);
        values.put("file_type", file_type);

        return values;
    }

    /**
     * 将专辑信息转换为ContentValues对象
     */
    public ContentValues convertAlbum(Album album, String serverUDN) {
        // Album rows use cover_url instead of album_art_url and add a year column parsed from
        // date; sample_frequency is stored as the raw string here, while song rows store it as an
        // int.
        ContentValues values = new ContentValues();
        //artist
        String artist = formatString(album.getArtist());
        String artistFirstLetter = getFirstLetterByString(artist);
        String composer = formatString(album.getComposer());
        String composerFirstLetter = getFirstLetterByString(composer);
        String creator = formatString(album.getCreator());
        String cretorFirstLetter = getFirstLetterByString(creator);
        String genre = formatString(album.getGenre());
        String genreFirstLetter = getFirstLetterByString(genre);
        String albumId = album.getId();
        String coverUrl = album.getAlbumUrl();
        String date = album.getDate();
        int year = getYearByDate(date);
        String title = formatString(album.getTitle());
        String titleFirstLetter = getFirstLetterByString(title);
        String bits_per_sample = album.getBitsPerSample();
        String sample_frequency = album.getSampleFrequency();
        String sampling_rate = album.getSamplingRate();
        String conductor = formatString(album.getConductor());
        String conductorFirstLetter = getFirstLetterByString(conductor);
        String orchestra = formatString(album.getOrchestra());
        String orchestraFirstLetter = getFirstLetterByString(orchestra);
        String nr_audio_channels = album.getNrAudioChannels();
        String importDate = album.getImportDate();
        int importDateYear = getYearByDate(importDate);
        String modifyDate = album.getModifyDate();
        int modifyDateYear = getYearByDate(modifyDate);
        String fileType = album.getFileType();
        values.put("artist", artist);
        values.put("artist_first_letter", artistFirstLetter);
        values.put("composer", composer);
        values.put("composer_first_letter", composerFirstLetter);
        values.put("creator", creator);
        values.put("creator_first_letter", cretorFirstLetter);
        values.put("genre", genre);
        values.put("genre_first_letter", genreFirstLetter);
        values.put("title", title);
        values.put("title_first_letter", titleFirstLetter);
        values.put("date", date);
        values.put("year", year);
        values.put("album_id", albumId);
        values.put("media_type", 5);
        values.put("server_udn", serverUDN);
        values.put("cover_url", coverUrl);
        values.put("bits_per_sample", bits_per_sample);
        values.put("sample_frequency", sample_frequency);
        values.put("sampling_rate", sampling_rate);
        values.put("conductor", conductor);
        values.put("conductor_first_letter", conductorFirstLetter);
        values.put("orchestra", orchestra);
        values.put("orchestra_first_letter", orchestraFirstLetter);
        values.put("nr_audio_channels", nr_audio_channels);
        values.put("import_date", importDate);
        values.put("import_date_year", importDateYear);
        values.put("modify_date", modifyDate);
        values.put("modify_date_year", modifyDateYear);
        values.put("file_type", fileType);
        return values;
    }

    /**
     * 根据字符串截取年份
     */
    private int getYearByDate(String dateStr) {
        // Null input, strings shorter than four characters and non-numeric prefixes all yield 0
        // because the substring or parse exception is swallowed; e.g. "1234-xx" gives 1234.
        int year = 0;
        if (dateStr != null) {
            try {
                dateStr = dateStr.substring(0, 4);
                year = Integer.parseInt(dateStr);
            } catch (Exception e) {

            }
        }
        return year;
    }

    /**
     * 空字符串转换
     */
    private String null2EmptyString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 将字符串转换为int类型(默认为0)
     */
    private int formatString2Num(String str) {
        // Non-null input must be a plain decimal integer: "12" gives 12 and null gives 0, while ""
        // or "3/12" throw NumberFormatException.
        return str == null ? 0 : Integer.parseInt(str);
    }

    /**
     * 格式化字符串
     */
    private String formatString(String str) {
        // Only non-null values are trimmed, so whitespace-only input becomes "", which makes
        // charAt(0) in getFirstLetterByString throw StringIndexOutOfBoundsException.
        return str == null ? UNKNOWN : str.trim();
    }

    /**
     * 将字符串第一个字符转换为26英文字母(转换小写为大写字符)
     */
    private String getFirstLetterByString(String string) {
        // Expects formatString output: the "unknown" sentinel maps to "|", and any other value
        // must be non-empty because only its first character is inspected; e.g. "abba" gives "A".
        if (UNKNOWN.equals(string)) {
            return "|";
        } else {
            char c = string.charAt(0);
            Character chr = getFirstLetter(c);
            return String.valueOf(chr).toUpperCase();
        }
    }

    /**
     * 返回字符的首字母(包括汉字和英文字母)
     */
    private Character getFirstLetter(char chr) {
        int chInt = chr;
        // Only ASCII A–Z and a–z count as letters. The range 0x4E00–0x9FFF is the CJK Unified
        // Ideographs block, whose characters are mapped through pinyin, while digits, punctuation
        // and other scripts fall back to '|'.
        if (chInt >= 65 && chInt <= 90 || chInt >= 97 && chInt <= 122) {
            return Character.valueOf(chr);
        } else if (chInt >= 0x4e00 && chInt <= 0x9fff) {
            // getPinYinHeadChar returns a lower-case initial, and the caller upper-cases it.
            Character c = getPinYinHeadChar(chr);
            return c;
        } else {
            return '|';
        }
    }

    /**
     * 通过专辑Id获取专辑封面
     */
    private String getAlbumCover(String albumId) {
        // Returns null when no album row matches and "" when the database handle is unavailable,
        // so callers can get two different empty results.
        LibraryTempDBHelper mdbHelper = LibraryTempDBHelper.getInstance();
        String album_cover_url = null;
        if (mdbHelper.getSQLiteDatabase() != null) {
            final String FIELDS[] = {"cover_url"};

            Cursor c = mdbHelper.queryAlbumById(albumId, FIELDS);

            // Only the first matching row is read, and the cursor is closed whenever one was
            // returned.
            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(FIELDS[0]);
                album_cover_url = c.getString(columnIndex);
            }
            if (null != c) {
                c.close();
            }
        } else {
            album_cover_url = "";
        }

        return album_cover_url;
    }

    /**
     * For characters with several readings, the first one pinyin4j returns is used; a character
     * with no reading gives '|'.
     */
    public char getPinYinHeadChar(char chinaChar) {
        char fchar = '|';
        String pinyinArray[] = PinyinHelper.toHanyuPinyinStringArray(chinaChar);
        if (pinyinArray != null && pinyinArray.length > 0) {
            fchar = pinyinArray[0].charAt(0);
        }
        return fchar;
    }
}
