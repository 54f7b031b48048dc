/*
 * Represents a radio station built from name/value pairs: parse maps each tag to a field, turns
 * flag tags into booleans or URLs, and passes unknown tags to the inherited setOtherValues.
 * Several text fields start as empty strings and the format starts as "variety", so those getters
 * return a non-null value until a pair or setter replaces it. Favourite state comes from two
 * places: the Bookmark tag sets a cached flag in parse, and isFavourite(Context) either passes the
 * station to FavouritesHelper when that flag is set or asks the helper when it is not.
 */
package com.android.vtuner.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.vtuner.utils.FavouritesHelper;

import java.io.Serializable;

public class Station extends BaseModel implements Serializable {

	private static final String TAG = "RadioStationItem";
	private final static String DEFAULT_FORMAT = "variety";
	/**
	 * A fixed serialVersionUID keeps previously serialized stations readable after field changes
	 * that Java serialization treats as compatible; changing it makes such stored objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3443054505401908503L;

	private final static String STATION_ID_TAG = "StationId";
	private final static String STATION_NAME_TAG = "StationName";
	private final static String STATION_FORMAT_TAG = "StationFormat";
	private final static String STATION_LOCATION_TAG = "StationLocation";
	private final static String STATION_DESCRIPTION_TAG = "StationDesc";
	private final static String STATION_URL_TAG = "StationUrl";
	private final static String HAS_SCHEDULE_TAG = "HasSchedule";
	private final static String HAS_PODCAST_TAG = "HasPod";
	private final static String STATION_LOGO_TAG = "Logo";
	private final static String PLAYER_LOGO_TAG = "LogoPl";
	private final static String BOOKMARK_TAG = "Bookmark";
	private final static String STATION_WEBSITE_URL_TAG = "HURL";
	private final static String SPONSORED_TAG = "Sponsored";
	private final static String SOCIAL_TW_TAG = "SocialTw";
	private final static String SOCIAL_FB_TAG = "SocialFb";
	private final static String MORE_FROM_NETWORK_TAG = "HasNet";
	private final static String STATION_BAND_WIDTH = "StationBandWidth";
	private final static String STATION_Lang = "Lang";
	private final static String STATION_IconFormat = "IconFormat";
	private final static String STATION_IconLocation = "IconLocation";
	private final static String STATION_StationMime = "StationMime";
	private final static String STATION_IconLang = "IconLang";
	private final static String STATION_SimF = "SimF";
	private final static String STATION_Sound = "Sound";
	private final static String STATION_Lat = "Lat";
	private final static String STATION_Long = "Long";
	private final static String STATION_Relia = "Relia";

	private String name;
	/**
	 * Stays "variety" when the source omits StationFormat, so getFormat returns non-null unless
	 * setFormat is given null.
	 */
	private String format = DEFAULT_FORMAT;
	private String location = "";
	private String description = "";
	private String stationUrl;
	private String stationLogo;
	private String playerLogo;
	private String stationId;
	private String bandWidth;
	private String Lang = "";
	private String IconFormat = "";
	private String IconLocation = "";
	private String StationMime = "";
	private String IconLang = "";

	private String moreFromNetworkUrl;
	private String stationLocation = "";
	private boolean hasSchedule = false;
	private boolean hasPodcast = false;

	private String bookmark;
	private String websiteUrl = "";
	/**
	 * parse fills this from the HasPod value itself rather than from a separate tag.
	 */
	private String podcastsUrl = null;
	private boolean isSponsored = false;
	private String twitterUrl = null;
	private String facebookUrl = null;
	private boolean isShowEpisode = false;
	/**
	 * Cached favourite flag, set by the Bookmark tag in parse or by setFavourite, and refreshed
	 * from FavouritesHelper in isFavourite(Context) while it is false.
	 */
	private boolean isFavourite = false;
	private boolean isSimF = false;

	private String Sound = "";
	private String Lat = "";
	private String Long = "";
	private String Relia = "";
	
	public boolean isSimF() {
		return isSimF;
	}

	public void setSimF(boolean isSimF) {
		this.isSimF = isSimF;
	}

	public String getSound() {
		return Sound;
	}

