/*
 * Holds one year group for a list: the year as text and its album count, defaulting to null and 0.
 */
package com.lanrazo.lightningDS.bean;

public class DateForUI extends Base {

	private String album_year = null;

	private int album_count = 0;

	public String getAlbum_year() {
		return album_year;
	}

	public void setAlbum_year(String album_year) {
		this.album_year = album_year;
	}

	public int getAlbum_count() {
		return album_count;
	}

	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}

}
