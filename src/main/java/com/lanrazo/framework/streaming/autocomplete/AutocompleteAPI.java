/*
 * Fetches autocomplete search results from the WiMP service and turns them into AutocompleteWiMp
 * entries, each bundling an album, artist, track and playlist bean. The paged overload asks for a
 * flat list, parsed by autocompleteOpenGroupParse, where each item's type decides which bean is
 * filled; the other overload asks for a grouped reply, parsed by autocompleteCloseGroupParse into
 * a map keyed "artists", "albums", "tracks" and "playlists". Both parsers build into instance
 * fields shared across calls, so one instance should not serve overlapping calls.
 */
package com.lanrazo.framework.streaming.autocomplete;

import android.util.Log;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompleteAlbumInArtistWiMp;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompleteAlbumWiMp;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompleteArtistWiMp;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompletePlaylistWiMp;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompleteTrackInAlbumWiMp;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompleteTrackWiMp;
import com.lanrazo.framework.streaming.autocomplete.bean.AutocompleteWiMp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutocompleteAPI {
	/**
	 * JSON key names used by both parsers; ARTISTS, ALBUMS, TRACKS and PLAYLISTS also serve as the
	 * keys of the grouped result map.
	 */
	protected final String ARTISTS = "artists";
	protected final String ARTIST = "artist";
	protected final String ALBUMS = "albums";
	protected final String ALBUM = "album";
	protected final String TRACKS = "tracks";
	protected final String PLAYLISTS = "playlists";
	protected final String ID = "id";
	protected final String NAME = "name";
	protected final String TITLE = "title";
	protected final String UUID = "uuid";
	protected final String LIMIT = "limit";
	protected final String OFFSET = "offset";
	protected final String TOTALNUMBEROFITEMS = "totalNumberOfItems";
	protected final String ITEMS = "items";
	protected final String ITEM = "item";
	protected final String TYPE = "type";

	/**
	 * Scratch beans overwritten while parsing; each parser reassigns them, and after a call they
	 * hold the values of the last entry parsed.
	 */
	protected AutocompleteAlbumWiMp albumWiMp;
	protected AutocompleteArtistWiMp artistWiMp;
	protected AutocompleteTrackWiMp trackWiMp;
	protected AutocompletePlaylistWiMp playlistWiMp;
	protected AutocompleteAlbumInArtistWiMp albumInArtistWiMp;
	protected AutocompleteTrackInAlbumWiMp trackInAlbumWiMp;
	protected AutocompleteWiMp autocompleteWiMp = new AutocompleteWiMp();
	/**
	 * Holds the URL of the latest request; each public method overwrites it before fetching.
	 */
	protected String url = "";

	/**
	 * Paged form: the false flag goes with a flat item list, so the result is one list in reply
	 * order, or empty on no reply or a parse error.
	 */
	public List<AutocompleteWiMp> buildFeaturedTrackUrlForWiMp(String term,
			String type, int nResultCount, int offset) {
		url = StreamingUrlBulid.getAutocompleteWiMpFullUrl(term, type, false,
				nResultCount, offset);
		return autocompleteOpenGroupParse(url);
	}

	/**
	 * Grouped form: the true flag is paired with a reply holding separate artist, album, track and
	 * playlist arrays, returned as a map.
	 */
	public Map<String, List<AutocompleteWiMp>> buildFeaturedTrackUrlForWiMp(
			String term, String type) {
		Map<String, List<AutocompleteWiMp>> map = new HashMap<String, List<AutocompleteWiMp>>();
		url = StreamingUrlBulid.getAutocompleteWiMpFullUrl(term, type, true);
		return autocompleteCloseGroupParse(url);
	}

	private Map<String, List<AutocompleteWiMp>> autocompleteCloseGroupParse(
			String fullURl) {
		// The map is returned even on failure; it holds only the groups finished before a missing
		// reply or a JSON error, so callers must allow for absent keys.
		Map<String, List<AutocompleteWiMp>> map = new HashMap<String, List<AutocompleteWiMp>>();
		List<AutocompleteWiMp> list = new ArrayList<AutocompleteWiMp>();
		// Fresh empty beans so each entry in the artists group has non-null album, track and
		// playlist parts.
		albumWiMp = new AutocompleteAlbumWiMp();
		artistWiMp = new AutocompleteArtistWiMp();
		trackWiMp = new AutocompleteTrackWiMp();
		playlistWiMp = new AutocompletePlaylistWiMp();
		albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp();
		trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp();
		String jsonStr = NetResource.executeGet(fullURl);
		try {
			if (jsonStr != null) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// getJSONArray throws if a group key is missing, which skips that group and every
				// group after it.
				JSONArray artistsArray = jsonObject.getJSONArray(ARTISTS);
				for (int i = 0; i < artistsArray.length(); i++) {
					JSONObject artistsObject = artistsArray.getJSONObject(i);
					int id = artistsObject.getInt(ID);
					String name = artistsObject.getString(NAME);
					artistWiMp = new AutocompleteArtistWiMp(id, name);
					autocompleteWiMp = new AutocompleteWiMp(albumWiMp,
							artistWiMp, trackWiMp, playlistWiMp);
					list.add(autocompleteWiMp);
				}
				map.put(ARTISTS, list);

				List<AutocompleteWiMp> list2 = new ArrayList<AutocompleteWiMp>();
				albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp();
				trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp();
				JSONArray albumsArray = jsonObject.getJSONArray(ALBUMS);
				for (int i = 0; i < albumsArray.length(); i++) {
					JSONObject albumsObject = albumsArray.getJSONObject(i);
					int id = albumsObject.getInt(ID);
					String title = albumsObject.getString(TITLE);
					// The nested artist object is read as JSON text and parsed again into its own
					// JSONObject for id and name.
					String jsonStr1 = albumsObject.getString(ARTIST);
					JSONObject jsonObject1 = new JSONObject(jsonStr1);
					int id2 = jsonObject1.getInt(ID);
					String name = jsonObject1.getString(NAME);
					albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp(id2,
							name);
					albumWiMp = new AutocompleteAlbumWiMp(id, albumInArtistWiMp,
							title);
					autocompleteWiMp = new AutocompleteWiMp(albumWiMp,
							artistWiMp, trackWiMp, playlistWiMp);
					list2.add(autocompleteWiMp);
				}
				map.put(ALBUMS, list2);

				List<AutocompleteWiMp> list3 = new ArrayList<AutocompleteWiMp>();
				albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp();
				trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp();
				JSONArray tracksArray = jsonObject.getJSONArray(TRACKS);
				for (int i = 0; i < tracksArray.length(); i++) {
					JSONObject tracksObject = tracksArray.getJSONObject(i);
					int id = tracksObject.getInt(ID);
					String title = tracksObject.getString(TITLE);

					// The album inside a track supplies id, title and an artist value read with
					// getString, kept as text in AutocompleteTrackInAlbumWiMp.
					String jsonStr3 = tracksObject.getString(ALBUM);
					JSONObject jsonObject3 = new JSONObject(jsonStr3);
					int id3 = jsonObject3.getInt(ID);
					String artist3 = jsonObject3.getString(ARTIST);
					String title3 = jsonObject3.getString(TITLE);
					trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp(id3,
							artist3, title3);

					String jsonStr2 = tracksObject.getString(ARTIST);
					JSONObject jsonObject2 = new JSONObject(jsonStr2);
					int id2 = jsonObject2.getInt(ID);
					String name = jsonObject2.getString(NAME);
					albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp(id2,
							name);
					trackWiMp = new AutocompleteTrackWiMp(id, title,
							trackInAlbumWiMp, albumInArtistWiMp);
					autocompleteWiMp = new AutocompleteWiMp(albumWiMp,
							artistWiMp, trackWiMp, playlistWiMp);
					list3.add(autocompleteWiMp);
				}
				map.put(TRACKS, list3);

				List<AutocompleteWiMp> list4 = new ArrayList<AutocompleteWiMp>();
				albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp();
				trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp();
				JSONArray playlistsArray = jsonObject.getJSONArray(PLAYLISTS);
				for (int i = 0; i < playlistsArray.length(); i++) {
					JSONObject playlistsObject = playlistsArray
							.getJSONObject(i);
					// Playlists are keyed by a uuid string rather than a numeric id.
					String uuid = playlistsObject.getString(UUID);
					String title = playlistsObject.getString(TITLE);
					playlistWiMp = new AutocompletePlaylistWiMp(uuid, title);
					autocompleteWiMp = new AutocompleteWiMp(albumWiMp,
							artistWiMp, trackWiMp, playlistWiMp);
					list4.add(autocompleteWiMp);
				}
				map.put(PLAYLISTS, list4);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns entries in reply order; on a missing reply the list is empty, and on any exception
	 * it holds the items parsed before the failure. Every entry also carries the page's limit,
	 * offset and totalNumberOfItems.
	 */
	private List<AutocompleteWiMp> autocompleteOpenGroupParse(String fullURl) {
		int limit;
		int offset;
		int totalNumberOfItems;
		String type = "";
		List<AutocompleteWiMp> list = new ArrayList<AutocompleteWiMp>();
		String jsonStr = NetResource.executeGet(fullURl);
		try {
			if (jsonStr != null) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				limit = jsonObject.getInt(LIMIT);
				offset = jsonObject.getInt(OFFSET);
				totalNumberOfItems = jsonObject.getInt(TOTALNUMBEROFITEMS);

				JSONArray itemsArray = jsonObject.getJSONArray(ITEMS);
				for (int j = 0; j < itemsArray.length(); j++) {
					// Reset per item so an album's data never leaks into the next item of another
					// type; only the bean matching type is replaced below.
					albumWiMp = new AutocompleteAlbumWiMp();
					artistWiMp = new AutocompleteArtistWiMp();
					trackWiMp = new AutocompleteTrackWiMp();
					playlistWiMp = new AutocompletePlaylistWiMp();
					albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp();
					trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp();
					JSONObject itemsObject = itemsArray.getJSONObject(j);
					// type is compared in upper case, such as "ALBUM"; an unknown value fills
					// nothing, yet the entry is still added with that type and four empty beans.
					type = itemsObject.getString(TYPE);
					String jsonStr1 = itemsObject.getString(ITEM);
					JSONObject jsonObject1 = new JSONObject(jsonStr1);
					
					if (type.equals("ALBUM")) {
						int id = jsonObject1.getInt(ID);
						String title = jsonObject1.getString(TITLE);
						
						String jsonStr2 = jsonObject1.getString(ARTIST);
						JSONObject jsonObject2 = new JSONObject(jsonStr2);
						int id2 = jsonObject2.getInt(ID);
						String name = jsonObject2.getString(NAME);
						albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp(id2, name);
						
						albumWiMp = new AutocompleteAlbumWiMp(id, albumInArtistWiMp, title);
					} else if (type.equals("ARTIST")) {
						int id = jsonObject1.getInt(ID);
						String name = jsonObject1.getString(NAME);
						artistWiMp = new AutocompleteArtistWiMp(id, name);
					} else if (type.equals("TRACK")) {
						// A track yields two beans: its album (id, title, artist text) and its
						// artist (id, name), both handed to AutocompleteTrackWiMp.
						int id = jsonObject1.getInt(ID);
						String title = jsonObject1.getString(TITLE);
						
						String jsonStr3 = jsonObject1.getString(ALBUM);
						JSONObject jsonObject3 = new JSONObject(jsonStr3);
						int id3 = jsonObject3.getInt(ID);
						String title3 = jsonObject3.getString(TITLE);
						String artist3 = jsonObject3.getString(ARTIST);
						trackInAlbumWiMp = new AutocompleteTrackInAlbumWiMp(id3, artist3, title3);
						
						String jsonStr2 = jsonObject1.getString(ARTIST);
						JSONObject jsonObject2 = new JSONObject(jsonStr2);
						int id2 = jsonObject2.getInt(ID);
						String name = jsonObject2.getString(NAME);
						albumInArtistWiMp = new AutocompleteAlbumInArtistWiMp(id2, name);
						trackWiMp = new AutocompleteTrackWiMp(id, title,
								trackInAlbumWiMp, albumInArtistWiMp);
					} else if (type.equals("PLAYLIST")) {
						String uuid = jsonObject1.getString(UUID);
						String title = jsonObject1.getString(TITLE);
						playlistWiMp = new AutocompletePlaylistWiMp(uuid, title);
					}
					// Example: an item of type "ARTIST" with id 7 becomes an entry whose artist
					// bean has id 7, while its album, track and playlist beans are the empty ones
					// made at the top of this pass.
					autocompleteWiMp = new AutocompleteWiMp(limit, offset,
							totalNumberOfItems, type, albumWiMp, artistWiMp,
							trackWiMp, playlistWiMp);
					list.add(autocompleteWiMp);

				}
				for(int i = 0; i < list.size(); i++){
					// Logs every parsed entry at debug level under the tag "json".
					Log.d("json", "list==" + list.get(i));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;

	}

}
