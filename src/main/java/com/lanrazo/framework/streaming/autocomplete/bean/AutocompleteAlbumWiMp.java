/*
 * Holds the album slot of one autocomplete entry, filled empty or from id, artist and title, and
 * printed for logs.
 */
package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * Album suggestion: id, title and the album's artist.
 */
public class AutocompleteAlbumWiMp {

	private int id;
	private AutocompleteAlbumInArtistWiMp artist;
	private String title;

	public AutocompleteAlbumWiMp() {

	}

	public AutocompleteAlbumWiMp(int id, AutocompleteAlbumInArtistWiMp artist, String title) {
		this.id = id;
		this.artist = artist;
		this.title = title;
	}

	@Override
	public String toString() {
		// A null artist prints as the text "null", since string concatenation turns a null
		// reference into that.
		return "album[id=" + id + ", title=" + title + ", " + artist + "]";
	}

}
