/*
 * Shared accessors for items that expose a bookmark string and a display name.
 */
package com.android.vtuner.data;

public interface ItemWithBookmarkAndName {

	public String getBookmark();
	public void setBookmark(String bookmark);
	
	public String getName();
	public void setName(String name);
}
