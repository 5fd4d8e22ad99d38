/*
 * Looks up the announcement plugin through PluginFactory on init and holds it as a plain Object,
 * without calling any method on it.
 */
package com.rensarix.sdk.plugin;

import com.rensarix.sdk.base.PluginFactory;

/**
 * 游戏公告插件
 */
public class HYXAnnouncement {

	private static HYXAnnouncement instance;
	private Object announcementPlugin;

	public static HYXAnnouncement getInstance() {
		if (instance == null) {
			instance = new HYXAnnouncement();
		}
		return instance;
	}

	public void init() {
		announcementPlugin = PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_ANNOUNCEMENT);
	}
}
