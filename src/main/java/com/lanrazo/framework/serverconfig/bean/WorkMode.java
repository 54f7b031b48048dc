package com.lanrazo.framework.serverconfig.bean;

import java.io.Serializable;

/**
 * One work mode a server offers, such as "USB Drive" or "Network Folder". Must stay Serializable,
 * because ServerWorkMode serializes a list of these.
 */
public class WorkMode implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
