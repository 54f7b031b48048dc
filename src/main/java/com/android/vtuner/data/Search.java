/*
 * Item whose parse takes its primary and backup URLs from the SearchURL and SearchURLBackUp tags;
 * other tags go to otherTags.
 */
package com.android.vtuner.data;

public class Search extends ModelWithUrl {
	private static final String SEARCH_URL = "SearchURL";
	private static final String SEARCH_URL_BACKUP = "SearchURLBackUp";
	
	@Override
	public void parse(String name, String value) {
		if(SEARCH_URL.equals(name)){
			setUrl(value);
		}
		else if(SEARCH_URL_BACKUP.equals(name)){
			setUrlBackUp(value);
		}
		else {
			setOtherValues(name, value);
		}
		
	}

}
