/*
 * Initializes TTAdSdk with the app ID from the PANGOLIN_AD_APPID parameter and returns the
 * library's ad manager from get.
 */
package com.rensarix.sdk.config;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rensarix.sdk.HYXSDK;

/**
 * 穿山甲广告SDK的初始化与TTAdManager的获取
 */
public class TTAdManagerHolder {

	public static void init(Application app) {
		String appId = HYXSDK.getInstance().getSDKParams().getString("PANGOLIN_AD_APPID");
		TTAdSdk.init(app, new TTAdConfig.Builder().appId(appId).build());
	}

	public static TTAdManager get() {
		return TTAdSdk.getAdManager();
	}
}
