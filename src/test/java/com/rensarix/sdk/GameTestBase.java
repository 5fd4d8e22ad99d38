package com.rensarix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.HYXServer;

/**
 * Starts the app as its manifest declares it (HYXApplication, then HYXUnityContext) with the server
 * stand-in listening, and records what reaches the game through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	// every getInstance() singleton, cleared after each test so the next app starts afresh
	private static final String[] SINGLETONS = { "com.rensarix.sdk.HYXSDK", "com.rensarix.sdk.HYXSDKSingle",
			"com.rensarix.sdk.AdPangolinSDK", "com.rensarix.sdk.nv.AdPangolinNativeSDK",
			"com.rensarix.sdk.base.PluginFactory", "com.rensarix.sdk.permission.HYXAutoPermission",
			"com.rensarix.sdk.analytics.UDAgent", "com.rensarix.sdk.platform.HYXPlatform",
			"com.rensarix.sdk.plugin.HYXUser", "com.rensarix.sdk.plugin.HYXPay", "com.rensarix.sdk.plugin.HYXPush",
			"com.rensarix.sdk.plugin.HYXAnalytics", "com.rensarix.sdk.plugin.HYXDownload",
			"com.rensarix.sdk.plugin.HYXAnnouncement", "com.rensarix.adsdk.HYXAdManager",
			"com.rensarix.adsdk.platform.HYXAdPlatform", "com.rensarix.adsdk.control.AdControl" };

	protected Application app;
	protected HYXServer server;
	protected ActivityController<HYXUnityContext> controller;
	protected HYXUnityContext game;
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startGame() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server must be listening before the activity starts, because startup already calls
		// it.
		server = HYXServer.start(HYXSDK.getInstance().getSDKParams().getString("HYXSERVER_URL"));
		// Subclasses return false from grantAtStart to test the permission prompts.
		if (grantAtStart()) {
			shadowOf(app).grantPermissions(app.getPackageManager()
					.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		}
		stdout = System.out;
		// UnitySendMessage calls are printed to stdout. Capturing it with autoflush lets sent()
		// read them. It is restored after each test.
		System.setOut(new PrintStream(sent, true, "UTF-8"));
		controller = Robolectric.buildActivity(HYXUnityContext.class).setup();
		game = controller.get();
		pass(100);
	}

	protected boolean grantAtStart() {
		return true;
	}

	@After
	public void clearSingletons() throws Exception {
		System.setOut(stdout);
		// Every getInstance() class must be listed with a static field named "instance". A missing
		// name fails here, and a missing entry lets state leak into the next test.
		for (String name : SINGLETONS) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Lets ms pass on the main looper, 100 ms a step. */
	protected void pass(long ms) {
		// Works in whole 100 ms steps, rounding up: pass(250) idles 300 ms, and pass(0) idles
		// nothing.
		for (; ms > 0; ms -= 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Idles the main looper until the background work that condition waits for has come back. */
	protected void until(Callable<Boolean> condition) throws Exception {
		// Waits in real time, up to 10 s, because server tasks run on real pool threads. It keeps
		// idling so their onPostExecute can run.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** How many lines of the log under tag hold text. */
	protected static int logged(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Counts substring matches, so one line is counted once even if it holds the text
			// twice.
			count += item.msg.contains(text) ? 1 : 0;
		}
		return count;
	}

	/** Runs the game's call on a thread of its own, as the game's scripts do, then idles. */
	protected void fromGame(Runnable call) throws Exception {
		// Runs the call off the main thread and waits for it. The 100 ms idle then runs what the
		// call posted to the main thread.
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		pass(100);
	}

	/** The payloads that the game got for method, in order. */
	protected List<String> sent(String method) throws Exception {
		List<String> payloads = new ArrayList<String>();
		String prefix = "UnitySendMessage " + HYXUnityContext.CALLBACK_GAMEOBJECT_NAME + " " + method + " ";
		// Each payload is the rest of one line, so a payload containing a newline would be cut.
		for (String line : sent.toString("UTF-8").split("\n")) {
			if (line.startsWith(prefix)) {
				payloads.add(line.substring(prefix.length()));
			}
		}
		return payloads;
	}
}
