/*
 * Handles a playlist property-change message in JSON form by copying one property into the queue
 * manager for the sending device. The keys are tried in a fixed order, and only the first one
 * present is stored. For example, a message carrying both IdArray and Repeat updates IdArray
 * alone.
 */
package com.lanrazo.framework.action;

import android.util.Log;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.lightningDS.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PLAYLIST_PROPERTY_CHANGED implements IBaseAction{

	
	public static final String TAG = PLAYLIST_PROPERTY_CHANGED.class.getSimpleName();
	
	@Override
	public void action(String strContent) {
		AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
		
        
		QueueManager queueManager = QueueManager.getInstance();
		// Returns null on malformed JSON, and the message is then dropped after its stack trace is
		// printed.
		JSONObject jsonObj = getJSONObj(strContent);
		
		if(null != jsonObj){
			String strUdn;
			try {
				// A missing DEVICE_UDN throws here, before any property is set.
				strUdn = jsonObj.getString("DEVICE_UDN");
			
				if(jsonObj.has("IdArray")){
					Log.w(TAG, "PLAYLIST_PROPERTY_CHANGED contains id array");
					queueManager.setProperty("IdArray", jsonObj.getString("IdArray"), strUdn);
					
				}else if(jsonObj.has("Repeat")){
					
					queueManager.setProperty("Repeat", jsonObj.getString("Repeat"), strUdn);
				}else if(jsonObj.has("Shuffle")){
					queueManager.setProperty("Shuffle", jsonObj.getString("Shuffle"), strUdn);
				}else if(jsonObj.has("TransportState")){
					// Renamed on the way in, so it stays apart from the radio handler's
					// TransportStateRadio value.
					queueManager.setProperty("TransportStatePlaylist", jsonObj.getString("TransportState"), strUdn);
				}else if(jsonObj.has("Id")){
					queueManager.setProperty("Id", jsonObj.getString("Id"), strUdn);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			
		}
	}

	@Override
	public void postAction() {
		
	}
	
	private JSONObject getJSONObj(String json){
		
		JSONObject jsonObj = null;
		
		try {
			jsonObj = new JSONObject(json);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
		
	}

}
