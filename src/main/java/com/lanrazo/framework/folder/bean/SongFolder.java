package com.lanrazo.framework.folder.bean;

/**
 * A track entry of a folder browse. metadata holds the whole wrapped DIDL-Lite document of the
 * track, so it can later be turned into a Song. Fields are null until set.
 */
public class SongFolder extends Folder {

	private String albumName;

	private String artistName;

	private String coverURL;

	private String songTitle;

	private String metadata;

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

	public String getCoverURL() {
		return coverURL;
	}

	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

}
