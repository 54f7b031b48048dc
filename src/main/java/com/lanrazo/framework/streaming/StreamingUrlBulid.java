/*
 * Assembles request URLs for two streaming services from static configuration and session state.
 * WiMP URLs are plain concatenation of ROOTPATH_WIMP, a caller-supplied path, WIMPTOKEN and values
 * read from wimpInfo, so those fields must be set before any WiMP builder is called. Qobuz URLs go
 * through getQobuzFullUrl, which appends app_id and hands the pair list to makeUrl for encoding
 * and joining. makeQobuzRequestSig hashes a request's parts into a signature. Cover-image builders
 * prefix IMG_PATH_WIMP and always request a fixed square size.
 */
package com.lanrazo.framework.streaming;

import android.net.Uri;

import com.lanrazo.framework.streaming.login.bean.LoginQubos;
import com.lanrazo.framework.streaming.login.bean.LoginWiMp;
import com.lanrazo.framework.utils.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StreamingUrlBulid {

	/**
	 * Empty until assigned at runtime; every WiMP API builder starts its URL with this value.
	 */
	public static String ROOTPATH_WIMP = "";
	/**
	 * The cover builders append "w=" straight after this prefix with no separator of their own.
	 */
	public static String IMG_PATH_WIMP = "";
	public static final String ROOTPATH_QUBOZ = "http://www.qobuz.com/api.json/0.2";
	/**
	 * Session state read by the WiMP builders for country code, session id and user id; while it
	 * is null those builders throw NullPointerException.
	 */
	public static LoginWiMp wimpInfo;
	public static LoginQubos qubosInfo;
	/**
	 * Used for both width and height in every cover URL, whatever w and h the caller passes.
	 */
	public static final int WINP_IMG_SIZE = 600;
	/**
	 * Inserted verbatim: right after the path in getWiMpFullUrl, and after a '&' in search and
	 * autocomplete.
	 */
	public static String WIMPTOKEN = "";
	
	/**
	 * The body must carry its own '?' (e.g. "/genres/x/albums?"), since the token and parameters
	 * follow with no separator; this overload adds sessionId, the paged one does not.
	 */
	public static String getWiMpFullUrl(String body) {
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append(body);
		sb.append(WIMPTOKEN);
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
		sb.append("&sessionId=").append(wimpInfo.getSessionId());
		return sb.toString();
	}
	
	public static String getWiMpFullUrl(String body,int limit,int offset) {
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append(body);
		sb.append(WIMPTOKEN);
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
		sb.append("&limit=").append(limit);
		sb.append("&offset=").append(offset);
		return sb.toString();
	}
	
	/**
	 * Builds paths under /users/{userId}; the body supplies the '?', and no WIMPTOKEN is added
	 * here.
	 */
	public static  String getUsersWiMpFullUrl(String body, int limit, int offset){
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append("/users/");
		sb.append(wimpInfo.getUserId());
		sb.append(body);
		sb.append("&sessionId=").append(wimpInfo.getSessionId());
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
		sb.append("&limit=").append(limit);
		sb.append("&offset=").append(offset);
		
		return sb.toString();
	}
	
	/**
	 * sessionId has no leading '&', so it lands right after the body's trailing '?':
	 * "/favorites/albums?" gives ".../favorites/albums?sessionId=...&countryCode=...".
	 */
	public static  String getUsersWiMpFullUrl(String body){
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append("/users/");
		sb.append(wimpInfo.getUserId());
		sb.append(body);
		sb.append("sessionId=").append(wimpInfo.getSessionId());
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
	
		return sb.toString();
	}
	
	/**
	 * Only the search keyword is percent-encoded with Uri.encode; serchPath and the other values
	 * go in as given.
	 */
	public static  String getSearchWiMpFullUrl(String serchPath,String keyName, int limit, int offset) {
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append("/search/").append(serchPath);
		sb.append("?query=").append(Uri.encode(keyName));
		sb.append("&").append(WIMPTOKEN);
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
		sb.append("&limit=").append(limit);
		sb.append("&offset=").append(offset);
		return sb.toString();
	}
	
	/**
	 * group goes through StringBuffer.append(Object), so a null Boolean yields "group=null".
	 */
	public static String getAutocompleteWiMpFullUrl(String types,String keyName, Boolean group, int limit, int offset) {
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append("/search/autocomplete");
		sb.append("?query=").append(Uri.encode(keyName));
		sb.append("&").append(WIMPTOKEN);
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
		sb.append("&types=").append(types);
		sb.append("&group=").append(group);
		sb.append("&limit=").append(limit);
		sb.append("&offset=").append(offset);
		return sb.toString();
	}
	
	public static String getAutocompleteWiMpFullUrl(String types,String keyName, Boolean group) {
		StringBuffer sb = new StringBuffer();
		sb.append(ROOTPATH_WIMP);
		sb.append("/search/autocomplete");
		sb.append("?query=").append(Uri.encode(keyName));
		sb.append("&").append(WIMPTOKEN);
		sb.append("&countryCode=").append(wimpInfo.getCountryCode());
		sb.append("&types=").append(types);
		sb.append("&group=").append(group);
		return sb.toString();
	}
	
	/**
	 * Adds app_id to the caller's list, so the list must be mutable and is changed; app_id is
	 * always the last pair, which also fixes its place in any signature built from the same list.
	 */
	public static String getQobuzFullUrl(String body, List<NameValuePair> params){
		params.add(new BasicNameValuePair("app_id", "YOUR_QOBUZ_APP_ID"));
		return makeUrl(ROOTPATH_QUBOZ + body, params);
	}
	
	/**
	 * Returns IMG_PATH_WIMP + "w=600&h=600&albumid=" + albumId; e.g. albumId 42 ends the URL with
	 * "w=600&h=600&albumid=42".
	 */
	public static  String makeWimpAlbumCover(int w, int h, int albumId){		
		StringBuffer sb = new StringBuffer();
		sb.append(IMG_PATH_WIMP);
		sb.append("w=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&h=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&albumid=").append(albumId);
		return sb.toString();
	}
	
	public static  String makeWimpArtistCover(int w, int h, int artistId){		
		StringBuffer sb = new StringBuffer();
		sb.append(IMG_PATH_WIMP);
		sb.append("w=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&h=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&artistid=").append(artistId);
		return sb.toString();
	}
	
	public static  String makeWimpPlaylistCover(int w, int h, String playlistId){		
		StringBuffer sb = new StringBuffer();
		sb.append(IMG_PATH_WIMP);
		sb.append("w=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&h=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&playlistid=").append(playlistId);
		return sb.toString();
	}
	
	public static  String makeWimpTrackCover(int w, int h, int trackId){		
		StringBuffer sb = new StringBuffer();
		sb.append(IMG_PATH_WIMP);
		sb.append("w=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&h=").append(StreamingUrlBulid.WINP_IMG_SIZE);
		sb.append("&trackid=").append(trackId);
		return sb.toString();
	}

	/**
	 * Each pair is appended as "&name=value" with only the value encoded, then the first '&' is
	 * removed; e.g. "root/album/get?" with (a,1),(b,"x y") becomes "root/album/get?a=1&b=x%20y".
	 */
	public static String makeUrl(String url, List<NameValuePair> params) {
		
		StringBuffer sb = new StringBuffer(url);
		for (NameValuePair nameValuePair : params) {
			String paramsName=nameValuePair.getName();
			String value =nameValuePair.getValue();
			sb.append("&").append(paramsName).append("=").append(Uri.encode(value));
		}
		// drops the first '&' so the query starts right after '?'
		return sb.toString().replaceFirst("&", "");
	}
	
	
	// MD5 over body, name/value pairs, timestamp and the app secret
	public static String makeQobuzRequestSig(String body,
			List<NameValuePair> params, String time) {
		// Pairs are joined in list order as name immediately followed by value, with no
		// separators, so reordering the list changes the signature.
		StringBuffer sb = new StringBuffer(body);
		for (int i = 0; i < params.size(); i++) {
			NameValuePair kv = params.get(i);
			sb.append(kv.getName()).append(kv.getValue());
		}
		sb.append(time).append("YOUR_QOBUZ_APP_SECRET");
		return Utils.stringToMD5(sb.toString());
	}

}
