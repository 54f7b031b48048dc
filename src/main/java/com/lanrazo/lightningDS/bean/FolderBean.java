package com.lanrazo.lightningDS.bean;

/**
 * One row of the folder browser, read from the folder cursor. type 1 and 2 are folders and 3 is a
 * track. metaData holds the row's DIDL metadata and is filled only when the row is opened.
 */
public class FolderBean extends Base {

	private String name = null;
	private String albumName = null;
	private String artistName = null;
	private int type = 0;
	private String url = null;
	private int childCount = 0;
	private String metaData = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}
