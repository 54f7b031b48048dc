package com.lanrazo.framework.streaming.albums.bean;

import com.lanrazo.framework.streaming.artist.bean.ArtistWimp;

/**
 * Gson bean for one WiMP/TIDAL album. Field names match the JSON keys. duration is the album's
 * total in seconds; releaseDate is kept as the service's text, e.g. "2014-05-12".
 */
public class AlbumWimp {

	private int id;
	private String title;
	private ArtistWimp artist;
	private int numberOfTracks;
	private int duration;
	private String releaseDate;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ArtistWimp getArtist() {
		return artist;
	}

	public int getNumberOfTracks() {
		return numberOfTracks;
	}

	public int getDuration() {
		return duration;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

}
