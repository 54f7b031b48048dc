package com.lanrazo.lightningDS;

/**
 * Checked exception that the app's background tasks declare (MyBaseAsyncTask.doTask).
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;
}
