/*
 * Forwards game analytics events to whichever IAnalytics plugin PluginFactory provides. Until init
 * has run, or when no analytics plugin is configured, the plugin field is null. In that case every
 * event method silently drops its call instead of failing, so the game can report levels and
 * events unconditionally.
 */
package com.rensarix.sdk.plugin;

import com.rensarix.sdk.IAnalytics;
import com.rensarix.sdk.base.PluginFactory;

import java.util.Map;

/**
 * 统计插件的调用入口
 */
public class HYXAnalytics {

	private static HYXAnalytics instance;
	/**
	 * Null until init runs, and stays null when the factory returns no analytics plugin.
	 */
	private IAnalytics analyticsPlugin;

	public static HYXAnalytics getInstance() {
		if (instance == null) {
			instance = new HYXAnalytics();
		}
		return instance;
	}

	public void init() {
		// Calling init again replaces the plugin with whatever the factory returns at that time.
		analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_ANALYTICS);
	}

	public void startLevel(String levelId) {
		if (analyticsPlugin != null) {
			analyticsPlugin.startLevel(levelId);
		}
	}

	public void finishLevel(String levelId) {
		if (analyticsPlugin != null) {
			analyticsPlugin.finishLevel(levelId);
		}
	}

	public void failLevel(String levelId) {
		if (analyticsPlugin != null) {
			analyticsPlugin.failLevel(levelId);
		}
	}

	public void userOnEvent(String eventId, Map<String, String> args) {
		if (analyticsPlugin != null) {
			analyticsPlugin.userOnEvent(eventId, args);
		}
	}

	public void userOnEventValue(String eventId, Map<String, String> args, int duration) {
		if (analyticsPlugin != null) {
			analyticsPlugin.userOnEventValue(eventId, args, duration);
		}
	}

	public void userCustomEvent(String customEvent) {
		if (analyticsPlugin != null) {
			analyticsPlugin.userCustomEvent(customEvent);
		}
	}

	public void userUseBoosterInfo(String boosterName, int boosterCount, double boosterPrice) {
		if (analyticsPlugin != null) {
			analyticsPlugin.userUseBoosterInfo(boosterName, boosterCount, boosterPrice);
		}
	}
}
