/*
 * Holds one broadcast show together with the station that airs it, filled one name/value pair at a
 * time by parse. Each recognised tag name is routed to a field, and any other tag is handed to the
 * inherited setOtherValues so it can still be shown by toString through otherTags. The four
 * schedule lists start empty and are handed out directly rather than copied, so entries a caller
 * adds through the getters are kept by this object.
 */
package com.android.vtuner.data;

import java.util.ArrayList;
import java.util.List;

public class ShowSchedule extends ModelWithUrl{

	private final static String BOOKMARK = "Bookmark";
	private final static String SHOW_TIME = "ShowT";
	private final static String SHOW_URL = "StationUrl";
	private final static String SHOW_URLBACK_UP = "StationUrl";
	private final static String SHOW_ID = "ShowID";
	private final static String SHOW_NAME = "ShowName";
	private final static String STATION_ID = "StationId";
	private final static String STATION_NAME = "StationName";
	private final static String STATION_URL = "StationUrl";
	private final static String STATION_DESC = "StationDesc";
    private final static String LOGO = "Logo";
    private final static String STATION_FORMAT = "StationFormat";
    private final static String STATION_LOCATION = "StationLocation";
	
	private String bookmark;
	private List<String> showtime = new ArrayList<String>();
	private List<String> showstart = new ArrayList<String>();
	private List<String> showend = new ArrayList<String>();
	private List<String> showday = new ArrayList<String>();
	
	private String name;
	private String id;
	private String stationId;
	private String stationName;
	private String stationUrl;
	private String stationDesc;
	private String logo;
	private String stationFormat;
	private String stationLocation;
	private String stationMime;
	private String stationBandwidth;
	
	
	

	public String getShowId() {
		return id;
	}

	public void setShowId(String id) {
		this.id = id;
	}

	public String getShowName(){
		return name;
	}
	
	public void setShowName(String name){
		this.name = name;
	}
	
	public String getBookmark(){
		return bookmark;
	}
	
	public void setBookmark(String bookmark){
		this.bookmark = bookmark;
	}
	
	/**
	 * Returns the live list, not a copy; additions or removals made through it change this show.
	 */
	public List<String> getShowtimes(){
		return showtime;
	}
	
	/**
	 * Same live list behaviour as getShowtimes.
	 */
	public List<String> getShowDay(){
		return showday;
	}
	
	public List<String> getShowStart(){
		return showstart;
	}
	
	public List<String> getShowEnd(){
		return showend;
	}
	

    public void setStationId(String stationId){
        this.stationId = stationId;
    }
    
    public String getStationId(){
    	return stationId;
    }
    
    public void setStationName(String stationName){
        this.stationName = stationName;
    }
    
    public String getStationName(){
    	return stationName;
    }
    
    public void setStationUrl(String stationUrl){
        this.stationUrl = stationUrl;
    }
    
    public String getStationUrl(){
    	return stationUrl;
    }
    
    public void setStationDesc(String stationDesc){
        this.stationDesc = stationDesc;
    }

    public String getStationDesc(){
      return stationDesc;
    }
    public void setStationLogo(String logo){
        this.logo = logo;
    }

    public String getStationLogo(){
        return logo;
    }
    
    public void setStationFormat(String stationFormat){
        this.stationFormat = stationFormat;
    }

    public String getStationFormat(){
        return stationFormat;
    }
    
    public void setStationLocation(String stationLocation){
    	this.stationLocation = stationLocation;
    }
    
    public String getStationLocation(){
    	return stationLocation;
    }
	
	@Override
	public void parse(String name, String value) {
		
		if (SHOW_ID.equals(name)) {
			setShowId(value);
			
		} else if (SHOW_NAME.equals(name)) {
			setShowName(value);
		} else if (SHOW_URL.equals(name)) {
			setUrl(value);
			setStationUrl(value);
		} else if (SHOW_URLBACK_UP.equals(name)) {
			setUrlBackUp(value);
		} else if (BOOKMARK.equals(name)) {
			setBookmark(value);
		} else if (STATION_ID.equals(name)) {
			setStationId(value);
		} else if (STATION_NAME.equals(name)) {
			setStationName(value);
		} else if (STATION_URL.equals(name)) {
			setStationUrl(value);
		} else if(STATION_DESC.equals(name)){
			setStationDesc(value);
		} else if(LOGO.equals(name)){
			setStationLogo(value);
		} else if(STATION_FORMAT.equals(name)){
			setStationFormat(value);
		} else if(STATION_LOCATION.equals(name)){
			setStationLocation(value);
		} else {
			setOtherValues(name, value);
		}
		
	}
	
	/**
	 * Builds multi-line debug text; when otherTags is null the text ends in "null" instead of
	 * throwing.
	 */
	public String toString() {
		return "Show " + "Overall Type: " + "Url: " + getUrl() + "\nname: "
				+ getShowName() + "\n UrlBackUp: " + getUrlBackUp()
				+ "\nbookmark: " + getBookmark() + "\n URL: "
				+ getStationUrl()+"\n OtherValues="
				+ (otherTags != null ? otherTags.toString() : null);
	}
	
	
}
