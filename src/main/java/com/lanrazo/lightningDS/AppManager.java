package com.lanrazo.lightningDS;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities on a stack, in the order they were created. The base activities
 * add themselves in onCreate and remove themselves in onDestroy, so the top of the stack is the
 * activity the user sees.
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Returns the activity added last, or null when no activity is open.
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * Finishes the activity added last.
	 */
	public void finishActivity() {
		finishActivity(currentActivity());
	}

	/**
	 * Takes the activity off the stack and finishes it. An activity that is already finishing, or
	 * is only being rebuilt for a configuration change, is just taken off the stack.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
				activity.finish();
			}
		}
	}
}
