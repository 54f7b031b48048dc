package com.lanrazo.framework.streaming.playlist.bean;

import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;

/**
 * Gson bean for a Qobuz playlist. Field names match the JSON keys; duration is the total in
 * seconds. tracks is only present when the playlist was fetched with extra=tracks.
 */
public class PlaylistQobuz {

	private int id;
	private String name;
	private int tracks_count;
	private int duration;
	private TrackQobuzList tracks;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTracks_count() {
		return tracks_count;
	}

	public int getDuration() {
		return duration;
	}

	public TrackQobuzList getTracks() {
		return tracks;
	}

}
