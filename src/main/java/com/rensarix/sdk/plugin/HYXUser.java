/*
 * Forwards login, extra user data and exit to the IUser plugin from PluginFactory; each call is
 * dropped when init has not run or no plugin is configured.
 */
package com.rensarix.sdk.plugin;

import com.rensarix.sdk.IUser;
import com.rensarix.sdk.UserExtraData;
import com.rensarix.sdk.base.PluginFactory;

/**
 * 用户插件的调用入口
 */
public class HYXUser {

	private static HYXUser instance;
	private IUser userPlugin;

	public static HYXUser getInstance() {
		if (instance == null) {
			instance = new HYXUser();
		}
		return instance;
	}

	public void init() {
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_USER);
	}

	/**
	 * False when there is no plugin, so HYXPlatform.exitSDK falls back to its own exit path.
	 */
	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(extraData);
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}
}
