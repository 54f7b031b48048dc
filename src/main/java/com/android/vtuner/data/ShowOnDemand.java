/*
 * An on-demand show entry with an ID, name, bookmark and logo plus the inherited primary and
 * backup URLs, all filled from tags through parse; unrecognised tags go to otherTags.
 */
package com.android.vtuner.data;

public class ShowOnDemand extends ModelWithUrl {
	
	private static final String SHOW_ON_DEMAND_ID = "ShowOnDemandID";
	private static final String SHOW_ON_DEMAND_NAME = "ShowOnDemandName";
	private static final String SHOW_ON_DEMAND_URL = "ShowOnDemandURL";
	private static final String SHOW_ON_DEMAND_URL_BACK_UP = "ShowOnDemandURLBackUp";
	/**
	 * Same BookmarkShow tag name as in ShowEpisode, but stored here in this class's own bookmark
	 * field.
	 */
	private static final String BOOKMARK_SHOW = "BookmarkShow";
	private static final String SHOW_ON_DEMAND_LOGO = "Logo";
	private static final String SHOW_ON_DEMAND_DOWNLOAD = "ShowDownload";
	
	private String id;
	private String name;
	private String bookmark;
	private String logo;
	


	private boolean isDownlaodAvailable;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBookmark() {
		return bookmark;
	}
	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}
	
	/**
	 * Checks tags in order with exact string matches; a matching ShowDownload tag is consumed, so
	 * it never reaches otherTags.
	 */
	@Override
	public void parse(String name, String value) {		
		if(SHOW_ON_DEMAND_ID.equals(name)){
			setId(value);
		}
		else if(SHOW_ON_DEMAND_NAME.equals(name)){
			setName(value);
		}
		else if(SHOW_ON_DEMAND_URL.equals(name)){
			setUrl(value);
		}
		else if(SHOW_ON_DEMAND_URL_BACK_UP.equals(name)){
			setUrlBackUp(value);
		}
		else if(BOOKMARK_SHOW.equals(name)){
			setBookmark(value);
		}
		else if(SHOW_ON_DEMAND_LOGO.equals(name)){
			setLogo(value);
		}
		else if(SHOW_ON_DEMAND_DOWNLOAD.equals(name)){
			// download flag is ignored
		}
		else {
			setOtherValues(name, value);
		}
	}

	/**
	 * Lists the URL, name, backup URL, bookmark and otherTags; the ID and logo are not printed,
	 * and no separator follows "Url" before the URL text.
	 */
	@Override
	public String toString() {
		return  "Show On Demand Type: Url" 	+ this.getUrl() + "\n" +
				"name: " + this.getName() + "\n UrlBackUp " + getUrlBackUp() + "\n" +
				"bookmark: " + this.getBookmark() + "\n" +
				"\n OtherValues="+otherTags;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
