package com.lanrazo.lightningDS.bean;

/**
 * A search scope option: its display title and its search type (one of the adapter's
 * SEARCH_TYPE_* values).
 */
public class SearchRange extends Base {

	private String title = null;
	private String searchType = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}
