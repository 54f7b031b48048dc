package com.lanrazo.lightningDS.bean;

import java.io.Serializable;

/**
 * Carries a UDN and an int error code that defaults to 0. It implements Serializable directly
 * rather than through Base, so it has no logging helpers.
 */
public class NormalResultBean implements Serializable {

	private String udn;
	private int error;
	
	public String getUdn() {
		return udn;
	}

	public void setUdn(String udn) {
		this.udn = udn;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
}
