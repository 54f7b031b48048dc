/*
 * Turns a firmware-update reply into an UpdateInfoBean holding the device UDN, the optional
 * Progress and Version strings and the ERROR code. The bean is posted on the app EventBus whatever
 * the error value. A malformed message or a missing required key posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.UpdateInfoBean;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件升级命令回调(version 或者 Progress)
 */
public class HARDWARECONFIG_GET_UPDATE_INFO implements IBaseAction{

    @Override
    public void action(String msg) {
        UpdateInfoBean updateInfoBean = new UpdateInfoBean();
        JSONObject obj = null;
        try {
            obj = new JSONObject(msg);
        updateInfoBean.setUndStr(obj.getString("DEVICE_UDN"));
        if(obj.has("Progress")){
            updateInfoBean.setProgress(obj.getString("Progress"));
        }
        if(obj.has("Version")){
            updateInfoBean.setVersion(obj.getString("Version"));
        }
        // ERROR is read last, so a reply without it throws after the other fields are set and no
        // bean is posted.
        updateInfoBean.setErrorCode(obj.getInt("ERROR"));
        postMsg(updateInfoBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void postAction() {

    }

    private void postMsg(UpdateInfoBean updateInfoBean){
        AppContext appContext = AppContext.getAppContext();
        final EventBus eventBus = appContext.getEventBus();
        eventBus.post(updateInfoBean);
    }
}
