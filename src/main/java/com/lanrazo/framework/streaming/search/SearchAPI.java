/*
 * Runs keyword searches against two services and maps each result page into a typed list. The WiMP
 * methods build their URL with getSearchWiMpFullUrl and a type word, then let Gson map the whole
 * body. The Qobuz methods send query, limit and offset parameters to a per-type search path, then
 * take the one key that holds the page. Every method first collapses runs of spaces in the
 * keyword, and returns null when no body comes back. The class holds only constant strings, so one
 * instance can serve any number of searches.
 */
package com.lanrazo.framework.streaming.search;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.albums.bean.AlbumsWimpList;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuzList;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimpList;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuzList;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimpList;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;
import com.lanrazo.framework.streaming.track.bean.TrackWiMpList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAPI {
	/**
	 * Type words passed to getSearchWiMpFullUrl; the Qobuz methods use the same words as literal
	 * JSON keys instead.
	 */
	private final String ARTIST = "artists";
	private final String TRACKS = "tracks";
	private final String ALBUMS = "albums";
	private final String PLAYLISTS = "playlists";

	/**
	 * Gson maps the whole body, so fields missing from it keep their defaults. Malformed JSON
	 * makes Gson throw an unchecked exception, which nothing here catches. A null keyName throws
	 * in formateKeyWord before any request is made.
	 */
	public ArtistWimpList queryArtistsWiMp(String keyName, int limit, int offset) {

		String Url = StreamingUrlBulid.getSearchWiMpFullUrl(ARTIST, formateKeyWord(keyName), limit, offset);
		ArtistWimpList artistWiMpList = null;
		String jsonString = NetResource.executeGet(Url, 3);
		if (jsonString != null) {
			Gson gson = new Gson();
			artistWiMpList = gson.fromJson(jsonString, ArtistWimpList.class);
		}
		return artistWiMpList;
	}

	/**
	 * Same flow as queryArtistsWiMp, with the tracks type word and TrackWiMpList as the target.
	 */
	public TrackWiMpList queryTracksWiMp(String keyName, int limit, int offset) {

		String Url = StreamingUrlBulid.getSearchWiMpFullUrl(TRACKS, formateKeyWord(keyName), limit, offset);
		TrackWiMpList trackWiMpList = null;
		String jsonString = NetResource.executeGet(Url, 3);
		if (jsonString != null) {
			Gson gson = new Gson();
			trackWiMpList = gson.fromJson(jsonString, TrackWiMpList.class);
		}

		return trackWiMpList;
	}

	/**
	 * Same flow as queryArtistsWiMp, with the albums type word and AlbumsWimpList as the target.
	 */
	public AlbumsWimpList queryAlbumsWiMp(String keyName, int limit, int offset) {

		String Url = StreamingUrlBulid.getSearchWiMpFullUrl(ALBUMS, formateKeyWord(keyName), limit, offset);
		AlbumsWimpList albumsWiMpList = null;
		String jsonString = NetResource.executeGet(Url, 3);
		if (jsonString != null) {
			Gson gson = new Gson();
			albumsWiMpList = gson.fromJson(jsonString, AlbumsWimpList.class);
		}

		return albumsWiMpList;
	}

	/**
	 * Same flow as queryArtistsWiMp, with the playlists type word and PlaylistWimpList as the
	 * target.
	 */
	public PlaylistWimpList queryPlaylistsWiMp(String keyName, int limit, int offset) {
		String Url = StreamingUrlBulid.getSearchWiMpFullUrl(PLAYLISTS, formateKeyWord(keyName), limit, offset);
		PlaylistWimpList playlistWiMpList = null;
		String jsonString = NetResource.executeGet(Url, 3);
		if (jsonString != null) {
			Gson gson = new Gson();
			playlistWiMpList = gson.fromJson(jsonString, PlaylistWimpList.class);
		}
		return playlistWiMpList;
	}

	/**
	 * Qobuz nests the page under a top-level "tracks" key, so the body is parsed with JSONObject
	 * first and only that value goes to Gson. A body that won't parse, or one missing the key,
	 * raises JSONException. That exception is printed and leaves data null.
	 */
	public TrackQobuzList queryTracksQobuz(String keyName, int limit, int offset) {
		TrackQobuzList data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The keyword goes in with runs of spaces collapsed; makeUrl encodes it.
		params.add(new BasicNameValuePair("query", formateKeyWord(keyName)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		String jsonStr = NetResource.executeGet(StreamingUrlBulid.getQobuzFullUrl("/track/search?", params), 3);
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				Gson gson = new Gson();
				String trackObj = jsonObj.getString("tracks");
				data = gson.fromJson(trackObj, TrackQobuzList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Same flow as queryTracksQobuz, against the album search path and unwrapping the "albums"
	 * key.
	 */
	public AlbumQobuzList queryAlbumsQobuz(String keyName, int limit, int offset) {
		AlbumQobuzList data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", formateKeyWord(keyName)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		String jsonStr = NetResource.executeGet(StreamingUrlBulid.getQobuzFullUrl("/album/search?", params), 3);
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				Gson gson = new Gson();
				String albumStr = jsonObj.getString("albums");
				data = gson.fromJson(albumStr, AlbumQobuzList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Same flow as queryTracksQobuz, against the playlist search path and unwrapping the
	 * "playlists" key.
	 */
	public PlaylistQobuzList queryPlaylistsQobuz(String keyName, int limit, int offset) {
		PlaylistQobuzList data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", formateKeyWord(keyName)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		
		String jsonStr = NetResource.executeGet(StreamingUrlBulid.getQobuzFullUrl("/playlist/search?", params), 3);
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				Gson gson = new Gson();
				String albumStr = jsonObj.getString("playlists");
				data = gson.fromJson(albumStr, PlaylistQobuzList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Same flow as queryTracksQobuz, against the artist search path and unwrapping the "artists"
	 * key.
	 */
	public ArtistQobuzList queryArtistsQobuz(String keyName, int limit, int offset) {
		ArtistQobuzList data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", formateKeyWord(keyName)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		
		String jsonStr = NetResource.executeGet(StreamingUrlBulid.getQobuzFullUrl("/artist/search?", params), 3);
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				Gson gson = new Gson();
				String albumStr = jsonObj.getString("artists");
				data = gson.fromJson(albumStr, ArtistQobuzList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Collapses each run of spaces to one. For example, "a   b c" becomes "a b c". The URL
	 * builders encode the keyword. The key must not be null, or replaceAll throws.
	 */
	private String formateKeyWord(String key) {
		return key.replaceAll(" +", " ");
	}
}
