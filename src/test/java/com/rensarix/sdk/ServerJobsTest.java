/*
 * Tests the jobs that go through the HYX server: sign-in, role data, device registration, ranks,
 * gift exchange and OBB download. Each test drives the game activity and then checks one of three
 * places: log lines, through logged; messages sent to Unity, through sent; or the download records
 * that server keeps. Most answers arrive asynchronously, so the tests wait with until on a
 * condition before they assert. Board and gift ids get a System.nanoTime suffix, so that entries
 * left in the server's in-memory records by earlier tests cannot match.
 */
package com.rensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Sign-in, and the jobs that go through the HYX server. */
public class ServerJobsTest extends GameTestBase {

	@Test
	public void loginIsAuthorisedAndARefusalKeepsTheId() throws Exception {
		game.login();
		// Waits until exactly one successful login result has been logged.
		until(() -> logged("HYXSDK", "login result.code:1") == 1);
		String sdkUserID = HYXSDK.getInstance().getSDKUserID();
		assertTrue(sdkUserID.matches("\\d+"));
		// a login result that the server refuses
		HYXSDK.getInstance().onLoginResult("{\"userID\":\"\"}");
		until(() -> logged("HYXSDK", "login result.code:0") == 1);
		// A refused login must leave the id from the earlier successful login in place.
		assertEquals(sdkUserID, HYXSDK.getInstance().getSDKUserID());
	}

	@Test
	public void roleDataReachesTheSignInPlugin() throws Exception {
		game.submitExtraData("{\"dataType\":3,\"roleID\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"serverID\":2,"
				+ "\"serverName\":\"s2\",\"moneyNum\":5,\"roleCreateTime\":\"100\",\"roleLevelUpTime\":\" \"}");
		assertEquals(1, logged("SignIn", "dataType=3 roleID=r7 roleName=Ann roleLevel=12 serverID=2 vip=0"));
		// serverID missing: parsing stops there, the rest keep their defaults
		game.submitExtraData("{\"dataType\":1,\"roleID\":\"r8\",\"roleName\":\"Bo\",\"roleLevel\":\"1\"}");
		assertEquals(1, logged("SignIn", "dataType=1 roleID=r8 roleName=Bo roleLevel=1 serverID=0 vip=null"));
	}

	@Test
	public void startRegistersTheDevice() throws Exception {
		// Registration is asynchronous, and the user id stays empty until the server has answered.
		until(() -> !HYXSDK.getInstance().getUserId().isEmpty());
		assertTrue(HYXSDK.getInstance().getUserId().matches("u\\d+"));
	}

	@Test
	public void ranksComeBackBestFirst() throws Exception {
		String board = "board" + System.nanoTime();
		game.uploadRankInfo(board, "alice", 30);
		game.uploadRankInfo(board, "bob", 50);
		// A lower value for the same board and name does not replace the best, so alice keeps 30.
		game.uploadRankInfo(board, "alice", 20);
		// Each of the three uploads logs its own result, so the count must reach 3 before the
		// ranks are read.
		until(() -> logged("HYXSDK", "server task 1 result:{\"state\":1}") == 3);
		game.getRankInfos();
		until(() -> sent(HYXUnityContext.CALLBACK_RANK_INFO).size() == 1);
		JSONArray ranks = new JSONObject(sent(HYXUnityContext.CALLBACK_RANK_INFO).get(0)).getJSONArray("data");
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < ranks.length(); i++) {
			JSONObject rank = ranks.getJSONObject(i);
			// Ranks from other boards are in the same answer and are skipped.
			if (rank.getString("rankId").equals(board)) {
				order.append(rank.getString("rankName")).append(rank.getInt("rankValue")).append(' ');
			}
		}
		// The order is best first: bob 50, then alice 30, and alice's later 20 is absent.
		assertEquals("bob50 alice30 ", order.toString());
	}

	@Test
	public void aGiftIsExchangedOnce() throws Exception {
		// The server keys exchanges on userId and gift id, so the user id must exist first.
		until(() -> !HYXSDK.getInstance().getUserId().isEmpty());
		String gift = "gift" + System.nanoTime();
		game.exchangeGift(gift);
		until(() -> sent(HYXUnityContext.CALLBACK_GIFT_INFO).size() == 1);
		game.exchangeGift(gift);
		until(() -> sent(HYXUnityContext.CALLBACK_GIFT_INFO).size() == 2);
		// The first exchange succeeds with state 1; the second, for the same user and gift, gets
		// state 0.
		assertEquals(1, new JSONObject(sent(HYXUnityContext.CALLBACK_GIFT_INFO).get(0)).getInt("state"));
		assertEquals(0, new JSONObject(sent(HYXUnityContext.CALLBACK_GIFT_INFO).get(1)).getInt("state"));
	}

	// the address in the last OBB answer that HYXUnityContext logged
	private static String obbUrl() throws Exception {
		// Stays null when no OBB answer has been logged, which the wait on the next test relies
		// on.
		String url = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HYXSDK")) {
			if (item.msg.startsWith("obb info callback. msg:")) {
				// The JSON part of the message starts at its first brace.
				url = new JSONObject(item.msg.substring(item.msg.indexOf('{'))).getString("url");
			}
		}
		return url;
	}

	@Test
	public void obbAddressesAndDownloadReport() throws Exception {
		// The download records persist across tests, so only growth from this count is checked.
		int downloads = server.getDownloads().size();
		game.downloadObb();
		until(() -> obbUrl() != null);
		// With no part id the server answers with the main file.
		assertTrue(obbUrl().endsWith("/obb/1001/main.obb"));
		game.getDownloadUrl("p2");
		// obbUrl reads the last logged answer, so this waits for the p2 answer to replace the main
		// one.
		until(() -> obbUrl().endsWith("/obb/1001/p2.obb"));
		game.DownloadSuccess();
		until(() -> server.getDownloads().size() == downloads + 1);
	}
}
