/*
 * Gson target for a purchases response: the "albums" and "tracks" keys fill the two fields by
 * name, and a field stays null when its key is absent.
 */
package com.lanrazo.framework.streaming.purchases.bean;

import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;

public class PuschasesList {
	private AlbumQobuzList albums;
	private TrackQobuzList tracks;

	public AlbumQobuzList getAlbums() {
		return albums;
	}

	public void setAlbums(AlbumQobuzList albums) {
		this.albums = albums;
	}

	public TrackQobuzList getTracks() {
		return tracks;
	}

	public void setTracks(TrackQobuzList tracks) {
		this.tracks = tracks;
	}
}
