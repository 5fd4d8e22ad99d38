/*
 * Checks exit, local notifications, analytics forwarding and device calls through the game's
 * activity, reading results from the dialog, notification, vibrator, toast and log shadows.
 */
package com.rensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exit, notifications, analytics and the device calls. */
public class DeviceTest extends GameTestBase {

	@Test
	public void exitAsksAndStayOnlyCloses() throws Exception {
		// With no plugin supporting exit, the game's exit shows its own confirmation dialog; the
		// positive button closes the dialog but leaves the activity running.
		assertFalse(game.isSupportExit());
		assertFalse(game.isSupportLogout());
		assertFalse(game.isSupportAccountCenter());
		fromGame(game::exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pass(100);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void aMessageTypeKeepsOneNotification() throws Exception {
		// Three pushes over two types leave two notifications, because the second daily message
		// replaced the first.
		fromGame(() -> game.pushMsg("daily", "Gift", "Come back"));
		fromGame(() -> game.pushMsg("energy", "Energy", "Full"));
		fromGame(() -> game.pushMsg("daily", "Gift 2", "Come back now"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(2, posted.size());
		StringBuilder texts = new StringBuilder();
		for (Notification notification : posted) {
			texts.append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append('/')
					.append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append(' ');
		}
		assertTrue(texts.toString(), texts.toString().contains("Gift 2/Come back now "));
		assertTrue(texts.toString(), texts.toString().contains("Energy/Full "));
	}

	@Test
	public void eventsReachTheAnalyticsPlugin() throws Exception {
		Map<String, String> args = Collections.singletonMap("item", "sword");
		fromGame(() -> {
			game.startLevel("L1");
			game.finishLevel("L1");
			game.failLevel("L2");
			game.userOnEvent("buy", args);
			game.userOnEventValue("play", args, 42);
			game.userCustomEvent("share");
			game.userUseBoosterInfo("bomb", 2, 1.5);
		});
		// Each call must produce exactly one matching line under the Analytics tag, with arguments
		// formatted as the expected strings show, such as the map printed as {item=sword}.
		for (String event : new String[] { "startLevel L1", "finishLevel L1", "failLevel L2", "userOnEvent buy {item=sword}",
				"userOnEventValue play {item=sword} 42", "userCustomEvent share", "userUseBoosterInfo bomb 2 1.5" }) {
			assertEquals(event, 1, logged("Analytics", event));
		}
	}

	@Test
	public void deviceCalls() throws Exception {
		// The vibration length is passed through unchanged: 300 ms in, 300 ms out.
		fromGame(() -> game.shakePhone(300));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		fromGame(() -> game.ToastMsg("hello"));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// nativeLog is called directly on the test thread, and its text appears once under the
		// HYX_LOG_UNITY tag.
		game.nativeLog("from unity");
		assertEquals(1, logged("HYX_LOG_UNITY", "from unity"));
		// The rating flag is off in this configuration.
		assertFalse(game.getRateFlag());
	}
}
