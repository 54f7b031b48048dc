/*
 * Parses a playback-progress message given as JSON text and, when its ERROR field is 0, hands the
 * progress value to the shared QueueManager. A message with Seconds passes that value as a string
 * together with DEVICE_UDN; otherwise a Duration value is passed alone. Text that fails to parse
 * is dropped after a stack trace.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.queue.QueueManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 播放进度改变
 */
public class TIME_PROPERTY_CHANGED implements IBaseAction {

	public static final String TAG = TIME_PROPERTY_CHANGED.class.getSimpleName();

	@Override
	public void action(String msg) {
		JSONObject jsonObj = getJSONObj(msg);
		if (jsonObj != null) {
			try {
				int error = jsonObj.getInt("ERROR");
				String deviceUDN = jsonObj.getString("DEVICE_UDN");
				if (error == 0) {
					QueueManager sQueueManager = QueueManager.getInstance();
					// Seconds is checked first, so a message carrying both keys only updates
					// seconds.
					if (jsonObj.has("Seconds")) {
						String second = jsonObj.getString("Seconds");
						sQueueManager.setSeconds(second, deviceUDN);
					} else if (jsonObj.has("Duration")) {
						String duration = jsonObj.getString("Duration");
						sQueueManager.setDuration(duration);						
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void postAction() {
		
	}

	
	private JSONObject getJSONObj(String action) {
		JSONObject json = null;
		try {
			json = new JSONObject(action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
