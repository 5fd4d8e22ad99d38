/*
 * Receives ad results for the game; HYXAdManager sends splash and video results as "1" or "0".
 */
package com.rensarix.adsdk.platform;

/**
 * 游戏接收广告结果的回调
 */
public interface HYXAdInitListener {

	void onSplashResult(String result);

	void onBannerResult(String result);

	void onIntersResult(String result);

	void onVideoResult(String result);
}
