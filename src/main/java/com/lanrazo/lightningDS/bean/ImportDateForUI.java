/*
 * Holds one import-date group for a list: the date as text and its album count, defaulting to null
 * and 0.
 */
package com.lanrazo.lightningDS.bean;

public class ImportDateForUI extends Base {

	private int album_count = 0;
	private String album_import_date = null;
	
	public int getAlbum_count() {
		return album_count;
	}
	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}
	public String getAlbum_import_date() {
		return album_import_date;
	}
	public void setAlbum_import_date(String album_import_date) {
		this.album_import_date = album_import_date;
	}
	
}
