package com.lanrazo.framework.search.bean;

import com.android.vtuner.data.Station;

/**
 * Radio station row. The station is Serializable, so the row can travel inside a SearchGroup.
 */
public class SearchResultRadio extends SearchResult {
	private Station station;

	public SearchResultRadio() {

	}

	public Station getStation() {
		return station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

}
