/*
 * Checks payment through the simulated pay dialog. It also checks that paid orders are resent
 * until delivery is confirmed, and that destroying the activity stops the resending. Every result
 * is read from the pay messages the game receives.
 */
package com.rensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pay with the simulated pay dialog, delivery, and the single game's order task. */
public class PayTest extends GameTestBase {

	/**
	 * One product order as the game sends it, priced 6 for 60 coins, used by every pay in this
	 * class.
	 */
	private static final String GEM = "{\"productId\":\"gem\",\"productName\":\"Gem\",\"productDesc\":\"60 gems\","
			+ "\"price\":6,\"buyNum\":1,\"coinNum\":60,\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r1\","
			+ "\"roleName\":\"Ann\",\"roleLevel\":3,\"payNotifyUrl\":\"\",\"vip\":\"0\",\"extension\":\"\"}";

	/** Pays from the game's thread and answers the pay dialog with button; returns the new OnPaySuc. */
	private JSONObject pay(int button) throws Exception {
		// Counting beforehand lets the helper return exactly the message this pay produced, and
		// fail if it produced none or more than one.
		int before = sent(HYXUnityContext.CALLBACK_PAY).size();
		fromGame(() -> game.pay(GEM));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		pass(100);
		assertEquals(before + 1, sent(HYXUnityContext.CALLBACK_PAY).size());
		return new JSONObject(sent(HYXUnityContext.CALLBACK_PAY).get(before));
	}

	@Test
	public void payDialogReportsToTheGame() throws Exception {
		JSONObject paid = pay(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, paid.getInt("payResult"));
		assertEquals("gem", paid.getString("productId"));
		// Two successful pays must carry different order ids, and the neutral button reports
		// payResult 1.
		assertNotEquals(paid.getString("orderID"), pay(AlertDialog.BUTTON_POSITIVE).getString("orderID"));
		assertEquals(1, pay(AlertDialog.BUTTON_NEUTRAL).getInt("payResult"));
		// cancelled: nothing is sent
		fromGame(() -> game.pay(GEM));
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		pass(100);
		// The count stays at the three messages from the answered dialogs.
		assertEquals(3, sent(HYXUnityContext.CALLBACK_PAY).size());
	}

	@Test
	public void undeliveredOrdersAreSentAgainUntilDelivered() throws Exception {
		String orderID = pay(AlertDialog.BUTTON_POSITIVE).getString("orderID");
		pay(AlertDialog.BUTTON_NEUTRAL);
		// Waiting 30000 ms gives the order task time to run.
		pass(30000);
		// only the paid order comes again
		assertEquals(3, sent(HYXUnityContext.CALLBACK_PAY).size());
		assertEquals(orderID, new JSONObject(sent(HYXUnityContext.CALLBACK_PAY).get(2)).getString("orderID"));
		int deliveries = server.getDeliveries().size();
		// An empty id is passed first, yet exactly one delivery is recorded, for the real order
		// id; until polls because the delivery request runs off the main thread.
		game.setPropDeliveredComplete("");
		game.setPropDeliveredComplete(orderID);
		pass(100);
		until(() -> server.getDeliveries().size() == deliveries + 1);
		assertEquals(orderID, server.getDeliveries().get(deliveries));
		// Once the order is delivered, another 30000 ms brings no further resend.
		pass(30000);
		assertEquals(3, sent(HYXUnityContext.CALLBACK_PAY).size());
	}

	@Test
	public void destroyStopsTheOrderTask() throws Exception {
		pay(AlertDialog.BUTTON_POSITIVE);
		controller.pause().stop().destroy();
		// After destroy, 60000 ms pass without the paid order being sent again.
		pass(60000);
		assertEquals(1, sent(HYXUnityContext.CALLBACK_PAY).size());
	}
}
