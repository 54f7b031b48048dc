/*
 * Describes one played song, with its artist id and name, title, date and station id, built by
 * feeding name/value pairs to parse. Any tag it does not know is passed to the inherited
 * setOtherValues.
 */
package com.android.vtuner.data;

public class SongItem extends BaseModel{

	private final static String ARTIST_ID_TAG = "ArtistID";
    private final static String ARTIST_TAG = "Artist";
    private final static String SONG_TAG = "Song";
    private final static String DATE_TAG = "Date";
    private final static String STATION_ID_TAG = "StationID";

	private String mArtistId;
	private String mArtistName;
	private String mSong;
	private String mDate;
	private String mStationId;

	public String getArtistId() {
        return mArtistId;
    }
	
	public void setArtistId(String mArtistId) {
        this.mArtistId = mArtistId;
    }
	
	public String getArtistName() {
        return mArtistName;
    }
	
	public void setArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }
	
	public String getSong() {
        return mSong;
    }
	
	public void setSong(String mSong) {
        this.mSong = mSong;
    }
	
	public String getDate() {
        return mDate;
    }
	
	public void setDate(String mDate) {
        this.mDate = mDate;
    }
	
	public String getStationId() {
        return mStationId;
    }
	
	public void setStationId(String stationId) {
        mStationId = stationId;
    }
	
	/**
	 * Prints "null" for otherTags when it is unset, instead of throwing.
	 */
	public String toString() {
		return "SongItem [mArtistId=" + mArtistId + ", mArtistName="
				+ mArtistName + ", mSong=" + mSong + ", mDate=" + mDate
				+ ", mStationId=" + mStationId + "\n OtherValues="
				+ (otherTags != null ? otherTags.toString() : null) + "]";
	}

	/**
	 * Tag names are matched exactly and case-sensitively. Each pair overwrites the previous value
	 * for its field, so a repeated tag keeps its last value. A null name matches nothing and goes
	 * to setOtherValues.
	 */
	@Override
	public void parse(String name, String value) {
		
		if (ARTIST_ID_TAG.equals(name)) {
			setArtistId(value);
		} else if (ARTIST_TAG.equals(name)) {
			setArtistName(value);
		} else if (SONG_TAG.equals(name)) {
			setSong(value);
		} else if (DATE_TAG.equals(name)) {
			setDate(value);
        }else if (STATION_ID_TAG.equals(name)) {
        	setStationId(value);
		} else {
			setOtherValues(name, value);
		}
	}

}
