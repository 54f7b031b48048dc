/*
 * Queues a sync of the media server identified by strUdn as a minimum-priority background task.
 */
package com.lanrazo.lightningDS.api;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.SyncMediaServerData;

public class ApiClient {
	public static void syncMediaServerData(String strUdn) {
		SyncMediaServerData syncData = new SyncMediaServerData(strUdn);
		TaskManager.doMinPriorityAppTask(syncData);
	}
}
