package com.lanrazo.lightningDS.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the app's version from the package manager.
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	private UpdateManager() {
	}

	public static synchronized UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * The versionName of the manifest, such as "1.0", or "" when the package cannot be read.
	 */
	public String getCurrentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
