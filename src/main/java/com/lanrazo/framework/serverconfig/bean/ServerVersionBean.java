package com.lanrazo.framework.serverconfig.bean;

import com.lanrazo.lightningDS.bean.NormalResultBean;

/**
 * Server version reply. The UDN and error code are inherited from the parent class; Version is
 * kept as the server's text (compared as a string by callers) and is null until set.
 */
public class ServerVersionBean extends NormalResultBean {
	private String Version;

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

}
