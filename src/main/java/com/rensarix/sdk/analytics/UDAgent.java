/*
 * Lazily created singleton whose init reads the device's ANDROID_ID setting and hands it to
 * HYXProxy as the user-initialization task.
 */
package com.rensarix.sdk.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.provider.Settings;

import com.rensarix.sdk.verify.HYXProxy;

/**
 * HYX统计：启动时向服务器注册设备，保存服务器分配的用户ID
 */
public class UDAgent {

	private static UDAgent instance;

	public static UDAgent getInstance() {
		if (instance == null) {
			instance = new UDAgent();
		}
		return instance;
	}

	@SuppressLint("HardwareIds")
	public void init(Activity context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		HYXProxy.runTask(HYXProxy.TASK_INIT_USER, deviceId);
	}
}
