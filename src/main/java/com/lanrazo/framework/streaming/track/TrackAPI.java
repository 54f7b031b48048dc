/*
 * Reads and changes track data on two streaming services, WiMP and Qobuz. Each read builds a
 * service URL, fetches it with NetResource and maps the JSON with Gson. Some reads first unwrap or
 * reshape the JSON, so the result fits the bean types. Favorites can be added or removed per
 * service. deleteFavoritesTrack and addTrack2Favorites pick the service from a source name. Any
 * Qobuz call that sends user_auth_token needs StreamingUrlBulid.qubosInfo set beforehand.
 */
package com.lanrazo.framework.streaming.track;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuz;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuz;
import com.lanrazo.framework.streaming.track.bean.TrackQobuz;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;
import com.lanrazo.framework.streaming.track.bean.TrackWiMp;
import com.lanrazo.framework.streaming.track.bean.TrackWiMpList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackAPI {

	/**
	 * Shared by the WiMP endpoints whose body maps straight onto TrackWiMpList. It returns null
	 * when no body comes back.
	 */
	private TrackWiMpList tracksParseForWiMp(String url) {
		TrackWiMpList tracksWiMp = null;
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			Gson gson = new Gson();
			tracksWiMp = gson.fromJson(jsonString, TrackWiMpList.class);
		}
		return tracksWiMp;
	}

	/**
	 * bodyType goes into the path as given; for example, "new" yields "/featured/new/tracks?"
	 * before limit and offset are applied.
	 */
	public TrackWiMpList getFeaturedTracksForWiMp(String bodyType, int limit, int offset) {
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/featured/" + bodyType + "/tracks?", limit, offset);
		return tracksParseForWiMp(fullURl);
	}

	public TrackWiMpList getGenresTracksForWiMp(String bodyType, int limit, int offset) {
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/genres/" + bodyType + "/tracks?", limit, offset);
		return tracksParseForWiMp(fullURl);
	}

	/**
	 * Uses the single-argument URL builder, so this method passes no limit or offset.
	 */
	public TrackWiMpList getAlbumTracksForWimp(String albumId) {
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/albums/" + albumId + "/tracks/?");
		return tracksParseForWiMp(fullURl);
	}

	public TrackWiMpList getPlaylistTracksForWimp(String uuid, int limit, int offset) {
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid + "/tracks/?", limit, offset);
		return tracksParseForWiMp(fullURl);
	}

	/**
	 * The favorites body wraps each track in an entry with "created" and "item", so Gson can't map
	 * it directly. Each "item" is unwrapped by hand, and the paging fields are copied across.
	 */
	public TrackWiMpList getFavoritesTracksForWimp(int limit, int offset) {
		TrackWiMpList trackWiMpList = null;
		String url = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/tracks?", limit, offset);
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			// The list is created before parsing. A JSONException therefore returns this non-null
			// object with no fields set, rather than null.
			trackWiMpList = new TrackWiMpList();
			Gson gson = new Gson();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				// Paging values come from the response, not from the limit and offset arguments.
				int jsonlimit = jsonObject.getInt("limit");
				int jsonoffset = jsonObject.getInt("offset");
				int totalNumberOfItems = jsonObject.getInt("totalNumberOfItems");
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				List<TrackWiMp> items = new ArrayList<TrackWiMp>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemsObject = jsonArray.getJSONObject(i);
					// The value is discarded, but an entry without "created" makes getString throw
					// and aborts the whole page.
					itemsObject.getString("created");

					String itemStr = itemsObject.getString("item");
					TrackWiMp trackWimp = gson.fromJson(itemStr, TrackWiMp.class);
					items.add(trackWimp);

				}
				trackWiMpList.setItems(items);
				trackWiMpList.setLimit(jsonlimit);
				trackWiMpList.setOffset(jsonoffset);
				trackWiMpList.setTotalNumberOfItems(totalNumberOfItems);
				// A full parse returns here; the final return is reached only with null (no body)
				// or with the empty list after an error.
				return trackWiMpList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return trackWiMpList;
	}

	/**
	 * Sends trackId as a POST form field. It reports true whenever executePostForEtag returns any
	 * non-null string.
	 */
	public boolean addTrack2FavoritesWimp(String trackId) {
		String url = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/tracks?");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("trackId", trackId));
		String result = NetResource.executePostForEtag(url, params);
		return result != null;
	}

	/**
	 * The track id sits in the path, and a non-null result counts as success.
	 */
	public boolean deleteFavoritesTrackWimp(String trackId) {
		String url = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/tracks/" + trackId + "?");
		String result = NetResource.executeDeleteForEtag(url);
		return result != null;
	}

	public TrackWiMp getTrackForWimp(String trackId) {
		TrackWiMp trackWimp = null;
		String url = StreamingUrlBulid.getWiMpFullUrl("/tracks/" + trackId + "/?");
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			Gson gson = new Gson();
			trackWimp = gson.fromJson(jsonString, TrackWiMp.class);
		}
		return trackWimp;
	}

	public TrackQobuz getTrackForQobuz(String trackId) {
		TrackQobuz trackQobuz = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// String.valueOf on a null String gives the text "null", so a null id is still sent.
		params.add(new BasicNameValuePair("track_id", String.valueOf(trackId)));
		String url = StreamingUrlBulid.getQobuzFullUrl("/track/get?", params);
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			Gson gson = new Gson();
			trackQobuz = gson.fromJson(jsonString, TrackQobuz.class);
		}
		return trackQobuz;
	}

	/**
	 * Besides mapping the album, it gives each of its tracks a reduced album object. That object
	 * holds the id, title, artist and image, but no track list. If the body maps to null or has no
	 * tracks, the album is returned unchanged.
	 */
	public AlbumQobuz getAlbumTracksForQobuz(String albumId) {
		AlbumQobuz albumQobuz = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("album_id", albumId));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl("/album/get?", params);
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			Gson gson = new Gson();
			albumQobuz = gson.fromJson(jsonString, AlbumQobuz.class);
			if (albumQobuz == null || albumQobuz.getTracks() == null) {
				return albumQobuz;
			}

			TrackQobuzList trackList = albumQobuz.getTracks();
			List<TrackQobuz> items = trackList.getItems();
			// A separate object without tracks is attached, so no track refers back to the album
			// that holds it.
			AlbumQobuz album = new AlbumQobuz();
			album.setId(albumQobuz.getId());
			album.setTitle(albumQobuz.getTitle());
			album.setArtist(albumQobuz.getArtist());
			album.setImage(albumQobuz.getImage());
			album.setId(albumQobuz.getId());
			for (TrackQobuz item : items) {
				item.setAlbum(album);
			}
		}

		return albumQobuz;
	}

	/**
	 * The "extra" value "tracks" asks for the track list in the playlist body. No user_auth_token
	 * is sent.
	 */
	public PlaylistQobuz getPlaylistTracksForQobuz(String playlistId) {
		PlaylistQobuz data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("playlist_id", playlistId));
		params.add(new BasicNameValuePair("extra", "tracks"));
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/get?", params);
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			Gson gson = new Gson();
			data = gson.fromJson(jsonString, PlaylistQobuz.class);
		}
		return data;
	}

	/**
	 * Asks for favorites of type "tracks" and unwraps the "tracks" key, as the Qobuz search does.
	 * The result is null on no body or on a JSONException.
	 */
	public TrackQobuzList getFavoriteTracksForQobuz(int limit, int offset) {
		TrackQobuzList data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("limit", String.valueOf(limit) + ""));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset) + ""));
		params.add(new BasicNameValuePair("type", "tracks"));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl("/favorite/getUserFavorites?", params);
		String jsonStr = NetResource.executeGet(url);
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
	 * A GET to the delete path. It is true only when "status" equals "success"; any other status,
	 * a missing key, a parse error or no body gives false.
	 */
	public boolean deleteFavoritesTrackQobuz(String trackId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("track_ids", trackId));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl("/favorite/delete?", params);
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if ("success".equals(jsonObj.getString("status"))) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Matches exact, case-sensitive names: "WiMP" and "TIDAL" go to the WiMP method, and "Qobuz"
	 * to the Qobuz one. Any other name returns false without a request. A null serverSource throws
	 * NullPointerException.
	 */
	public boolean deleteFavoritesTrack(String trackId, String serverSource) {
		boolean b = false;
		if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
			b = deleteFavoritesTrackWimp(trackId);
		} else if (serverSource.equals("Qobuz")) {
			b = deleteFavoritesTrackQobuz(trackId);
		}
		return b;
	}

	/**
	 * Dispatches like deleteFavoritesTrack, with the same names and the same false result for an
	 * unknown source.
	 */
	public boolean addTrack2Favorites(String trackId, String serverSource) {
		boolean b = false;
		if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
			b = addTrack2FavoritesWimp(trackId);
		} else if (serverSource.equals("Qobuz")) {
			b = addTrack2FavoritesQobuz(trackId);
		}
		return b;
	}

	/**
	 * Mirrors deleteFavoritesTrackQobuz against the create path, with the same success test on
	 * "status".
	 */
	public boolean addTrack2FavoritesQobuz(String trackId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("track_ids", trackId));
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		String url = StreamingUrlBulid.getQobuzFullUrl("/favorite/create?", params);
		String jsonStr = NetResource.executeGet(url);
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if ("success".equals(jsonObj.getString("status"))) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
