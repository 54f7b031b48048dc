/*
 * Implements both action callbacks with empty bodies, so this message is ignored.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;

public class PLAYLIST_NEXT implements IBaseAction{

	public static final String TAG = PLAYLIST_NEXT.class.getSimpleName();
	@Override
	public void action(String strContent) {
		
	}

	@Override
	public void postAction() {
		
		
	}

}
