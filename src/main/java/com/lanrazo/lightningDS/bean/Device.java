/*
 * Describes one network device: UDN, domain, render or server role, name, maker, IP, online and
 * valid flags, plus an open map for any other attribute. Static strings supply key names and
 * yes/no values for such attributes, including protection, source list and source index. The
 * getters return the live map and array, so a caller that changes them changes the device itself.
 * toString joins the main fields into a single log line.
 */
package com.lanrazo.lightningDS.bean;

import java.util.HashMap;
import java.util.Map;

public class Device extends Base {

	/*
	 * 控制点唯一标识
	 */
	private String deviceUdn = null;

	/*
	 * 设备所属的交互模式(devicedomain)
	 */
	private DeviceDomain deviceDomain = null;

	/*
	 * 设备角色devicetype(render/server)
	 */
	private DeviceType deviceType = null;

	/*
	 * 设备名称
	 */
	private String deviceName = null;

	/*
	 * 设备厂商
	 */
	private String manufacture = null;

	/**
	 * Starts as an empty map rather than null, so gets and puts work before any setter call.
	 * setExtraInfo replaces the whole map and accepts null.
	 */
	private Map<String, Object> extraInfo = new HashMap<String, Object>();

	/**
	 * Never assigned in this class. Only subclasses or code in the same package can fill it, so
	 * getSpecialKeyArray may return null.
	 */
	protected String[] specialKeyArray = null;
	
	public static String IS_ONLINE = "is_online";
	public static String PROTECTED_NO = "no";
	public static String PROTECTED_YES = "yes";
	public static String PROTECT = "Protect";
	public static String PROTECT_PASSWORD = "ProtectPassword";

	/**
	 * Defaults to true, so a new Device reads as online until it is set otherwise.
	 */
	private boolean isOnline = true;

	public static String DATA_PREPARE_PROGRESS = "data_prepare_progress";

	public static String RENDERER_SOURCE_LIST = "renderer_source_list";

	public static String RENDERER_SOURCE_INDEX = "renderer_source_index";

	/**
	 * -1 marks that there is no valid source index, because list indices start at 0.
	 */
	public static int RENDERER_SOURCE_INVALID_INDEX = -1;

	public static String NATIVE_DSD_YES = "yes";
	public static String NATIVE_DSD_NO = "no";
	
	public static String OPEN_UPNP ="Upnp";
	public static String OPEN_HOME ="OpenHome";
	
	private String ip=null;
	
	/**
	 * Also true by default, independent of isOnline.
	 */
	private boolean validStatus = true;

	public boolean isValidStatus() {
		return validStatus;
	}

	public void setValidStatus(boolean validStatus) {
		this.validStatus = validStatus;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public String getDeviceUdn() {
		return deviceUdn;
	}

	public void setDeviceUdn(String deviceUdn) {
		this.deviceUdn = deviceUdn;
	}

	public DeviceDomain getDeviceDomain() {
		return deviceDomain;
	}

	public void setDeviceDomain(DeviceDomain deviceDomain) {
		this.deviceDomain = deviceDomain;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public Map<String, Object> getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Map<String, Object> extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String[] getSpecialKeyArray() {
		return specialKeyArray;
	}

	@Override
	public String toString() {
		// Each part ends with a comma except extraInfo, and the result starts with a newline, for
		// example "\ndeviceUdn = u1,deviceName = null,…,extraInfo = {}". The ip, isOnline and
		// validStatus fields are left out.
		String deviceUdnStr = "deviceUdn = " + deviceUdn + ",";
		String deviceNameStr = "deviceName = " + deviceName + ",";
		String deviceDomainStr = "deviceDomain = " + deviceDomain + ",";
		String deviceTypeStr = "deviceType = " + deviceType + ",";
		String manufactureStr = "manufacture = " + manufacture + ",";
		String extraInfoStr = "extraInfo = " + extraInfo;
		return "\n" + deviceUdnStr + deviceNameStr + deviceDomainStr
				+ deviceTypeStr + manufactureStr + extraInfoStr;
	}
}
