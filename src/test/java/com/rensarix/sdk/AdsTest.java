/*
 * Checks the ad flows as the game sees them: rewarded video, interstitial, banner, splash and
 * elect. The main looper is driven forward in fixed steps so ads load and show on a predictable
 * schedule. Results are read from messages sent to the game, from log lines and from the
 * activity's views.
 */
package com.rensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rensarix.sdk.nv.AdPangolinNativeSDK;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Rewarded video, interstitials, banner, splash and elect, through the Pangolin plug-ins. */
public class AdsTest extends GameTestBase {

	private ViewGroup view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** Starts the next splash activity that was asked for, as the system would. */
	private Activity startSplash() {
		// Intents without a component are skipped; the first one with a component must name the
		// splash activity, which is then built and run through its lifecycle.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null) {
				assertEquals(PangolinSplashActivity.class.getName(), intent.getComponent().getClassName());
				return Robolectric.buildActivity(PangolinSplashActivity.class, intent).setup().get();
			}
		}
		throw new AssertionError("no splash started");
	}

	@Test
	public void rewardedVideoPlaysAndTheNextLoads() throws Exception {
		assertTrue(game.getVideoFlag());
		fromGame(game::showVideo);
		// One message with videoResult 1 reports a finished view, and the flag staying true
		// afterwards shows that another video is ready.
		assertEquals("[{\"videoResult\":\"1\"}]", sent(HYXUnityContext.CALLBACK_PLAY_VIDEO).toString());
		assertTrue(game.getVideoFlag());
	}

	@Test
	public void intersShowsTheFullScreenVideoUntilTheNativeOneIsReady() throws Exception {
		assertTrue(game.getIntersFlag());
		fromGame(game::showInters);
		// Before the native interstitial has loaded, showInters falls back to the full-screen
		// video. After 3000 ms the native one is ready, and the full-screen count stays at 1.
		assertEquals(1, logged("HYXSDK", "FullVideoAd show"));
		pass(3000);
		assertTrue(game.getIntersFlag());
		fromGame(game::showInters);
		assertEquals(1, logged("HYXSDK_NATIVE_INTERS", "广告展示"));
		assertEquals(1, logged("HYXSDK", "FullVideoAd show"));
	}

	@Test
	public void nativeBannerShowsAndHides() throws Exception {
		pass(5000);
		ViewGroup banner = view(game, "app_layout_banner");
		// After 5000 ms the banner container holds one ad view; hide and show toggle the
		// visibility of its parent layout, not of the container.
		assertEquals(1, banner.getChildCount());
		View layout = (View) banner.getParent();
		fromGame(game::hideBanner);
		assertEquals(View.GONE, layout.getVisibility());
		fromGame(game::showBanner);
		assertEquals(View.VISIBLE, layout.getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void nativeIntersHidesTheBannerInLandscapeUntilItCloses() throws Exception {
		pass(5000);
		View layout = (View) view(game, "app_layout_banner").getParent();
		fromGame(game::showInters);
		// In landscape the banner layout stays hidden while the native interstitial is up, and
		// shows again once it is hidden.
		assertEquals(View.GONE, layout.getVisibility());
		AdPangolinNativeSDK.getInstance().hideNativeAdInters();
		assertEquals(View.VISIBLE, layout.getVisibility());
	}

	@Test
	public void splashShowsAtStartAndOnDemand() throws Exception {
		assertTrue(game.getSplashFlag());
		// The start-up splash is requested within 1000 ms, has its ad view after another 100 ms,
		// and is finishing 1000 ms after that.
		pass(1000);
		Activity splash = startSplash();
		pass(100);
		assertEquals(1, view(splash, "splash_container").getChildCount());
		pass(1000);
		assertTrue(splash.isFinishing());
		fromGame(game::showSplash);
		assertTrue(startSplash() != null);
	}

	@Test
	public void electIsNotOffered() throws Exception {
		fromGame(() -> game.showElect("q1"));
		fromGame(() -> game.showElectGif(1, 2));
		assertFalse(game.getElectFlag());
		// Three calls give three log lines saying that no ad plugin supports the request.
		assertEquals(3, logged("HYXSDK", "not supported by any ad plugin"));
	}

	@Test
	public void videoSwitchesOff() throws Exception {
		// The settings are reached by reflection so they can be flipped mid-test. Either ad_video
		// false or HYX_AD_OPEN_FLAG false turns the video flag off, and showVideo then sends
		// nothing.
		Field field = SDKParams.class.getDeclaredField("configs");
		field.setAccessible(true);
		Properties settings = (Properties) field.get(HYXSDK.getInstance().getSDKParams());
		settings.setProperty("ad_video", "false");
		assertFalse(game.getVideoFlag());
		settings.setProperty("ad_video", "true");
		settings.setProperty("HYX_AD_OPEN_FLAG", "false");
		assertFalse(game.getVideoFlag());
		fromGame(game::showVideo);
		assertEquals(0, sent(HYXUnityContext.CALLBACK_PLAY_VIDEO).size());
	}
}
