package com.lanrazo.framework.streaming.menu;

import com.lanrazo.framework.streaming.NetResource;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.menu.bean.GenreQobuz;
import com.lanrazo.framework.streaming.menu.bean.MenuWiMp;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menus of the featured and genre screens. WiMP/TIDAL publish theirs as JSON arrays of menu
 * entries; the Qobuz featured groups are fixed here, its genres come from the service.
 */
public class MenuAPI {

	/**
	 * Featured groups of WiMP/TIDAL (/featured). Each entry's path goes into /featured/{path}/...
	 * and its has* flags tell which lists it offers. Empty when the request fails.
	 */
	public List<MenuWiMp> getWIMPFeature() {
		return menuParseForWiMp(StreamingUrlBulid.getWiMpFullUrl("/featured?"));
	}

	/**
	 * Genres of WiMP/TIDAL (/genres), in the same form as the featured groups. Empty when the
	 * request fails.
	 */
	public List<MenuWiMp> getWIMPGenres() {
		return menuParseForWiMp(StreamingUrlBulid.getWiMpFullUrl("/genres?"));
	}

	/**
	 * Qobuz featured groups. path is the type value of album/getFeatured or
	 * playlist/getFeatured; the flags say which of the two a group lists.
	 */
	public List<MenuWiMp> getQobuzFeartured() {
		List<MenuWiMp> menus = new ArrayList<MenuWiMp>();
		menus.add(new MenuWiMp("New Releases", "new-releases", false, false, true, false));
		menus.add(new MenuWiMp("Best Sellers", "best-sellers", false, false, true, false));
		menus.add(new MenuWiMp("Editor's Picks", "editor-picks", false, false, true, false));
		menus.add(new MenuWiMp("Playlists", "editor-picks", true, false, false, false));
		return menus;
	}

	/**
	 * Qobuz genres (/genre/list), which the reply nests as genres.items. Null when the request
	 * fails or the reply has another form.
	 */
	public List<GenreQobuz> getGenreQobuzList() {
		String url = StreamingUrlBulid.getQobuzFullUrl("/genre/list?",
				new ArrayList<NameValuePair>());
		String json = NetResource.executeGet(url);
		if (json == null) {
			return null;
		}
		try {
			String items = new JSONObject(json).getJSONObject("genres").getString("items");
			return new Gson().fromJson(items, new TypeToken<List<GenreQobuz>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	private List<MenuWiMp> menuParseForWiMp(String url) {
		List<MenuWiMp> menus = null;
		String json = NetResource.executeGet(url);
		if (json != null) {
			try {
				menus = new Gson().fromJson(json, new TypeToken<List<MenuWiMp>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return menus != null ? menus : new ArrayList<MenuWiMp>();
	}

}
