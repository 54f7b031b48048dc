package com.lanrazo.framework.streaming.albums.bean;

/**
 * Cover URLs of a Qobuz album. The reply has one key per size; only "large" is read.
 */
public class AlbumQobuzImage {

	private String large;

	public String getLarge() {
		return large;
	}

}
