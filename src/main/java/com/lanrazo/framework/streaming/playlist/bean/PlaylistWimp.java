package com.lanrazo.framework.streaming.playlist.bean;

/**
 * Gson bean for a WiMP/TIDAL playlist, identified by its uuid. Field names match the JSON keys;
 * duration is the total in seconds.
 */
public class PlaylistWimp {

	private String uuid;
	private String title;
	private int numberOfTracks;
	private int duration;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public int getNumberOfTracks() {
		return numberOfTracks;
	}

	public int getDuration() {
		return duration;
	}

}
