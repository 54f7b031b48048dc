/*
 * Holds one composer row for a list: the composer name, an album count, a cover address and an
 * index letter. All are plain getter and setter pairs.
 */
package com.lanrazo.lightningDS.bean;

public class ComposersForUI extends Base {

	private String album_composer = null;
	private int album_count = 0;
	private String coverUrl = null;
	/**
	 * This field has no initialiser, so until it is set it holds char 0, the default for char
	 * fields.
	 */
	private char album_composer_letter;
	
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getAlbum_composer() {
		return album_composer;
	}
	public void setAlbum_composer(String album_composer) {
		this.album_composer = album_composer;
	}
	public int getAlbum_count() {
		return album_count;
	}
	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}
	public char getAlbum_composer_letter() {
		return album_composer_letter;
	}
	public void setAlbum_composer_letter(char album_composer_letter) {
		this.album_composer_letter = album_composer_letter;
	}
	
}
