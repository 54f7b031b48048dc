/*
 * Holds one genre row for a list: the genre name, its album count and an index letter, each with a
 * plain getter and setter.
 */
package com.lanrazo.lightningDS.bean;

public class GenresForUI extends Base {

	private String album_genre = null;
	private int album_count = 0;
	/**
	 * This field has no initialiser, so it holds char 0 until it is set.
	 */
	private char album_genre_letter;
	
	public String getAlbum_genre() {
		return album_genre;
	}
	public void setAlbum_genre(String album_genre) {
		this.album_genre = album_genre;
	}
	public int getAlbum_count() {
		return album_count;
	}
	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}
	public char getAlbum_genre_letter() {
		return album_genre_letter;
	}
	public void setAlbum_genre_letter(char album_genre_letter) {
		this.album_genre_letter = album_genre_letter;
	}
	
}
