/*
 * Turns the channel-switch reply into a SetRenderChannelBean holding the device UDN and ERROR
 * code. It posts the bean on the app EventBus whatever that code is. A malformed message or a
 * missing key posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.SetRenderChannelBean;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道切换
 */
public class HARDWARECONFIG_SET_OUT_CHANNEL implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            SetRenderChannelBean setRenderChannelBean = new SetRenderChannelBean();
            JSONObject jsonObject = new JSONObject(msg);
            String undStr = jsonObject.getString("DEVICE_UDN");
            setRenderChannelBean.setUdn(undStr);
            // There is no success check here: subscribers must read the error code to tell that a
            // switch failed.
            setRenderChannelBean.setErrorCode(jsonObject.getInt("ERROR"));
            postMsg(setRenderChannelBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(SetRenderChannelBean setRenderChannelBean){
        AppContext appContext = AppContext.getAppContext();
        final EventBus eventBus = appContext.getEventBus();
        eventBus.post(setRenderChannelBean);
    }

    @Override
    public void postAction() {

    }
}
