/*
 * Lifecycle hooks an Application proxy receives, mirroring attachBaseContext,
 * onConfigurationChanged, onCreate and onTerminate.
 */
package com.rensarix.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理Application的生命周期回调
 */
public interface IApplicationListener {

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);

	void onProxyCreate();

	void onProxyTerminate();
}
