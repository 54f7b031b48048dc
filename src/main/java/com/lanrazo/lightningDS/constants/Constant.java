/*
 * Collects the literal values the app shares between screens: keys for Intent extras and
 * SharedPreferences entries, string codes for search types and server work modes, integer codes
 * for playlist-add sources and device readiness, and a few timing and transparency numbers. Every
 * field but two is a public static final primitive or String, so Java copies its value into each
 * using class at compile time, and changing one means rebuilding those classes.
 * STP_LIGHTNING_RENDER and STP_LIGHTNING_SERVER are plain static fields that any class can
 * reassign, so they act as process-wide shared state.
 */
package com.lanrazo.lightningDS.constants;

public class Constant {
	
	public static final int SLEEP_THREE_SECONDS_NUBMER=3000;//3秒
	public static final int SLEEP_THREE_SECONDS = 4113;
	
	public static final float TRANSPARENT_40p = 0.4f;
	/**
	 * 102 is 0.4 of 255 (0.4 × 255 = 102 exactly), the same 40 percent as TRANSPARENT_40p but on
	 * the 0 to 255 integer alpha scale.
	 */
	public static final int TRANSPARENT_40 = 102;
	
	/* Intent Extra Data */
	public static final String EXTRA_DATA = "extra_data";
	/**
	 * Unlike most keys here the value is upper case; Intent extra keys are matched
	 * case-sensitively, so senders and readers should both go through this constant.
	 */
	public static final String EXTRA_TITLE_NAME = "TITLE_NAME";
	public static final String EXTRA_INTERFACE_NAME = "extra_interface_name";
	/**
	 * Holds the opening text of a DIDL-Lite XML document, the UPnP AV metadata format, not a key
	 * name like its neighbours.
	 */
	public static final String EXTRA_META_DATA_TRACK =  "<DIDL-Lite xmlns=";	

	public static final String EXTRA_NETWORK_TYPE = "extra_network_type";	
	public static final String EXTRA_PLAYLIST_ID = "uuid";
	public static final String EXTRA_ALBUM = "ALBUM";
	public static final String EXTRA_SONG = "extra_song";
	public static final String EXTRA_DEVICE="extra_device";
	public static final String EXTRA_FOLDER_ID="extra_folder_id";
	public static final String EXTRA_PARENT_FOLDER_ID="extra_parent_folder_id";
	public static final String EXTRA_PARENT_FOLDER_NAME = "extra_parent_folder_name";
	public static final String EXTRA_LIBRARY="LIBRARY";
	public static final String EXTRA_ORDER_TYPE="OrderType";
	public static final String EXTRA_SERVER_UDN="extra_server_udn";
	public static final String EXTRA_RENDER_UDN="extra_render_udn";
	
	public static final String EXTRA_SEL_DEV = "extra_sel_dev";
	public static final String EXTRA_REFRSH_OPEN_HOME ="extra_refrsh_open_home";
	public static final String EXTRA_SEARCH_KEY ="extra_search_key";
	public static final String EXTRA_SEARCH_TYPE ="extra_search_type";
	public static final String EXTRA_SEARCH_TYPE_TRACK ="extra_search_type_track";
	public static final String EXTRA_SEARCH_TYPE_ARTIST ="extra_search_type_artist";
	public static final String EXTRA_SEARCH_TYPE_ALBUM ="extra_search_type_album";
	public static final String EXTRA_SEARCH_SERVER_TYPE ="extra_search_server_type";
	/**
	 * The values read extra_search_scope_... while the names say SERVER_TYPE; any comparison goes
	 * by the value text.
	 */
	public static final String EXTRA_SEARCH_SERVER_TYPE_STREAMING ="extra_search_scope_streaming";
	public static final String EXTRA_SEARCH_SERVER_TYPE_RADIO ="extra_search_scope_radio";
	public static final String EXTRA_SEARCH_SERVER_TYPE_LIBRARY ="extra_search_scope_library";
	public static final String EXTRA_SEARCH_SERVER_SOURCE ="extra_search_server_source";
	
