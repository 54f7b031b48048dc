package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * One autocomplete entry. It always holds all four kinds; only the one named by type (ALBUM,
 * ARTIST, TRACK or PLAYLIST) is meaningful, the others are empty placeholders. The paging values
 * are those of the reply the entry came from, and stay 0 for grouped replies.
 */
public class AutocompleteWiMp {

	private int limit;
	private int offset;
	private int totalNumberOfItems;
	private String type;
	private AutocompleteAlbumWiMp album;
	private AutocompleteArtistWiMp artist;
	private AutocompleteTrackWiMp track;
	private AutocompletePlaylistWiMp playlist;

	public AutocompleteWiMp() {

	}

	public AutocompleteWiMp(AutocompleteAlbumWiMp album, AutocompleteArtistWiMp artist,
			AutocompleteTrackWiMp track, AutocompletePlaylistWiMp playlist) {
		this.album = album;
		this.artist = artist;
		this.track = track;
		this.playlist = playlist;
	}

	public AutocompleteWiMp(int limit, int offset, int totalNumberOfItems, String type,
			AutocompleteAlbumWiMp album, AutocompleteArtistWiMp artist,
			AutocompleteTrackWiMp track, AutocompletePlaylistWiMp playlist) {
		this(album, artist, track, playlist);
		this.limit = limit;
		this.offset = offset;
		this.totalNumberOfItems = totalNumberOfItems;
		this.type = type;
	}

	/**
	 * Used when AutocompleteAPI logs the parsed entries.
	 */
	@Override
	public String toString() {
		return "AutocompleteWiMp[type=" + type + ", limit=" + limit + ", offset=" + offset
				+ ", totalNumberOfItems=" + totalNumberOfItems + ", " + album + ", " + artist
				+ ", " + track + ", " + playlist + "]";
	}

}
