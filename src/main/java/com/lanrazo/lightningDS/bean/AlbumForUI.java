/*
 * Holds one album's display data as plain fields with a getter and setter each; no setter checks
 * or converts its value. Text fields start as null and numbers at zero, so an album never filled
 * reads as zero songs of zero length, and callers must allow for null text.
 */
package com.lanrazo.lightningDS.bean;

/**
 * An album as the library and streaming screens show it. It is Serializable (through Base), so it
 * can be passed in a Bundle.
 */
public class AlbumForUI extends Base {

	private String albumID = null;
	private String title = null;
	private String coverUrl = null;
	private String artist = null;
	/**
	 * Set by the caller; nothing here counts songs or keeps it in step with songDuration.
	 */
	private int songCount = 0;
	/**
	 * Total length of the album's songs in seconds.
	 */
	private int songDuration = 0;
	private String genre = null;
	/**
	 * Kept as the given text; no date format is enforced.
	 */
	private String date = null;
	private String composer = null;
	/**
	 * Zero, the null character, until set; nothing here derives it from title.
	 */
	private char titleFirstLetter = 0;

	public String getAlbumID() {
		return albumID;
	}

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Same as getTitle().
	 */
	public String getAlbumTitle() {
		return title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getSongCount() {
		return songCount;
	}

	public void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	public int getSongDuration() {
		return songDuration;
	}

	public void setSongDuration(int songDuration) {
		this.songDuration = songDuration;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public char getTitleFirstLetter() {
		return titleFirstLetter;
	}

	public void setTitleFirstLetter(char titleFirstLetter) {
		this.titleFirstLetter = titleFirstLetter;
	}
}
