/*
 * Contract for the main ad plugin: show calls and readiness flags for banner, interstitial, splash
 * and video ads.
 */
package com.rensarix.adsdk;

/**
 * 广告插件
 */
public interface IAd {

	boolean isSupportMethod(String methodName);

	void showBanner();

	void hideBanner();

	void showInters();

	boolean getIntersFlag();

	void showSplash();

	boolean getSplashFlag();

	void showVideo();

	boolean getVideoFlag();
}
