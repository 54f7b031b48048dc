/*
 * Handles a native-status reply. When ERROR is 0, DsdNativeStatus and SampleFormat are copied into
 * a DSDBean and posted on the app event bus. A non-zero ERROR or a JSON error posts nothing, and
 * the device UDN is not read.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.DSDBean;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HARDWARECONFIG_GET_NATIVE_STATUS implements IBaseAction {

	@Override
	public void action(String msg) {
		
		try {
			JSONObject obj = new JSONObject(msg);
			int errorCode = obj.getInt("ERROR");
			if (errorCode == 0) {
				DSDBean dsdBean = new DSDBean();
				dsdBean.setDsdNativeStatus(obj.getString("DsdNativeStatus"));
				dsdBean.setSampleFormat(obj.getString("SampleFormat"));
				
				this.postMsg(dsdBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void postMsg(DSDBean dsdBean) {
		AppContext appContext = AppContext.getAppContext();
		EventBus eventBus = appContext.getEventBus();
		eventBus.post(dsdBean);
	}

	@Override
	public void postAction() {

	}

}
