/*
 * Turns a disk-info reply into a ServerDiskInfo bean and posts it on the app event bus for any
 * subscriber waiting on that device's disk status.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.serverconfig.bean.ServerDiskInfo;
import com.lanrazo.lightningDS.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_GET_DISK_INFO implements IBaseAction {

	@Override
	public void action(String strContent) {
		ServerDiskInfo adi = new ServerDiskInfo();
		try {
			JSONObject json = new JSONObject(strContent);
			adi.setError(json.getInt("ERROR"));
			adi.setUdn(json.getString("DEVICE_UDN"));
			adi.setIsConnected(json.getBoolean("IsConnected"));
			adi.setStatusCode(json.getInt("StatusCode"));
			adi.setCapacity(json.getString("Capacity"));
			adi.setFileCount(json.getInt("FileCount"));
			adi.setStatusInfo(json.getString("StatusInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posted even when parsing fails, keeping the fields read before the failing key. For
		// example, a missing Capacity leaves Capacity, FileCount and StatusInfo unset.
		postMsg(adi);
	}

	private void postMsg(Object obj) {
		((AppContext) AppContext.getAppContext()).getEventBus().post(obj);
	}

	@Override
	public void postAction() {
		
	}
}
