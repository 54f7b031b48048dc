/*
 * Gson target for one page of Qobuz playlist results, with the playlists themselves read into
 * items.
 */
package com.lanrazo.framework.streaming.playlist.bean;

import com.lanrazo.framework.streaming.bean.QobuzBaseListBean;

import java.util.List;

public class PlaylistQobuzList extends QobuzBaseListBean {

	private List<PlaylistQobuz> items;

	public List<PlaylistQobuz> getItems() {
		return items;
	}

	public void setItems(List<PlaylistQobuz> items) {
		this.items = items;
	}

}
