/*
 * Holds one artist row for a list: an id, a name, a cover address, an album count and a
 * first-letter char. Each field has a plain getter and setter, and Base adds Serializable and a
 * log tag.
 */
package com.lanrazo.lightningDS.bean;

public class ArtistsForUI extends Base {

	private String artist_id;
	private String album_artist = null;
	private String coverUrl = null;
	private int album_count = 0;
	/**
	 * Starts as char 0 rather than a letter, and keeps that value until the setter is called.
	 */
	private char artistFirstLetter = 0;
	
	public String getArtist_id() {
		return artist_id;
	}
	public void setArtist_id(String artist_id) {
		this.artist_id = artist_id;
	}
	public String getAlbum_artist() {
		return album_artist;
	}
	public void setAlbum_artist(String album_artist) {
		this.album_artist = album_artist;
	}
	public int getAlbum_count() {
		return album_count;
	}
	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public char getArtistFirstLetter() {
		return artistFirstLetter;
	}
	public void setArtistFirstLetter(char artistFirstLetter) {
		this.artistFirstLetter = artistFirstLetter;
	}
	
	
}
