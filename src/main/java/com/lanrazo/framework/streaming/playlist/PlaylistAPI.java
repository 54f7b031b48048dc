/*
 * Runs playlist operations against two streaming backends by building a URL with
 * StreamingUrlBulid, sending it through NetResource and reading the JSON reply with Gson or
 * org.json. The WiMP methods use REST paths with POST and DELETE, while the Qobuz methods send
 * every request, writes included, as a GET with query parameters, and writes add user_auth_token
 * from the shared StreamingUrlBulid.qubosInfo. The unified methods at the end route on a
 * serverSource string, sending "WiMP" and "TIDAL" to the same WiMP methods and "Qobuz" to the
 * Qobuz ones; any other value returns false without a request. Success is judged from the raw
 * reply, and the test differs by call: a non-null reply, an empty reply body, or a status of
 * "success".
 */
package com.lanrazo.framework.streaming.playlist;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuz;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuzList;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimp;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimpList;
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

/**
 * Has no fields; each call builds its own Gson, parameter list and URL, so calls on one instance
 * share no state.
 */
public class PlaylistAPI {
	
	/**
	 * Maps the whole reply body onto PlaylistWimpList; returns null when NetResource returns null.
	 */
	private PlaylistWimpList playlistParseForWiMp(String url){
		String jsonString = NetResource.executeGet(url);
		PlaylistWimpList playlistsWiMp = null;
		if(jsonString != null){
			Gson gson = new Gson();
			playlistsWiMp = gson.fromJson(jsonString, PlaylistWimpList.class);
		}
		return playlistsWiMp;
	}
	
	public PlaylistWimpList getFeaturedPlaylistsForWiMp(String bodyType,int limit,int offset){
		// The trailing "?" lets the builder append the paging query; for example, bodyType "new"
		// gives the path "/featured/new/playlists?".
		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/featured/"+bodyType+"/playlists?", limit, offset);
		PlaylistWimpList playlistParseForWiMp = playlistParseForWiMp(fullURl);
		return playlistParseForWiMp;
	}
	
	public PlaylistWimpList getGenresPlaylistsForWiMp(String bodyType,int limit,int offset){
 		// Same flow as the featured call, under the genres path instead.
 		String fullURl = StreamingUrlBulid.getWiMpFullUrl("/genres/"+bodyType+"/playlists?", limit, offset);
 		PlaylistWimpList playlistParseForWiMp = playlistParseForWiMp(fullURl);
		return playlistParseForWiMp;
	}
	
	public PlaylistWimpList getFavouritePlaylistsForWiMP(int limit, int offset) {
		Gson gson = new Gson();
		// Created up front so the method returns a non-null object even when the reply is null or
		// parsing fails; on failure it keeps whatever defaults PlaylistWimpList has, because the
		// setters below run only after the whole loop succeeds.
		PlaylistWimpList trackWiMpList = new PlaylistWimpList();
		String fullURl = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/playlists?", limit,offset);
		String jsonString = NetResource.executeGet(fullURl);

		try {
			if (jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);
				
				// Paging values are taken from the reply, not from the limit and offset that were
				// requested.
				int limitCount = jsonObject.getInt("limit");
				int offsetCount = jsonObject.getInt("offset");
				int totalNumberOfItems = jsonObject.getInt("totalNumberOfItems");
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				List<PlaylistWimp> items = new ArrayList<PlaylistWimp>();
				// Each favorites entry wraps the playlist under "item", so only that member is
				// handed to Gson.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemsObject = jsonArray.getJSONObject(i);
					itemsObject.getString("created");
					String itemStr = itemsObject.getString("item");
					PlaylistWimp playlistWiMp = gson.fromJson(itemStr,PlaylistWimp.class);
					items.add(playlistWiMp);
				}
				trackWiMpList.setLimit(limitCount);
				trackWiMpList.setOffset(offsetCount);
				trackWiMpList.setTotalNumberOfItems(totalNumberOfItems);
				trackWiMpList.setItems(items);
				return trackWiMpList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trackWiMpList;
	}
	
	public PlaylistWimpList getUserPlaylistsForWiMp(int limit,int offset){
		// Requests the user's playlists newest first, and fetches through the ETag variant of GET
		// rather than plain executeGet; returns null on a null reply.
		String fullURl = StreamingUrlBulid.getUsersWiMpFullUrl("/playlists?order=DATE&orderdirection=DESC",limit,offset);
		String jsonString = NetResource.executeGetForEtag(fullURl);
		PlaylistWimpList playlistsWiMp = null;
		if(jsonString != null){
			Gson gson = new Gson();
			playlistsWiMp = gson.fromJson(jsonString, PlaylistWimpList.class);
		}
		return playlistsWiMp;
	}
	
