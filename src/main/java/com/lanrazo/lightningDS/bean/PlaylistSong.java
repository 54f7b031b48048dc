/*
 * Holds one playlist entry: its song id, owning playlist id, order, type, source and metadata
 * text. Every field is a String defaulting to null, with a plain getter and setter.
 */
package com.lanrazo.lightningDS.bean;

public class PlaylistSong extends Base {
	
	private String songId = null;

    private String playlistId = null;

    /**
     * Stored as a String, so sorting by this field compares text, and "10" comes before "9".
     */
    private String orderIndex = null;

    private String songType = null;

    private String songSource = null;

    private String songMetaData = null;

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public String getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(String orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getSongType() {
		return songType;
	}

	public void setSongType(String songType) {
		this.songType = songType;
	}

	public String getSongSource() {
		return songSource;
	}

	public void setSongSource(String songSource) {
		this.songSource = songSource;
	}

	public String getSongMetaData() {
		return songMetaData;
	}

	public void setSongMetaData(String songMetaData) {
		this.songMetaData = songMetaData;
	}

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
    
}
