/*
 * Handles an album browse reply from a media server and stores its albums in the temporary library
 * database. jsonToObj reads the JSON message into an AlbumData. parseAndInsert then turns its XML
 * Result string into Album objects and saves them under the reporting server's UDN. When the JSON
 * cannot be read, jsonToObj returns null and nothing is parsed or stored.
 */
package com.lanrazo.framework.action;

import android.content.Context;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.library.album.XML2AlbumList;
import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.AlbumData;
import com.lanrazo.framework.action.library.db.LibraryTempDBHelper;
import com.lanrazo.lightningDS.AppContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CONTENTDIRECTORY_BROWSE_ALBUMS implements IBaseAction {
	@Override
	public void action(String msg) {
		parseAndInsert(AppContext.getAppContext(), msg);
	}

	@Override
	public void postAction() {

	}

	public void parseAndInsert(Context context, final String data) {
		AlbumData albumData = jsonToObj(data);
		if (albumData != null) {
			// 解析指定的xml字符串到Album对象中
			List<Album> albumList = null;
			albumList = (new XML2AlbumList()).readXML(albumData.getAlbumString());
			
			//save album to db
			LibraryTempDBHelper mLibraryDBHelper = LibraryTempDBHelper.getInstance();
			// The database is opened for this server's UDN before inserting, so the albums go into
			// that server's store.
			mLibraryDBHelper.openDB(albumData.getServerUDN(), context);
			mLibraryDBHelper.insertAlbumList(albumList, albumData.getServerUDN());
		}
	}

	/**
	 * Requires the keys ACTION, DEVICE_UDN, NumberReturned and Result. A missing key or malformed
	 * JSON throws JSONException, which is printed and becomes a null return.
	 */
	private AlbumData jsonToObj(String json) {
		 AlbumData albumData = new AlbumData();
		try {
			JSONObject jsonObj = new JSONObject(json);
			String action = jsonObj.getString("ACTION");
			String device = jsonObj.getString("DEVICE_UDN");
			int returnCount = jsonObj.getInt("NumberReturned");

			String albumString = jsonObj.getString("Result");
			
			albumData.setAction(action);
			albumData.setAlbumString(albumString);
			albumData.setReturnCount(returnCount);
			albumData.setServerUDN(device);
			return albumData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
