package com.lanrazo.framework.streaming.artist.bean;

/**
 * Gson bean for a WiMP/TIDAL artist, also nested as the artist of albums and tracks.
 */
public class ArtistWimp {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
