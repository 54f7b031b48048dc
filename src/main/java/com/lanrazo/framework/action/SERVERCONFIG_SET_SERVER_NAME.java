/*
 * Handles the reply to a server rename and posts a ServerSetNameResult only when the server
 * reports success.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.serverconfig.bean.ServerSetNameResult;
import com.lanrazo.lightningDS.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_SET_SERVER_NAME implements IBaseAction {
	
	
	
	@Override
	public void action(String strContent) {
		try {
			JSONObject json = new JSONObject(strContent);
			int errorCode = json.getInt("ERROR");
			// A non-zero error posts nothing, so subscribers hear only of a successful rename.
			if(errorCode == 0){
				ServerSetNameResult result = new ServerSetNameResult();
				result.setResult(true);
				postMsg(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void postMsg(Object obj){
		((AppContext) AppContext.getAppContext()).getEventBus().post(obj);
	}

	@Override
	public void postAction() {
		
	}
}
