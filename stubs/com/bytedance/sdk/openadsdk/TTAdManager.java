// Stand-in for the Pangolin ad SDK (not available here): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
	TTAdManager() {
	}

	/** Views of the ads it loads are built with this context. */
	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(context);
	}

	/** The real SDK asks for its optional permissions here; the stand-in asks for none. */
	public void requestPermissionIfNecessary(Context context) {
	}
}
