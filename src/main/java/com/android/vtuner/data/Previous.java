/*
 * Item whose parse takes its primary and backup URLs from the UrlPrevious and UrlPreviousBackUp
 * tags and keeps every other tag in otherTags.
 */
package com.android.vtuner.data;

public class Previous extends ModelWithUrl{

	private static final String PREVIOUS_URL_TAG = "UrlPrevious";
	private static final String PREVIOUS_URL_BACKUP_TAG = "UrlPreviousBackUp";
	
	@Override
	public void parse(String name, String value) {
		if(PREVIOUS_URL_TAG.equals(name)){
			setUrl(value);
		}
		else if(PREVIOUS_URL_BACKUP_TAG.equals(name)){
			setUrlBackUp(value);
		}
		else {
			setOtherValues(name, value);
		}
		
	}

}
