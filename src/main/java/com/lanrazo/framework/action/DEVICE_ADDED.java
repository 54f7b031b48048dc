/*
 * Accepts a device-added message and does nothing with it, since both callbacks are empty.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;

public class DEVICE_ADDED implements IBaseAction {

	@Override
	public void action(String msg) {	
		
	}

	@Override
	public void postAction() {
		
	}

}
