package com.android.vtuner.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Keeps up to 80 tasks by id through weak references, so the manager itself never keeps a finished
 * task alive.
 */
public class TaskManager {

	private static final String TAG = "TaskManager";

	private static final int MAX_TASKS_NUM = 80;

	private LruCache<String, WeakReference<AsyncTask<?, ?, ?>>> mTasks;

	/**
	 * volatile is what lets the double-checked lock in getInstance hand out a fully built
	 * instance.
	 */
	private static volatile TaskManager mTaskManagerInstance;

	private TaskManager() {
		// On eviction, a task still reachable is canceled with interrupt; one already collected
		// needs nothing.
		mTasks = new LruCache<String, WeakReference<AsyncTask<?, ?, ?>>>(MAX_TASKS_NUM) {
			@Override
			protected void entryEvicted(String key, WeakReference<AsyncTask<?, ?, ?>> oldValue) {
				if (oldValue != null) {
					final AsyncTask<?, ?, ?> task = oldValue.get();
					if (task != null) {
						task.cancel(true);
					}
				}
			}
		};
	}

	public static TaskManager getInstance() {
		if (mTaskManagerInstance == null) {
			synchronized (TaskManager.class) {
				if (mTaskManagerInstance == null) {
					mTaskManagerInstance = new TaskManager();
				}
			}
		}
		return mTaskManagerInstance;
	}

	/**
	 * Add task to task manager with some id.
	 * 
	 * @param taskId
	 *            id of task
	 * @param task
	 *            task
	 */
	public void addTask(String taskId, AsyncTask<?, ?, ?> task) {
		// task must be non-null, since its class name is read for the log. Reusing an id replaces
		// the earlier entry.
		Log.d(TAG, "Adding task " + task.getClass().getName() + " with id " + taskId);
		mTasks.put(taskId, new WeakReference<AsyncTask<?, ?, ?>>(task));
	}

	/**
	 * Remove task with specified ID from the task manager.
	 * 
	 * @param taskId
	 *            id of the task
	 */
	public void removeTask(final String taskId) {
		mTasks.remove(taskId);
	}

	/**
	 * Return task by its id (if exists). Null otherwise.
	 * 
	 * @param id
	 *            id of the task
	 * @return null or task with specified id
	 */
	public AsyncTask<?, ?, ?> getTask(String id) {
		final WeakReference<AsyncTask<?, ?, ?>> mTask = mTasks.get(id);
		// Null both when the id is unknown and when the task was already garbage collected.
		return (mTask != null) ? mTask.get() : null;
	}

	public int getManagedTasksCount() {
		return mTasks.size();
	}

	/**
	 * Cancel all tasks. Clears cache.
	 */
	public void cancelAllTasks() {
		// The count is read first because evictAll empties the cache.
		final int finishedTasksCount = mTasks.size();
		mTasks.evictAll();
		Log.d(TAG, finishedTasksCount + " tasks were finished.");
	}

}