	public void setSound(String sound) {
		Sound = sound;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLong() {
		return Long;
	}

	public void setLong(String l) {
		Long = l;
	}

	public String getRelia() {
		return Relia;
	}

	public void setRelia(String relia) {
		Relia = relia;
	}

	public String getLang() {
		return Lang;
	}

	public void setLang(String lang) {
		Lang = lang;
	}

	public String getIconFormat() {
		return IconFormat;
	}

	public void setIconFormat(String iconFormat) {
		IconFormat = iconFormat;
	}

	public String getIconLocation() {
		return IconLocation;
	}

	public void setIconLocation(String iconLocation) {
		IconLocation = iconLocation;
	}

	public String getStationMime() {
		return StationMime;
	}

	public void setStationMime(String stationMime) {
		StationMime = stationMime;
	}

	public String getIconLang() {
		return IconLang;
	}

	public void setIconLang(String iconLang) {
		IconLang = iconLang;
	}

	/**
	 * When the cached flag is true, the station is handed to addStationToFavoritesInDevice on
	 * every call and true is returned without asking the helper. When it is false, the helper's
	 * answer is cached, so once the helper reports true, later calls take the first path. This
	 * method never sets the flag back to false; only setFavourite or a Bookmark tag can clear it.
	 */
	public boolean isFavourite(Context context){
		if(isFavourite){
			FavouritesHelper.instance().addStationToFavoritesInDevice(this, context);
		}else{
			isFavourite = FavouritesHelper.instance().isStationFav(this, context);
		}
		return isFavourite;
	}
	
	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public boolean isShowEpisode() {
		return isShowEpisode;
	}

	public void setIsShowEpisode(boolean isShowEpisode) {
		this.isShowEpisode = isShowEpisode;
	}

	public String getPodcastsUrl() {
		return podcastsUrl;
	}

	public void setPodcastsUrl(String podcastsUrl) {
		this.podcastsUrl = podcastsUrl;
	}

	public boolean hasPodcast() {
		return hasPodcast;
	}

	public void setHasPodcast(boolean hasPodcast) {
		this.hasPodcast = hasPodcast;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getStationLocation() {
		return stationLocation;
	}

	public void setStationLocation(String location) {
		this.stationLocation = location;
	}
	
	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationLogo() {
		return stationLogo;
	}

	public void setStationLogo(String stationLogo) {
		this.stationLogo = stationLogo;
	}

	public String getPlayerLogo() {
		return playerLogo;
	}

	public void setPlayerLogo(String playerLogo) {
		this.playerLogo = playerLogo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTwitterUrl() {
		return twitterUrl;
	}

	public void setTwitterUrl(String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}

	public String getFacebookUrl() {
		return facebookUrl;
	}

	public void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}

	public boolean isSponsored() {
		return isSponsored;
	}

	public void setSponsored(boolean isSponsored) {
		this.isSponsored = isSponsored;
	}

	public String toString() {
		return "Station [name=" + name + "\n format=" + format + "\n location="
				+ location + "\n description=" + description + "\n stationUrl="
				+ stationUrl + "\n stationLogo=" + stationLogo
				+ "\n playerLogo=" + playerLogo + "\n stationId=" + stationId
				+ "\n bookmark=" + bookmark + "\n bandWidth=" + bandWidth
				+ "\n websiteUrl=" + websiteUrl + "\n Lang=" + Lang
				+ "\n IconFormat=" + IconFormat + "\n IconLocation="
				+ IconLocation + "\n StationMime=" + StationMime
				+ "\n IconLang=" + IconLang + "\n stationLocation="
				+ stationLocation + "\n hasSchedule=" + hasSchedule
				+ "\n hasPodcast=" + hasPodcast + "\n podcastsUrl="
				+ podcastsUrl + "\n isSponsored=" + isSponsored
				+ "\n twitterUrl=" + twitterUrl + "\n facebookUrl="
				+ facebookUrl + "\n isShowEpisode=" + isShowEpisode
				+ "\n isFavourite=" + isFavourite + "\n isSimF=" + isSimF
				+ "\n Sound=" + Sound + "\n Lat=" + Lat + "\n Long=" + Long
				+ "\n Relia=" + Relia + "\n moreFromNetworkUrl="
				+ moreFromNetworkUrl + "]";
	}

	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public String getStationUrl() {
		return stationUrl;
	}

	public boolean hasSchedule() {
		return hasSchedule;
	}

	public void setSchedule(boolean hasSchedule) {
		this.hasSchedule = hasSchedule;
	}

	/**
	 * Each tag is compared exactly and case-sensitively, the first match wins, and every pair is
	 * also logged at debug level. The flag tags call methods on value, so a null value for
	 * Sponsored, HasSchedule, HasPod, Bookmark, HasNet or SimF throws NullPointerException.
	 */
	@Override
	public void parse(String name, String value) {
		Log.d("TEST", name + " " + value);
		if (STATION_NAME_TAG.equals(name)) {
			setName(value);
		} else if (STATION_FORMAT_TAG.equals(name)) {
			setFormat(value);
		} else if (STATION_LOCATION_TAG.equals(name)) {
			setLocation(value);
		} else if (STATION_DESCRIPTION_TAG.equals(name)) {
			setDescription(value);
		} else if (STATION_URL_TAG.equals(name)) {
			setStationUrl(value);
		} else if (STATION_LOGO_TAG.equals(name)) {
			setStationLogo(value);
		} else if (PLAYER_LOGO_TAG.equals(name)) {
			setPlayerLogo(value);
		} else if (STATION_ID_TAG.equals(name)) {
			setStationId(value);
		} else if (SPONSORED_TAG.equals(name)) {
			// Only the exact text "Y" turns sponsorship on; "y", "N" or anything else leaves the
			// current value untouched, so parse itself never clears a sponsored station.
			if (value.equals("Y")) {
				setSponsored(true);
			}
		} else if (HAS_SCHEDULE_TAG.equals(name)) {
			Log.e(TAG, "hasSchedule" + value);
			// Any value except "false", in any case, means a schedule exists: "FALSE" gives false,
			// while "no" or an empty string gives true.
			if (value.equalsIgnoreCase("false")) {
				hasSchedule = false;
			} else {
				hasSchedule = true;
			}
		} else if (HAS_PODCAST_TAG.equals(name)) {
			Log.e(TAG, "hasPodcast: " + value);
			// HasPod carries either "false" or the podcast address. Any other value turns
			// hasPodcast on and is stored as podcastsUrl, so one value serves as both the flag and
			// the URL. A later "false" clears the flag but leaves the earlier podcastsUrl in
			// place.
			if (value.equalsIgnoreCase("false")) {
				hasPodcast = false;
			} else {
				hasPodcast = true;
				setPodcastsUrl(value);
			}
		} else if (BOOKMARK_TAG.equals(name)) {
			// The bookmark link decides the favourite flag: a link containing "removeFavs" in any
			// case marks the station a favourite, and any other link clears the flag.
			setBookmark(value);
			setFavourite(isFavorite(value));
		} else if (STATION_WEBSITE_URL_TAG.equals(name)) {
			setWebsiteUrl(value);
		} else if (SOCIAL_TW_TAG.equals(name)) {
			setTwitterUrl(value);
		} else if (SOCIAL_FB_TAG.equals(name)) {
			setFacebookUrl(value);
		} else if (MORE_FROM_NETWORK_TAG.equals(name)) {
			// HasNet works like HasPod: a value other than "false" is itself the network URL,
			// while "false" stores null so that hasMoreFromNetwork reports false.
			if (!value.equalsIgnoreCase("false")) {
				Log.d("TEST", "hasNet: " + value);
				setMoreFromNetworkUrl(value);
			} else {
				setMoreFromNetworkUrl(null);
				Log.e(TAG, "has no net " + value);
			}
		} else if (STATION_BAND_WIDTH.equals(name)) {
			setBandWidth(value);
		}
		else if(STATION_Lang.equals(name)){
			setLang(value);
		}
		else if(STATION_IconFormat.equals(name)){
			setIconFormat(value);
		}
		else if(STATION_IconLocation.equals(name)){
			setIconLocation(value);
		}
		else if(STATION_StationMime.equals(name)){
			setStationMime(value);
		}
		else if(STATION_IconLang.equals(name)){
			setIconLang(value);
		} 
		else if(STATION_Sound.equals(name)){
			setSound(value);
		}
		else if(STATION_Lat.equals(name)){
			setLat(value);
		}
		else if(STATION_Long.equals(name)){
			setLong(value);
		}
		else if(STATION_Relia.equals(name)){
			setRelia(value);
		}
		else if(STATION_SimF.equals(name)){
			// SimF follows the same rule as HasSchedule: only "false", in any case, turns it off.
			if(value.equalsIgnoreCase("false")){
				setSimF(false);
			}else{
				setSimF(true);
			}
		}
		else {
			setOtherValues(name, value);
		}
	}

	public String getBandWidth() {
		return bandWidth;
	}

	public void setBandWidth(String bandWidth) {
		this.bandWidth = bandWidth;
	}

	public String getMoreFromNetworkUrl() {
		return moreFromNetworkUrl;
	}

	public void setMoreFromNetworkUrl(String moreFromNetworkUrl) {
		this.moreFromNetworkUrl = moreFromNetworkUrl;
	}

	public boolean hasMoreFromNetwork() {
		// TextUtils.isEmpty treats null and "" alike, so both a "false" HasNet and an empty HasNet
		// value give false.
		return !TextUtils.isEmpty(moreFromNetworkUrl);
	}

	/**
	 * A bookmark link that offers the remove action means the station is
	 * already among the favourites.
	 * */
	private boolean isFavorite(String source) {
		// Both sides are lower-cased, so a link containing "RemoveFavs" becomes "removefavs" and
		// matches, while a link without that word gives false.
		return source.toLowerCase().contains((REMOVE_BOOKMARK.toLowerCase()));
	}

	/**
	 * This is a compile-time constant, so declaring it below isFavorite makes no difference to the
	 * value that method sees.
	 */
	private final static String REMOVE_BOOKMARK = "removeFavs";

}
