/*
 * Log wrapper that drops every message until init turns logging on through GUtils.getEnableLog,
 * and again after destory.
 */
package com.rensarix.sdk.log;

import android.content.Context;

import com.rensarix.sdk.utils.GUtils;

/**
 * SDK日志，只有在meta-data HYX_ENABLE_LOG为true时输出
 */
public class Log {

	private static boolean enable = false;

	public static void init(Context context) {
		enable = GUtils.getEnableLog(context);
	}

	public static void d(String tag, String msg) {
		if (enable) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enable) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void destory() {
		enable = false;
	}
}
