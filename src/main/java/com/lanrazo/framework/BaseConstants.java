/*
 * Shared constants for the app: a database version, server type codes 1 to 6, server source names,
 * a favorites class type, and numeric codes for search result item types and for radio search
 * result types.
 */
package com.lanrazo.framework;

public class BaseConstants {

    public static final int DB_VERSION = 3;

    public static final int SERVER_TYPE_RADIO = 1;
    public static final int SERVER_TYPE_STREAMING = 2;
    public static final int SERVER_TYPE_AIRPALY = 3;
    public static final int SERVER_TYPE_RECEIVER = 4;
    public static final int SERVER_TYPE_LIBRARY = 5;
    public static final int SERVER_TYPE_UNKNOW = 6;
    public static final String CLASS_TYPE_FAVORITES = "favorites";

    public static final String SERVER_SOURCE_LIBRARY = "library";
    public static final String SERVER_SOURCE_TIDAL = "TIDAL";
    public static final String SERVER_SOURCE_QOBUZ = "Qobuz";
    public static final String SERVER_SOURCE_WIMP = "WiMP";
    public static final String SERVER_SOURCE_RADIO = "radio";

    /**
     * Search result item codes run from 0 to 4, while the server type codes and the radio result
     * codes both start at 1, so a value like 2 means something different in each group.
     */
    public static final int SEARCH_RESULT_ITEM_TYPE_RADIO = 0; // result item type
    // for radio
    public static final int SEARCH_RESULT_ITEM_TYPE_TRACK = 1; // result item type
    // for track
    public static final int SEARCH_RESULT_ITEM_TYPE_ALBUM = 2; // result item type
    // for album
    public static final int SEARCH_RESULT_ITEM_TYPE_ARTIST = 3; // result item type
    // for artist
    public static final int SEARCH_RESULT_ITEM_TYPE_PLAYLIST = 4; // result item
    // type for
    // playlist
    public static final int SEARCH_RADIO_RESULT_TYPE_DIRECTORY = 1;
    public static final int SEARCH_RADIO_RESULT_TYPE_STATION = 2;

}
