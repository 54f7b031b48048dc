/*
 * Holds one page of Qobuz artists in items, which Gson fills from the "artists" object of the
 * favorites reply.
 */
package com.lanrazo.framework.streaming.artist.bean;

import com.lanrazo.framework.streaming.bean.QobuzBaseListBean;

import java.util.List;

public class ArtistQobuzList extends QobuzBaseListBean {

	private List<ArtistQobuz> items;

	public List<ArtistQobuz> getItems() {
		return items;
	}

	public void setItems(List<ArtistQobuz> items) {
		this.items = items;
	}
	
}
