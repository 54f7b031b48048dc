package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * The album nested in a track suggestion. Its artist arrives as plain text here, not as an
 * object.
 */
public class AutocompleteTrackInAlbumWiMp {

	private int id;
	private String artist;
	private String title;

	public AutocompleteTrackInAlbumWiMp() {

	}

	public AutocompleteTrackInAlbumWiMp(int id, String artist, String title) {
		this.id = id;
		this.artist = artist;
		this.title = title;
	}

	@Override
	public String toString() {
		return "album[id=" + id + ", title=" + title + ", artist=" + artist + "]";
	}

}
