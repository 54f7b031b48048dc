/*
 * Holds one track's display fields as mutable values with plain accessors. Every field starts null
 * except the title first letter, which starts as the char 0.
 */
package com.lanrazo.lightningDS.bean;

/**
 * This class is A Track's basic information
 */
public class TracksForUI extends Base {

    private String songID = null;
    /**
     * The char 0 means no first letter has been set; nothing here derives it from songTitle, so
     * callers must set it explicitly.
     */
    private char titleFirstLetter = 0;
    private String songArtUrl = null;
    private String songTitle = null;
    private String artist = null;
    private String albumTitle = null;
    private String playListId = null;
    /**
     * Order index and playlist track index are strings, so callers must parse them before any
     * numeric ordering.
     */
    private String orderIndex = null;
    /**
     * This is a boxed Boolean, so favourite status can be null as well as true or false; unboxing
     * an unset value throws NullPointerException.
     */
    private Boolean isFav = null;
    private String playlistTrackIndex = null;
    // getter and setter
    public String getPlaylistTrackIndex() {
        return playlistTrackIndex;
    }

    public void setPlaylistTrackIndex(String playlistTrackIndex) {
        this.playlistTrackIndex = playlistTrackIndex;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(Boolean isFav) {
        this.isFav = isFav;
    }

    public String getSongArtUrl() {
        return songArtUrl;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getSongID() {
        return songID;
    }

    /**
     * Despite the parameter name, the value is stored in songID.
     */
    public void setSongID(String albumID) {
        this.songID = albumID;
    }

    public char getTitleFirstLetter() {
        return titleFirstLetter;
    }

    public void setTitleFirstLetter(char titleFirstLetter) {
        this.titleFirstLetter = titleFirstLetter;
    }

    /**
     * Returns the same songArtUrl field as getSongArtUrl; the two getters differ only in
     * capitalisation.
     */
    public String getsongArtUrl() {
        return songArtUrl;
    }

    public void setSongArtUrl(String coverUrl) {
        this.songArtUrl = coverUrl;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
