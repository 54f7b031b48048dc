/*
 * Sends volume, step and mute commands for a renderer UDN to an IptOhNet instance asynchronously,
 * and holds one VolumeProperty for the current renderer's volume state. It posts VolumeChangeMsg
 * events on the application's event bus so listeners hear of a volume or mute change.
 */
package com.lanrazo.framework.renderer;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.ohnet.IptOhNet;

public class VolumeControl {
	
	//当前的渲染器的音量属性
	private VolumeProperty volumeProperty;
	private IptOhNet mIptOhNet;
	private AppContext context;
	public VolumeControl() {
		volumeProperty = new VolumeProperty();
		mIptOhNet = new IptOhNet();
		// The context is taken once here; sendVolumeDataChangeMsg posts on its event bus.
		context = AppContext.getAppContext();
	}
	
	public VolumeProperty getVolumeProperty(){
		return volumeProperty;
	}
	
	/**
	 * 根据当前的渲染器udn设置是否静音
	 */
	public void setWhetherMuteWithUDN(String udn, boolean mute){
		mIptOhNet.asyncMediaRendererVolumeSetMute(udn, mute);
	}

	/**
	 * 根据当前的渲染器udn设置音量的具体数值
	 */
	public void setVolumeValueWithUDN(String udn, int volume){
		mIptOhNet.asyncMediaRendererVolumeSetVolume(udn, volume);
	}

	/**
	 * 根据当前的渲染器udn设置音量的递增
	 */
	public void setVolumeIncreaseWithUDN(String udn){
		mIptOhNet.asyncMediaRendererVolumeVolumeInc(udn);
	}

	/**
	 * 根据当前的渲染器udn设置音量的递减
	 */
	public void setVolumeDecreaseWithUDN(String udn){
		mIptOhNet.asyncMediaRendererVolumeVolumeDec(udn);
	}
	
	/***********************************音量以及静音的广播************************************/
	
	public void sendVolumeDataChangeMsg(int msgType) {
		
	    // msgType is copied as given and not checked against VOLUME or VOLUME_MUTE.
	    VolumeChangeMsg data = new VolumeChangeMsg();
	    data.setMsgType(msgType);
	    context.getEventBus().post(data);
	}
	
	/**
	 * Being an inner class, each message needs an enclosing VolumeControl to be created. Type 1
	 * marks a volume change and 2 a mute change.
	 */
	public class VolumeChangeMsg {
		
		public final static int VOLUME_MUTE = 2;
		public final static int VOLUME= 1;
		
		private int msgType;
		
		public void setMsgType(int type) {
			this.msgType = type;
		}
			
		public int getMsgType() {
		    return msgType;
		}
	}
}