	public static final String EXTRA_DOMAIN_TYPE="extra_domain_type";
	public static final String EXTRA_PASSWORD_SWITCH="extra_password_switch";//密码使能
	public static final String EXTRA_PASSWORD_CHANGE="extra_password_change";//密码修改
	public static final String EXTRA_PASSWORD_VALID="extra_password_valid";//密码是否验证
	public static final String EXTRA_PASSWORD_OPERATION="extra_password_operation";//密码操作的入口
	public static final String Extra_ALBUM_ID="extra_album_id";
	public static final String Extra_ALBUM_TITLE="extra_album_title";
	public static final String EXTRA_ALBUM_ARTIST = "extra_album_artist";
	public static final String EXTRA_ALBUM_GENRE = "extra_album_genre";
	public static final String EXTRA_ALBUM_COMPOSER = "extra_album_composer";
	public static final String EXTRA_ALBUM_DATE = "extra_album_date";	
	public static final String Extra_ALBUM_URL="extra_album_url";
	public static final String EXTRA_IS_LANDSCAPE = "extra_is_landscape";
	public static final String EXTRA_KEY_LIBVIEW_SUB_MENU_SEL_POSITION = "extra_key_libview_sub_menu_sel_position";

	public static final String EXTRA_NEED_EVENT_BUS = "extra_need_event_bus";
	public static final String EXTRA_SWITCH_STATUS = "extra_switch_status";
	public static final String EXTRA_REQUEST_CODE = "extra_request_code";
	public static final String EXTRA_COMMON_ALERT_DIALOG_TITLE = "extra_common_alert_dialog_title";
	public static final String EXTRA_COMMON_ALERT_DIALOG_MSG = "extra_common_alert_dialog_msg";
	public static final String EXTRA_DAC_DELEY_TIME = "extra_dac_delay_time";
	
	//Add to playlist 来源
	public static final int ADD_TO_PLAYLIST_ALBUM = 0;
	/**
	 * Together with ADD_TO_PLAYLIST_ALBUM (0), these give each add-to-playlist source a distinct
	 * int from 0 to 3, usable as switch labels.
	 */
	public static final int ADD_TO_PLAYLIST_SONG = 1;
	public static final int ADD_TO_PLAYLIST_LIST = 2;
	public static final int ADD_TO_PLAYLIST_SEARCH_GROUP = 3;
	
	public static final String ACTION = "ACTION";
	public static final String ERROR = "ERROR";
	
	public static final String SERVER_MAIN_VERSION = "1.2.0";
	
	
	/**
	 * Not final, so it can be reassigned at run time and every reader sees the latest value
	 * written by any class.
	 */
	public static String STP_LIGHTNING_RENDER = "";
	public static String STP_LIGHTNING_SERVER = "";
	
	public static final String DEFAULT_SERVER_USERNAME = "guest";
	public static final String DEFAULT_SERVER_PASSWORD = "guest";
	

	/* Action Value */
	public static final String AV_TRANSPORT = "AVTransport";
	/**
	 * Like AV_TRANSPORT above, a UPnP AV service type name: ContentDirectory is the service for
	 * browsing media, AVTransport the one for playback control.
	 */
	public static final String CONTENT_DIRECTORY = "ContentDirectory";
	
	/**
	 * Follows the packagename_preferences form that PreferenceManager uses for the default
	 * SharedPreferences file name.
	 */
	public static final String SP_LIGHTNING = "com.lanrazo.lightningDS_preferences";
	/**
	 * Same key string as PREF_SEL_SERVER_UDN below, and SP_LIGHTNING_RENDERER equals
	 * PREF_SEL_RENDER_UDN, so on the same preferences file each pair reads and writes one entry;
	 * changing one value without the other splits them.
	 */
	public static final String SP_LIGHTNING_SERVER = "sel_server_udn";
	public static final String SP_LIGHTNING_RENDERER = "sel_render_udn";
	public static final String SP_FIRSTLOAD = "firstLoad";
	public static final String PREF_SEL_SERVER_UDN = "sel_server_udn";//服务器mac udn地址
	public static final String PREF_SEL_RENDER_UDN = "sel_render_udn";//播放机mac udn地址

	
	
