// Stand-in for the HYX server (not available here): a small JDK HttpServer, started by the example
// and the tests on the address that the setting HYXSERVER_URL names. It answers each path that
// HYXProxy posts to from the form fields it was sent, and keeps its records in memory.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HYXServer implements HttpHandler {

	private static HYXServer instance;

	private final Map<String, String> sdkUsers = new HashMap<String, String>();	// login user id -> sdk user id
	private final Map<String, String> devices = new HashMap<String, String>();	// device id -> user id
	private final Map<String, JSONObject> ranks = new HashMap<String, JSONObject>();	// rankId/rankName -> best
	private final Set<String> gifts = new HashSet<String>();	// userId/giftId exchanged
	private final List<String> deliveries = new ArrayList<String>();
	private final List<String> downloads = new ArrayList<String>();

	/** Starts the server once on the host and port of serverUrl; returns the running one. */
	public static synchronized HYXServer start(String serverUrl) throws IOException {
		if (instance == null) {
			URI uri = URI.create(serverUrl);
			HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			instance = new HYXServer();
			server.createContext("/", instance);
			server.start();
		}
		return instance;
	}

	public synchronized List<String> getDeliveries() {
		return new ArrayList<String>(deliveries);
	}

	public synchronized List<String> getDownloads() {
		return new ArrayList<String>(downloads);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(exchange.getRequestBody());
		JSONObject answer;
		try {
			synchronized (this) {
				answer = answer(exchange.getRequestURI().getPath(), form, exchange.getRequestHeaders().getFirst("Host"));
			}
		} catch (Exception e) {
			answer = null;
		}
		byte[] body = (answer == null ? "not found" : answer.toString()).getBytes("UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> form, String host) throws Exception {
		String userId = form.get("userId");
		JSONObject answer = new JSONObject().put("state", 1);
		if (path.endsWith("/user/getLoginToken")) {
			String userID = new JSONObject(form.get("extension")).optString("userID");
			if (userID.isEmpty()) {
				return new JSONObject().put("state", 0).put("msg", "login refused");
			}
			if (!sdkUsers.containsKey(userID)) {
				sdkUsers.put(userID, String.valueOf(10001 + sdkUsers.size()));
			}
			answer.put("data", new JSONObject().put("userID", userID).put("sdkUserID", sdkUsers.get(userID)));
		} else if (path.endsWith("/user/initializaUser")) {
			String deviceID = form.get("deviceID");
			if (!devices.containsKey(deviceID)) {
				devices.put(deviceID, "u" + (1 + devices.size()));
			}
			answer.put("data", new JSONObject().put("userId", devices.get(deviceID)));
		} else if (path.endsWith("/rank/collectRanking")) {
			String key = form.get("rankId") + "/" + form.get("rankName");
			int value = Integer.parseInt(form.get("rankValue"));
			JSONObject best = ranks.get(key);
			if (best == null || best.getInt("rankValue") < value) {
				ranks.put(key, new JSONObject().put("rankId", form.get("rankId")).put("rankName", form.get("rankName"))
						.put("rankValue", value).put("userId", userId));
			}
		} else if (path.endsWith("/rank/getRankInfo")) {
			List<JSONObject> list = new ArrayList<JSONObject>(ranks.values());
			Collections.sort(list, (a, b) -> b.optInt("rankValue") - a.optInt("rankValue"));
			answer.put("data", new JSONArray(list));
		} else if (path.endsWith("/giftbag/exchangeGiftbag")) {
			answer.put("giftId", form.get("giftId"));
			if (!gifts.add(userId + "/" + form.get("giftId"))) {
				answer.put("state", 0).put("msg", "gift already exchanged");
			}
		} else if (path.endsWith("/gameresources/getGameResources")) {
			String part = form.get("partId");
			answer.put("url", "http://" + host + "/obb/" + form.get("appID") + "/"
					+ (part == null || part.isEmpty() ? "main" : part) + ".obb");
		} else if (path.endsWith("/gameresources/collectGameResources")) {
			downloads.add(userId);
		} else if (path.endsWith("/pay/propComplete")) {
			deliveries.add(form.get("orderID"));
		} else {
			return null;
		}
		return answer;
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
