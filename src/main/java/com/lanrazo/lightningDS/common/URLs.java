/*
 * Builds absolute URLs for an HTTP API by joining the scheme, a settable host, "/agms.web/api" and
 * a fixed path. Because HOST and HTTP are read at call time, a setHOST call changes every URL
 * built afterwards; for example getLoginValidateUrl returns HTTP + HOST +
 * "/agms.web/api/system/user/login".
 */
package com.lanrazo.lightningDS.common;

import java.net.URLEncoder;

/**
 * URL definitions
 */
public class URLs
{
	private final static String URL_SPLITTER = "/";
	public static final String LOGIN_VALIDATE_HTTP = "/system/user/login";
	public static final String UPDATE_VERSION = "/system/app/updatePhoneApp.json";
	public static final String COMPAPNY_LIST = "/enterprise/enterpriseList.json";
	public static final String UPLOAD_MEDIA_FILE = "/media/material/upload.save";
	/**
	 * Paths ending in "?" expect the caller to append query parameters directly.
	 */
	public static final String DEVICE_LIST = "/enterprise/video/videoConfigByEnterpriseId.json?";
	public static final String SUPERVISE_CHECK="/process/superviserecord/insertSuperviseRecord?";
	public static final String SUPERVISE_RECORD="/process/superviserecord/getSuperviseRecord?";
	public static final String DOWN_LOAD_APK="";
	
	public static final String PORTRAIT="/system/user/uploadPortrait.save";
	
	/**
	 * Not final; setHOST replaces it for all later getters, and it holds host and port without the
	 * scheme.
	 */
	public static String HOST = "192.168.88.5:8080";
	
	public static String HTTP = "http://";
	
	public static String getHOST() {
		return HOST;
	}
	public static void setHOST(String hOST) {
		HOST = hOST;
	}
	/**
	 * 相对地址URL转换绝对地址URL
	 * @param path
	 * @return
	 */
	private final static String formatURL(String path) {
		if(!path.startsWith("http://") && !path.startsWith("https://"))
			return "http://" + URLEncoder.encode(path);
		return path;
	}
	/**
	 * 获取公共URL部分
	 * @return
	 */
	public static String getCommonPart() {
		return HTTP+HOST+URL_SPLITTER+"agms.web/api";
	}
	
	public static String getLoginValidateUrl(){
		return getCommonPart() + LOGIN_VALIDATE_HTTP;
	}
	public static String getUpdateVersionUrl(){
		return getCommonPart() + UPDATE_VERSION;
	}
	public static String getCompanyList(){
		return getCommonPart() + COMPAPNY_LIST;
	}
	public static String getUploadMediaFile(){
		return getCommonPart() + UPLOAD_MEDIA_FILE;
	}

	public static String getDeviceListUrl() {
		return getCommonPart() + DEVICE_LIST;
	}

	public static String getSuperviseCheckUrl() {
		return getCommonPart() + SUPERVISE_CHECK;
	}

	public static String getSuperviseRecordUrl() {
		return getCommonPart() + SUPERVISE_RECORD;
	}
	public static String getDownLoadApk() {
		return getCommonPart();
	}

	public static String getPortraitUrl() {
		return getCommonPart()+PORTRAIT;
	}
}
