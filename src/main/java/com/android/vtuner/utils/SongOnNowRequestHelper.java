/*
 * Adds song, artist, genre and location lookups to RequestHelper. Each method refreshes
 * UrlBuilder's request parameters from the Context, asks a dedicated UrlBuilder method for one
 * complete URL, and starts a LoadingAndParsingTask with that URL alone. There is no backup URL and
 * no getRequestUrlAndr step. Results reach the caller only through the callback. The class keeps
 * its own shared instance, separate from the one RequestHelper holds.
 */
package com.android.vtuner.utils;

import android.content.Context;
import android.util.Log;

import com.android.vtuner.async.LoadingAndParsingTask;

public class SongOnNowRequestHelper extends RequestHelper{
	/**
	 * Separate from RequestHelper's static field, so one instance of each class can exist at the
	 * same time.
	 */
	private static SongOnNowRequestHelper songOnNowRequestHelper;
	
	/**
	 * This static method hides RequestHelper.instance() rather than overriding it, so the call is
	 * resolved by the class named at compile time. SongOnNowRequestHelper.instance() returns this
	 * subclass typed as RequestHelper, while RequestHelper.instance() still returns the parent's
	 * own instance.
	 */
	public static RequestHelper instance() {
			return instance_2();
	}
	
	/**
	 * Returns the subclass type, so callers can reach the search methods declared here without a
	 * cast.
	 */
	public static SongOnNowRequestHelper instance_2() {
		if (songOnNowRequestHelper == null){
			songOnNowRequestHelper = new SongOnNowRequestHelper();
		}
		return songOnNowRequestHelper;
	}
	
	/**
	 * UrlBuilder builds the whole URL from the id alone, without getUrl.
	 */
	public void searchSonByStationID(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String id, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getSonByStationID(id);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		// Only one URL is passed, so the task receives no backup address.
		loadingAndParsingTask.execute(url);
	}	
	
	/**
	 * Forwards both the minute shift and the count to the three-argument getLastSonsByStationID.
	 */
	public void searchLastSonsByStationID(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String id, int minuteShift, int sonnum, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getLastSonsByStationID(id, minuteShift, sonnum);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	/**
	 * Overload without minuteShift, which relies on UrlBuilder's two-argument
	 * getLastSonsByStationID to form the URL.
	 */
	public void searchLastSonsByStationID(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String id, int sonnum, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getLastSonsByStationID(id, sonnum);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	/**
	 * Sends the station id to the builder's artists-top URL. The flow otherwise matches every
	 * method in this class.
	 */
	public void searchArtistsTopByStations(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String stationID, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getArtistsTopByStations(stationID);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	/**
	 * The artist is passed by name here, whereas the two methods below take an artist id.
	 */
	public void searchStationsForArtist(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String artistName, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getStationsForArtist(artistName);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	public void searchStationPlayArtistMost(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String artistID, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getStationPlayArtistMost(artistID);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	/**
	 * The artist id and the resulting URL are logged at error level on every call before the task
	 * starts.
	 */
	public void searchRecomendedStationsPlayArtistMost(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String artistID, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		Log.e("RequestHelper", "atristId "+artistID);
		String url = ub.getRecomendedStationsPlayArtistMost(artistID);
		Log.e("RequestHelper", "url "+url);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	/**
	 * Takes no search value; the URL depends only on the builder's state after
	 * setRequestParameters.
	 */
	public void searchListOfAvaibleGenres(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getListOfAvaibleGenres();
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
	
	/**
	 * The genre name, typically taken from the list that searchListOfAvaibleGenres loads, is
	 * turned into a URL by the builder.
	 */
	public void searchSongsOfAvaibleGenre(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String genreName, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getSongsOfAvaibleGenre(genreName);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}	
	
	/**
	 * Like the genre list, this takes no search value and builds the URL from the refreshed
	 * builder state alone.
	 */
	public void searchListOfAvaibleLocations(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getListOfAvaibleLocations();
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}	
	
	/**
	 * Passes the location name to the builder, mirroring searchSongsOfAvaibleGenre.
	 */
	public void searchSongsOfAvaibleLocation(
			Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String locationName, String curList,
			boolean isManageable) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getSongsOfAvaibleLocation(locationName);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(
				callback, curList, isManageable);
		loadingAndParsingTask.execute(url);
	}
}
