/*
 * Turns a drive-mount reply into a DriveMountResult bean carrying the error code, the device UDN
 * and the boolean outcome, and posts it on the app event bus.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.serverconfig.bean.DriveMountResult;
import com.lanrazo.lightningDS.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_GET_DRIVE_MOUNT_RESULT implements IBaseAction {
	
	

	@Override
	public void action(String strContent) {
		DriveMountResult driveMountResult = new DriveMountResult();
		try {
			JSONObject json = new JSONObject(strContent);
			driveMountResult.setError(json.getInt("ERROR"));
			driveMountResult.setUdn(json.getString("DEVICE_UDN"));
			boolean ret = json.getBoolean("DriveMountResult");
			driveMountResult.setMountResult(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posted even after a parse failure, holding whatever was read before it; a missing
		// DriveMountResult key leaves the result at the bean's default.
		postMsg(driveMountResult);
	}
	
	private void postMsg(Object obj){
		((AppContext) AppContext.getAppContext()).getEventBus().post(obj);
	}

	@Override
	public void postAction() {
		
	}

}
