package com.lanrazo.framework.streaming.track.bean;

import com.lanrazo.framework.streaming.bean.QobuzBaseListBean;

import java.util.List;

/**
 * Page of tracks; paging fields are inherited. items stays null without an "items" key.
 */
public class TrackQobuzList extends QobuzBaseListBean {

	private List<TrackQobuz> items;

	public List<TrackQobuz> getItems() {
		return items;
	}

}
