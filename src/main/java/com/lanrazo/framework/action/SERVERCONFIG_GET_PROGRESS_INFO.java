/*
 * Handles a data-preparation progress reply. When ERROR is 0, it posts the progress text on the
 * event bus and records it on the matching online device, and the device counts as online only
 * once the text is exactly "100%".
 */
package com.lanrazo.framework.action;

import android.text.TextUtils;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.LanrazoServerProgress;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Device;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_GET_PROGRESS_INFO implements IBaseAction {
	
	@Override
	public void action(String strContent) {
		
		try {
			JSONObject json = new JSONObject(strContent);
			
			int errorCode = json.getInt("ERROR");
			// A non-zero error posts nothing and changes no device.
			if(errorCode == 0){
				LanrazoServerProgress progress = new LanrazoServerProgress();
				progress.setStrUDN(json.getString("DEVICE_UDN"));
				progress.setProgressInfo(json.getString("ProgressInfo"));
				
				// The event is posted before the device's extra info is updated below.
				postMsg(progress);

				Device device = AppContext.getAppContext().getDeviceManager().getOnlineDevice(json.getString("DEVICE_UDN"));
				if(device != null){
					// The match is on exact text, so "99%" or "100 %" sets IS_ONLINE to false.
					if(TextUtils.equals(json.getString("ProgressInfo"), "100%")){
						device.getExtraInfo().put(Device.IS_ONLINE, true);
					}else{
						device.getExtraInfo().put(Device.IS_ONLINE, false);
					}
					
					device.getExtraInfo().put(Device.DATA_PREPARE_PROGRESS, json.getString("ProgressInfo"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void postMsg(LanrazoServerProgress progress){
		((AppContext) AppContext.getAppContext()).getEventBus().post(progress);
	}
	
	@Override
	public void postAction() {	
		
	}

}
