/*
 * Turns the reply to a native status change into a SetEnableDSDBean with the ERROR code and device
 * UDN. It posts the bean on the app EventBus for every error value and leaves success checks to
 * subscribers. A malformed message or a missing key posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.SetEnableDSDBean;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置native设备状态的action接口
 */
public class HARDWARECONFIG_SET_NATIVE_STATUS implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            SetEnableDSDBean setEnableDSDBean = new SetEnableDSDBean();
            // Both keys are required; if either is missing, the exception drops the reply before
            // the post.
            int error = jsonObject.getInt("ERROR");
            setEnableDSDBean.setErrorCode(error);
            String udn = jsonObject.getString("DEVICE_UDN");
            setEnableDSDBean.setUdn(udn);

            postMsg(setEnableDSDBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(SetEnableDSDBean setEnableDSDBean){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(setEnableDSDBean);
    }

    @Override
    public void postAction() {

    }
}
