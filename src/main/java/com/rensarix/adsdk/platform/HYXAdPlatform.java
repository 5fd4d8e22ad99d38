/*
 * Routes the game's ad calls to two plugins that PluginFactory creates from configuration.
 * initAdSdk must run first: it registers the result listener with HYXAdManager, creates the main
 * plugin with SimpleDefaultAd as a fallback, and creates the optional native plugin. Banner and
 * interstitial calls use the native plugin when it reports support, and the banner paths record
 * visibility in AdControl. Splash and video calls always go to the main plugin.
 */
package com.rensarix.adsdk.platform;

import android.app.Activity;

import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.IAd;
import com.rensarix.adsdk.IAdNative;
import com.rensarix.adsdk.control.AdControl;
import com.rensarix.adsdk.impl.SimpleDefaultAd;
import com.rensarix.sdk.base.PluginFactory;
import com.rensarix.sdk.log.Log;

/**
 * 游戏调用广告的统一入口：横幅和插屏优先使用原生广告插件
 */
public class HYXAdPlatform {

	private static HYXAdPlatform instance;
	private IAd adPlugin;
	private IAdNative adNativePlugin;

	public static HYXAdPlatform getInstance() {
		if (instance == null) {
			instance = new HYXAdPlatform();
		}
		return instance;
	}

	public void initAdSdk(Activity context, HYXAdInitListener listener) {
		HYXAdManager.getInstance().setAdInitListener(listener);
		adPlugin = (IAd) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_AD);
		// When no plugin is configured or it cannot be created, the fallback keeps adPlugin
		// non-null for every later call.
		if (adPlugin == null) {
			adPlugin = new SimpleDefaultAd();
		}
		// May stay null; isNativeSupport checks for that before any native call.
		adNativePlugin = (IAdNative) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_AD_NATIVE);
	}

	private boolean isNativeSupport(String methodName) {
		return adNativePlugin != null && adNativePlugin.isSupportMethod(methodName);
	}

	private boolean isNativeIntersReady() {
		// Interstitials need both support and a loaded native ad; otherwise the main plugin is
		// used.
		return isNativeSupport("showNativeAdInters") && adNativePlugin.getNativeIntersFlag();
	}

	public void showBanner() {
		if (isNativeSupport("showNativeBanner")) {
			// bannerHide is updated only on the native path.
			AdControl.getInstance().setBannerHide(false);
			adNativePlugin.showNativeBanner();
		} else {
			adPlugin.showBanner();
		}
	}

	public void hideBanner() {
		if (isNativeSupport("hideNativeBanner")) {
			AdControl.getInstance().setBannerHide(true);
			adNativePlugin.hideNativeBanner();
		} else {
			adPlugin.hideBanner();
		}
	}

	public void showInters() {
		if (isNativeIntersReady()) {
			adNativePlugin.showNativeAdInters();
		} else {
			adPlugin.showInters();
		}
	}

	public boolean getIntersFlag() {
		// True when either plugin has an interstitial ready.
		return isNativeIntersReady() || adPlugin.getIntersFlag();
	}

	public void showSplash() {
		adPlugin.showSplash();
	}

	public boolean getSplashFlag() {
		return adPlugin.getSplashFlag();
	}

	public void showVideo() {
		adPlugin.showVideo();
	}

	public boolean getVideoFlag() {
		return adPlugin.getVideoFlag();
	}

	/**
	 * The three elect methods only log, and getElectFlag always returns false.
	 */
	public void showElect(String qid) {
		Log.d("HYXSDK", "showElect not supported by any ad plugin:" + qid);
	}

	public void showElectGif(float left, float top) {
		Log.d("HYXSDK", "showElectGif not supported by any ad plugin");
	}

	public boolean getElectFlag() {
		Log.d("HYXSDK", "getElectFlag not supported by any ad plugin");
		return false;
	}
}
