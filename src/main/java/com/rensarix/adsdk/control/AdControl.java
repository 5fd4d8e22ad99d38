/*
 * Lazily created singleton holding the native banner's two visibility flags and its enable switch.
 */
package com.rensarix.adsdk.control;

import com.rensarix.adsdk.HYXAdManager;

/**
 * 原生广告的展示控制
 */
public class AdControl {

	private static AdControl instance;
	// 游戏主动隐藏了横幅
	private boolean bannerHide = false;
	// 用户选择不喜欢后不再展示横幅
	private boolean bannerShow = true;

	public static AdControl getInstance() {
		if (instance == null) {
			instance = new AdControl();
		}
		return instance;
	}

	/**
	 * Reads "ad_banner" with a default of true, and gives false whenever the global ad switch is
	 * off.
	 */
	public boolean getNativeBannerEnable() {
		return HYXAdManager.getInstance().getAdInfoMsg("ad_banner");
	}

	public boolean isBannerHide() {
		return bannerHide;
	}

	public void setBannerHide(boolean bannerHide) {
		this.bannerHide = bannerHide;
	}

	public boolean isBannerShow() {
		return bannerShow;
	}

	public void setBannerShow(boolean bannerShow) {
		this.bannerShow = bannerShow;
	}

	/**
	 * Both indexes are always 0.
	 */
	public int getNativeBannerIndex() {
		return 0;
	}

	public int getNativeIntersIndex() {
		return 0;
	}
}
