/*
 * Application subclass that forwards each lifecycle event to the HYXSDK singleton, always after
 * the framework's own handling through super.
 */
package com.rensarix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application，把生命周期交给HYXSDK
 */
public class HYXApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		HYXSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HYXSDK.getInstance().onAppCreate(this);
		// HYXSDK's create step runs before its create-all step.
		HYXSDK.getInstance().onAppCreateAll(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		HYXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		HYXSDK.getInstance().onTerminate();
	}
}
