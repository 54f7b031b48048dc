/*
 * Handles a service-removed message. Gson reads the JSON into a new instance of this class. For
 * any of the five service names that DEVICE_SERVICE_ADDED handles, a Device carrying only the UDN
 * is passed to DeviceManager for removal from the online list. Any other service name is ignored.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.IBaseAction;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Base;
import com.lanrazo.lightningDS.bean.Device;
import com.google.gson.Gson;

public class DEVICE_SERVICE_REMOVED extends Base implements IBaseAction {
	private String DEVICE_UDN = null;
	private String SERVICE_NAME = null;
	/**
	 * SERVICE is read as a String here, while DEVICE_SERVICE_ADDED reads the same key as an int.
	 */
	private String SERVICE = null;
	private String ACTION = null;
	
	private DeviceManager deviceManager;
	
	public DEVICE_SERVICE_REMOVED() {
		deviceManager = AppContext.getAppContext().getDeviceManager();
	}
	
	@Override
	public void action(String msg) {
		debugReport("in " + this.getClass().getSimpleName() + " action()");
		Gson gson = new Gson();
		DEVICE_SERVICE_REMOVED obj = gson.fromJson(msg, DEVICE_SERVICE_REMOVED.class);
		if (obj.getSERVICE_NAME().equals("ContentDirectory") || obj.getSERVICE_NAME().equals("Product") || obj.getSERVICE_NAME().equals("ServerConfig")
				|| obj.getSERVICE_NAME().equals("AVTransport") || obj.getSERVICE_NAME().equals("HardwareConfig")) {
    	    // Only the UDN is set on this Device, so it alone identifies which entry to remove.
    	    Device device = new Device();
    	    device.setDeviceUdn(obj.getDEVICE_UDN());
            deviceManager.removeDevFromOnLineList(device);
		} 
	   
	}

	@Override
	public void postAction() {

	}

	public String getDEVICE_UDN() {
		return DEVICE_UDN;
	}

	public void setDEVICE_UDN(String dEVICE_UDN) {
		DEVICE_UDN = dEVICE_UDN;
	}

	public String getSERVICE_NAME() {
		return SERVICE_NAME;
	}

	public void setSERVICE_NAME(String sERVICE_NAME) {
		SERVICE_NAME = sERVICE_NAME;
	}

	public String getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(String sERVICE) {
		SERVICE = sERVICE;
	}

	public String getACTION() {
		return ACTION;
	}

	public void setACTION(String aCTION) {
		ACTION = aCTION;
	}

}
