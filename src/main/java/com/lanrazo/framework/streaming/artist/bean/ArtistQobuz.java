package com.lanrazo.framework.streaming.artist.bean;

/**
 * Gson bean for a Qobuz artist, also nested as the artist of an album. Field names match the JSON
 * keys; picture is the artist image URL and may be null.
 */
public class ArtistQobuz {

	private int id;
	private String name;
	private String picture;
	private int albums_count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public int getAlbums_count() {
		return albums_count;
	}

}
