/*
 * Posts local notifications on one channel, keyed by message type. init creates the channel, which
 * must exist before sendNotification posts to it.
 */
package com.rensarix.sdk.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.rensarix.sdk.HYXSDK;

/**
 * 本地推送：每种消息类型保留一条通知
 */
public class HYXPush {

	/**
	 * Channel id shared by init and every notification built below.
	 */
	private static final String CHANNEL_ID = "hyx_push";

	private static HYXPush instance;

	public static HYXPush getInstance() {
		if (instance == null) {
			instance = new HYXPush();
		}
		return instance;
	}

	public void init() {
		getManager().createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, "HYX", NotificationManager.IMPORTANCE_DEFAULT));
	}

	public void sendNotification(String msgType, String title, String content) {
		Notification notification = new Notification.Builder(HYXSDK.getInstance().getContext(), CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.build();
		// The message type is the notification tag, with id 0, so a new message of a type replaces
		// the previous one: sending daily, energy, then daily leaves two notifications.
		getManager().notify(msgType, 0, notification);
	}

	private NotificationManager getManager() {
		return (NotificationManager) HYXSDK.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
