package com.lanrazo.framework.folder.bean;

/**
 * An album entry of a folder browse. The album title is the inherited name. Fields are null until
 * set.
 */
public class AlbumFolder extends Folder {

	private String composer;

	private String artistName;

	private String coverURL;

	private String date;

	private String genre;

	public void setComposer(String composer) {
		this.composer = composer;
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

	public void setDate(String date) {
		this.date = date;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

}
