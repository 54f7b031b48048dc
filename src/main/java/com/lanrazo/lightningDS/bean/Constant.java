/*
 * Shared static final keys and values for the app: menu indices, service names, intent extra keys,
 * preference keys and tags that record where a screen was opened from. The class holds no state of
 * its own. Screens read these names so that the side which puts an extra or preference and the
 * side which gets it use the same string. Changing a preference key string leaves values saved
 * under the old string unread.
 */
package com.lanrazo.lightningDS.bean;

public class Constant {

	/**
	 * Opacity as a fraction from 0 to 1, so 0.4 is 40 percent.
	 */
	public static final float TRANSPARENT_40p = 0.4f;
	/**
	 * The same 40 percent on the 0 to 255 alpha scale: 0.4 × 255 = 102.
	 */
	public static final int TRANSPARENT_40 = 102;
	// 播放添加专辑Menu Item索引
	public static final int ADD_TO_PLAYLIST_ALBUM = 0;

	// 播放添加歌曲Menu Item索引
	public static final int ADD_TO_PLAYLIST_SONG = 1;

	// 播放添加列表索引
	public static final int ADD_TO_PLAYLIST_LIST = 2;

	// 来自于搜索界面的播放添加索引
	public static final int ADD_TO_PLAYLIST_SEARCH_GROUP = 3;

	// Render交互动作名称
	public static final String AV_TRANSPORT = "AVTransport";

	// Server交互动作名称
	public static final String CONTENT_DIRECTORY = "ContentDirectory";

	// ACTION
	public static final String ACTION = "ACTION";

	// DEVICE_UDN
	public static final String DEVICE_UDN = "DEVICE_UDN";

	// ERROR
	public static final String ERROR = "ERROR";

	public static final String HARDWARE_CONFIG = "HardwareConfig";

	public static final String SERVER_CONFIG = "ServerConfig";

	/**
	 * These values, TITLE_NAME and LIBRARY, are upper case, unlike the extra_ keys further down,
	 * so they must be copied exactly.
	 */
	public static final String EXTRA_TITLE_NAME = "TITLE_NAME";

	public static final String EXTRA_LIBRARY = "LIBRARY";

	// order
	public static final String EXTRA_ORDER_TYPE = "OrderType";

	/**
	 * Preference key for sort order. The two constants after it hold the strings asc and desc.
	 */
	public static final String PREF_SORTING_ORDER = "sorting_order";
	public static final String PREF_SORTING_ORDER_VALUE_ASC = "asc";
	public static final String PREF_SORTING_ORDER_VALUE_DESC = "desc";
	/**
	 * Preference keys for a streaming device UDN and a radio search URL.
	 */
	public static final String PREF_KEY_STREAMING_UDN = "pref_key_streaming_udn";
	public static final String PREF_KEY_RADIO_SEARCH_URL = "pref_key_radio_search_url";
	/**
	 * Preference keys for the selected server UDN and the selected render UDN.
	 */
	public static final String PREF_SEL_SERVER_UDN = "sel_server_udn";
	public static final String PREF_SEL_RENDER_UDN = "sel_render_udn";

	/**
	 * Queue settings: one key for how items are added and one for whether play starts.
	 */
	public static final String PREF_KEY_ADD_TO_QUEUE_ADD_TYPE = "pref_key_add_to_queue_add_type";
	public static final String PREF_KEY_ADD_TO_QUEUE_AUTO_PLAY = "pref_key_add_to_queue_auto_play";
	
	/**
	 * The sub-menu position has both this preference key and the EXTRA_KEY_ form below, so it can
	 * be saved and also passed between screens.
	 */
	public static final String PREF_KEY_LIBVIEW_SUB_MENU_SEL_POSITION = "pref_key_libview_sub_menu_sel_position";

	/**
	 * Named booleans for the auto-play flag, so call sites do not pass a bare true or false.
	 */
	public static final boolean AUTO_PLAY_TRUE = true;
	public static final boolean AUTO_PLAY_FALSE = false;
	/**
	 * Intent extra keys. A value only arrives when the sender and the receiver use the same
	 * constant.
	 */
	public static final String EXTRA_REFRSH_OPEN_HOME="extra_refrsh_open_home";
	public static final String EXTRA_KEY_LIBVIEW_SUB_MENU_SEL_POSITION="extra_key_libview_sub_menu_sel_position";
	public static final String EXTRA_DAC_DELEY_TIME="extra_dac_delay_time";
	public static final String EXTRA_INTERFACE_NAME="extra_interface_name";
	/**
	 * Keys for password data that is handed between screens.
	 */
	public static final String EXTRA_PASSWORD="extra_password";
	public static final String EXTRA_PASSWORD_SWITCH="extra_password_switch";
	public static final String EXTRA_PASSWORD_CHANGE="extra_password_change";
	public static final String EXTRA_PASSWORD_VALID="extra_password_valid";
	public static final String EXTRA_PASSWORD_OPERATION="extra_password_operation";
	/**
	 * Title and message extras for a common alert dialog.
	 */
	public static final String EXTRA_COMMON_ALERT_DIALOG_TITLE = "extra_common_alert_dialog_title";
	public static final String EXTRA_COMMON_ALERT_DIALOG_MSG = "extra_common_alert_dialog_msg";
	public static final String EXTRA_DOMAIN_TYPE = "extra_domain_type";
	public static final String EXTRA_PARENT_FOLDER_ID = "extra_parent_folder_id";
	public static final String EXTRA_FOLDER_ID = "extra_folder_id";
	public static final String EXTRA_PARENT_FOLDER_NAME = "extra_parent_folder_name";
	public static final String EXTRA_SEL_DEV = "extra_sel_dev";
	/**
	 * Not a key. Its value is the opening of a DIDL-Lite metadata element up to xmlns=, so it
	 * suits prefix checks on metadata strings.
	 */
	public static final String EXTRA_META_DATA_TRACK = "<DIDL-Lite xmlns=";
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_SONG = "extra_song";
	/**
	 * The value ALBUM is upper case, unlike the extra_ keys around it.
	 */
	public static final String EXTRA_ALBUM = "ALBUM";
	public static final String EXTRA_ALBUM_GENRE = "extra_album_genre";
	public static final String EXTRA_ALBUM_ARTIST = "extra_album_artist";
	public static final String EXTRA_ALBUM_COMPOSER = "extra_album_composer";
	public static final String EXTRA_ALBUM_DATE = "extra_album_date";

