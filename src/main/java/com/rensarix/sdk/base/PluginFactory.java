/*
 * Loads hyx_config.properties from assets into one shared Properties object and builds plugins
 * from it. Each PLUGIN_ constant is a key whose value is a class name. loadPluginInfo must run
 * before initPlugin or getSDKParams; until then the configuration is empty and every plugin lookup
 * returns null.
 */
package com.rensarix.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.SDKParams;
import com.rensarix.sdk.SDKTools;
import com.rensarix.sdk.log.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 读取assets中的SDK配置，并按配置的类名创建各类插件
 */
public class PluginFactory {

	// 配置中各类插件的类名参数
	public static final String PLUGIN_USER = "HYX_PLUGIN_USER";
	public static final String PLUGIN_PAY = "HYX_PLUGIN_PAY";
	public static final String PLUGIN_ANALYTICS = "HYX_PLUGIN_ANALYTICS";
	public static final String PLUGIN_ANNOUNCEMENT = "HYX_PLUGIN_ANNOUNCEMENT";
	public static final String PLUGIN_AD = "HYX_PLUGIN_AD";
	public static final String PLUGIN_AD_NATIVE = "HYX_PLUGIN_AD_NATIVE";

	private static final String CONFIG_FILE = "hyx_config.properties";

	private static PluginFactory instance;
	/**
	 * loadPluginInfo replaces this object rather than changing it.
	 */
	private Properties configs = new Properties();

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public void loadPluginInfo(Context context) {
		Properties props = new Properties();
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
			props.load(reader);
			reader.close();
		} catch (Exception e) {
			Log.e("HYXSDK", "load " + CONFIG_FILE + " failed:" + e);
		}
		// Assigned even after a failure, so a missing or unreadable file puts an empty or partly
		// read configuration in place of the previous one.
		configs = props;
	}

	public SDKParams getSDKParams(Context context) {
		// Wraps the current Properties object without copying it. A later load swaps the field,
		// which leaves earlier SDKParams on the old values.
		return new SDKParams(configs);
	}

	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup fails; otherwise info.metaData is returned, which
		// can be null when the manifest declares no meta-data.
		return new Bundle();
	}

	/**
	 * 创建配置中指定类型的插件；没有配置或创建失败时返回null
	 */
	public Object initPlugin(String pluginType) {
		String clsName = configs.getProperty(pluginType);
		if (SDKTools.isNullOrEmpty(clsName)) {
			Log.d("HYXSDK", "no plugin for " + pluginType);
			return null;
		}
		try {
			Class<?> cls = Class.forName(clsName.trim());
			try {
				// A public constructor taking an Activity is preferred and is given HYXSDK's
				// current activity; otherwise the public no-argument constructor is used.
				return cls.getConstructor(android.app.Activity.class).newInstance(HYXSDK.getInstance().getContext());
			} catch (NoSuchMethodException e) {
				return cls.newInstance();
			}
		} catch (Exception e) {
			// Any failure, including a missing class or a throwing constructor, is logged and
			// yields null.
			Log.e("HYXSDK", "create plugin " + clsName + " failed:" + e);
		}
		return null;
	}
}
