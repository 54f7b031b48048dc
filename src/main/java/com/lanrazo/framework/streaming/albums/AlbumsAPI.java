/*
 * Fetches and edits album lists and favourite albums on the WiMP and Qobuz streaming services.
 * Each method builds a URL with StreamingUrlBulid, which relies on its static session fields, then
 * performs the request through NetResource and maps the JSON reply onto bean classes with Gson or
 * org.json. Failures are not thrown: list methods return null (or an unfilled list object for WiMP
 * favourites), and write methods return false. addAlbum2Favorites and deleteFavoritesAlbum route
 * by a service name string to the matching WiMP or Qobuz variant.
 */
package com.lanrazo.framework.streaming.albums;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.albums.bean.AlbumWimp;
import com.lanrazo.framework.streaming.albums.bean.AlbumsWimpList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsAPI {

	/**
	 * Shared by the WiMP list calls whose reply maps directly onto AlbumsWimpList; returns null
	 * when NetResource gives no body.
	 */
	public AlbumsWimpList albumsParseForWiMp(String uri) {
		AlbumsWimpList data = null;
		String json = NetResource.executeGet(uri);
		Gson gson = new Gson();
		if (json != null) {
			data = gson.fromJson(json, AlbumsWimpList.class);
		}
		return data;
	}

	/**
	 * bodyType becomes a path segment as given; the trailing '?' is required because
	 * getWiMpFullUrl appends the token and parameters without a separator.
	 */
	public AlbumsWimpList getFeaturedAlbumsForWiMp(String bodyType, int limit,
			int offset) {
		String uri = StreamingUrlBulid.getWiMpFullUrl("/featured/" + bodyType
				+ "/albums?", limit, offset);
		AlbumsWimpList data = albumsParseForWiMp(uri);
		return data;
	}

	public AlbumsWimpList getGenresAlbumsForWiMp(String genresId, int limit,
			int offset) {
		String uri = StreamingUrlBulid.getWiMpFullUrl("/genres/" + genresId
				+ "/albums?", limit, offset);
		AlbumsWimpList data = albumsParseForWiMp(uri);
		return data;
	}

	/**
	 * The favourites reply wraps each album in an element holding "created" and "item", so Gson
	 * cannot map it directly; the code unwraps "item" per element and fills the list object by
	 * hand.
	 */
	public AlbumsWimpList getFavoriteAlbumsForWiMp(int limit, int offset) {
		// Never null: a missing reply or any JSONException (e.g. no "limit" key) leaves this
		// object as constructed, because every setter runs only after the loop finishes.
		AlbumsWimpList data = new AlbumsWimpList();
		String uri = StreamingUrlBulid.getUsersWiMpFullUrl(
				"/favorites/albums?", limit, offset);
		String jsonString = NetResource.executeGet(uri);
		try {
			if (jsonString != null) {
				Gson gson = new Gson();
				JSONObject jsonObject = new JSONObject(jsonString);
				int limit2 = jsonObject.getInt("limit");
				int offset2 = jsonObject.getInt("offset");
				int totalNumberOfItems = jsonObject.getInt("totalNumberOfItems");
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				List<AlbumWimp> albums = new ArrayList<AlbumWimp>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					// Throws JSONException when an element has no "created" key, which abandons
					// the whole page.
					jsonObject2.getString("created");
					// getString returns the nested object as JSON text, which Gson then parses
					// into an AlbumWimp.
					String albumObj = jsonObject2.getString("item");
					AlbumWimp album = gson.fromJson(albumObj, AlbumWimp.class);
					albums.add(album);
				}
				data.setItems(albums);
				data.setLimit(limit2);
				data.setOffset(offset2);
				data.setTotalNumberOfItems(totalNumberOfItems);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public AlbumsWimpList getArtistAlumbsForWimp(int artistId, int limit,
			int offset) {
		String uri = StreamingUrlBulid.getWiMpFullUrl("/artists/" + artistId
				+ "/albums?", limit, offset);
		return albumsParseForWiMp(uri);
	}

	/**
	 * Success means only that executePostForEtag returned non-null; the reply body is not
	 * inspected.
	 */
	public boolean addAlbum2FavoritesWimp(String albumId) {
		String uri = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/albums?");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("albumId", albumId));
		String jsonString = NetResource.executePostForEtag(uri, params);
		if (jsonString != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The album id goes into the path, ahead of the '?' that getUsersWiMpFullUrl expects the body
	 * to end with.
	 */
	public boolean deleteFavoritesAlbumWimp(String albumId) {
		String uri = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/albums/"
				+ albumId + "?");
		String jsonString = NetResource.executeDeleteForEtag(uri);
		if (jsonString != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pairs are added as genre_id (only when non-null), type, limit and offset, then app_id is
	 * appended by getQobuzFullUrl.
	 */
	public AlbumQobuzList getFeaturedAlbumsForQobuz(String path,
			String genre_id, int limit, int offset) {
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		if (genre_id != null)
			listParams.add(new BasicNameValuePair("genre_id", String
					.valueOf(genre_id)));
		listParams.add(new BasicNameValuePair("type", path));
		listParams.add(new BasicNameValuePair("limit", new StringBuilder(
				String.valueOf(limit)).toString()));
		listParams.add(new BasicNameValuePair("offset", new StringBuilder(
				String.valueOf(offset)).toString()));
		String url = StreamingUrlBulid.getQobuzFullUrl(
				"/album/getFeatured?", listParams);

		return parseAlbumQobuzList(url);
	}

	public AlbumQobuzList getFavoriteAlbumsForQobuz(int limit, int offset) {
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new BasicNameValuePair("limit", new StringBuilder(String
				.valueOf(limit)).toString()));
		listParams.add(new BasicNameValuePair("offset",
				new StringBuilder(String.valueOf(offset)).toString()));
		listParams.add(new BasicNameValuePair("user_auth_token",
				StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		listParams.add(new BasicNameValuePair("type", "albums"));
		String url = StreamingUrlBulid.getQobuzFullUrl(
				"/favorite/getUserFavorites?", listParams);
		return parseAlbumQobuzList(url);
	}

	/**
	 * Reads the "albums" subtree and passes it to Gson; returns null when there is no reply or the
	 * key is absent, since getString then throws and the exception is caught.
	 */
	private AlbumQobuzList parseAlbumQobuzList(String url) {
		AlbumQobuzList data = null;
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			try {
				Gson gson = new Gson();
				JSONObject jsonObject = new JSONObject(jsonString);
				String albumsStr = jsonObject.getString("albums");
				data = gson.fromJson(albumsStr, AlbumQobuzList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * Reuses parseAlbumQobuzList, so the artist reply must hold an "albums" key, otherwise null is
	 * returned.
	 */
	public AlbumQobuzList getArtistAlumbsForQobuz(String artistId, int limit,
			int offset) {

		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new BasicNameValuePair("artist_id", String
				.valueOf(artistId)));

		listParams.add(new BasicNameValuePair("extra", "albums"));

		listParams.add(new BasicNameValuePair("limit", new StringBuilder(String
				.valueOf(limit)).toString()));
		listParams.add(new BasicNameValuePair("offset",
				new StringBuilder(String.valueOf(offset)).toString()));

		String url = StreamingUrlBulid.getQobuzFullUrl(
				"/artist/get?", listParams);
		return parseAlbumQobuzList(url);
	}

	/**
	 * Sent as a GET; returns true only when the reply's "status" is exactly "success", and false
	 * for a missing reply, bad JSON or any other status.
	 */
	public boolean addAlbum2FavoritesQobuz(String albumId) {
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new BasicNameValuePair("album_ids", albumId));
		listParams.add(new BasicNameValuePair("user_auth_token",
				StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl(
				"/favorite/create?", listParams);
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String state = jsonObject.getString("status");
				if("success".equals(state)){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Same contract as addAlbum2FavoritesQobuz, sent to /favorite/delete.
	 */
	public boolean deleteFavoritesAlbumQobuz(String albumId) {
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new BasicNameValuePair("album_ids", albumId));
		listParams.add(new BasicNameValuePair("user_auth_token",
				StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl(
				"/favorite/delete?", listParams);
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String state = jsonObject.getString("status");
				if("success".equals(state)){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * "WiMP" and "TIDAL" both use the WiMP calls, and any other name returns false without a
	 * request; serverSource must not be null, since equals is called on it.
	 */
	public boolean deleteFavoritesAlbum(String albumId,String serverSource){
		boolean isDeleteSuccess=false;
		if(serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
			isDeleteSuccess=deleteFavoritesAlbumWimp(albumId);			
		}else if(serverSource.equals("Qobuz")){
			isDeleteSuccess=deleteFavoritesAlbumQobuz(albumId);
		}
		return isDeleteSuccess;
	}
	
	/**
	 * Routes exactly as deleteFavoritesAlbum does, so an unknown service name gives false.
	 */
	public boolean addAlbum2Favorites(String albumId,String serverSource){
		boolean isAddSuccess=false;
		if(serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
			isAddSuccess=addAlbum2FavoritesWimp(albumId);
		}else if(serverSource.equals("Qobuz")){
			isAddSuccess=addAlbum2FavoritesQobuz(albumId);
		}
		return isAddSuccess;
	}

}
