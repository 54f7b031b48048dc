package com.lanrazo.lightningDS.bean;

/**
 * A Device's type is null until set.
 */
public enum DeviceType {
	RENDER, // 播放器
	SERVER // 服务器
}
