package com.lanrazo.framework.streaming.bean;

/**
 * Paging fields shared by every Qobuz list page (albums, artists, playlists, tracks). Field names
 * match the JSON keys, so a key missing from the reply leaves its field at 0.
 */
public class QobuzBaseListBean {

	private int limit;
	private int offset;
	/**
	 * Number of matches on the service across all pages, not the size of this page.
	 */
	private int total;

	public int getTotal() {
		return total;
	}

}
