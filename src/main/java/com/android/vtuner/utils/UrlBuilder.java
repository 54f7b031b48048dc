package com.android.vtuner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.vtuner.blowfish.BlowFishAlg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the URLs of the radio directory service. Directory requests go to a primary host and,
 * when that fails, to a backup host; the system property "lightningDS.radio.url" replaces both
 * base addresses (and the song-on-now base), so a test can point the client at a local server.
 * <p>
 * The object is shared: setRequestParameters loads the language and the player's MAC value from
 * the radio preferences, and the request URLs built afterwards carry them.
 */
public class UrlBuilder {
	private static final String TAG = "UrlBuilder";

	/**
	 * Overrides PRIMARY_BASE_URL, BACKUP_BASE_URL and SON_BASE_URL when set. The value is a base
	 * address such as "http://127.0.0.1:8080/"; a missing trailing slash is added.
	 */
	private static final String BASE_URL_PROPERTY = "lightningDS.radio.url";

	private static final String PRIMARY_BASE_URL = "http://radio-service.example/setupapp/lightningds/";
	private static final String BACKUP_BASE_URL = "http://backup.radio-service.example/setupapp/lightningds/";
	/**
	 * Host of the "song on now" lookups (see LastPlayedSongLoader).
	 */
	private static final String SON_BASE_URL = "http://son.radio-service.example/setupapp/son/";

	private static final String PREFS_NAME = "com.mlsdev.android.vtuner.global";
	private static final String PREF_MAC_VALUE = "com.mlsdev.android.vtuner.global.mac";

	/**
	 * Blowfish CBC initialisation vector (hex) used when encoding the MAC with the token.
	 */
	private static final String MAC_ENCODING_IV = "0000000000000000";

	/**
	 * Client version tags sent as "fver": getRequestUrlAndr marks the Android client, and
	 * getRequestUrlFVer3 the version 3 request format of the song-on-now service.
	 */
	private static final String FVER_ANDROID = "andr";
	private static final String FVER_3 = "3";

	private static UrlBuilder instance;

	private String language = "eng";
	private String macValue = "";

	private UrlBuilder() {
	}

	public static synchronized UrlBuilder getInstance() {
		if (instance == null) {
			instance = new UrlBuilder();
		}
		return instance;
	}

	/**
	 * Reads the language code and the encoded MAC from the radio preferences. Call it before
	 * building URLs, because the builder is shared by every screen.
	 */
	public void setRequestParameters(Context context) {
		language = PrefsUtils.getLanguageCode(PrefsUtils.getConfigLanguage(context));
		macValue = prefs(context).getString(PREF_MAC_VALUE, "");
	}

	/**
	 * Encodes the player's MAC (hex digits, no separators) with Blowfish CBC, the token being the
	 * key, and stores the result as the MAC value of later requests. If the token is not usable
	 * as a key the stored value is left as it was.
	 */
	public void setMacValue(Context context, String token, String mac) {
		try {
			String value = BlowFishAlg.encodeBlowfish(token, MAC_ENCODING_IV, mac);
			prefs(context).edit().putString(PREF_MAC_VALUE, value).commit();
			macValue = value;
		} catch (Exception e) {
			DebugLog.e(TAG, "Unable to encode the MAC address: " + e);
		}
	}

	/**
	 * The encoded MAC as loaded by setRequestParameters or set by setMacValue; "" before that.
	 */
	public String getMacValue() {
		return macValue;
	}

	/**
	 * Full URL of a service path, on the primary host or, with backupHost, on the backup host.
	 */
	public String getUrl(Context context, String path, boolean backupHost) {
		return (backupHost ? baseUrl(BACKUP_BASE_URL) : baseUrl(PRIMARY_BASE_URL)) + path;
	}

	/**
	 * Adds the MAC value, the language and the Android client tag to a request URL. Null stays
	 * null, as directories may come without a backup URL.
	 */
	public String getRequestUrlAndr(String url) {
		return addRequestParameters(url, FVER_ANDROID);
	}

	/**
	 * Same as getRequestUrlAndr, tagged with the version 3 request format.
	 */
	public String getRequestUrlFVer3(String url) {
		return addRequestParameters(url, FVER_3);
	}

	/**
	 * Appends the URL-encoded query to a search URL ending in its query parameter, such as
	 * "...Search.asp?sSearchtype=2&search=".
	 */
	public String getQueryUrl(String url, String query) {
		return url + encode(query);
	}

	public String getScheduleOnNow(String url, String stationId) {
		return url + "stationid=" + encode(stationId);
	}

	/**
	 * Schedule of one day of a station; tz is the time-zone offset in hours.
	 */
	public String getFullDayShowsOnNow(String url, String stationIdX, int day, int tz) {
		return url + "stationid=" + encode(stationIdX) + "&day=" + day + "&tz=" + tz;
	}

	/**
	 * Shows on now of a station, shifted by minutes; gmtoffset is the caller's offset from GMT.
	 */
	public String getShowsOnNow(String url, String stationId, int minutes, int gmtoffset) {
		return url + "stationid=" + encode(stationId) + "&minutes=" + minutes + "&gmtoffset=" + gmtoffset;
	}

	/**
	 * Service path (not a full URL) of a shows-on-now search.
	 */
	public String getSearchShowOnNow(String path, String query, int minutes, int offset) {
		return path + "search=" + encode(query) + "&minutes=" + minutes + "&gmtoffset=" + offset;
	}

	/**
	 * Stream quality parameter for a station URL: high on Wi-Fi or Ethernet, low otherwise.
	 */
	public String getStreamQuality(Context context) {
		return "&sq=" + (isLocalNetwork(context) ? "high" : "low");
	}

