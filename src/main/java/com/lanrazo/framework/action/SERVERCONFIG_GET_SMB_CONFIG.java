/*
 * Turns an SMB configuration reply into a ServerSMBConfig bean holding the address, the user name
 * and the password, and posts it on the app event bus.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.serverconfig.bean.ServerSMBConfig;
import com.lanrazo.lightningDS.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_GET_SMB_CONFIG implements IBaseAction {
	
	
	
	@Override
	public void action(String strContent) {
		ServerSMBConfig adi = new ServerSMBConfig();
		try {
			JSONObject json = new JSONObject(strContent);
			adi.setError(json.getInt("ERROR"));
			adi.setUdn(json.getString("DEVICE_UDN"));
			adi.setSMBAddr(json.getString("SMBAddr"));
			adi.setSMBUserName(json.getString("SMBUserName"));
			adi.setSMBPassWord(json.getString("SMBPassWord"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posted even when parsing fails, keeping only the fields read before the failing key.
		postMsg(adi);
	}
	
	private void postMsg(Object obj){
		((AppContext) AppContext.getAppContext()).getEventBus().post(obj);
	}

	@Override
	public void postAction() {
		
	}
}
