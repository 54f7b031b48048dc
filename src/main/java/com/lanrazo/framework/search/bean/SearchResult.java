/*
 * Base type for a single search result entry: header and end markers, a numeric item type and a
 * result count. SearchResultArtist extends it with artist data.
 */
package com.lanrazo.framework.search.bean;

import com.lanrazo.lightningDS.bean.Base;

public class SearchResult extends Base {

	private boolean isHeader = false;// 是否是标题
	/**
	 * Like isHeader, this starts false, so a new result is a normal entry until a marker is set.
	 */
	private boolean isEnd = false;

	private int searchResultItemType;
	private int resultCount;

	public SearchResult() {

	}

	public int getSearchResultItemType() {
		return searchResultItemType;
	}

	public void setSearchResultItemType(int searchResultItemType) {
		this.searchResultItemType = searchResultItemType;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

}