	/**
	 * Connection type parameter for a station URL: "wifi" on Wi-Fi or Ethernet, "mobile" otherwise.
	 */
	public String getConnectionType(Context context) {
		return "&conn=" + (isLocalNetwork(context) ? "wifi" : "mobile");
	}

	/**
	 * The URL a station is played from: a file URL's path, or the station URL with the stream
	 * quality and connection type added and, where its ex45v parameter is empty, the player's
	 * encoded MAC filled in.
	 */
	public String convertUrl(Context context, String stationUrl) {
		if (stationUrl == null) {
			DebugLog.e(TAG, "convertUrl: stationurl = null");
			return null;
		} else if (stationUrl.startsWith("file://")) {
			return stationUrl.substring("file://".length());
		} else {
			StringBuilder stationUrlBuilder = new StringBuilder(stationUrl);
			try {
				UrlBuilder ub = UrlBuilder.getInstance();
				if (stationUrlBuilder.indexOf("?") == -1) {
					stationUrlBuilder.append("?");
				}
				stationUrlBuilder.append(ub.getStreamQuality(context));
				stationUrlBuilder.append(ub.getConnectionType(context));

				// fill in the MAC value when the ex45v parameter is empty
				int startIndex = stationUrlBuilder.indexOf("ex45v=")
						+ "ex45v=".length();
				// indexOf returns -1 when "&id" is missing. If both markers are missing,
				// startIndex is -1 + 6 = 5, so the indices never match.
				int endIndex = stationUrlBuilder.indexOf("&id");
				if (endIndex - startIndex == 0) {
					// The MAC is inserted at startIndex, so "ex45v=&id" becomes "ex45v=" + MAC +
					// "&id". setRequestParameters runs before getMacValue is read.
					StringBuilder sb = new StringBuilder(
							stationUrlBuilder.toString());
					ub.setRequestParameters(context);
					sb.insert(startIndex, ub.getMacValue());
					return sb.toString();
				}
				return stationUrlBuilder.toString();
			} catch (NullPointerException e) {
				e.printStackTrace();
				DebugLog.e(TAG, "Exception " + e);
			}
			return stationUrlBuilder.toString();
		}
	}

	/**
	 * Last song played on a station.
	 */
	public String getSonByStationID(String stationId) {
		return getRequestUrlFVer3(sonUrl("search.asp?id=" + encode(stationId)));
	}

	/**
	 * The last sonnum songs of a station, minuteShift minutes back from now.
	 */
	public String getLastSonsByStationID(String stationId, int minuteShift, int sonnum) {
		return getRequestUrlFVer3(sonUrl("search.asp?id=" + encode(stationId) + "&minshift=" + minuteShift
				+ "&sonnum=" + sonnum));
	}

	/**
	 * The last sonnum songs of a station.
	 */
	public String getLastSonsByStationID(String stationId, int sonnum) {
		return getRequestUrlFVer3(sonUrl("search.asp?id=" + encode(stationId) + "&sonnum=" + sonnum));
	}

	/**
	 * Artists a station plays most.
	 */
	public String getArtistsTopByStations(String stationId) {
		return getRequestUrlFVer3(sonUrl("artisttop.asp?id=" + encode(stationId)));
	}

	/**
	 * Stations playing an artist, looked up by name.
	 */
	public String getStationsForArtist(String name) {
		return getRequestUrlFVer3(sonUrl("artiststations.asp?artist=" + encode(name)));
	}

	/**
	 * Stations playing an artist most, looked up by artist id.
	 */
	public String getStationPlayArtistMost(String artistId) {
		return getRequestUrlFVer3(sonUrl("artistmost.asp?artistid=" + encode(artistId)));
	}

	/**
	 * Recommended stations among those playing an artist most.
	 */
	public String getRecomendedStationsPlayArtistMost(String artistId) {
		return getRequestUrlFVer3(sonUrl("artistmost.asp?artistid=" + encode(artistId) + "&reco=1"));
	}

	public String getListOfAvaibleGenres() {
		return getRequestUrlFVer3(sonUrl("genres.asp"));
	}

	public String getSongsOfAvaibleGenre(String genre) {
		return getRequestUrlFVer3(sonUrl("genres.asp?genre=" + encode(genre)));
	}

	public String getListOfAvaibleLocations() {
		return getRequestUrlFVer3(sonUrl("locations.asp"));
	}

	public String getSongsOfAvaibleLocation(String location) {
		return getRequestUrlFVer3(sonUrl("locations.asp?location=" + encode(location)));
	}

	/**
	 * For example "http://host/list.asp?id=1" becomes
	 * "http://host/list.asp?id=1&mac=...&dlang=eng&fver=andr". A URL ending in "?" or "&" gets
	 * the parameters without another separator.
	 */
	private String addRequestParameters(String url, String fver) {
		if (url == null) {
			return null;
		}
		String separator;
		if (url.endsWith("?") || url.endsWith("&")) {
			separator = "";
		} else if (url.contains("?")) {
			separator = "&";
		} else {
			separator = "?";
		}
		return url + separator + "mac=" + encode(macValue) + "&dlang=" + encode(language) + "&fver=" + fver;
	}

	private String baseUrl(String defaultUrl) {
		String url = System.getProperty(BASE_URL_PROPERTY);
		if (url == null || url.length() == 0) {
			return defaultUrl;
		}
		return url.endsWith("/") ? url : url + "/";
	}

	private String sonUrl(String path) {
		return baseUrl(SON_BASE_URL) + path;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static boolean isLocalNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_ETHERNET);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}
}
