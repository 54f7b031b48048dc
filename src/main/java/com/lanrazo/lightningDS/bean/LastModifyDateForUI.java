/*
 * Pairs an import_date string with an album count, defaulting to null and 0.
 */
package com.lanrazo.lightningDS.bean;

public class LastModifyDateForUI extends Base {

	private int albumCount = 0;
	private String import_date = null;

	public int getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public String getImport_date() {
		return import_date;
	}

	public void setImport_date(String import_date) {
		this.import_date = import_date;
	}

}
