/*
 * Handles an IP-address reply. When ERROR is 0, the UDN, DHCP, DNS, Gateway, IpAddress and Netmask
 * values are copied as strings into an IPAddress, which is posted on the app event bus. A non-zero
 * ERROR, a missing key or bad JSON posts nothing; the JSON exception is printed.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.IPAddress;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HARDWARECONFIG_GET_IP_ADDRESS implements IBaseAction {

	@Override
	public void action(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			int errorCode = obj.getInt("ERROR");
			if (errorCode == 0) {
				IPAddress ipAddress = new IPAddress();
				ipAddress.setUndStr(obj.getString("DEVICE_UDN"));
				ipAddress.setDHCP(obj.getString("DHCP"));
				ipAddress.setDNS(obj.getString("DNS"));
				ipAddress.setGateway(obj.getString("Gateway"));
				ipAddress.setIpAddress(obj.getString("IpAddress"));
				ipAddress.setNetmask(obj.getString("Netmask"));
				
				this.postMsg(ipAddress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void postMsg(IPAddress ipAddress) {
		AppContext appContext = AppContext.getAppContext();
		EventBus eventBus = appContext.getEventBus();
		eventBus.post(ipAddress);
	}
 
	@Override
	public void postAction() {
		
	}

}
