/*
 * Plain data holder for one album from the Qobuz service: private fields, each exposed through a
 * matching getter and setter with no checks or conversion. It nests the album's artist, its track
 * list and its image as further beans, and AlbumQobuzList gathers these objects into a page. If
 * the object is filled by Gson, which matches keys to field names, renaming an underscored field
 * changes which key fills it.
 */
package com.lanrazo.framework.streaming.albums.bean;

import com.lanrazo.framework.streaming.artist.bean.ArtistQobuz;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;

public class AlbumQobuz {
	/**
	 * id is kept as text while qobuz_id below is an int; they are separate fields and nothing here
	 * keeps them in step.
	 */
	private String id;
	/**
	 * Count as reported; it is stored on its own and is not derived from the size of the tracks
	 * list.
	 */
	private int tracks_count;
	private String title;
	/**
	 * Primitive fields default to 0 or false, so a value missing from the input cannot be told
	 * apart from a real zero or false.
	 */
	private int released_at;
	private int duration;
	private int media_count;
	private int qobuz_id;
	private float popularity;
	private boolean purchasable;
	private boolean streamable;
	private boolean previewable;
	private boolean downloadable;
	private boolean sampleable;
	private boolean displayable;
	private ArtistQobuz artist;
	/**
	 * Nested track page; it stays null until set, so callers must check it before reading its
	 * items.
	 */
	private TrackQobuzList tracks;
	private AlbumQobuzImage image;
	
	
	public AlbumQobuzImage getImage() {
		return image;
	}
	public void setImage(AlbumQobuzImage image) {
		this.image = image;
	}
	public TrackQobuzList getTracks() {
		return tracks;
	}
	public void setTracks(TrackQobuzList tracks) {
		this.tracks = tracks;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getTracks_count() {
		return tracks_count;
	}
	public void setTracks_count(int tracks_count) {
		this.tracks_count = tracks_count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getReleased_at() {
		return released_at;
	}
	public void setReleased_at(int released_at) {
		this.released_at = released_at;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getMedia_count() {
		return media_count;
	}
	public void setMedia_count(int media_count) {
		this.media_count = media_count;
	}
	public int getQobuz_id() {
		return qobuz_id;
	}
	public void setQobuz_id(int qobuz_id) {
		this.qobuz_id = qobuz_id;
	}
	public float getPopularity() {
		return popularity;
	}
	public void setPopularity(float popularity) {
		this.popularity = popularity;
	}
	public boolean isPurchasable() {
		return purchasable;
	}
	public void setPurchasable(boolean purchasable) {
		this.purchasable = purchasable;
	}
	public boolean isStreamable() {
		return streamable;
	}
	public void setStreamable(boolean streamable) {
		this.streamable = streamable;
	}
	public boolean isPreviewable() {
		return previewable;
	}
	public void setPreviewable(boolean previewable) {
		this.previewable = previewable;
	}
	public boolean isDownloadable() {
		return downloadable;
	}
	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}
	public boolean isSampleable() {
		return sampleable;
	}
	public void setSampleable(boolean sampleable) {
		this.sampleable = sampleable;
	}
	public boolean isDisplayable() {
		return displayable;
	}
	public void setDisplayable(boolean displayable) {
		this.displayable = displayable;
	}
	public ArtistQobuz getArtist() {
		return artist;
	}
	public void setArtist(ArtistQobuz artist) {
		this.artist = artist;
	}
	
	

}
