/*
 * Implements both action callbacks with empty bodies, so this message has no effect.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;

public class PLAYLIST_DELETE_ALL implements IBaseAction{
	public static final String TAG = PLAYLIST_DELETE_ALL.class.getSimpleName();
	@Override
	public void action(String strContent) {
		
	}

	@Override
	public void postAction() {
		
		
	}

}
