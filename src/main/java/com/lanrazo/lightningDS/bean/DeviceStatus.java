package com.lanrazo.lightningDS.bean;

/**
 * Two states only. Nothing here ties them to Device.isOnline.
 */
public enum DeviceStatus {
	ONLINE, // 上线
	OFFLINE
	// 下线
}
