/*
 * Reads the channel-switch waiting time reply and, when ERROR is 0, posts a DelyTime carrying the
 * device UDN and the WaitingTime value on the app EventBus. Other codes and JSON failures post
 * nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.DelyTime;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class description 获取频道转换的时间
 */
public class HARDWARECONFIG_GET_WAITING_TIME implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            int errorCode = obj.getInt("ERROR");
            if(errorCode == 0){
                DelyTime delyTime = new DelyTime();
                delyTime.setUdn(obj.getString("DEVICE_UDN"));
                // Kept as the raw string; no unit or numeric check is applied here.
                delyTime.setWaitingTime(obj.getString("WaitingTime"));
                postMsg(delyTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(DelyTime delyTime){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(delyTime);
    }

    @Override
    public void postAction() {

    }
}
