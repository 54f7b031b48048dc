/*
 * Pairs the current work mode name with the list of selectable WorkMode entries built by
 * syncGetServerWorkMode, plus an error code.
 */
package com.lanrazo.framework.serverconfig.bean;

import java.io.Serializable;
import java.util.List;

public class ServerWorkMode implements Serializable{
	private String WorkMode;
	private List<WorkMode> workModeList;
	/**
	 * syncGetServerWorkMode never sets this, so it stays 0 on objects built there.
	 */
	private int error;
	public String getWorkMode() {
		return WorkMode;
	}
	public void setWorkMode(String workMode) {
		WorkMode = workMode;
	}
	public List<WorkMode> getWorkModeList() {
		return workModeList;
	}
	public void setWorkModeList(List<WorkMode> workModeList) {
		this.workModeList = workModeList;
	}
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	
}