	/**
	 * Returns true when a GET of the playlist returns any non-null body; the body itself is thrown
	 * away. The WiMP track add, move and delete paths call this first and give up when it returns
	 * false.
	 */
	private boolean getUserPlaylistInfoWimp(String uuid) {
		boolean result = false;
		String url = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid + "?");
		String json = NetResource.executeGetForEtag(url);
		if (json != null) {
			result = true;
		}
		return result;
	}
	
	public boolean newPlaylistForWiMp(String title){
		Gson gson = new Gson();
		String fullURL = StreamingUrlBulid.getUsersWiMpFullUrl("/playlists?");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("description", ""));
		
		String jsonStr = NetResource.executePost(fullURL, params);
		// Gson returns null for a null or empty string, so a missing reply makes this method
		// return false.
		PlaylistWimp playlistWiMp = gson.fromJson(jsonStr, PlaylistWimp.class);
		
		return playlistWiMp != null;
	}
	
	public boolean updatePlaylistForWimp(String uuid, String title, String description) {
		String fullURL = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid+ "?");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("description", description));
		String jsonStr = NetResource.executePost(fullURL, params);
		
		// Only an empty, non-null body counts as success; a reply that carries any content is
		// reported as failure.
		return jsonStr != null && jsonStr.length() == 0;
	}

	public boolean deletePlaylistForWimp(String uuid) {
		String fullURL = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid + "?");
		// Same rule as the update: success only when the body is empty and non-null.
		String jsonStr = NetResource.executeDeletePlaylistForWimp(fullURL);
		return jsonStr != null && jsonStr.length() == 0;
	}
	
	/**
	 * tracksIds is a comma-separated id list. The POST is sent only after the playlist existence
	 * check passes; otherwise the method returns false with no write.
	 */
	public boolean addTrack2PlaylistForWimp(String uuid, String tracksIds, int toIndex) {
		boolean result = false;
		if (getUserPlaylistInfoWimp(uuid)) {
			String fullURL = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid + "/tracks?");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("trackIds", tracksIds));
			params.add(new BasicNameValuePair("toIndex", String.valueOf(toIndex)));
			String jsonStr = NetResource.executePostForEtag(fullURL, params);

			if (jsonStr != null && jsonStr.length() == 0) {
				result = true;
			}
		}
		return result;
	}
	
	public boolean addAlbum2playlistForWimp(String uuid, String albumId,int toIndex) {
		// Each id is written with a comma in front, and the first comma is removed afterwards: ids
		// 11 and 22 give ",11,22", which becomes "11,22".
		StringBuffer tracksIds = new StringBuffer();
		TrackWiMpList data = StreamingManager.getInstanc().getTrackApi()
				.getAlbumTracksForWimp(albumId);
		if (data != null && data.getItems()!=null&& data.getItems().size() > 0) {
			List<TrackWiMp> items = data.getItems();
			for (TrackWiMp item : items) {
				tracksIds.append(",").append(item.getId());
			}
		}

		// When the album lookup returns null or no tracks, the buffer is empty and the method
		// returns false without calling the server.
		return tracksIds.length()>0?addTrack2PlaylistForWimp(uuid,tracksIds.toString().replaceFirst(",", ""),toIndex):false;
	}
	
	public boolean addAlbum2playlistForQobuz(String playlistId,String albumId){
		boolean result = false;
		StringBuffer tracksIds = new StringBuffer();
		// Returns false without a request when the album, its track list or its items are missing
		// or empty.
		AlbumQobuz albumQobuz = StreamingManager.getInstanc().getTrackApi().getAlbumTracksForQobuz(albumId);
		if(albumQobuz!=null){
			TrackQobuzList data = albumQobuz.getTracks();
			if(data != null && data.getItems()!=null&& data.getItems().size() > 0){
				List<TrackQobuz> items = data.getItems();
				for(TrackQobuz item : items){
					tracksIds.append(",").append(item.getId());
				}
			}
			if(tracksIds.length()>0){
				result = addTrack2PlaylistForQobuz(playlistId, tracksIds.toString());
			}
		}
		return result;
	}
	
	public boolean deleteTracksForWimp(String uuid, String tracksIndexs) {
		// The index string becomes a path segment; for example, "3" on playlist "u" gives
		// "/playlists/u/tracks/3?".
		String fullURL = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid
				+ "/tracks/" + tracksIndexs + "?");
		String jsonStr = NetResource.executeDeleteForEtag(fullURL);
		return jsonStr != null && jsonStr.length() == 0;
	}

	public boolean movePlaylistTracksForWimp(String uuid, String from, String toIndex) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("toIndex", String.valueOf(toIndex)));
		// The source position goes into the path and the target goes in as the toIndex form field;
		// the reply must be empty for success.
		String fullURL = StreamingUrlBulid.getWiMpFullUrl("/playlists/" + uuid + "/tracks/" + from+ "?");
		String jsonStr = NetResource.executePostForEtag(fullURL, params);

		return jsonStr != null && jsonStr.length() == 0;
	}
	
	/**
	 * Unlike the other WiMP writes, any non-null reply counts as success here, whatever the body
	 * holds.
	 */
	public boolean addPlaylist2FavoritesWimp(String uuid) {
		String url = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/playlists?");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		String result = NetResource.executePostForEtag(url, params);
		return result != null;
	}
	
	public boolean deleteFavoritesPlaylistWimp(String uuid) {
		// Success test is only a non-null reply, the same as when adding a favorite.
		String url = StreamingUrlBulid.getUsersWiMpFullUrl("/favorites/playlists/"+uuid+"?");
		String result = NetResource.executeDeleteForEtag(url);
		return result != null;
	}
	
	/*************************************** Qobuz **********************************************************/
	
	public PlaylistQobuzList getFeaturedPlaylistsForQobuz(String path,int limit,int offset,String genreIds){
		// genre_ids is left out when null, so the request is then filtered by type alone; limit
		// and offset are sent as plain decimal strings.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (genreIds != null) {
			params.add(new BasicNameValuePair("genre_ids", String.valueOf(genreIds)));
		}
		params.add(new BasicNameValuePair("type", path));
		params.add(new BasicNameValuePair("limit", limit + ""));
		params.add(new BasicNameValuePair("offset", offset + ""));
 		String fullURl = StreamingUrlBulid.getQobuzFullUrl("/playlist/getFeatured?",params);
 		
 		return parseQobuzPlaylist(fullURl);
	}
	
	public PlaylistQobuzList getUserPlaylistsForQobuz(int limit,int offset){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// Reads the user name from the shared qubosInfo, so that must be filled in before this is
		// called.
		params.add(new BasicNameValuePair("username", StreamingUrlBulid.qubosInfo.getUsername()));
		params.add(new BasicNameValuePair("limit", limit + ""));
		params.add(new BasicNameValuePair("offset", offset + ""));
		
		String fullURl = StreamingUrlBulid.getQobuzFullUrl("/playlist/getUserPlaylists?",params);

		return parseQobuzPlaylist(fullURl);
	}
	
	private PlaylistQobuzList parseQobuzPlaylist(String url){
		// The list sits under the "playlists" key of the reply, and only that value is mapped to
		// PlaylistQobuzList. Returns null on a null reply or a JSONException.
		PlaylistQobuzList data = null;
		String jsonString = NetResource.executeGet(url);
		if (jsonString != null) {
			try {
				String playlistStr = new JSONObject(jsonString).getString("playlists");
				Gson gson = new Gson();
				data = gson.fromJson(playlistStr, PlaylistQobuzList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	public boolean newPlaylistForQobuz(String title){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("name", title));
		params.add(new BasicNameValuePair("description", ""));
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/create?", params);
		// Success is any non-null reply; the status field is not read, unlike the delete calls.
		return NetResource.executeGet(url)!=null;
	}
	
	public boolean updatePlaylistForQobuz(String playlistId, String title) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("name", title));
		params.add(new BasicNameValuePair("playlist_id", playlistId));
		
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/update?", params);
		// Sends only the new name with the id; no description is sent, and any non-null reply
		// counts as success.
		return NetResource.executeGet(url)!=null;
	}
	
	public boolean addTrack2PlaylistForQobuz(String playlistId, String trackIds){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("playlist_id", playlistId));
		params.add(new BasicNameValuePair("track_ids", trackIds));
		// trackIds is passed through as it is; any non-null reply counts as success.
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/addTracks?", params);
		return NetResource.executeGet(url)!=null;
	}
	
	public boolean deletePlaylistForQobuz(String playlistId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("playlist_id", playlistId));
		
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/delete?", params);
		String jsonStr  = NetResource.executeGet(url);
		if(jsonStr != null){
			try {
				// Success needs a reply whose "status" is exactly "success"; a missing status key
				// or bad JSON is caught and ends in false.
				if("success".equals(new JSONObject(jsonStr).getString("status"))){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	public boolean deletePlaylistTracksForQobuz(String playlistId,String trackIds){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("playlist_id", playlistId));
		// The ids are sent as playlist_track_ids, the playlist's entry ids, and success uses the
		// same status check as playlist deletion.
		params.add(new BasicNameValuePair("playlist_track_ids", trackIds));
		
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/deleteTracks?", params);
		String jsonStr  = NetResource.executeGet(url);
		if(jsonStr != null){
			try {
				if("success".equals(new JSONObject(jsonStr).getString("status"))){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		return false;
	}
	
	public boolean movePlaylistTracksForQobuz(String playlistId, String ids, String toIndex) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("playlist_id", playlistId));
		params.add(new BasicNameValuePair("playlist_track_ids", ids));
		// toIndex goes to the server as insert_before; the reply body is not inspected beyond
		// being non-null.
		params.add(new BasicNameValuePair("insert_before", String.valueOf(toIndex)));
		
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/updateTracksPosition?", params);
		String jsonStr = NetResource.executeGet(url);
		return jsonStr!=null;
	}
	public boolean movePlaylistForQobuz(String playlistIds, int insertBefore) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_auth_token", StreamingUrlBulid.qubosInfo.getUserAuthToken()));
		params.add(new BasicNameValuePair("playlist_ids", playlistIds));
		// Reorders whole playlists rather than tracks; true only when the reply's status is
		// "success".
		params.add(new BasicNameValuePair("insert_before", String.valueOf(insertBefore)));
		
		String url = StreamingUrlBulid.getQobuzFullUrl("/playlist/updatePlaylistsPosition?",params);
		String jsonStr = NetResource.executeGet(url);
		if(jsonStr != null){
			try {
				if("success".equals(new JSONObject(jsonStr).getString("status"))){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	
	}
	/************************************* Unified Api ***************************************/
	
	public boolean deleteFavoritesPlaylist(String playlistId,String serverSource){
		// serverSource must be non-null, because equals is called on it; Qobuz and unknown sources
		// return false.
		boolean result = false;
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			result = deleteFavoritesPlaylistWimp(playlistId);
		}else if(serverSource.equals("Qobuz")){
			// Qobuz favorites are not handled
		}
		return result;
	}
	
	public boolean addPlaylist2Favorites(String playlistId,String serverSource){
		boolean result = false;
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// Qobuz and unknown sources fall through and return false without any request.
			result = addPlaylist2FavoritesWimp(playlistId);
		}else if(serverSource.equals("Qobuz")){
			// Qobuz favorites are not handled
		}
		return result;
	}
	
	public boolean deleteUserPlaylist(String playlistId,String serverSource){
		boolean result = false;
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			result = deletePlaylistForWimp(playlistId);
		}else if(serverSource.equals("Qobuz")){
			// Routes to the Qobuz delete, whose success rule is the status check rather than the
			// WiMP empty-body rule.
			result = deletePlaylistForQobuz(playlistId);
		}
		return result;
	}
	
	public boolean addTrack2Playlist(String playlistId,String tracksIds,String serverSource){
		boolean result = false;
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// The WiMP path always passes -1 as toIndex; the Qobuz call takes no position.
			result = addTrack2PlaylistForWimp(playlistId, tracksIds, -1);
		}else if(serverSource.equals("Qobuz")){
			result = addTrack2PlaylistForQobuz(playlistId, tracksIds);
		}
		return result;
	}
	
	public boolean addAlbum2playlist(String playlistId,String albumId,String serverSource){
		boolean result = false;
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// The WiMP album path also passes -1 as the index and strips the leading comma from
			// the id list before posting.
			result = addAlbum2playlistForWimp(playlistId, albumId,-1);
		}else if(serverSource.equals("Qobuz")){
			result = addAlbum2playlistForQobuz(playlistId, albumId);
		}
		return result;
	}
	
	public boolean newPlaylist(String title,String serverSource){
		boolean result = false;
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// Both backends create the playlist with an empty description.
			result = newPlaylistForWiMp(title);
		}else if(serverSource.equals("Qobuz")){
			result = newPlaylistForQobuz(title);
		}
		return result;
	}
	
	public boolean movePlaylistTracks(String playlistId,String ids,String to,String serverSource){
		boolean result = false;
		
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// Only the WiMP path runs the existence check before moving; the Qobuz move is sent
			// straight away.
			if (getUserPlaylistInfoWimp(playlistId)) {
				result = movePlaylistTracksForWimp(playlistId, ids, to);
			}
		}else if(serverSource.equals("Qobuz")){
			result = movePlaylistTracksForQobuz(playlistId, ids, to);
		}
		return result;
	}
	
	public boolean updatePlaylist(String playlistId,String title,String serverSource){
		boolean result = false;
		
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// The WiMP update always sends an empty description with the new title.
			result = updatePlaylistForWimp(playlistId, title, "");
		}else if(serverSource.equals("Qobuz")){
			result = updatePlaylistForQobuz(playlistId,title);
		}
		return result;
	}
	
	public boolean deletePlaylistTracks(String playlistId,String ids,String serverSource){
		boolean result = false;
		
		if(serverSource.equals("WiMP")||serverSource.equals("TIDAL")){
			// For WiMP, ids become a path segment of track indices; for Qobuz, the same string is
			// sent as playlist_track_ids.
			if (getUserPlaylistInfoWimp(playlistId)) {
				result = deleteTracksForWimp(playlistId, ids);
			}
		}else if(serverSource.equals("Qobuz")){
			result  =deletePlaylistTracksForQobuz(playlistId, ids);
		}
		return result;
	
	}

}
