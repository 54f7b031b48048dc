package com.lanrazo.framework.streaming;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The one HTTP client of the streaming APIs. Every method returns the response body, "" for a
 * successful reply without a body, and null when the request fails: an I/O error or a status
 * outside 2xx.
 * <p>
 * WiMP/TIDAL playlist and favorite writes are guarded by the ETag of the last
 * executeGetForEtag reply: the *ForEtag writes send it back as If-None-Match.
 * <p>
 * Qobuz URLs are built on the fixed StreamingUrlBulid.ROOTPATH_QUBOZ. When the system property
 * "lightningDS.streaming.qobuz.url" is set, that root is replaced by the property's value before
 * the request goes out, so all Qobuz calls can be pointed at another server.
 */
public class NetResource {

	private static final String TAG = NetResource.class.getSimpleName();

	private static final String QOBUZ_URL_PROPERTY = "lightningDS.streaming.qobuz.url";

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 20000;

	/**
	 * ETag of the last executeGetForEtag reply, null until one carried the header.
	 */
	private static volatile String etag;

	public static String executeGet(String url) {
		return execute("GET", url, null, false);
	}

	/**
	 * Makes up to retryTimes attempts and returns the first non-null body, or null when every
	 * attempt failed. Values below 1 still make one attempt.
	 */
	public static String executeGet(String url, int retryTimes) {
		String body = executeGet(url);
		for (int i = 1; body == null && i < retryTimes; i++) {
			body = executeGet(url);
		}
		return body;
	}

	/**
	 * GET that remembers the reply's ETag for the next guarded write. A reply without an ETag
	 * clears the remembered one.
	 */
	public static String executeGetForEtag(String url) {
		return execute("GET", url, null, true);
	}

	/**
	 * POST of the pairs as a form body (application/x-www-form-urlencoded, UTF-8).
	 */
	public static String executePost(String url, List<NameValuePair> params) {
		return execute("POST", url, params, false);
	}

	public static String executePostForEtag(String url, List<NameValuePair> params) {
		return execute("POST", url, params, true);
	}

	public static String executeDeleteForEtag(String url) {
		return execute("DELETE", url, null, true);
	}

	/**
	 * Deleting a WiMP playlist needs the playlist's own ETag, so the playlist is read first and
	 * the DELETE sent only when that read succeeded.
	 */
	public static String executeDeletePlaylistForWimp(String url) {
		if (executeGetForEtag(url) == null) {
			return null;
		}
		return executeDeleteForEtag(url);
	}

	/**
	 * Runs one request. With useEtag, a GET stores the reply's ETag and any other method sends
	 * the stored one as If-None-Match.
	 */
	private static String execute(String method, String url, List<NameValuePair> params,
			boolean useEtag) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(rebase(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if (useEtag && !"GET".equals(method) && etag != null) {
				conn.setRequestProperty("If-None-Match", etag);
			}
			if (params != null) {
				byte[] form = encodeForm(params).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(form);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (useEtag && "GET".equals(method)) {
				etag = status / 100 == 2 ? conn.getHeaderField("ETag") : null;
			}
			if (status / 100 != 2) {
				Log.w(TAG, method + " " + url + " -> HTTP " + status);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Swaps the Qobuz root for the override property when it is set.
	 */
	private static String rebase(String url) {
		String qobuzRoot = System.getProperty(QOBUZ_URL_PROPERTY);
		if (qobuzRoot != null && url.startsWith(StreamingUrlBulid.ROOTPATH_QUBOZ)) {
			return qobuzRoot + url.substring(StreamingUrlBulid.ROOTPATH_QUBOZ.length());
		}
		return url;
	}

	private static String encodeForm(List<NameValuePair> params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toString("UTF-8");
	}

}
