package com.lanrazo.framework.serverconfig.bean;

import com.lanrazo.lightningDS.bean.NormalResultBean;

/**
 * Holds a server rename outcome. result is false until it is set.
 */
public class ServerSetNameResult extends NormalResultBean {
	private boolean result;

	public void setResult(boolean result) {
		this.result = result;
	}

}
