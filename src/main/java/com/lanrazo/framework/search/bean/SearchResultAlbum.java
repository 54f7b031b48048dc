/*
 * Carries one album's identity and details as plain fields that callers fill through setters and
 * read back unchanged; no setter checks or converts its value.
 */
package com.lanrazo.framework.search.bean;

/**
 * Album row. The song count starts at 0 and every text field at null until set.
 */
public class SearchResultAlbum extends SearchResult {
	private String albumId;
	private String albumName;
	private String artistName;
	private String coverURL;
	/**
	 * Any int is accepted, negative included, so readers must take the value as given.
	 */
	private int songCount;
	private String composer;
	/**
	 * Kept as free text; no date format is parsed or enforced here.
	 */
	private String date;
	private String genre;

	/**
	 * Leaves every field at its default, so a row is built by calling the setters afterwards.
	 */
	public SearchResultAlbum() {

	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getCoverURL() {
		return coverURL;
	}

	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

	public int getSongCount() {
		return songCount;
	}

	public void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

}
