/*
 * Root of these beans. It makes every subclass Serializable and gives it three helpers that log at
 * info, warn and error level under the subclass's simple name.
 */
package com.lanrazo.lightningDS.bean;

import android.util.Log;

import java.io.Serializable;

public class Base implements Serializable {

	protected String TAG = getClass().getSimpleName();

	/**
	 * 打印消息
	 */
	protected void debugReport(String msgInfoStr) {
		Log.i(TAG, msgInfoStr);
	}

	/**
	 * 打印警告
	 */
	protected void warnReport(String msgInfoStr) {
		Log.w(TAG, msgInfoStr);
	}
	
	/**
	 * 打印错误
	 */
	protected void errorReport(String msgInfoStr) {
		Log.e(TAG, msgInfoStr);
	}

}
