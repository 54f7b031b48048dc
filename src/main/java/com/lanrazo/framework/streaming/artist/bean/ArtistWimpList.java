package com.lanrazo.framework.streaming.artist.bean;

import java.util.List;

/**
 * Gson bean for one WiMP/TIDAL page of artists: limit, offset, totalNumberOfItems and items, as
 * the JSON keys are named. Favorites pages are unwrapped by hand and filled through the setters.
 */
public class ArtistWimpList {

	private int limit;
	private int offset;
	private int totalNumberOfItems;
	private List<ArtistWimp> items;

	public List<ArtistWimp> getItems() {
		return items;
	}

	public void setItems(List<ArtistWimp> items) {
		this.items = items;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTotalNumberOfItems() {
		return totalNumberOfItems;
	}

	public void setTotalNumberOfItems(int totalNumberOfItems) {
		this.totalNumberOfItems = totalNumberOfItems;
	}

}
