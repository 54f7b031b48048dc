/*
 * Wraps one ongoing status-bar notification for the player. The getNotification factory fetches
 * the NotificationManager and makes a PendingIntent that opens the given activity. It then creates
 * a Notification with the status-bar icon and the ongoing flag. notifyStatusBar sets the texts and
 * posts it under a fixed id, and cancelNotification removes it; since that id is static, every
 * instance shares the same slot.
 */
package com.android.vtuner.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.vtuner.R;

public class PlayerNotification {
	private static final int NOTIFICATION_ID = 1;

	public static int getNotificationId() {
		return NOTIFICATION_ID;
	}

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mContentIntent;

	public PendingIntent getContentIntent() {
		return mContentIntent;
	}

	public void setContentIntent(PendingIntent mContentIntent) {
		this.mContentIntent = mContentIntent;
	}

	private Context mContext;

	/**
	 * Private, so instances only come from the getNotification factory, which fills every field.
	 */
	private PlayerNotification(Context context) {
		mContext = context;
	}

	public NotificationManager getNotificationManager() {
		return mNotificationManager;
	}

	public void setNotificationManager(NotificationManager mNotificationManager) {
		this.mNotificationManager = mNotificationManager;
	}

	public Notification getNotification() {
		return mNotification;
	}

	public void setNotification(Notification mNotification) {
		this.mNotification = mNotification;
	}

	public void notifyStatusBar(CharSequence tickerText,
			CharSequence contentTitle, CharSequence contentText) {
		mNotification.tickerText = tickerText;
		// The current content intent is used here, so setContentIntent must be called before this
		// to change what a tap opens.
		setLatestEventInfo(tickerText, contentTitle, contentText);
		// Posting again under the same id replaces the shown notification instead of adding one.
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	private void setLatestEventInfo(CharSequence tickerText,
			CharSequence contentTitle, CharSequence contentText) {
		mNotification.setLatestEventInfo(mContext, contentTitle, contentText,
				mContentIntent);
	}

	/** Cancels status bar notification */
	public void cancelNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	public static PlayerNotification getNotification(Context context,
			Class<? extends Activity> notifyActivity) {
		PlayerNotification notification = new PlayerNotification(context);
		String ns = Context.NOTIFICATION_SERVICE;
		notification.setNotificationManager((NotificationManager) context
				.getSystemService(ns));
		int icon = R.drawable.ic_status_bar;
		// notifyStatusBar overwrites this ticker text before anything is posted.
		CharSequence tickerText = "text";
		long when = 0;
		Intent notificationIntent = new Intent(context, notifyActivity);
		notification.mContentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setNotification(new Notification(icon, tickerText, when));
		// The ongoing flag keeps the entry in the ongoing section until cancelNotification removes
		// it.
		notification.getNotification().flags |= Notification.FLAG_ONGOING_EVENT;
		return notification;
	}
}
