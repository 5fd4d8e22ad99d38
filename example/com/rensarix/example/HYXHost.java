/*
 * Runs the SDK's game activity inside a Robolectric test as an interactive console. run starts
 * HYXServer at the configured HYXSERVER_URL, builds HYXUnityContext, then treats each line of
 * standard input as a command. command handles wait, click, grant and deny itself and passes any
 * other word to call, which invokes the activity's public method of that name by reflection. After
 * every command, step advances the main looper and launches any started activities, and report
 * prints each toast, dialog, permission request and notification not printed before. click, grant
 * and deny act on the last dialog and request that report printed.
 */
package com.rensarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.HYXUnityContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.HYXServer;

/**
 * The game's side, under Robolectric (the Android host here): starts the app as its manifest
 * declares it, with the HYX server stand-in listening where the settings point, then reads one
 * command a line from standard input (see README) and prints what the game and the player see.
 * Run with: mvn -q test-compile exec:java@host
 */
@RunWith(RobolectricTestRunner.class)
public class HYXHost {

	private Application app;
	private HYXUnityContext game;
	/**
	 * lastToast, lastDialog and lastRequest hold what report last printed; they are compared by
	 * reference, so each object is printed once.
	 */
	private Toast lastToast;
	private AlertDialog lastDialog;
	private ShadowActivity.PermissionsRequest lastRequest;
	/**
	 * Compared by identity, so each Notification instance is printed once across all reports.
	 */
	private final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server is started before the activity is built, so it is already running when the
		// activity's setup executes.
		HYXServer.start(HYXSDK.getInstance().getSDKParams().getString("HYXSERVER_URL"));
		game = Robolectric.buildActivity(HYXUnityContext.class).setup().get();
		// One step and report before any input is read, so whatever the activity shows on start is
		// printed first.
		step();
		report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			try {
				command(line);
			} catch (Exception e) {
				// Reflection wraps exceptions thrown by the invoked method in
				// InvocationTargetException, so the cause is printed when there is one.
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
			// Runs after failed commands too, so their side effects are still reported.
			step();
			report();
		}
	}

	private void command(String line) throws Exception {
		// The limit of 2 keeps everything after the first word in rest, spaces included.
		String[] words = line.split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (words[0].equals("wait")) {
			// Seconds become truncated milliseconds, then one 100 ms step per started hundred:
			// "wait 1.5" gives 1500 and 15 steps, "wait 0.05" gives 50 and one step, and zero or a
			// negative value gives none.
			for (long ms = (long) (Double.parseDouble(rest) * 1000); ms > 0; ms -= 100) {
				step();
			}
		} else if (words[0].equals("click")) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				// Only the dialog last printed by report can be clicked, and the text must match a
				// button label exactly.
				Button button = lastDialog == null ? null : lastDialog.getButton(which);
				if (button != null && rest.equals(button.getText().toString())) {
					button.performClick();
					return;
				}
			}
			System.out.println("no button " + rest);
		} else if (words[0].equals("grant") || words[0].equals("deny")) {
			boolean grant = words[0].equals("grant");
			// Every requested permission gets the same answer. With no request reported yet,
			// lastRequest is null and run prints the resulting exception.
			int[] results = new int[lastRequest.requestedPermissions.length];
			java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			if (grant) {
				// Granting on the application shadow makes later permission checks see the grant;
				// deny leaves the state unchanged.
				shadowOf(app).grantPermissions(lastRequest.requestedPermissions);
			}
			// The result goes straight to the activity, as the system would deliver it after its
			// dialog.
			game.onRequestPermissionsResult(lastRequest.requestCode, lastRequest.requestedPermissions, results);
		} else {
			call(words[0], line);
		}
	}

	// calls HYXUnityContext's public method by name, as the game's scripts do
	private void call(String name, String line) throws Exception {
		// Only methods declared on HYXUnityContext itself are searched, and the first public one
		// with a matching name is used, whatever overloads exist.
		for (Method method : HYXUnityContext.class.getDeclaredMethods()) {
			if (!method.getName().equals(name) || !Modifier.isPublic(method.getModifiers())) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			// One more piece than there are parameters lets the last argument keep its spaces:
			// with (int, Map), foo 3 {"a": "b c"} yields "3" and the whole JSON text. Too few
			// words makes words[i + 1] throw, which run prints as an error.
			String[] words = line.split("\\s+", types.length + 1);
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = words[i + 1];
				if (types[i] == int.class) {
					args[i] = Integer.parseInt(word);
				} else if (types[i] == float.class) {
					args[i] = Float.parseFloat(word);
				} else if (types[i] == double.class) {
					args[i] = Double.parseDouble(word);
				} else if (types[i] == Map.class) {
					Map<String, String> map = new HashMap<String, String>();
					// A JSON object text becomes a String-to-String map, with each value read
					// through getString.
					JSONObject json = new JSONObject(word);
					for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
						String key = keys.next();
						map.put(key, json.getString(key));
					}
					args[i] = map;
				} else {
					// Any other parameter type receives the word unchanged.
					args[i] = word;
				}
			}
			Object result = method.invoke(game, args);
			if (method.getReturnType() != void.class) {
				System.out.println(name + " -> " + result);
			}
			return;
		}
		System.out.println("no method " + name);
	}

	// lets 100 ms pass on the main looper, background work run, and started activities start
	private void step() throws InterruptedException {
		// The real 10 ms sleep gives other threads time to progress. idleFor then runs the
		// main-looper work due within the next 100 ms of simulated time.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() == null) {
				continue; // the system's permission dialog, reported as a permission request
			}
			System.out.println("activity started: " + intent.getComponent().getClassName());
			// setup drives the new activity through create, start and resume, so its UI can be
			// reported.
			Robolectric.buildActivity(activityClass(intent), intent).setup();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void report() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog) {
			lastDialog = dialog;
			StringBuilder buttons = new StringBuilder();
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button button = dialog.getButton(which);
				// Buttons with empty labels are not listed.
				if (button != null && button.getText().length() > 0) {
					buttons.append(" [").append(button.getText()).append(']');
				}
			}
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + buttons);
		}
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		if (request != null && request != lastRequest) {
			lastRequest = request;
			System.out.println("permission request: " + String.join(", ", request.requestedPermissions));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (seen.add(n)) {
				System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
	}

	public static void main(String[] args) {
		// Running through JUnitCore lets the Robolectric runner set up the Android environment
		// before run executes. The exit status is 0 only when run finishes without failure.
		Result result = new JUnitCore().run(Request.method(HYXHost.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
