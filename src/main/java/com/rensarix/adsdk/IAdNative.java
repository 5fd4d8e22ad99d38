/*
 * Contract for the native ad plugin: load, show and hide calls and readiness flags for each ad
 * format, plus feed ads placed at x, y.
 */
package com.rensarix.adsdk;

/**
 * 原生广告插件
 */
public interface IAdNative {

	/**
	 * HYXAdPlatform passes method names such as "showNativeBanner" and uses this plugin only when
	 * the answer is true.
	 */
	boolean isSupportMethod(String methodName);

	void loadNativeAdBanner();

	void showNativeBanner();

	void hideNativeBanner();

	void setNativeBannerPos(float x, float y);

	void loadNativeAdInters();

	void showNativeAdInters();

	void hideNativeAdInters();

	boolean getNativeIntersFlag();

	void loadNativeAdSplash();

	void showNativeAdSplash();

	void hideNativeAdSplash();

	boolean getNativeSplashFlag();

	void loadNativeAdVideo();

	void showNativeAdVideo();

	void hideNativeAdVideo();

	boolean getNativeVideoFlag();

	void loadFeed();

	void showFeed(float x, float y);

	void hideFeed();

	boolean getFeedFlag();
}
