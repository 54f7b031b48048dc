package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * The artist nested in an album or track suggestion: id and name.
 */
public class AutocompleteAlbumInArtistWiMp {

	private int id;
	private String name;

	public AutocompleteAlbumInArtistWiMp() {

	}

	public AutocompleteAlbumInArtistWiMp(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return "artist[id=" + id + ", name=" + name + "]";
	}

}
