/*
 * Holds the playlist slot of one autocomplete entry and prints it for logs.
 */
package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * Playlist suggestion, identified by uuid.
 */
public class AutocompletePlaylistWiMp {

	private String uuid;
	private String title;

	/**
	 * Leaves uuid and title null, which toString prints as "null".
	 */
	public AutocompletePlaylistWiMp() {

	}

	public AutocompletePlaylistWiMp(String uuid, String title) {
		this.uuid = uuid;
		this.title = title;
	}

	@Override
	public String toString() {
		return "playlist[uuid=" + uuid + ", title=" + title + "]";
	}

}
