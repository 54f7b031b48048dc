/*
 * Takes a JSON message string and hands its processing to TaskManager.doSequenceTask as a
 * Runnable. When that runs, it reads the ACTION field, loads the class of that name from
 * com.lanrazo.framework.action, creates it with its no-argument constructor, casts it to
 * IBaseAction and passes it the whole original message.
 */
package com.lanrazo.ohnet;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * C层与Java层通讯的回调类
 * 
 */
public class IptOhNetCallback {
	public void callback(final String msg) {
		handleMessage(msg);
	}

	private void handleMessage(final String msg) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				parseMessage(msg);
			}

			// The "ACTION" field names a class in com.lanrazo.framework.action that handles the message
			@SuppressWarnings("rawtypes")
			private void parseMessage(final String msg) {
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(msg);
					String action = jsonObject.getString("ACTION");
					Class clazz = Class.forName("com.lanrazo.framework.action."
							+ action);
					IBaseAction obj = (IBaseAction) clazz.newInstance();
					obj.action(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		};
		TaskManager.doSequenceTask(runnable);
	}
}
