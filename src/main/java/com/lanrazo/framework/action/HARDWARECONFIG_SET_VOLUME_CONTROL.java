/*
 * Turns the reply to enabling or disabling volume adjustment into a SetVolumeControlBean with the
 * ERROR code and device UDN. It posts the bean on the app EventBus whatever the code. A malformed
 * message or a missing key posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.SetVolumeControlBean;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description 设置是否可调声音
 */
public class HARDWARECONFIG_SET_VOLUME_CONTROL implements IBaseAction {
    @Override
    public void action(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            SetVolumeControlBean setVolumeControlBean = new SetVolumeControlBean();
            // Subscribers tell success from failure only through this code.
            setVolumeControlBean.setErrorCode(jsonObject.getInt("ERROR"));
            setVolumeControlBean.setUdn(jsonObject.getString("DEVICE_UDN"));
            postMsg(setVolumeControlBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(SetVolumeControlBean setVolumeControlBean){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(setVolumeControlBean);
    }

    @Override
    public void postAction() {

    }
}
