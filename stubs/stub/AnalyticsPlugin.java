// Stand-in for the channel's analytics plug-in (an IAnalytics that the channel package hands in;
// not available here): it logs each event with its values.
package stub;

import android.util.Log;

import com.rensarix.sdk.IAnalytics;

import java.util.Map;

public class AnalyticsPlugin implements IAnalytics {

	private static final String TAG = "Analytics";

	@Override
	public void startLevel(String levelId) {
		Log.d(TAG, "startLevel " + levelId);
	}

	@Override
	public void finishLevel(String levelId) {
		Log.d(TAG, "finishLevel " + levelId);
	}

	@Override
	public void failLevel(String levelId) {
		Log.d(TAG, "failLevel " + levelId);
	}

	@Override
	public void userOnEvent(String eventId, Map<String, String> args) {
		Log.d(TAG, "userOnEvent " + eventId + " " + args);
	}

	@Override
	public void userOnEventValue(String eventId, Map<String, String> args, int duration) {
		Log.d(TAG, "userOnEventValue " + eventId + " " + args + " " + duration);
	}

	@Override
	public void userCustomEvent(String customEvent) {
		Log.d(TAG, "userCustomEvent " + customEvent);
	}

	@Override
	public void userUseBoosterInfo(String boosterName, int boosterCount, double boosterPrice) {
		Log.d(TAG, "userUseBoosterInfo " + boosterName + " " + boosterCount + " " + boosterPrice);
	}
}
