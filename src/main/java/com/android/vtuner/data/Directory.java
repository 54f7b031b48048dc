/*
 * A directory entry filled tag by tag through parse, holding a title, an icon title, primary and
 * backup URLs and an optional bookmark; the ItemWithBookmarkAndName name accessors map onto the
 * title.
 */
package com.android.vtuner.data;

public class Directory extends ModelWithUrl implements ItemWithBookmarkAndName{

	private static final String BOOKMARK_TAG = "BookmarkPref";
	private static final String ICON_TAG = "IconTitle";
	private static final String DEFAULT_ICON_TITLE = "variety";
	private static final String TITLE_TAG = "Title";
	private static final String URL_TAG = "UrlDir";
	private static final String URL_BACKUP_TAG = "UrlDirBackUp";

	/**
	 * Placeholder kept until a Title tag or the setter replaces it.
	 */
	private String title = "FIXME: NO TITLE";
	private String iconTitle = DEFAULT_ICON_TITLE;
	private String bookmarkPref = null;

	/**
	 * Set only by parse on a BookmarkPref tag; setBookmark on its own leaves it false, as does the
	 * three-argument constructor.
	 */
	private boolean hasBookmark = false;

	public Directory(){
	}

	public Directory(String title, String url, String backUpUrl){
		this.title = title;
		this.setUrl(url);
		this.setUrlBackUp(backUpUrl);
	}
	public boolean hasBookmark(){
		return hasBookmark;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getBookmark() {
		return bookmarkPref;
	}
	public void setBookmark(String bookmark) {
		this.bookmarkPref = bookmark;
	}
	public String getIconTitle() {
		return iconTitle;
	}
	
	public void setIconTitle(String logo) {
		this.iconTitle = logo;
	}

	public String toString(){
		return "Directory [title="+title+", iconTitle="+iconTitle+", bookmarkPref="+bookmarkPref+", hasBookmark="+hasBookmark+"\n OtherValues="+otherTags+"]";
	}

	/**
	 * Each known tag fills one field, a repeated tag overwrites the earlier value, and unknown
	 * tags go to otherTags.
	 */
	@Override
	public void parse(String name, String value) {
		if(TITLE_TAG.equals(name)){
			setTitle(value);
		}
		else if(URL_TAG.equals(name)){
			setUrl(value);
		}
		else if(URL_BACKUP_TAG.equals(name)){
			setUrlBackUp(value);
		}
		else if(ICON_TAG.equals(name)){
			setIconTitle(value);
		}
		else if(BOOKMARK_TAG.equals(name)){
			// An empty bookmark value still marks the item as bookmarked.
			setBookmark(value);
			hasBookmark = true;
		}
		else {
			setOtherValues(name, value);
		}
	}

	@Override
	public String getName() {
		return getTitle();
	}

	@Override
	public void setName(String name) {
		setTitle(name);
	}
	
}
