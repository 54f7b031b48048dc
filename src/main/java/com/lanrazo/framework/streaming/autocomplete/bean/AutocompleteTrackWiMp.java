/*
 * Holds the track slot of one autocomplete entry; toString appends the nested album's and artist's
 * own bracketed texts after id and title.
 */
package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * Track suggestion: id, title, the track's album and its artist.
 */
public class AutocompleteTrackWiMp {

	private int id;
	private String title;
	private AutocompleteTrackInAlbumWiMp album;
	/**
	 * Shares its type with the artist of album suggestions, so both print as artist[id=..,
	 * name=..].
	 */
	private AutocompleteAlbumInArtistWiMp artist;

	public AutocompleteTrackWiMp() {

	}

	public AutocompleteTrackWiMp(int id, String title, AutocompleteTrackInAlbumWiMp album,
			AutocompleteAlbumInArtistWiMp artist) {
		this.id = id;
		this.title = title;
		this.album = album;
		this.artist = artist;
	}

	@Override
	public String toString() {
		return "track[id=" + id + ", title=" + title + ", " + album + ", " + artist + "]";
	}

}
