/*
 * Holds one page of Qobuz albums in items, with whatever paging data the QobuzBaseListBean base
 * class carries.
 */
package com.lanrazo.framework.streaming.albums.bean;

import com.lanrazo.framework.streaming.bean.QobuzBaseListBean;

import java.util.List;

public class AlbumQobuzList extends QobuzBaseListBean {

	private List<AlbumQobuz> items;

	public List<AlbumQobuz> getItems() {
		return items;
	}

	public void setItems(List<AlbumQobuz> items) {
		this.items = items;
	}
	
}
