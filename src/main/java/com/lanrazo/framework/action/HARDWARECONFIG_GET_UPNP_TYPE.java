/*
 * Reads the UPnP type reply and, when ERROR is 0, posts a UPNPType with the UpnpType string on the
 * app EventBus; other error codes or a JSON failure post nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.UPNPType;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class description UPNP type callback.
 */
public class HARDWARECONFIG_GET_UPNP_TYPE implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            int errorCode = obj.getInt("ERROR");
            if(errorCode == 0){
                UPNPType upnpType = new UPNPType();
                // The value is discarded, but the call still throws if DEVICE_UDN is absent, so
                // such a reply is dropped.
                obj.getString("DEVICE_UDN");
                String type = obj.getString("UpnpType");
                upnpType.setType(type);

                postMsg(upnpType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postAction() {

    }

    private void postMsg(UPNPType upnpType){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(upnpType);
    }
}
