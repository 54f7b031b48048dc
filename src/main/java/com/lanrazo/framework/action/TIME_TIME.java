/*
 * Parses a progress-tick message given as JSON text; when ERROR is 0 and Seconds is present, its
 * value is read as an integer and passed to QueueManager.compareProgress. Messages without ERROR
 * or DEVICE_UDN, or that fail to parse, are logged and ignored.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.queue.QueueManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TIME_TIME implements IBaseAction{
	public static final String TAG = TIME_TIME.class.getSimpleName();

	@Override
	public void action(String msg) {
		JSONObject jsonObj = getJSONObj(msg);
		if (jsonObj != null) {
			try {
				int error = jsonObj.getInt("ERROR");
				// throws if the message carries no device UDN
				jsonObj.getString("DEVICE_UDN");
				if (error == 0) {
					QueueManager sQueueManager = QueueManager.getInstance();
					if (jsonObj.has("Seconds")) {
						// getInt also accepts a numeric string; a non-numeric value throws and is
						// caught below.
						int second = jsonObj.getInt("Seconds");
						sQueueManager.compareProgress(second);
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
