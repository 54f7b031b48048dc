package com.lanrazo.framework.search.bean;

/**
 * One entry of a search range menu. id is a media server's UDN or a source name such as "WiMP",
 * "Qobuz", "TIDAL" or "All"; name is what the menu shows.
 */
public class ServerInfo {
	private String id;
	private String name;

	public ServerInfo() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
