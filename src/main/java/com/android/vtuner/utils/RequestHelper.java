/*
 * Builds request URLs for a server's XML endpoints through the UrlBuilder singleton and starts
 * background tasks that download and parse the replies. Each method refreshes UrlBuilder's request
 * parameters from the Context (the token methods skip this), builds a primary URL and a backup URL
 * by calling getUrl with false and then true, and starts a new LoadingAndParsingTask or
 * TokenLoadingTask with both. Most methods also pass each URL through getRequestUrlAndr first.
 * Results reach the caller only through the supplied callback, since no method returns data. The
 * only state is the shared instance.
 */
package com.android.vtuner.utils;

import android.content.Context;
import android.util.Log;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.async.TokenLoadingTask;

public class RequestHelper {
	/**
	 * Shared instance, created on the first call to instance() and reused afterwards.
	 */
	private static RequestHelper requestHelper;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RequestHelper instance() {
		if (requestHelper == null){
			requestHelper = new RequestHelper();
		}
		return requestHelper;
	}
		
	/**
	 * setRequestParameters runs before any URL is built, so the builder is refreshed from this
	 * Context before getUrl and getRequestUrlAndr produce the two login URLs.
	 */
	public void login(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback) {		
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getRequestUrlAndr(UrlBuilder.getInstance().getUrl(mContext,"asp/browsexml/loginXML.asp?", false));
		Log.v("Goog URL", url);
		String urlBackUp = ub.getRequestUrlAndr(UrlBuilder.getInstance().getUrl(mContext,"asp/browsexml/loginXML.asp?", true));
		
		// The list name is always empty and isManageable is always false for login, whatever the
		// caller is showing.
		LoadingAndParsingTask mLoadingParsingTask = new LoadingAndParsingTask(callback, "", false);
		// The task receives the primary URL first and the backup URL second; every method in this
		// class passes them in that order.
		mLoadingParsingTask.execute(url, urlBackUp);
	}
	
	/**
	 * Requests a token through the fixed token=0 query. Unlike login, this method does not call
	 * setRequestParameters and does not pass the URLs through getRequestUrlAndr.
	 */
	public void retreiveToken(Context mContext, TokenLoadingTask.TokenLoadingCallback callback) {		
		TokenLoadingTask mTokenLoadingTask = new TokenLoadingTask(callback, mContext);
		String url = UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/loginXML.asp?token=0", false);
		String urlBackUp = UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/loginXML.asp?token=0", true);
		mTokenLoadingTask.execute(url, urlBackUp);
	}
	
	/**
	 * Same token request as the two-argument overload, but the MAC address string is handed to the
	 * task constructor as well.
	 */
	public void retreiveToken(Context mContext, TokenLoadingTask.TokenLoadingCallback callback, String macAdress) {		
		TokenLoadingTask mTokenLoadingTask = new TokenLoadingTask(callback, mContext, macAdress);
		String url = UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/loginXML.asp?token=0", false);
		String urlBackUp = UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/loginXML.asp?token=0", true);
		mTokenLoadingTask.execute(url, urlBackUp);
	}
	
	/**
	 * The station id is appended to whatever getUrl returns, so it follows the trailing "id=". For
	 * example, stationId "123" ends that string with "id=123". Both finished strings are passed
	 * through getRequestUrlAndr only at execute time.
	 */
	public void loadStationLikeThisWithStationId(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String stationId) {
		
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/extdxml.asp?extd=recoi&id=", false) + stationId;
		String urlBackUp = UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/extdxml.asp?extd=recoi&id=", true) + stationId;
		
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(ub.getRequestUrlAndr(url), ub.getRequestUrlAndr(urlBackUp));
	}
	
	/**
	 * Takes URLs the caller has already built and only applies getRequestUrlAndr to each one
	 * before starting the task.
	 */
	public void loadFromUrl(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String url, String urlBackUp) {		
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(ub.getRequestUrlAndr(url), ub.getRequestUrlAndr(urlBackUp));
	}
	