	public static final String PREF_AUTO_LOCK = "auto_lock";
	public static final String PREF_SORTING_ORDER = "sorting_order";
	/**
	 * Stored values for PREF_SORTING_ORDER: ascending or descending.
	 */
	public static final String PREF_SORTING_ORDER_VALUE_ASC = "asc";
	public static final String PREF_SORTING_ORDER_VALUE_DESC = "desc";
    public static final String PREF_KEY_LIBVIEW_SUB_MENU_SEL_POSITION = "pref_key_libview_sub_menu_sel_position";//sort order
	public static final String PREF_KEY_RADIO_SEARCH_URL = "pref_key_radio_search_url";
	public static final String PREF_KEY_SEARCH_LIB_SEL_ID = "pref_key_search_lib_sel_id";
	public static final String PREF_KEY_SEARCH_STREAMING_SEL_ID = "pref_key_search_streaming_sel_id";
	public static final String PREF_KEY_SEARCH_RADIO_SEL_ID = "pref_key_search_radio_sel_id";
    public static final String PREF_KEY_STREAMING_UDN = "pref_key_streaming_udn";
    public static final String PREF_KEY_LANGUAGE_SEL_ID = "pref_key_language_sel_id";
    public static final String PREF_KEY_LANGUAGE_SEL_NAME = "pref_key_language_sel_name";
    public static final String PREF_KEY_ADD_TO_QUEUE_ADD_TYPE = "pref_key_add_to_queue_add_type";
    public static final boolean AUTO_PLAY_TRUE = true;
    public static final boolean AUTO_PLAY_FALSE = false;
    public static final String PREF_KEY_ADD_TO_QUEUE_AUTO_PLAY = "pref_key_add_to_queue_auto_play";
    
    /**
     * SEARCH_ALL is the literal text "All", while the SEARCH_TYPE_* values below are key-style
     * codes; the two sets never share a value.
     */
    public static final String SEARCH_ALL = "All";
    public static final String SEARCH_TYPE_ALL = "search_type_all";
    public static final String SEARCH_TYPE_LIB = "search_type_library";
    public static final String SEARCH_TYPE_RADIO = "search_type_radio";
    public static final String SEARCH_TYPE_STREAMING = "search_type_streaming";

	public static final String SERVER_WORK_MODE_USB_MODE = "USB Drive";
	
	public static final String SERVER_WORK_MODE_NETWORK_FOLDER = "Network Folder";
	
	/**
	 * guide page stop ui stop
	 */
	public static final String GUIDE_IS_STOP = "guide_stop";
	public static final String GUIDE_IS_LEFT_IN = "left_in";
	public static final String GUIDE_WEB_URL = "web_url";
	
	public static final String SP_RENDER_TYPE = "guide_render_type";
	public static final String SP_RENDER_FW = "guide_render_fw";
	public static final String SP_SERVER_SELECTED = "server_selected";
	public static final String SP_RENDER_SELECTED = "render_selected";
	
	public static final String HARDWARE_CONFIG = "HardwareConfig";
	public static final String SERVER_CONFIG = "ServerConfig";
	public static final String PRODUCT = "Product";
	
	public static final int IS_READY_NULL = 0;//server 设备未就绪，渲染器也未就绪
	public static final int IS_READY_RENDERER = 1;//渲染器未就绪
	public static final int IS_READY_SERVER = 2;//服务器未就绪
	public static final int IS_READY_All = 3;//都就绪
}
