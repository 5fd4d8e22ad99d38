// Stand-in for the Pangolin ad SDK (not available here): SDK entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
	private static TTAdManager manager;

	private TTAdSdk() {
	}

	/**
	 * Both arguments are ignored here, unlike the real SDK, which initialises from them.
	 */
	public static void init(Context context, TTAdConfig config) {
		manager = new TTAdManager();
	}

	/** The manager made by init, or null before init. */
	public static TTAdManager getAdManager() {
		return manager;
	}
}
