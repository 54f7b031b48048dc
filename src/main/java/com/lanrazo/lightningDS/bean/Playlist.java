/*
 * Holds one playlist's id, title, position, user-playlist flag, song count and total duration.
 * Each has a plain getter and setter.
 */
package com.lanrazo.lightningDS.bean;

public class Playlist extends Base {
    
    private String playlistId = null;
    
    private String playlistTitle = null;
    
    /**
     * An int position here, while PlaylistSong keeps its own orderIndex as a String.
     */
    private int orderIndex = 0;
    
    /**
     * A boxed Boolean that starts as true. The setter accepts null, and unboxing a null value
     * would throw.
     */
    private Boolean isUserPlaylist = true;
    
    private int songNum = 0;
    
    private int totalDuration = 0;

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

	public String getPlaylistTitle() {
		return playlistTitle;
	}

	public void setPlaylistTitle(String playlistTitle) {
		this.playlistTitle = playlistTitle;
	}

	public int getSongNum() {
		return songNum;
	}

	public void setSongNum(int songNum) {
		this.songNum = songNum;
	}

	public int getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(int totalDuration) {
		this.totalDuration = totalDuration;
	}

	public Boolean getIsUserPlaylist() {
		return isUserPlaylist;
	}

	public void setIsUserPlaylist(Boolean isUserPlaylist) {
		this.isUserPlaylist = isUserPlaylist;
	}
}
