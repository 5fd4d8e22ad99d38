/*
 * Holds the ad result listener the game registers and answers ad switches for the plugins.
 * Context, application, parameters and main-thread posting are delegated to HYXSDK. Results reach
 * the game only through the stored HYXAdInitListener.
 */
package com.rensarix.adsdk;

import android.app.Activity;
import android.app.Application;

import com.rensarix.adsdk.platform.HYXAdInitListener;
import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.SDKParams;
import com.rensarix.sdk.plugin.HYXAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告插件共用的上下文、开关与结果回调
 */
public class HYXAdManager {

	public static final int CODE_VIDEO = 100;

	private static HYXAdManager instance;
	private HYXAdInitListener listener;

	public static HYXAdManager getInstance() {
		if (instance == null) {
			instance = new HYXAdManager();
		}
		return instance;
	}

	public Activity getContext() {
		return HYXSDK.getInstance().getContext();
	}

	public Application getApplication() {
		return HYXSDK.getInstance().getApplication();
	}

	public SDKParams getSDKParams() {
		return HYXSDK.getInstance().getSDKParams();
	}

	public void runOnMainThread(Runnable action) {
		HYXSDK.getInstance().runOnMainThread(action);
	}

	public void setAdInitListener(HYXAdInitListener listener) {
		this.listener = listener;
	}

	public boolean getAdInfoMsg(String key) {
		return getAdInfoMsg(key, true);
	}

	/**
	 * 广告总开关打开时，返回该类广告的开关（未配置时为默认值）
	 */
	public boolean getAdInfoMsg(String key, boolean defaultValue) {
		// The global ad switch overrides everything: when it is off, every key reads false.
		// Otherwise a configured key is parsed with Boolean.parseBoolean, so "TRUE" is true and
		// "1" is false.
		if (!HYXSDK.getInstance().isAdOpenFlag()) {
			return false;
		}
		SDKParams params = getSDKParams();
		return params.contains(key) ? params.getBoolean(key) : defaultValue;
	}

	public void setCallbackForAdClose(String adType, boolean ok) {
		// Requires setAdInitListener first. ok maps to "1" or "0", and any other adType is
		// ignored.
		if ("ad_video".equals(adType)) {
			onBackResult(CODE_VIDEO, ok ? "1" : "0");
		} else if ("ad_splash".equals(adType)) {
			listener.onSplashResult(ok ? "1" : "0");
		}
	}

	public void onBackResult(int code, String msg) {
		// Only CODE_VIDEO (100) is forwarded; other codes are dropped.
		if (code == CODE_VIDEO) {
			listener.onVideoResult(msg);
		}
	}

	/**
	 * 上报广告展示(action 1)或点击(action 2)
	 */
	public void setUserAdInfo(int adType, int action) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("adType", String.valueOf(adType));
		// Any action other than 1 is reported as a click.
		args.put("action", action == 1 ? "show" : "click");
		HYXAnalytics.getInstance().userOnEvent("ad_info", args);
	}
}
