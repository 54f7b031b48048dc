/*
 * Handles a service-added message. Gson reads the JSON into a fresh instance of this class, and
 * the device's friendly name is fetched synchronously. The service name then picks the device
 * type, the domain and any extra setup before the device joins DeviceManager's online list. Server
 * entries need a base URI to cut the IP from, while renderers get a one-entry default source list.
 * At the end the service is subscribed only if the device is still valid; a HardwareConfig
 * renderer that is protected and is the app's current renderer is marked invalid and unsubscribed
 * instead.
 */
package com.lanrazo.framework.action;

import android.text.TextUtils;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.PasswordProtect;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Base;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DEVICE_SERVICE_ADDED extends Base implements IBaseAction {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are filled by Gson from the matching JSON keys on the parsed copy; the instance
	 * running action never reads its own.
	 */
	private String DEVICE_UDN = null;
	private String SERVICE_NAME = null;
	/**
	 * Defaults to -1 when the key is absent and is passed unchanged to subscribService.
	 */
	private int SERVICE = -1;
	private String ACTION = null;

	@Override
	public void action(String msg) {
		debugReport("in " + this.getClass().getSimpleName() + " action()");
		Gson gson = new Gson();
		DEVICE_SERVICE_ADDED obj = gson.fromJson(msg,
				DEVICE_SERVICE_ADDED.class);
		Device device = new Device();
		device.setDeviceUdn(obj.getDEVICE_UDN());
		// Output buffers that syncGetDeviceFriendlyName fills with the name or an error text.
		StringBuffer value = new StringBuffer();
		StringBuffer error = new StringBuffer();

		AppContext.getAppContext()
				.getIptOhNet()
				.syncGetDeviceFriendlyName(obj.getDEVICE_UDN(), value, error);
		device.setDeviceName(value.toString());

		// 代表加入的是音频服务器设备
		if (obj.getSERVICE_NAME().equals("ContentDirectory")) {
			device.setDeviceType(DeviceType.SERVER);
			device.setDeviceDomain(DeviceDomain.UPNP);
			StringBuffer serverIp = new StringBuffer();
			StringBuffer serverPort = new StringBuffer();
			AppContext
					.getAppContext()
					.getIptOhNet()
					.syncGetDeviceBaseUri(device.getDeviceUdn(), serverIp,
							serverPort);
			int failCount = 0;
			// retry fetching the base uri; give up after three attempts
			while (TextUtils.isEmpty(serverIp.toString())) {
				failCount++;
				try {
					// Each retry waits one second, so an unresponsive server holds this handler
					// for about three seconds. An interrupted sleep skips that round's fetch but
					// still counts as a retry.
					TimeUnit.SECONDS.sleep(1);
					AppContext
						.getAppContext()
						.getIptOhNet()
						.syncGetDeviceBaseUri(device.getDeviceUdn(), serverIp,
								serverPort);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// If the third retry still gives no base uri, the method returns. The device is
				// then neither added nor subscribed.
				if (failCount == 3 && TextUtils.isEmpty(serverIp.toString())) {
					return;
				}
			}
			if (!TextUtils.isEmpty(serverIp)) {
				device.setIp(serverIp.toString().split(":")[1].substring(2));
				AppContext.getAppContext().getDeviceManager()
						.addDev2OnLineList(device);
			}
		} else if (obj.getSERVICE_NAME().equals("Product")) {
			setDefaultRenderSource(device);
			device.setDeviceType(DeviceType.RENDER);
			device.setDeviceDomain(DeviceDomain.OPENHOME);
			AppContext.getAppContext().getDeviceManager()
					.addDev2OnLineList(device);
		} else if (obj.getSERVICE_NAME().equals("ServerConfig")) {
			device.setDeviceType(DeviceType.SERVER);
			device.setDeviceDomain(DeviceDomain.LANRAZO);
			StringBuffer serverIp = new StringBuffer();
			StringBuffer serverPort = new StringBuffer();
			AppContext
					.getAppContext()
					.getIptOhNet()
					.syncGetDeviceBaseUri(device.getDeviceUdn(), serverIp,
							serverPort);
			debugReport("serverIp.toString() = " + serverIp.toString());
			// There is no retry here. An empty base URI leaves nothing to parse, so the device is
			// skipped.
			if (TextUtils.isEmpty(serverIp.toString())) {
				return;
			}
			device.setIp(serverIp.toString().split(":")[1].substring(2));
			AppContext.getAppContext().getDeviceManager()
					.addDev2OnLineList(device);
		} else if (obj.getSERVICE_NAME().equals("AVTransport")) {
			setDefaultRenderSource(device);
			device.setDeviceType(DeviceType.RENDER);
			device.setDeviceDomain(DeviceDomain.UPNP);
			AppContext.getAppContext().getDeviceManager()
					.addDev2OnLineList(device);
		} else if (obj.getSERVICE_NAME().equals("HardwareConfig")) {
			setDefaultRenderSource(device);
			device.setDeviceType(DeviceType.RENDER);
			device.setDeviceDomain(DeviceDomain.LANRAZO);
			// Protection settings are looked up by UDN and copied into the device's extra info.
			PasswordProtect result = HardwareManager.getInstance().loadPasswordProtectWithUDN(device.getDeviceUdn());
			if (result != null) {
				device.getExtraInfo().put(Device.PROTECT, result.getProtecte());
				device.getExtraInfo().put(Device.PROTECT_PASSWORD, result.getProtectePassword());
				// The device is disabled only when protection is on and it is the app's current
				// renderer. It is still added to the online list below.
				if (TextUtils.equals(result.getProtecte(), Device.PROTECTED_YES)
						&& TextUtils.equals(device.getDeviceUdn(), AppContext.getAppContext().getRenderUdn())) {
					device.setValidStatus(false);
					AppContext.unsubscribDevice(device.getDeviceUdn());
				}
			} else {
				debugReport("encryted info is null , error!");
			}
			AppContext.getAppContext().getDeviceManager()
					.addDev2OnLineList(device);
		}
		
		// 只订阅有效的设备
		if (device.isValidStatus()) {
			// This check also runs when no branch matched the service name, although such a device
			// was never added to the online list.
			AppContext.subscribService(obj.getDEVICE_UDN(),obj.getSERVICE());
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

	public int getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(int sERVICE) {
		SERVICE = sERVICE;
	}

	public String getACTION() {
		return ACTION;
	}

	public void setACTION(String aCTION) {
		ACTION = aCTION;
	}
	
	/**
	 * Puts a list holding one default RendererSource into extra info with selected index 0, so the
	 * index points at that only entry.
	 */
	private void setDefaultRenderSource(Device device) {
		List<RendererSource> rendererSourceList = new ArrayList<RendererSource>();
		RendererSource source = new RendererSource();
		rendererSourceList.add(source);
		device.getExtraInfo().put(Device.RENDERER_SOURCE_INDEX, 0);
		device.getExtraInfo().put(Device.RENDERER_SOURCE_LIST, rendererSourceList);
	}

}
