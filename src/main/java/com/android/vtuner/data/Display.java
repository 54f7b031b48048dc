/*
 * A display-text item: the Display tag fills the text, which also serves as its name, and
 * BookmarkPref fills the bookmark; other tags go to otherTags.
 */
package com.android.vtuner.data;

public class Display extends BaseModel implements ItemWithBookmarkAndName {
	private static final String DISPLAY_TAG = "Display";
	private static final String BOOKMARK_PREF_TAG = "BookmarkPref";

	private String text;
	private String bookmark;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String text) {
		this.bookmark = text;
	}

	/**
	 * Unlike Directory, a BookmarkPref tag here sets only the bookmark string, with no separate
	 * flag.
	 */
	@Override
	public void parse(String name, String value) {
		if(DISPLAY_TAG.equals(name)){
			setText(value);
		}
		else if(BOOKMARK_PREF_TAG.equals(name)){
			setBookmark(value);
		}
		else {
			setOtherValues(name, value);
		}
	}

	@Override
	public String getName() {
		return getText();
	}

	@Override
	public void setName(String name) {
		setText(name);
	}

	@Override
	public String toString() {
		return "Display [text=" + text + ", bookmark=" + bookmark
				+ "\n OtherValues=" + otherTags + "]";
	}
}