	/**
	 * Tag values that tell a screen which list opened it.
	 */
	public static final String FROM_FAV_ALBUM = "from_fav_album";
	public static final String FROM_FAV_ARTIST = "from_fav_artist";
	public static final String FROM_GENRES_ALBUM = "from_genres_album";
	public static final String FROM_PURCHASE_ALBUM = "from_purchase_album";
	public static final String FROM_FEATURE_ALBUM = "from_feature_album";
	/**
	 * Its string is from_purchase_album_path. That is still distinct from FROM_PURCHASE_ALBUM's
	 * from_purchase_album, so the two tags never compare equal.
	 */
	public static final String FROM_FEATURE_ALBUM_PATH = "from_purchase_album_path";
	public static final String FROM_RADIO_RECENTLY_PLAYED = "from_radio_recently_played";
	public static final String EXTRA_FROM = "extra_from";

	public static final String PRODUCT = "Product";

	public static final String EXTRA_RENDER_UDN = "extra_render_udn";
	public static final String EXTRA_SERVER_UDN = "extra_server_udn";
	public static final String EXTRA_REQUEST_CODE = "extra_request_code";

	/**
	 * These three use the final static order and mixed-case names, but they are ordinary string
	 * keys like the rest.
	 */
	public final static String Extra_ALBUM_TITLE = "extra_album_title";
	public final static String Extra_ALBUM_URL = "extra_album_url";
	public final static String Extra_ALBUM_ID = "extra_album_id";

	/**
	 * Key for the search source. The three values below name the library, radio and streaming
	 * scopes, and their strings contain the word scope.
	 */
	public static final String EXTRA_SEARCH_SERVER_SOURCE = "extra_search_server_source";
	public static final String EXTRA_SEARCH_SERVER_TYPE_LIBRARY = "extra_search_scope_library";
	public static final String EXTRA_SEARCH_SERVER_TYPE_RADIO = "extra_search_scope_radio";
	public static final String EXTRA_SEARCH_SERVER_TYPE_STREAMING = "extra_search_scope_streaming";
	/**
	 * The literal All. It is not the same string as SEARCH_TYPE_ALL, whose value is
	 * search_type_all, so the two cannot be used in place of each other.
	 */
	public final static String SEARCH_ALL = "All";
	public static final String EXTRA_SEARCH_SERVER_TYPE = "extra_search_server_type";
	/**
	 * Preference keys that remember the last selected id for each search source: streaming, radio
	 * and library.
	 */
	public static final String PREF_KEY_SEARCH_STREAMING_SEL_ID = "pref_key_search_streaming_sel_id";
	public static final String PREF_KEY_SEARCH_RADIO_SEL_ID = "pref_key_search_radio_sel_id";
	public static final String PREF_KEY_SEARCH_LIB_SEL_ID = "pref_key_search_lib_sel_id";
	
	/**
	 * The language choice is saved twice, once by display name and once by id.
	 */
	public final static String PREF_KEY_LANGUAGE_SEL_NAME="pref_key_language_sel_name";
	public final static String PREF_KEY_LANGUAGE_SEL_ID="pref_key_language_sel_id";

	/**
	 * Key for the search type. The three values after it cover tracks, albums and artists.
	 */
	public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
	public static final String EXTRA_SEARCH_TYPE_TRACK = "extra_search_type_track";
	public static final String EXTRA_SEARCH_TYPE_ALBUM = "extra_search_type_album";
	public static final String EXTRA_SEARCH_TYPE_ARTIST = "extra_search_type_artist";
	public static final String EXTRA_SEARCH_KEY = "extra_search_key";
	/**
	 * Scope values. SEARCH_TYPE_LIB's string is spelled out in full as search_type_library.
	 */
	public static final String SEARCH_TYPE_ALL = "search_type_all";
	public static final String SEARCH_TYPE_LIB = "search_type_library";
	public static final String SEARCH_TYPE_RADIO = "search_type_radio";
	public static final String SEARCH_TYPE_STREAMING = "search_type_streaming";

	public static final String EXTRA_NETWORK_TYPE = "extra_network_type";

	public final static String EXTRA_NEED_EVENT_BUS = "extra_need_event_bus";

	public static final String EXTRA_SWITCH_STATUS = "extra_switch_status";
	public static final String EXTRA_IS_LANDSCAPE = "extra_is_landscape";
	public static final String EXTRA_DEVICE = "extra_device";
	/**
	 * This preference string has no pref_key_ prefix, so it is stored as auto_lock.
	 */
	public static final String PREF_AUTO_LOCK = "auto_lock";
	/**
	 * The string is uuid, with no extra_ prefix. Any other extra put under uuid on the same Intent
	 * would replace this one.
	 */
	public static final String EXTRA_PLAYLIST_ID="uuid";


}
