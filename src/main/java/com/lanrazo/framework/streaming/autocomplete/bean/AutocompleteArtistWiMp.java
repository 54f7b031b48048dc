package com.lanrazo.framework.streaming.autocomplete.bean;

/**
 * Artist suggestion: id and name. The no-arg form stands for "no artist" in an entry of another
 * kind.
 */
public class AutocompleteArtistWiMp {

	private int id;
	private String name;

	public AutocompleteArtistWiMp() {

	}

	public AutocompleteArtistWiMp(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return "artist[id=" + id + ", name=" + name + "]";
	}

}
