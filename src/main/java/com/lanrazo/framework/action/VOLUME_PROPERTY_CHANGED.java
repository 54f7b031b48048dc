/*
 * Applies a volume-property change message to the renderer's shared VolumeProperty. The JSON text
 * is parsed with Utils.getJSONObj, and when ERROR is 0 the keys are tested in a fixed order, so
 * only the first one present is applied. Mute and volume changes also notify the VolumeControl
 * through sendVolumeDataChangeMsg, with codes 2 and 1 respectively. A volume-unity change also
 * asks HardwareManager, for the message's DEVICE_UDN, whether volume control is enabled.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.VolumeControl;
import com.lanrazo.framework.renderer.VolumeProperty;
import com.lanrazo.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VOLUME_PROPERTY_CHANGED implements IBaseAction {

	@Override
	public void action(String msg) {
		JSONObject jsonObj = Utils.getJSONObj(msg);
		RendererManager rendererManager = RendererManager.getInstance();
		if (jsonObj != null) {
			try {
				int error = jsonObj.getInt("ERROR");
				// DEVICE_UDN is required: a message without it throws JSONException and nothing is
				// applied, even though only the volume-unity branch uses the value.
				String deviceUDN =jsonObj.getString("DEVICE_UDN");
				if (error == 0) {
					VolumeControl volumeControl = rendererManager.getVolumeControl();
					VolumeProperty volumeProperty = volumeControl
							.getVolumeProperty();
					// Because of this else-if chain, a message carrying both balance and volume
					// only updates balance, so reordering the branches changes which field wins.
					if (jsonObj.has(VolumeProperty.KEY_BALANCE)) {
						volumeProperty.setBalance(jsonObj
								.getInt(VolumeProperty.KEY_BALANCE));
					}
					else if (jsonObj.has(VolumeProperty.KEY_BALANCEMAX)) {
						volumeProperty.setBalanceMax(jsonObj
								.getInt(VolumeProperty.KEY_BALANCEMAX));
					}
					else if (jsonObj.has(VolumeProperty.KEY_FADE)) {
						volumeProperty.setFade(jsonObj
								.getInt(VolumeProperty.KEY_FADE));
					}
					else if (jsonObj.has(VolumeProperty.KEY_FADEMAX)) {
						volumeProperty.setFadeMax(jsonObj
								.getInt(VolumeProperty.KEY_FADEMAX));
					}
					else if (jsonObj.has(VolumeProperty.KEY_MUTE)) {
						// org.json getBoolean also accepts the strings "true" and "false" in any
						// case; any other value throws and aborts the update before the change
						// message is sent.
						volumeProperty.setMute(jsonObj
								.getBoolean(VolumeProperty.KEY_MUTE));
						volumeControl
								.sendVolumeDataChangeMsg(2);
					}
					else if (jsonObj.has(VolumeProperty.KEY_VOLUME)) {
						volumeProperty.setVolume(jsonObj
								.getInt(VolumeProperty.KEY_VOLUME));
						volumeControl
								.sendVolumeDataChangeMsg(1);
					}
					else if (jsonObj.has(VolumeProperty.KEY_VOLUMELIMIT)) {
						volumeProperty.setVolumeLimit(jsonObj
								.getInt(VolumeProperty.KEY_VOLUMELIMIT));
					}
					else if (jsonObj.has(VolumeProperty.KEY_VOLUMEMAX)) {
						volumeProperty.setVolumeMax(jsonObj
								.getInt(VolumeProperty.KEY_VOLUMEMAX));
					}
					else if (jsonObj.has(VolumeProperty.KEY_VOLUMEMILLIDBPERSTEP)) {
						volumeProperty.setVolumeMilliDbPerStep(jsonObj
								.getInt(VolumeProperty.KEY_VOLUMEMILLIDBPERSTEP));
					}
					else if (jsonObj.has(VolumeProperty.KEY_VOLUMESTEPS)) {
						volumeProperty.setVolumeSteps(jsonObj
								.getInt(VolumeProperty.KEY_VOLUMESTEPS));
					}
					else if (jsonObj.has(VolumeProperty.KEY_VOLUMEUNITY)) {
						volumeProperty.setVolumeUnity(jsonObj
								.getInt(VolumeProperty.KEY_VOLUMEUNITY));
						HardwareManager hardwearManager = HardwareManager.getInstance();
						boolean b = hardwearManager.syncGetVolumeControlWithUDN(deviceUDN);
						volumeProperty.setEnableControlVolume(b);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void postAction() {

	}

}
