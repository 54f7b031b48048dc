package com.lanrazo.framework.streaming.track.bean;

import com.lanrazo.framework.streaming.albums.bean.AlbumQobuz;

/**
 * Gson bean for one Qobuz track. Field names match the JSON keys. duration is in seconds.
 * playlist_track_id is only sent for tracks read from a playlist; it names the track's entry in
 * that playlist and is what playlist edits take.
 */
public class TrackQobuz {

	private int id;
	private String title;
	private int duration;
	private long playlist_track_id;
	/**
	 * Null when the reply nests the track inside its album (album/get); TrackAPI then sets a
	 * reduced copy of that album.
	 */
	private AlbumQobuz album;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getDuration() {
		return duration;
	}

	public long getPlaylist_track_id() {
		return playlist_track_id;
	}

	public AlbumQobuz getAlbum() {
		return album;
	}

	public void setAlbum(AlbumQobuz album) {
		this.album = album;
	}

}
