/*
 * Turns a server-version reply into a ServerVersionBean holding the UDN, the error code and the
 * version string, and posts it on the app event bus.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.serverconfig.bean.ServerVersionBean;
import com.lanrazo.lightningDS.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_GET_SERVER_VERSION implements IBaseAction {

	public void action(String strContent){
		
		JSONObject json;
		
		try {
			
			json = new JSONObject(strContent);
			
			ServerVersionBean serverVersionBean = new ServerVersionBean();
			// The bean is posted only if all three keys parse; a malformed reply produces no
			// event.
			serverVersionBean.setUdn(json.getString("DEVICE_UDN"));
			serverVersionBean.setError(json.getInt("ERROR"));
			serverVersionBean.setVersion(json.getString("Version"));
			
			((AppContext) AppContext.getAppContext()).getEventBus().post(serverVersionBean);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
				   
	}

	@Override
	public void postAction() {
		
		
	}
}
