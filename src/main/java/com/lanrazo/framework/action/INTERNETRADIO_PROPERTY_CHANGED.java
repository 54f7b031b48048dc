/*
 * Handles an internet-radio property-change message given as JSON. It reads the device UDN, then
 * acts on the first of two keys it finds. A TransportState value is stored in the queue manager. A
 * non-empty Uri becomes the resource of the renderer's current song; after that a queue-change
 * event is posted and track info is requested for that device.
 */
package com.lanrazo.framework.action;

import android.text.TextUtils;
import android.util.Log;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.ohnet.IptOhNet;

import org.json.JSONException;
import org.json.JSONObject;

public class INTERNETRADIO_PROPERTY_CHANGED implements IBaseAction{

	public static final String TAG = INTERNETRADIO_PROPERTY_CHANGED.class.getSimpleName();
	@Override
	public void action(String strContent) {

		QueueManager queueManager = QueueManager.getInstance();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(strContent);
			if(null != jsonObj){
				String strUdn = jsonObj.getString("DEVICE_UDN");
				if(jsonObj.has("TransportState")){
					
					// Stored under a key that differs from the playlist handler's
					// TransportStatePlaylist, so the two states are kept apart.
					queueManager.setProperty("TransportStateRadio", jsonObj.getString("TransportState"), strUdn);
				}else if(jsonObj.has("Uri")){
					String name = jsonObj.getString("Uri");
					RendererProperty rendererProperty = queueManager.getQueueRendererProperty();

					Song curSong = rendererProperty.getCurrentSong();
					
					// An empty Uri leaves the current song untouched and sends no event or
					// request.
					if(!TextUtils.isEmpty(name)){
						if(curSong != null){
							
							if(!name.equals(curSong.getRes())){
								curSong.setRes(name);
							}
						}else{
							// When there is no current song yet, a bare Song holding only the URI
							// is created and attached to the renderer property.
							curSong = new Song();
							curSong.setRes(name);
							rendererProperty.setCurrentSong(curSong);
						}
						
						// Posted even when the URI already matched the song's resource, so
						// subscribers are told on every non-empty Uri.
						sendQueueDataChangeMsg(1);
						IptOhNet iptOhNet = new IptOhNet();
						iptOhNet.asyncMediaRendererInfoTrack(strUdn);
					}
				}
				
		
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing DEVICE_UDN is only printed, and no queue state changes.
			e.printStackTrace();
		}
			
		
	}
	
	@Override
	public void postAction() {
		
	}

	private void sendQueueDataChangeMsg(int type){
		Log.d(TAG, "Radio sendQueueDataChangeMsg");
		QueueDataChange queueDataChange = new QueueDataChange();
		queueDataChange.setDataChangeType(type);
		((AppContext)AppContext.getAppContext()).getEventBus().post(queueDataChange);
	}
}
