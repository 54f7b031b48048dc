/*
 * Holds one server's disk status as syncGetDiskInfo fills it: a connection flag, a numeric status
 * code with its text, the capacity as text, the file count, and the UDN that was queried.
 */
package com.lanrazo.framework.serverconfig.bean;

import com.lanrazo.lightningDS.bean.NormalResultBean;

public class ServerDiskInfo extends NormalResultBean {
	private boolean IsConnected;
	private int StatusCode;
	private String StatusInfo;
	/**
	 * Kept as the server's raw text, not parsed into a number.
	 */
	private String Capacity;
	/**
	 * Set from the caller's UDN rather than from the disk reply.
	 */
	private String DEVICE_UDN;
	/**
	 * Parsed from the server's text reply.
	 */
	private int FileCount;

	/**
	 * 是否连接
	 * 
	 * @return
	 */
	public boolean isConnected() {
		return IsConnected;
	}

	public void setIsConnected(boolean isConnected) {
		IsConnected = isConnected;
	}

	/**
	 * 状态码
	 * 
	 * @return
	 */
	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	/**
	 * 状态文字列
	 * 
	 * @return
	 */
	public String getStatusInfo() {
		return StatusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		StatusInfo = statusInfo;
	}

	/**
	 * HDD容量
	 * 
	 * @return
	 */
	public String getCapacity() {
		return Capacity;
	}

	public void setCapacity(String capacity) {
		Capacity = capacity;
	}

	/**
	 * DEVICE UDN
	 * 
	 * @return
	 */
	public String getDEVICE_UDN() {
		return DEVICE_UDN;
	}

	public void setDEVICE_UDN(String dEVICE_UDN) {
		DEVICE_UDN = dEVICE_UDN;
	}

	/**
	 * 文件汇总[点数]
	 * 
	 * @return
	 */
	public int getFileCount() {
		return FileCount;
	}

	public void setFileCount(int fileCount) {
		FileCount = fileCount;
	}

}
