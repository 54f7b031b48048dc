/*
 * Holds one group of search output: the server it came from (a numeric type and a source string),
 * a group name and one SearchResult. It also carries a collection flag that the constructor copies
 * from the app-wide context.
 */
package com.lanrazo.framework.search.bean;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Base;

public class SearchGroup extends Base {

	private int serverType;
	private String serverSource;

	private SearchResult searchResult;

	private boolean collectionFlag;

	private String groupName;

	public SearchGroup() {
		// Reads the app-wide collection setting once, when the object is created. A group made
		// earlier keeps its old value unless setCollectionFlag is called.
		setCollectionFlag(AppContext.getAppContext().isCollectionData());
	}

	public int getServerType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public String getServerSource() {
		return serverSource;
	}

	public void setServerSource(String serverSource) {
		this.serverSource = serverSource;
	}

	public SearchResult getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isCollectionFlag() {
		return collectionFlag;
	}

	public void setCollectionFlag(boolean collectionFlag) {
		this.collectionFlag = collectionFlag;
	}

}
