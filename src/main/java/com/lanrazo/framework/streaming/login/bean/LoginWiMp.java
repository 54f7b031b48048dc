package com.lanrazo.framework.streaming.login.bean;

/**
 * Session returned by the WiMP or TIDAL login, kept as the login reply's JSON keys. The same bean
 * serves both services; which one it belongs to is known only from where it was stored.
 */
public class LoginWiMp {

	private String userId;
	private String sessionId;
	private String countryCode;

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getCountryCode() {
		return countryCode;
	}

}
