/*
 * Pairs an album file type string with the number of albums of that type, for one list row.
 */
package com.lanrazo.lightningDS.bean;

public class FileTypeForUI extends Base {
	/**
	 * The field names start with a capital letter and differ from the lower-case setter
	 * parameters, so the setters need no this. prefix.
	 */
	private int AlbumCount = 0;
	private String AlbumFileType = null;
	
	public int getAlbumCount() {
		return AlbumCount;
	}
	public void setAlbumCount(int albumCount) {
		AlbumCount = albumCount;
	}
	public String getAlbumFileType() {
		return AlbumFileType;
	}
	public void setAlbumFileType(String albumFileType) {
		AlbumFileType = albumFileType;
	}
}
