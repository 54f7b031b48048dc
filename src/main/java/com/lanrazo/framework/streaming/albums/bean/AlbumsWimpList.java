package com.lanrazo.framework.streaming.albums.bean;

import java.util.List;

/**
 * Gson bean for one WiMP/TIDAL page of albums: limit, offset, totalNumberOfItems and items, as
 * the JSON keys are named. Favorites pages are unwrapped by hand and filled through the setters.
 */
public class AlbumsWimpList {

	private int limit;
	private int offset;
	private int totalNumberOfItems;
	private List<AlbumWimp> items;

	public List<AlbumWimp> getItems() {
		return items;
	}

	public void setItems(List<AlbumWimp> items) {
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
