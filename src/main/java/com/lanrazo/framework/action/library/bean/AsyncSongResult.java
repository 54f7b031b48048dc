package com.lanrazo.framework.action.library.bean;

/**
 * Outcome of one song browse reply, posted on the app event bus. A null albumId marks a failed
 * reply; the counts read 0 until they are set.
 */
public class AsyncSongResult {
	private String albumTitle;                                                  //专辑名称
	private String albumId;                                                     //专辑id
	private int returnCount;                                                    //本次返回的歌曲数
	private int totleMatch;                                                     //歌曲总数
	public String getAlbumTitle() {
		return albumTitle;
	}
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}
	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public int getReturnCount() {
		return returnCount;
	}
	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}
	public int getTotleMatch() {
		return totleMatch;
	}
	public void setTotleMatch(int totleMatch) {
		this.totleMatch = totleMatch;
	}
}
