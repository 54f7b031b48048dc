/*
 * Result bean that adds a single mount-outcome flag to the fields inherited from NormalResultBean.
 */
package com.lanrazo.framework.serverconfig.bean;

import com.lanrazo.lightningDS.bean.NormalResultBean;

public class DriveMountResult extends NormalResultBean{
	private boolean mountResult;

	public boolean isMountResult() {
		return mountResult;
	}

	public void setMountResult(boolean mountResult) {
		this.mountResult = mountResult;
	}
	
}
