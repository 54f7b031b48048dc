package com.lanrazo.framework.search.bean;

/**
 * Playlist row. playlistId is a uuid for WiMP/TIDAL and a number as text for Qobuz and local
 * playlists. isUserPlaylist starts at true, so a row that never sets it counts as the user's own
 * playlist; it is boxed, and setting null makes unboxing readers throw.
 */
public class SearchResultPlaylist extends SearchResult {
	private String playlistId;
	private String playlistTitle;
	private int orderIndex = 0;
	private Boolean isUserPlaylist = true;

	public SearchResultPlaylist() {

	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public String getPlaylistTitle() {
		return playlistTitle;
	}

	public void setPlaylistTitle(String playlistTitle) {
		this.playlistTitle = playlistTitle;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public Boolean getIsUserPlaylist() {
		return isUserPlaylist;
	}

	public void setIsUserPlaylist(Boolean isUserPlaylist) {
		this.isUserPlaylist = isUserPlaylist;
	}

}
