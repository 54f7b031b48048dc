/*
 * A show record that createItem builds for the Show type and that parse fills by mapping each
 * recognised tag name to one string field, with the rest going to otherTags. The fields cover the
 * current show, the show that follows it, podcast details and the station airing it. All values
 * are kept as raw strings, so times and IDs are neither checked nor converted here.
 */
package com.android.vtuner.data;

public class Show extends BaseModel {
	private static final String SHOW_ID = "ShowID";
	private static final String SHOW_START = "ShowStart";
	private static final String SHOW_END = "ShowEnd";
	private static final String SHOW_NAME = "ShowName";
	private static final String BOOKMARK = "Bookmark";
	private static final String LOGO = "Logo";
	private static final String STATION_NAME = "StationName";
	private static final String STATION_ID = "StationId";
	private static final String SHOW_PODCAST_URL = "ShowPodURL";
	private static final String SHOW_PODCAST_LOGO = "PodLogo";
	private static final String SHOW_REMAIN = "ShowRemain";
	private static final String STATION_FORMAT = "StationFormat";
	private static final String STATION_LOCATION = "StationLocation";
	private static final String STATION_URL = "StationUrl";
	private static final String STATION_DESC = "StationDesc";

	/**
	 * Tags for the following show, stored apart from the current show's ShowName, ShowStart and
	 * ShowEnd.
	 */
	private static final String SHOW_NAME_NEXT = "ShowNameNext";
	private static final String SHOW_START_NEXT = "ShowStartNext";
	private static final String SHOW_END_NEXT = "ShowEndNext";
	
	/**
	 * Each field stays null until its tag is parsed or its setter is called.
	 */
	private String showId;
	private String showStart;
	private String showEnd;
	private String showName;
	private String bookmark;
	/**
	 * Filled from the Logo tag; the podcast image comes from the separate PodLogo tag into
	 * showPodcastLogo.
	 */
	private String logo;
	/**
	 * Name and ID of the station carrying the show, from StationName and StationId; the ID tag is
	 * spelled with a lowercase "d", unlike ShowID.
	 */
	private String stationName;
	private String stationId;
	/**
	 * URL and image of the show's podcast, from the ShowPodURL and PodLogo tags.
	 */
	private String showPodcastUrl;
	private String showPodcastLogo;
	/**
	 * Kept as the raw ShowRemain text; nothing here computes it from the start and end values.
	 */
	private String showRemain;

	/**
	 * Station details parsed along with the show, from the StationFormat, StationLocation,
	 * StationUrl and StationDesc tags.
	 */
	private String stationFormat;
	private String stationLocation;
	private String stationUrl;
	private String stationDesc;
	
	private String showNameNext;
	private String showStartNext;
	private String showEndNext;
	
	public String getShowId() {
		return showId;
	}
	public void setShowId(String showId) {
		this.showId = showId;
	}
	public String getShowStart() {
		return showStart;
	}
	public void setShowStart(String showStart) {
		this.showStart = showStart;
	}
	public String getShowEnd() {
		return showEnd;
	}
	public void setShowEnd(String showEnd) {
		this.showEnd = showEnd;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getShowNameNext() {
		return showNameNext;
	}
	public void setShowNameNext(String showNameNext) {
		this.showNameNext = showNameNext;
	}
	public String getShowStartNext() {
		return showStartNext;
	}
	public void setShowStartNext(String showStartNext) {
		this.showStartNext = showStartNext;
	}
	public String getShowEndNext() {
		return showEndNext;
	}
	public void setShowEndNext(String showEndNext) {
		this.showEndNext = showEndNext;
	}
	public String getShowPodcastUrl() {
		return showPodcastUrl;
	}
	public void setShowPodcastUrl(String url) {
		this.showPodcastUrl = url;
	}
	public String getShowPodcastLogo() {
		return showPodcastLogo;
	}
	public void setShowPodcastLogo(String logo) {
		this.showPodcastLogo = logo;
	}
	public void setShowRemain(String remain) {
		this.showRemain = remain;
	}
	public String getShowRemain() {
		return showRemain;
	}
	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}
	public String getBookmark() {
		return bookmark;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getStationName() {
		return stationName;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogo() {
		return logo;
	}
	public void setStationFormat(String stationFormat) {
		this.stationFormat = stationFormat;
	}
	public String getStationFormat() {
		return stationFormat;
	}
	public void setStationLocation(String stationLocation) {
		this.stationLocation = stationLocation;
	}
	public String getStationLocation() {
		return stationLocation;
	}
	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}
	public String getStationUrl() {
		return stationUrl;
	}
	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}
	public String getStationDesc() {
		return stationDesc;
	}
	/**
	 * An if/else chain on exact, case-sensitive tag names: "ShowStartNext" matches only its own
	 * constant and not SHOW_START, since equals compares whole strings. A repeated tag overwrites
	 * the earlier value, and a null name falls through to otherTags because the constants are the
	 * receivers of equals.
	 */
	@Override
	public void parse(String name, String value) {
		if(SHOW_ID.equals(name)){
			setShowId(value);
		}
		else if(SHOW_START.equals(name)){
			setShowStart(value);
		}
		else if(SHOW_END.equals(name)){
			setShowEnd(value);
		}
		else if(SHOW_NAME.equals(name)){
			setShowName(value);
		}
		else if(SHOW_NAME_NEXT.equals(name)){
			setShowNameNext(value);
		}
		else if(SHOW_START_NEXT.equals(name)){
			setShowStartNext(value);
		}
		else if(SHOW_END_NEXT.equals(name)){
			setShowEndNext(value);
		}
		else if(SHOW_PODCAST_URL.equals(name)){
			setShowPodcastUrl(value);
		}
		else if(SHOW_PODCAST_LOGO.equals(name)){
			setShowPodcastLogo(value);
		}
		else if(SHOW_REMAIN.equals(name)){
			setShowRemain(value);
		}
		else if(BOOKMARK.equals(name)){
			setBookmark(value);
		}
		else if(STATION_ID.equals(name)){
			setStationId(value);
		}
		else if(STATION_NAME.equals(name)){
			setStationName(value);
		}
		else if(LOGO.equals(name)){
			setLogo(value);
		}
		else if(STATION_FORMAT.equals(name)){
			setStationFormat(value);
		}
		else if(STATION_LOCATION.equals(name)){
			setStationLocation(value);
		}
		else if(STATION_URL.equals(name)){
			setStationUrl(value);
		}
		else if(STATION_DESC.equals(name)){
			setStationDesc(value);
		}
		else {
			setOtherValues(name, value);
		}
	}
	/**
	 * Prints only the station fields and otherTags, leaving out show names, times, bookmark and
	 * podcast values, and the text begins with "Station ID" rather than the class name.
	 */
	@Override
	public String toString() {
		return "Station ID = "+getStationId() + "\n" +
				"Station Name = "+getStationName()+"\n" +
				"Logo = "+getLogo() +"\n" +
				"Station Location = "+getStationLocation() +"\n" +
				"Station Format = "+getStationFormat() + 
				"\n OtherValues="+otherTags;
	}
	
}
