/*
 * Holds one menu entry in public fields that are also exposed through getters and setters, so
 * callers can use either. Both constructors leave the image field unset; it is only filled through
 * setImage.
 */
package com.lanrazo.framework.streaming.menu.bean;

public class MenuWiMp {
	
	public String name;
	public String path;
	public boolean hasPlaylists;
	public boolean hasArtists;
	public boolean hasAlbums;
	public boolean hasTracks;
	public String image;
	/**
	 * Leaves every field at its Java default, so strings are null and all four flags are false
	 * until set.
	 */
	public MenuWiMp(){
		
	}
	/**
	 * Sets everything except image, which stays null.
	 */
	public MenuWiMp(String name ,String path,boolean hasPlaylists,boolean hasArtists,boolean hasAlbums,boolean hasTracks){
		this.name=name;
		this.path=path;
		this.hasPlaylists=hasPlaylists;
		this.hasArtists=hasArtists;
		this.hasAlbums=hasAlbums;
		this.hasTracks=hasTracks;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isHasPlaylists() {
		return hasPlaylists;
	}
	public void setHasPlaylists(boolean hasPlaylists) {
		this.hasPlaylists = hasPlaylists;
	}
	public boolean isHasArtists() {
		return hasArtists;
	}
	public void setHasArtists(boolean hasArtists) {
		this.hasArtists = hasArtists;
	}
	public boolean isHasAlbums() {
		return hasAlbums;
	}
	public void setHasAlbums(boolean hasAlbums) {
		this.hasAlbums = hasAlbums;
	}
	public boolean isHasTracks() {
		return hasTracks;
	}
	public void setHasTracks(boolean hasTracks) {
		this.hasTracks = hasTracks;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	
}
