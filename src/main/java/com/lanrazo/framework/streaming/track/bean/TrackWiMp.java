package com.lanrazo.framework.streaming.track.bean;

import com.lanrazo.framework.streaming.albums.bean.AlbumWimp;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimp;

/**
 * Gson bean for one WiMP/TIDAL track. Field names match the JSON keys. duration is in seconds;
 * album carries at least id and title, artist id and name.
 */
public class TrackWiMp {

	private int id;
	private String title;
	private int duration;
	private AlbumWimp album;
	private ArtistWimp artist;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getDuration() {
		return duration;
	}

	public AlbumWimp getAlbum() {
		return album;
	}

	public ArtistWimp getArtist() {
		return artist;
	}

}
