/*
 * Persists a single long under the display video time key in a private preferences file; reading
 * returns 0 until a value has been saved.
 */
package com.rensarix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存广告相关信息
 */
public class AdInfoSaveUtil {

	private static final String PREFS_NAME = "hyx_ad_info";
	private static final String KEY_DISPLAY_VIDEO_TIME = "display_video_time";

	public static long getDisplayVideoTime(Context context) {
		return prefs(context).getLong(KEY_DISPLAY_VIDEO_TIME, 0);
	}

	public static void setDisplayVideoTime(Context context, long time) {
		// apply writes to disk asynchronously, but a read right after already sees the new value
		// from memory.
		prefs(context).edit().putLong(KEY_DISPLAY_VIDEO_TIME, time).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