	/**
	 * Paging overload: page, itemsCount and requestOnce go to the task's longer constructor. The
	 * parameters are in a different order from the other loadFromUrl, and isManageable comes last
	 * here.
	 */
	public void loadFromUrl(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, String url, String urlBackUp, int page, int itemsCount, boolean requestOnce, boolean isManageable) {		
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, page, itemsCount, requestOnce, isManageable);
		loadingAndParsingTask.execute(ub.getRequestUrlAndr(url), ub.getRequestUrlAndr(urlBackUp));
	}
	
	/**
	 * getScheduleOnNow combines the schedonnow.asp base from getUrl with the station id, and
	 * getRequestUrlAndr is applied afterwards.
	 */
	public void getScheduleForStation(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String stationID) {	
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getScheduleOnNow(UrlBuilder.getInstance().getUrl(mContext, "asp/BrowseXml/schedonnow.asp?", false), stationID);
		String urlBackUp = ub.getScheduleOnNow(UrlBuilder.getInstance().getUrl(mContext,"asp/BrowseXml/schedonnow.asp?", true), stationID);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(ub.getRequestUrlAndr(url), ub.getRequestUrlAndr(urlBackUp));
	}
		
	/**
	 * The station id gets an "X" suffix, so "123" is sent as "123X". The builder also receives the
	 * day and a fixed -5. These URLs go to the task without getRequestUrlAndr.
	 */
	public void getFullDayScheduleForStation(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, String stationID, boolean isManageable, int day) {	
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getFullDayShowsOnNow(UrlBuilder.getInstance().getUrl(mContext,"asp/browsexml/scheddays.asp?", false), (stationID + "X"), day, -5);
		String urlBackUp = ub.getFullDayShowsOnNow(UrlBuilder.getInstance().getUrl(mContext,"asp/browsexml/scheddays.asp?", true), (stationID + "X"), day, -5);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(url, urlBackUp);
	}
	
	/**
	 * Passes 0 as the minutes argument to getShowsOnNow and otherwise matches the seven-argument
	 * overload. No getRequestUrlAndr step is applied.
	 */
	public void getShowsOnNowWithStation(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String stationId, int gmtoffset) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getShowsOnNow(UrlBuilder.getInstance().getUrl(mContext,"asp/browsexml/schedonnow.asp?", false), stationId, 0, gmtoffset);
		String urlBackUp = ub.getShowsOnNow(UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/schedonnow.asp?", true), stationId, 0, gmtoffset);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(url, urlBackUp);
	}
	
	/**
	 * Same as the overload above, except the caller supplies the minutes value instead of 0.
	 */
	public void getShowsOnNowWithStation(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String stationId, int minutes, int gmtoffset) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getShowsOnNow(UrlBuilder.getInstance().getUrl(mContext,"asp/browsexml/schedonnow.asp?", false), stationId, minutes, gmtoffset);
		String urlBackUp = ub.getShowsOnNow(UrlBuilder.getInstance().getUrl(mContext, "asp/browsexml/schedonnow.asp?", true), stationId, minutes, gmtoffset);
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(url, urlBackUp);
	}
	
	/**
	 * getQueryUrl adds the query to the Search.asp URL that getUrl returns, and getRequestUrlAndr
	 * wraps the combined result.
	 */
	public void searchWithQuery(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String query) {		
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getRequestUrlAndr(ub.getQueryUrl(ub.getUrl(mContext, "asp/browsexml/Search.asp?sSearchtype=2&search=", false), query));
		String urlBackUp = ub.getRequestUrlAndr(ub.getQueryUrl(ub.getUrl(mContext,"asp/browsexml/Search.asp?sSearchtype=2&search=", true), query));
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(url, urlBackUp);
	}
	
	/**
	 * The order is the reverse of searchWithQuery: getSearchShowOnNow first puts the query,
	 * minutes and offset into the relative path, and only then does getUrl turn that path into a
	 * full URL.
	 */
	public void searchShowsOnNowWithShow(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String query, int minutes, int offset) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getRequestUrlAndr(ub.getUrl(mContext, ub.getSearchShowOnNow("asp/browsexml/schedonnowsearch.asp?", query, minutes, offset), false));
		String urlBackUp = ub.getRequestUrlAndr(ub.getUrl(mContext, ub.getSearchShowOnNow("asp/browsexml/schedonnowsearch.asp?", query, minutes, offset), true));
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(url, urlBackUp);
	}
	
	/**
	 * Delegates nothing. It repeats the overload above with minutes fixed at 0.
	 */
	public void searchShowsOnNowWithShow(Context mContext, LoadingAndParsingTask.LoadingParsingCallback callback, String curList, boolean isManageable, String query, int offset) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);
		String url = ub.getRequestUrlAndr(ub.getUrl(mContext, ub.getSearchShowOnNow("asp/browsexml/schedonnowsearch.asp?", query, 0, offset), false));
		String urlBackUp = ub.getRequestUrlAndr(ub.getUrl(mContext, ub.getSearchShowOnNow("asp/browsexml/schedonnowsearch.asp?", query, 0, offset), true));
		LoadingAndParsingTask loadingAndParsingTask = new LoadingAndParsingTask(callback, curList, isManageable);
		loadingAndParsingTask.execute(url, urlBackUp);
	}
}
