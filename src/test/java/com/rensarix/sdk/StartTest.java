/*
 * Tests the permission step at start and shows that the init callback reaches Unity however the
 * request is answered. Only alreadyGrantedAsksNothing starts with the permissions granted; every
 * other test has to answer the game's request through answerPermissionRequest.
 */
package com.rensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends GameTestBase {

	@Rule
	public TestName name = new TestName();

	@Override
	protected boolean grantAtStart() {
		// The test name picks the one test that starts with the permissions granted.
		return name.getMethodName().equals("alreadyGrantedAsksNothing");
	}

	private void answerPermissionRequest(int result) throws Exception {
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		// The request must ask for exactly these three permissions, in this order.
		assertEquals(java.util.Arrays.asList("android.permission.INTERNET", "android.permission.VIBRATE",
				"android.permission.READ_PHONE_STATE"), java.util.Arrays.asList(request.requestedPermissions));
		// Init must wait for the answer to the permission request.
		assertEquals(0, sent(HYXUnityContext.CALLBACK_INIT).size());
		int[] results = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(results, result);
		game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		// Lets the work queued by the answer run before the checks.
		pass(100);
	}

	@Test
	public void grantInitsAndShowsSplash() throws Exception {
		answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
		assertEquals(1, sent(HYXUnityContext.CALLBACK_INIT).size());
		pass(1000);
		Intent splash = shadowOf(app).getNextStartedActivity();
		// Started intents without a component are skipped until the splash activity is found.
		while (splash.getComponent() == null) {
			splash = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(PangolinSplashActivity.class.getName(), splash.getComponent().getClassName());
	}

	@Test
	public void refusedPermissionStillInits() throws Exception {
		// A denial still leads to init, the same as a grant.
		answerPermissionRequest(PackageManager.PERMISSION_DENIED);
		assertEquals(1, sent(HYXUnityContext.CALLBACK_INIT).size());
	}

	@Test
	public void alreadyGrantedAsksNothing() throws Exception {
		assertNull(shadowOf(game).getLastRequestedPermission());
		assertEquals(1, sent(HYXUnityContext.CALLBACK_INIT).size());
	}
}
