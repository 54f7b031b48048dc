package com.lanrazo.framework.streaming.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.login.bean.LoginQubos;
import com.lanrazo.framework.streaming.login.bean.LoginWiMp;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in to WiMP, TIDAL and Qobuz and keeps each login in its own SharedPreferences file
 * ("sp_wimp", "sp_tidal", "sp_qobuz"). A login is also made the active session: its values go
 * into StreamingUrlBulid, which every streaming call builds its URLs from. WiMP and TIDAL share
 * one session slot there, so activating one replaces the other.
 * <p>
 * Login requests are form POSTs of username and password. WiMP/TIDAL answer with countryCode,
 * sessionId and userId, Qobuz with user_auth_token and username. A reply without sessionId or
 * user_auth_token counts as a failed login.
 * <p>
 * The API roots below can be replaced by the system properties
 * "lightningDS.streaming.wimp.url", "lightningDS.streaming.tidal.url" and, for the cover image
 * paths, "lightningDS.streaming.wimp.image.url" and "lightningDS.streaming.tidal.image.url". The
 * Qobuz root is overridden in NetResource, see there.
 */
public class LoginAPI {

	private static final String SOURCE_WIMP = "WiMP";
	private static final String SOURCE_TIDAL = "TIDAL";

	private static final String SP_WIMP = "sp_wimp";
	private static final String SP_TIDAL = "sp_tidal";
	private static final String SP_QOBUZ = "sp_qobuz";
	/** Key of the login JSON inside each preferences file. */
	private static final String KEY_LOGIN = "login";

	private static final String WIMP_ROOT = "https://api.wimpmusic.com/v1";
	private static final String TIDAL_ROOT = "https://api.tidalhifi.com/v1";
	/** Image service paths; the cover builders append "w=..&h=..&albumid=.." directly. */
	private static final String WIMP_IMG_PATH = "http://images.osl.wimpmusic.com/im/im?";
	private static final String TIDAL_IMG_PATH = "https://images.tidalhifi.com/im/im?";
	/** Application tokens, sent as the token query parameter of every WiMP/TIDAL call. */
	private static final String WIMP_TOKEN = "YOUR_WIMP_TOKEN";
	private static final String TIDAL_TOKEN = "YOUR_TIDAL_TOKEN";

	/**
	 * Name ("WiMP" or "TIDAL") of the service whose session is in StreamingUrlBulid.wimpInfo.
	 */
	private static String activeWimpSource = SOURCE_WIMP;

	private Gson gson = new Gson();

	public LoginWiMp loginToWiMp(String username, String password, Context context) {
		return loginToWimpService(SOURCE_WIMP, username, password, context);
	}

	public LoginWiMp loginToTidal(String username, String password, Context context) {
		return loginToWimpService(SOURCE_TIDAL, username, password, context);
	}

	/**
	 * Returns the new session, or null when the request failed or the reply holds no token.
	 */
	public LoginQubos loginToQobuz(String username, String password, Context context) {
		String url = StreamingUrlBulid.getQobuzFullUrl("/user/login?",
				new ArrayList<NameValuePair>());
		String json = NetResource.executePost(url, credentials(username, password));
		LoginQubos login = fromJson(json, LoginQubos.class);
		if (login == null || login.getUserAuthToken() == null) {
			return null;
		}
		save(context, SP_QOBUZ, login);
		StreamingUrlBulid.qubosInfo = login;
		return login;
	}

	/**
	 * Returns the stored WiMP login and makes it the active WiMP/TIDAL session, or null when
	 * none is stored.
	 */
	public LoginWiMp getLoginWimp(Context context) {
		return getWimpServiceLogin(SOURCE_WIMP, context);
	}

	/**
	 * Returns the stored TIDAL login, which has the WiMP form, and makes it the active
	 * WiMP/TIDAL session, or null when none is stored.
	 */
	public LoginWiMp getLoginTidal(Context context) {
		return getWimpServiceLogin(SOURCE_TIDAL, context);
	}

	/**
	 * Returns the stored Qobuz login and makes it the active Qobuz session, or null when none is
	 * stored.
	 */
	public LoginQubos getLoginQobuz(Context context) {
		LoginQubos login = fromJson(load(context, SP_QOBUZ), LoginQubos.class);
		if (login != null) {
			StreamingUrlBulid.qubosInfo = login;
		}
		return login;
	}

	/**
	 * Forgets the login stored in the given preferences file ("sp_wimp", "sp_qobuz" or
	 * "sp_tidal"). The session already active for this run is left as it is.
	 */
	public void clearLoginInfo(Context context, String prefName) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * "WiMP" or "TIDAL": the service the active WiMP/TIDAL session belongs to.
	 */
	public static String getActiveWimpSource() {
		return activeWimpSource;
	}

	private LoginWiMp loginToWimpService(String source, String username, String password,
			Context context) {
		String url = root(source) + "/login/username?token=" + token(source);
		String json = NetResource.executePost(url, credentials(username, password));
		LoginWiMp login = fromJson(json, LoginWiMp.class);
		if (login == null || login.getSessionId() == null) {
			return null;
		}
		save(context, prefName(source), login);
		activate(source, login);
		return login;
	}

	private LoginWiMp getWimpServiceLogin(String source, Context context) {
		LoginWiMp login = fromJson(load(context, prefName(source)), LoginWiMp.class);
		if (login != null) {
			activate(source, login);
		}
		return login;
	}

	/**
	 * Points the WiMP URL builders at the service and its session.
	 */
	private void activate(String source, LoginWiMp login) {
		boolean tidal = SOURCE_TIDAL.equals(source);
		StreamingUrlBulid.ROOTPATH_WIMP = root(source);
		StreamingUrlBulid.IMG_PATH_WIMP = System.getProperty(
				tidal ? "lightningDS.streaming.tidal.image.url" : "lightningDS.streaming.wimp.image.url",
				tidal ? TIDAL_IMG_PATH : WIMP_IMG_PATH);
		StreamingUrlBulid.WIMPTOKEN = "token=" + token(source);
		StreamingUrlBulid.wimpInfo = login;
		activeWimpSource = source;
	}

	private String root(String source) {
		if (SOURCE_TIDAL.equals(source)) {
			return System.getProperty("lightningDS.streaming.tidal.url", TIDAL_ROOT);
		}
		return System.getProperty("lightningDS.streaming.wimp.url", WIMP_ROOT);
	}

	private String token(String source) {
		return SOURCE_TIDAL.equals(source) ? TIDAL_TOKEN : WIMP_TOKEN;
	}

	private String prefName(String source) {
		return SOURCE_TIDAL.equals(source) ? SP_TIDAL : SP_WIMP;
	}

	private List<NameValuePair> credentials(String username, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	private void save(Context context, String prefName, Object login) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_LOGIN, gson.toJson(login)).commit();
	}

	private String load(Context context, String prefName) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
				.getString(KEY_LOGIN, null);
	}

	/**
	 * Null for null text or text that is not the bean's JSON.
	 */
	private <T> T fromJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

}
