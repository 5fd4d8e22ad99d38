/*
 * Application proxy that initializes the ad SDK through AdPangolinSDK when the application is
 * created; its other three lifecycle callbacks do nothing.
 */
package com.rensarix.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 穿山甲广告的代理Application：在Application创建时初始化广告SDK
 */
public class AdPangolinApplication implements IApplicationListener {

	@Override
	public void onProxyAttachBaseContext(Context base) {
	}

	@Override
	public void onProxyConfigurationChanged(Configuration config) {
	}

	@Override
	public void onProxyCreate() {
		AdPangolinSDK.getInstance().initAppSDK();
	}

	@Override
	public void onProxyTerminate() {
	}
}
