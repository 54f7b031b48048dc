/*
 * Holds the display fields of one album group in a queue as mutable strings, each read and written
 * through a plain getter and setter. Every field starts as null, so readers must handle values
 * that were never set.
 */
package com.lanrazo.lightningDS.bean;

/**
 *  Queue Album Group Model
 */
public class QueueAlbumGroup extends Base {
    private String albumID = null;
    private String coverUrl = null;
    private String albumTitle = null;
    private String artist = null;
    /**
     * Composer is stored separately from artist; each has its own accessors and neither is ever
     * filled from the other.
     */
    private String composerName = null;

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getComposerName() {
        return composerName;
    }

    public void setComposerName(String composerName) {
        this.composerName = composerName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
