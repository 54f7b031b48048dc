/*
 * Turns a work-mode reply into a ServerWorkMode bean and posts it. The current mode is read as a
 * plain string, and the list of available modes arrives as XML that ServerWorkModelParse turns
 * into WorkMode objects.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.serverconfig.bean.ServerWorkMode;
import com.lanrazo.framework.serverconfig.bean.WorkMode;
import com.lanrazo.framework.utils.ServerWorkModelParse;
import com.lanrazo.lightningDS.AppContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SERVERCONFIG_GET_WORK_MODE implements IBaseAction {


	public void action(String strContent){
			
			String workMode=null;
			String workModeList=null;
			int errorCode=-1;
			try {
				JSONObject obj = new JSONObject(strContent);
				ServerWorkMode mode = new ServerWorkMode();
				workMode = obj.getString("WorkMode");
				// WorkModeList holds XML text, not a JSON array; a missing key throws, and nothing
				// is posted.
				workModeList = obj.getString("WorkModeList");
	        	errorCode = obj.getInt("ERROR");
	        	ServerWorkModelParse modeParse = new ServerWorkModelParse();
				List<WorkMode> readXML = modeParse.readXML(workModeList.toString());
	        	mode.setWorkMode(workMode.toString());
				mode.setWorkModeList(readXML);
				mode.setError(errorCode);
				// Reached only when every key parses, so subscribers never get a partly filled
				// bean.
				postMsg(mode);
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
