/*
 * Reads the log switch from metadata supplied by PluginFactory, and keeps a user id string and a
 * version number in a private preferences file.
 */
package com.rensarix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.rensarix.sdk.base.PluginFactory;

/**
 * 日志开关，以及保存的用户ID和游戏版本
 */
public class GUtils {

	private static final String PREFS_NAME = "hyx_service";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_VER_ID = "ver_id";

	public static boolean getEnableLog(Context context) {
		Bundle metaData = PluginFactory.getInstance().getMetaData(context);
		// False both when there is no metadata bundle and when the flag is absent, because
		// Bundle.getBoolean defaults to false.
		return metaData != null && metaData.getBoolean("HYX_ENABLE_LOG");
	}

	public static String getServiceUserId(Context context) {
		// Empty until setServiceUserId has stored an id.
		return prefs(context).getString(KEY_USER_ID, "");
	}

	public static void setServiceUserId(Context context, String userId) {
		prefs(context).edit().putString(KEY_USER_ID, userId).apply();
	}

	public static int getServiceVerId(Context context) {
		// 0 until setServiceVerId has stored a version.
		return prefs(context).getInt(KEY_VER_ID, 0);
	}

	public static void setServiceVerId(Context context, int verId) {
		prefs(context).edit().putInt(KEY_VER_ID, verId).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
