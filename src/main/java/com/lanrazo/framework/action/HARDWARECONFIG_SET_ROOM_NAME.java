/*
 * Turns the device-rename reply into a RenameRendererBean with the ERROR code and device UDN and
 * posts it on the app EventBus for every error value; subscribers decide success from the code. A
 * malformed message or a missing key posts nothing.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.RenameRendererBean;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Base;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命名设备回调
 */
public class HARDWARECONFIG_SET_ROOM_NAME extends Base implements IBaseAction {
    @Override
    public void action(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            RenameRendererBean renameRendererBean = new RenameRendererBean();
            // Both keys are required; if either is missing, the JSONException skips the post.
            int error= json.getInt("ERROR");
            renameRendererBean.setErrorCode(error);
            String undStr = json.getString("DEVICE_UDN");
            renameRendererBean.setUdn(undStr);
            postMsg(renameRendererBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(RenameRendererBean renameRendererBean){
        AppContext appContext = AppContext.getAppContext();
        final EventBus eventBus = appContext.getEventBus();
        eventBus.post(renameRendererBean);
    }

    @Override
    public void postAction() {

    }
}
