/*
 * Artist entry in search results. It adds an id, name, album count and cover URL to the markers,
 * item type and count inherited from SearchResult.
 */
package com.lanrazo.framework.search.bean;

public class SearchResultArtist extends SearchResult{
	private String artistId;
	private String artistName;
	/**
	 * Stays 0 until setAlbumCount is called.
	 */
	private int albumCount;
	private String coverURL;
	
	public SearchResultArtist() {
		
	}

	public String getArtistId() {
		return artistId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public int getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public String getCoverURL() {
		return coverURL;
	}

	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}	
	
}
