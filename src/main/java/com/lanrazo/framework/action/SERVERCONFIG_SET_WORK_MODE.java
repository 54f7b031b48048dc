/*
 * Posts the error code and UDN from a set-work-mode reply as a NormalResultBean; malformed JSON
 * posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.NormalResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_SET_WORK_MODE implements IBaseAction {


	public void action(String strContent){
		
		JSONObject json;
		
		try {
			
			json = new JSONObject(strContent);
			
			NormalResultBean resultBean = new NormalResultBean();
			resultBean.setError(json.getInt("ERROR"));
			resultBean.setUdn(json.getString("DEVICE_UDN"));
			
			((AppContext) AppContext.getAppContext()).getEventBus().post(resultBean);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
				   
	}


	@Override
	public void postAction() {

	}

}
