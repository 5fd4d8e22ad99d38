/*
 * Parses the server's auth reply. It counts as a success only when state is 1 and data.sdkUserID
 * can be read. Any other reply, malformed JSON or null leaves suc false and the id null.
 */
package com.rensarix.sdk.verify;

import org.json.JSONObject;

/**
 * 服务器授权结果
 */
public class UToken {

	private boolean suc = false;
	private String sdkUserID;

	public UToken(String authResult) {
		try {
			JSONObject json = new JSONObject(authResult);
			if (json.getInt("state") == 1) {
				sdkUserID = json.getJSONObject("data").getString("sdkUserID");
				// suc is set only after the id is read, so a reply with state 1 but no sdkUserID
				// still counts as a failure.
				suc = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isSuc() {
		return suc;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}
}
