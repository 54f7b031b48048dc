/*
 * Toggles a station's favourite state both on the device and on the server, through one shared
 * instance. addRemoveFavourite first rewrites the station's bookmark between its add and remove
 * forms. It then builds a request URL from that bookmark and records the new state in the
 * "favorites" preferences, keyed by station id. Last, it starts a LoadingAndParsingTask that
 * reloads the list through the caller's callback. The preference helpers all use that one file,
 * where a present key means favourite.
 */
package com.android.vtuner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.Station;

public class FavouritesHelper {
	private static final String REMOVE_BOOKMARK = "removeFavs";
	private static FavouritesHelper favouritesHelper;

	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static FavouritesHelper instance() {
		if (favouritesHelper == null) {
			favouritesHelper = new FavouritesHelper();
		}
		return favouritesHelper;
	}

	private FavouritesHelper() {
	}

	/**
	 * Change style of bookmark link for remove or add shows/stations
	 */
	private String changeBookmarkUrl(Station station, Context context) {
		boolean currentBookmark = station.isFavourite(context);
		String bookmark = station.getBookmark();
		DebugLog.v("RadioPanel", "Bookmark Url before: " + bookmark);
		// A non-favourite gets the add form. replace("ID", ...) also changes "ShowID" into
		// "Showstationid", which is why that form is stripped. Example:
		// "RemoveFavs.asp?ID=5&sFavName=My%5F%5FFavorites" has no "ShowID", so it becomes
		// "AddFav.asp?showid=5".
		if (!currentBookmark) {
			/**
			 * ID -> stationid for urls with ShowID, otherwise ID -> showid
			 * */
			if (bookmark.contains("ShowID")) {
				bookmark = bookmark.replace("ID", "stationid");
				bookmark = bookmark.replace("&Showstationid=0&sFavName=My%5F%5FFavorites",
						"");
			} else {
				bookmark = bookmark.replace("ID", "showid");
				bookmark = bookmark.replace("&sFavName=My%5F%5FFavorites", "");
			}
			/**
			 * RemoveFavs.asp -> AddFav.asp
			 * */
			bookmark = bookmark.replace("RemoveFavs.asp", "AddFav.asp");
		} else {
			/**
			 * stationid -> ID and showid -> ID
			 * */
			if (bookmark.contains("stationid")) {
				bookmark = bookmark.replace("stationid", "ID");
				// The suffix is appended only when missing, so converting twice does not duplicate
				// it.
				if (!bookmark
						.contains("&ShowID=0&sFavName=My%5F%5FFavorites")) {
					bookmark = bookmark
							+ "&ShowID=0&sFavName=My%5F%5FFavorites";
				}
			} else {
				bookmark = bookmark.replace("showid", "ID");
				if (!bookmark.contains("&sFavName=My%5F%5FFavorites")) {
					bookmark = bookmark + "&sFavName=My%5F%5FFavorites";
				}
			}
			/**
			 * AddFav.asp -> RemoveFavs.asp
			 * */
			bookmark = bookmark.replace("AddFav.asp", "RemoveFavs.asp");
		}
		DebugLog.v("RadioPanel", "Bookmark Url after: " + bookmark);
		return bookmark;
	}

	public void addStationToFavoritesInDevice(Station station, Context context) {
		station.setFavourite(true);
		SharedPreferences favs = context.getSharedPreferences("favorites", 0);
		SharedPreferences.Editor prefsPrivateEditor = favs.edit();
		prefsPrivateEditor.putString(station.getStationId(),
				station.getStationId());
		// commit writes synchronously, so isStationFav sees the change as soon as this returns.
		prefsPrivateEditor.commit();
	}

	public void removeStationFromFavoritesInDevice(Station station,
			Context context) {
		station.setFavourite(false);
		SharedPreferences favs = context.getSharedPreferences("favorites", 0);
		SharedPreferences.Editor prefsPrivateEditor = favs.edit();
		// Putting null for a key acts like removing it, so isStationFav then returns false.
		prefsPrivateEditor.putString(station.getStationId(), null);
		prefsPrivateEditor.commit();
	}

	public boolean isStationFav(Station station, Context cntx) {
		SharedPreferences favs = cntx.getSharedPreferences("favorites", 0);
		String sationFav = favs.getString(station.getStationId(), null);
		return sationFav != null;
	}

	public void removeAllFavatitesFromDevice(Context context) {
		// Clears the "favorites" preferences through the editor, so the cached copy is emptied
		// along with the file.
		context.getSharedPreferences("favorites", 0).edit().clear().commit();
	}

	/**
	 * Adds station to favorites or removes it from them
	 */
	public void addRemoveFavourite(Context mContext,
			LoadingAndParsingTask.LoadingParsingCallback callback, String curList,
			boolean isManageable, Station station) {
		/**
		 * Change bookmark style link for remove/add show/station
		 * */
		station.setBookmark(changeBookmarkUrl(station, mContext));

		/**
		 * Create url and refresh new list from server
		 **/
		UrlBuilder ub = UrlBuilder.getInstance();
		// Request parameters are set from the context before the URL is built from the bookmark
		// that was just rewritten.
		ub.setRequestParameters(mContext);
		String str = ub.getRequestUrlAndr(station.getBookmark());

		// Checks the rewritten bookmark, ignoring case: a remove form means the station is now
		// being removed.
		if (station.getBookmark().toLowerCase()
				.contains(REMOVE_BOOKMARK.toLowerCase())) {
			/**
			 * Favorites remove
			 * */
			removeStationFromFavoritesInDevice(station, mContext);
		} else {
			/**
			 * Favorites add
			 * */
			addStationToFavoritesInDevice(station, mContext);
		}
		// The response goes to the caller's callback, with curList and isManageable passed through
		// unchanged.
		new LoadingAndParsingTask(callback, curList, isManageable).execute(str);
	}
}
