package com.lanrazo.framework.search.bean;

/**
 * Track row. songID is the track id for streaming and library rows; for a playlist song it can
 * hold the song's metadata instead. orderIndex and playlistId locate the song inside a local
 * playlist or the queue and stay 0 and null otherwise.
 */
public class SearchResultTrack extends SearchResult {
	private String songID;
	private String songTitle;
	private String artistName;
	private String albumName;
	private String coverURL;
	private int orderIndex;
	private String playlistId;

	public SearchResultTrack() {

	}

	public String getSongID() {
		return songID;
	}

	public void setSongID(String songID) {
		this.songID = songID;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getCoverURL() {
		return coverURL;
	}

	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

}
