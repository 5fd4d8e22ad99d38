/*
 * Activity lifecycle events a plugin receives: attachBaseContext, create, start, resume, pause,
 * stop, restart and destroy, plus activity and permission results, new intents, back presses and
 * exit.
 */
package com.rensarix.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 插件接收Activity生命周期的回调
 */
public interface IActivityCallback {

	void attachBaseContext(Context newBase);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onCreate();

	void onDestroy();

	void onExit();

	void onNewIntent(Intent intent);

	void onPause();

	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	void onRestart();

	void onResume();

	void onStart();

	void onStop();
}
