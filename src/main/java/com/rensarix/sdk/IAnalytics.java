/*
 * Analytics plugin contract for level start, finish and failure, events with string arguments,
 * custom events and booster use.
 */
package com.rensarix.sdk;

import java.util.Map;

/**
 * 统计插件，由渠道包提供
 */
public interface IAnalytics {

	void startLevel(String levelId);

	void finishLevel(String levelId);

	void failLevel(String levelId);

	void userOnEvent(String eventId, Map<String, String> args);

	void userOnEventValue(String eventId, Map<String, String> args, int duration);

	void userCustomEvent(String customEvent);

	void userUseBoosterInfo(String boosterName, int boosterCount, double boosterPrice);
}
