/*
 * IAd adapter that holds no state of its own: the constructor initializes the shared AdPangolinSDK
 * singleton with the manager's SDK params, and each ad method forwards unchanged to that
 * singleton.
 */
package com.rensarix.sdk;

import android.app.Activity;

import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.IAd;
import com.rensarix.sdk.utils.Arrays;

public class AdPangolin implements IAd {

	/**
	 * Names checked by isSupportMethod; each entry matches an IAd method this class forwards.
	 */
	private String[] supportedMethods = { "showBanner", "hideBanner", "showInters", "getIntersFlag",
			"showSplash", "getSplashFlag", "showVideo", "getVideoFlag" };

	/**
	 * The Activity argument is not used; initialization reads its parameters from HYXAdManager
	 * instead.
	 */
	public AdPangolin(final Activity context) {
		// 初始化sdk
		AdPangolinSDK.getInstance().initSDK(HYXAdManager.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void showBanner() {
		AdPangolinSDK.getInstance().showBanner();
	}

	@Override
	public void hideBanner() {
		AdPangolinSDK.getInstance().hideBanner();
	}

	@Override
	public void showInters() {
		AdPangolinSDK.getInstance().showInters();
	}

	@Override
	public boolean getIntersFlag() {
		return AdPangolinSDK.getInstance().getIntersFlag();
	}

	@Override
	public void showSplash() {
		AdPangolinSDK.getInstance().showSplash();
	}

	@Override
	public boolean getSplashFlag() {
		return AdPangolinSDK.getInstance().getSplashFlag();
	}

	@Override
	public void showVideo() {
		AdPangolinSDK.getInstance().showVideo();
	}

	@Override
	public boolean getVideoFlag() {
		return AdPangolinSDK.getInstance().getVideoFlag();
	}

}
