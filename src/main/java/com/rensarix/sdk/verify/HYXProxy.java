/*
 * Carries every exchange with the HYX server. runTask starts a ProxyTask that, on a thread-pool
 * thread, dispatches by task type to one of the private request methods, each building a form POST
 * through post. Back on the main thread it passes the reply for ranking, gift and download-URL
 * tasks to HYXSDK. It passes a registration's user id, when one was returned, to HYXSDK.setUserId.
 * auth and completeProp call post directly and block. The ranking upload, gift, download-URL and
 * download-success requests send HYXSDK.getUserId.
 */
package com.rensarix.sdk.verify;

import android.os.AsyncTask;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 与HYX服务器的所有通信：表单POST，返回JSON。需在子线程调用
 */
public class HYXProxy {

	/**
	 * Task codes for runTask; doInBackground sends any code not listed in its switch, including
	 * TASK_INIT_USER, to initUser.
	 */
	public static final int TASK_UPLOAD_RANK = 1;
	public static final int TASK_GET_RANK = 2;
	public static final int TASK_EXCHANGE_GIFT = 3;
	public static final int TASK_DOWNLOAD_URL = 4;
	public static final int TASK_DOWNLOAD_SUCCESS = 5;
	public static final int TASK_INIT_USER = 6;

	/**
	 * 在子线程调用服务器，结果在主线程交给HYXSDK
	 */
	public static void runTask(int type, String... params) {
		// The thread pool executor lets several tasks run at once instead of queuing behind other
		// AsyncTasks on the serial executor.
		new ProxyTask(type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	static class ProxyTask extends AsyncTask<String, Void, String> {
		private int type;

		ProxyTask(int type) {
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {
			switch (type) {
			case TASK_UPLOAD_RANK:
				// The rank value arrives as text, for example "150", and is parsed back to 150
				// here.
				return uploadRankInfo(params[0], params[1], Integer.parseInt(params[2]));
			case TASK_GET_RANK:
				return getRankInfo();
			case TASK_EXCHANGE_GIFT:
				return exchangeGift(params[0]);
			case TASK_DOWNLOAD_URL:
				return getDownloadUrl(params[0]);
			case TASK_DOWNLOAD_SUCCESS:
				return downloadSuccess();
			default:
				// TASK_INIT_USER lands here, with the device id as its only parameter.
				return initUser(params[0]);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("HYXSDK", "server task " + type + " result:" + result);
			// Upload-rank and download-success replies are only logged; the other replies reach
			// HYXSDK even when null after a failed request.
			if (type == TASK_GET_RANK) {
				HYXSDK.getInstance().getRankInfoBack(result);
			} else if (type == TASK_EXCHANGE_GIFT) {
				HYXSDK.getInstance().getGiftInfoBack(result);
			} else if (type == TASK_DOWNLOAD_URL) {
				HYXSDK.getInstance().getObbInfoBack(result);
			} else if (type == TASK_INIT_USER && result != null) {
				HYXSDK.getInstance().setUserId(result);
			}
		}
	}

	public static UToken auth(String loginResult) {
		// Blocks on the request; a failed or unparseable reply gives a UToken whose isSuc is
		// false.
		return new UToken(post(HYXSDK.getInstance().getAuthURL(), "extension", loginResult));
	}

	public static boolean completeProp(String orderId) {
		String result = post(HYXSDK.getInstance().getPropCompleteURL(), "orderID", orderId);
		try {
			// Only state 1 counts as completed; a null reply, a missing state or any other parse
			// error ends in the catch as false.
			return new JSONObject(result).getInt("state") == 1;
		} catch (Exception e) {
			return false;
		}
	}

	// 注册设备，返回服务器分配的用户ID，失败时返回null
	private static String initUser(String deviceId) {
		// Registration posts to the analytics URL and reads the user id from data.userId in the
		// reply.
		String result = post(HYXSDK.getInstance().getAnalyticsURL(), "deviceID", deviceId);
		try {
			return new JSONObject(result).getJSONObject("data").getString("userId");
		} catch (Exception e) {
			return null;
		}
	}

	private static String uploadRankInfo(String rankId, String rankName, int rankValue) {
		return post(HYXSDK.getInstance().getUploadRankURL(), "userId", HYXSDK.getInstance().getUserId(),
				"rankId", rankId, "rankName", rankName, "rankValue", String.valueOf(rankValue));
	}

	private static String getRankInfo() {
		// The ranking request sends only the appID and channelID fields.
		return post(HYXSDK.getInstance().getRankInfo());
	}

	private static String exchangeGift(String giftId) {
		return post(HYXSDK.getInstance().getGiftURL(), "userId", HYXSDK.getInstance().getUserId(), "giftId", giftId);
	}

	private static String getDownloadUrl(String partId) {
		return post(HYXSDK.getInstance().getDownloadURL(), "userId", HYXSDK.getInstance().getUserId(), "partId", partId);
	}

	private static String downloadSuccess() {
		return post(HYXSDK.getInstance().getUploadDlURL(), "userId", HYXSDK.getInstance().getUserId());
	}

	/**
	 * POST表单字段（成对的名称和值，另加appID和channelID），返回应答文本，失败时返回null
	 */
	private static String post(String url, String... fields) {
		HttpURLConnection conn = null;
		try {
			// appID and channelID lead every request body, before the caller's fields.
			StringBuilder body = new StringBuilder("appID=" + HYXSDK.getInstance().getAppId()
					+ "&channelID=" + HYXSDK.getInstance().getCurrChannel());
			// Fields are read as name/value pairs and an odd trailing name is ignored. A null
			// value is sent as empty, so post(url, "giftId", "g1") adds &giftId=g1. Only values
			// are URL-encoded; names are appended as they are.
			for (int i = 0; i + 1 < fields.length; i += 2) {
				body.append('&').append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
			}
			Log.d("HYXSDK", "post " + url + " " + body);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Connecting and reading each time out after 10 seconds, and the exception path then
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body is written and its stream closed before getInputStream, which completes the
			// request and waits for the reply.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				answer.write(buffer, 0, n);
			}
			in.close();
			String result = answer.toString("UTF-8");
			Log.d("HYXSDK", "answer " + result);
			return result;
		} catch (Exception e) {
			Log.e("HYXSDK", "post " + url + " failed:" + e);
			return null;
		} finally {
			// Runs on both paths, so the connection is released after success and failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
