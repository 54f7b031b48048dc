package com.lanrazo.framework.streaming.login.bean;

/**
 * Qobuz session, kept as the login reply's JSON keys: user_auth_token goes with every user call,
 * username is the account's login name, which the playlist listing asks for.
 */
public class LoginQubos {

	private String user_auth_token;
	private String username;

	public String getUserAuthToken() {
		return user_auth_token;
	}

	public String getUsername() {
		return username;
	}

}
