/*
 * Sends artist requests to two streaming services: WiMP or TIDAL, through URLs from getWiMpFullUrl
 * and getUsersWiMpFullUrl, and Qobuz, through getQobuzFullUrl with name-value parameters. Each
 * method sends one request with NetResource and maps the JSON reply to beans with Gson, org.json
 * or both. A missing reply gives null or false, and org.json errors are printed and swallowed.
 * Qobuz calls read the user token from the static StreamingUrlBulid.qubosInfo, so it must be set
 * first, and the two methods at the end route by a service-name string.
 */
package com.lanrazo.framework.streaming.artist;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuzList;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimp;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimpList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistAPI {
	/**
	 * Shared by the featured and genre reads: a null body yields null, otherwise Gson maps the
	 * whole reply straight onto ArtistWimpList.
	 */
	private ArtistWimpList artistParseForWiMp(String url){
		String jsonStr = NetResource.executeGet(url);
		ArtistWimpList data = null;
		
		Gson gson = new Gson();
		if (jsonStr != null){
			data = gson.fromJson(jsonStr, ArtistWimpList.class);
		}
		return data;
	}
	
    /**
     * open root /featured 
     * Featured artists
     * the method is get
     */
    
	public ArtistWimpList getFeaturedArtistsForWiMp(String bodyType,
			int nResultCount, int offset) {
		// For bodyType "new" the path is "/featured/new/artists?"; the builder is given the count
		// and offset to complete the URL.
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/featured/" + bodyType
				+ "/artists?", nResultCount, offset);
		ArtistWimpList data = artistParseForWiMp(fullURl);
		return data;
	}
	
	 /**
     * open root /genres
     * Genre artists
     * the method is get
     */
	public ArtistWimpList getGenresArtistsForWiMp(String bodyType,
			int nResultCount, int offset) {
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/genres/" + bodyType
				+ "/artists?", nResultCount, offset);
		ArtistWimpList data = artistParseForWiMp(fullURl);
		return data;

	}
	
	 /**
     * open root /favorites/artists
     * Get user's favorite artists
     * the method is get
     */
	public ArtistWimpList getFavoriteArtistsForWiMp(int nResultCount, int offset) {
		// Created up front so a missing reply or a JSON error still returns a non-null bean, just
		// one whose setters were never called.
		ArtistWimpList data = new ArtistWimpList();
		String fullURl = StreamingUrlBulid.getUsersWiMpFullUrl(
				"/favorites/artists?", nResultCount, offset);
		String jsonStr = NetResource.executeGet(fullURl);
        try {
        	if (jsonStr != null) {
    			List<ArtistWimp> items = new ArrayList<ArtistWimp>();
    			Gson gson = new Gson();
    			// Parsed by hand because each entry wraps the artist under "item" next to
    			// "created"; entries are unwrapped one at a time and only the inner object goes to
    			// Gson.
    			JSONObject jsonObject = new JSONObject(jsonStr);
    			int limit = jsonObject.getInt("limit");
    			int offsets = jsonObject.getInt("offset");
    			int totalNumberOfItems = jsonObject
    					.getInt("totalNumberOfItems");
    			JSONArray jsonArray = jsonObject.getJSONArray("items");

    			for (int j = 0; j < jsonArray.length(); j++) {
    				JSONObject itemsObject = jsonArray.getJSONObject(j);
    				// The value is discarded, but a missing "created" key throws and ends the
    				// whole parse.
    				itemsObject.getString("created");
    				// Android's org.json returns a nested object from getString as its JSON text,
    				// which Gson then parses.
    				String item = itemsObject.getString("item");
    				ArtistWimp artistList = gson.fromJson(item,
    						ArtistWimp.class);
    				items.add(artistList);
    			}

    			// Reached only if every entry parsed; a failure in the loop leaves data empty
    			// rather than half filled.
    			data.setItems(items);
    			data.setLimit(limit);
    			data.setOffset(offsets);
    			data.setTotalNumberOfItems(totalNumberOfItems);

    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	
	/**
     * open root /favorites/artists
     * Add an artist to user's favorites
     * the method is post
     */
	public boolean addArtist2FavoritesWimp(String artistId){
		String url = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/artists?");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("artistId", artistId));
		// Success means only that the POST returned a non-null result; the body is not inspected.
		return NetResource.executePostForEtag(url, params) != null;
	}
	
	
	/**
     * open root /favorites/artists/{artistId}
     * Remove an artist from user's favorites
     * the method is delete
     */
	public boolean deleteFavoritesArtistWimp(String artistId){
		String url = StreamingUrlBulid.getUsersWiMpFullUrl(
				"/favorites/artists/" + artistId + "?");
		String result = NetResource.executeDeleteForEtag(url);
		return result != null;
	}
	
	/**
	 * Returns null when there is no reply or the JSON cannot be read. Limit and offset travel as
	 * decimal strings, and type is "artists", the same key the page is read from below.
	 */
	public ArtistQobuzList getFavoriteArtistsForQobuz(int limit, int offset) {
		ArtistQobuzList data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("limit", limit + ""));
		params.add(new BasicNameValuePair("offset", offset + ""));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo
				.getUserAuthToken()));
		params.add(new BasicNameValuePair("type", "artists"));
		String url = StreamingUrlBulid.getQobuzFullUrl("/favorite/getUserFavorites?",
				params);
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr == null) {
			return data;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// The nested object comes back as JSON text, which Gson maps to ArtistQobuzList.
			String albumsStr = jsonObject.getString("artists");
			Gson gson = new Gson();
			data = gson.fromJson(albumsStr, ArtistQobuzList.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public boolean addArtist2FavoritesQobuz(String artistId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("artist_ids", artistId));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo
				.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl("/favorite/create?",
				params);
		// Sent as GET like the other Qobuz calls; success needs a reply whose "status" is exactly
		// "success", and a reply without that key is caught as a JSONException and reported as
		// false.
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String status = jsonObject.getString("status");
				if ("success".equals(status)) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public boolean deleteFavoritesArtistQobuz(String artistId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("artist_ids", artistId));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo
				.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl("/favorite/delete?",
				params);
		// Same check as adding: only a "status" of "success" counts; anything else, or no reply,
		// gives false.
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String status = jsonObject.getString("status");
				if ("success".equals(status)) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	/**
     * Remove an artist from user's favorites
     */
	public boolean deleteFavoritesArtist(String artistId, String serverSource){
		// Matching is exact and case-sensitive: "WiMP" and "TIDAL" share the WiMP endpoints,
		// "Qobuz" uses its own, and any other name returns false without a request; a null
		// serverSource throws NullPointerException.
		boolean isSuccess = false;
		if (serverSource.equals("WiMP")  || serverSource.equals("TIDAL")){
			isSuccess = deleteFavoritesArtistWimp(artistId);
		} else if (serverSource.equals("Qobuz")){
			isSuccess = deleteFavoritesArtistQobuz(artistId);
		}
		return isSuccess;
	}
	
	/**
     * add an artist to user's favorites
     */
	public boolean addArtist2Favorites(String artistId,  String serverSource){
		boolean isSuccess = false;
		// Same routing as deleteFavoritesArtist, so a service added to one needs adding to the
		// other.
		if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
			isSuccess = addArtist2FavoritesWimp(artistId);
		} else if (serverSource.equals("Qobuz")){
			isSuccess = addArtist2FavoritesQobuz(artistId);
		}
		return isSuccess;
	}
}
