/*
 * Bundles an action, the UDN of the server it concerns, an album payload string and a count as
 * plain fields with unchecked accessors.
 */
package com.lanrazo.framework.action.library.bean;

public class AlbumData {
	private String action;                                                       //执行的动作
	private String serverUDN;                                                   //触发动作的服务器id
	private String albumString;                                                 //参数
	/**
	 * A primitive, so it reads 0 until setReturnCount is called, while the string fields start as
	 * null.
	 */
	private int returnCount;  												    //专辑总数                                 
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getServerUDN() {
		return serverUDN;
	}
	public void setServerUDN(String serverUDN) {
		this.serverUDN = serverUDN;
	}
	public String getAlbumString() {
		return albumString;
	}
	public void setAlbumString(String albumString) {
		this.albumString = albumString;
	}
	public int getReturnCount() {
		return returnCount;
	}
	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}
}
