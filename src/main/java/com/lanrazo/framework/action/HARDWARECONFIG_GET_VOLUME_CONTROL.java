/*
 * Reads whether the device allows volume adjustment and, for ERROR 0, posts a VoiceControl with
 * the UDN and that flag on the app EventBus; anything else posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.VoiceControl;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class description volume control callback.
 */
public class HARDWARECONFIG_GET_VOLUME_CONTROL implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            int errorCode = obj.getInt("ERROR");
            if(errorCode == 0){
                VoiceControl voiceControl = new VoiceControl();
                voiceControl.setUdn(obj.getString("DEVICE_UDN"));
                // getBoolean accepts a JSON boolean or the strings true and false; any other value
                // throws and the reply is dropped.
                voiceControl.setVolumeControl(obj.getBoolean("VolumeControl"));
                postMsg(voiceControl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(VoiceControl voiceControl){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(voiceControl);
    }

    @Override
    public void postAction() {

    }
}
