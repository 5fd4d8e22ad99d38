/*
 * Central singleton that ties the host Application and Activity lifecycles to a set of plugins and
 * to the game's listeners. The Application side calls onAppAttachBaseContext first; it loads SDK
 * parameters and meta-data through PluginFactory and creates the proxy application listeners named
 * in the meta-data. Later Application callbacks are passed on to those listeners. The Activity
 * side calls init, which may request permissions before doInit starts the user, pay, push,
 * analytics, download and announcement plugins, and activity lifecycle calls are forwarded to
 * registered IActivityCallback objects. Most server endpoint getters are built from the
 * HYXSERVER_URL parameter, and login or account-switch results reach the game listeners and, when
 * an auth URL exists, start a background auth task whose token is stored and broadcast.
 */
package com.rensarix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.rensarix.sdk.analytics.UDAgent;
import com.rensarix.sdk.base.IActivityCallback;
import com.rensarix.sdk.base.IHYXSDKListener;
import com.rensarix.sdk.base.PluginFactory;
import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.permission.HYXAutoPermission;
import com.rensarix.sdk.permission.IAutoPermissionListener;
import com.rensarix.sdk.plugin.HYXAnalytics;
import com.rensarix.sdk.plugin.HYXAnnouncement;
import com.rensarix.sdk.plugin.HYXDownload;
import com.rensarix.sdk.plugin.HYXPay;
import com.rensarix.sdk.plugin.HYXPush;
import com.rensarix.sdk.plugin.HYXUser;
import com.rensarix.sdk.utils.GUtils;
import com.rensarix.sdk.verify.HYXProxy;
import com.rensarix.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HYXSDK {

	/**
	 * Returned unchanged by getHYXSDKVersion and written to the log at the start of doInit.
	 */
	private static final String HYXSDK_TOOL_VERSION = "AS:3.0.0"; // 工具版本
	/**
	 * Meta-data key whose value is a comma-separated list of proxy application class names, read
	 * in onAppAttachBaseContext.
	 */
	private static final String APP_PROXY_NAME = "HYX_APPLICATION_PROXY_NAME";
	/**
	 * Meta-data key naming one game application class; it is added after the proxy listeners, so
	 * it receives each application callback last.
	 */
	private static final String APP_GAME_NAME = "HYX_Game_Application";
	/**
	 * Prepended by newApplicationInstance when a class name starts with a dot, so ".Foo" becomes
	 * "com.rensarix.sdk.Foo".
	 */
	private static final String DEFAULT_PKG_NAME = "com.rensarix.sdk";

	/**
	 * Filled in onAppAttachBaseContext. Until then every getter that reads it returns its default:
	 * a null URL, 0, an empty string or false, except isAdOpenFlag, which returns true.
	 */
	private SDKParams developInfo;	// 开发者信息
	/**
	 * Also set in onAppAttachBaseContext, so getMetaData returns null before that call.
	 */
	private Bundle metaData;
	/**
	 * The last activity passed to attachBaseContext, doInit, init or setContext; system services
	 * and GUtils lookups go through it.
	 */
	private Activity context;
	private Application application;

	// 单例
	private static HYXSDK instance;
	// 当前是否在前台运行
	private boolean isCurrentRunningForeground = true;
	// 授权成功后的SDK用户ID
	private String sdkUserID = null;
	/**
	 * Assigned only by onAuthResult and only for a successful token, so a failed auth keeps the
	 * previous token.
	 */
	private UToken tokenData = null;
	/**
	 * getSignRet is true only when this holds exactly "no". The field must stay non-null, because
	 * equals is called on it.
	 */
	private String sign_ret = "";		// 是否跳转签约
	private String userId = "";			//用户id
	private int masterId = 0;			// 金游或联运平台的ID
	private int gameVerId = 0;			// 服务器端游戏版本
	private boolean isRate = false;		// 评价有礼标识
	private boolean adEnabled = false;	// 是否启用广告

	// 登陆成功后返回的登陆结果，重复登陆时会将之前的返回给重复登陆逻辑使用
	private String loginResultStr = "";
	/**
	 * Stays empty until setNowDate; getNowDate checks whether it is empty to choose its JSON
	 * shape.
	 */
	private String nowDate = "";
	/**
	 * Bound to the main looper when the object is built, so runOnMainThread can queue work on the
	 * UI thread from any calling thread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	// sdk监听接口列表
	private List<IHYXSDKListener> listeners;
	// activity回调列表
	private List<IActivityCallback> activityCallbacks;
	/**
	 * Proxy and game application listeners. They are rebuilt in onAppAttachBaseContext and
	 * notified in insertion order by the onApp methods and onTerminate.
	 */
	private List<IApplicationListener> applicationListeners;

	/**
	 * All three lists start empty; the small capacities only size the first allocation.
	 */
	public HYXSDK() {
		listeners = new ArrayList<IHYXSDKListener>();
		activityCallbacks = new ArrayList<IActivityCallback>(1);
		applicationListeners = new ArrayList<IApplicationListener>(2);
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static HYXSDK getInstance() {
		if (instance == null) {
			instance = new HYXSDK();
		}
		return instance;
	}

	/**
	 * Turns a class name into a listener by reflection through its no-argument constructor.
	 * Returns null for a null or empty name, and also when the class is missing, cannot be
	 * instantiated or is not accessible, so callers must skip null results.
	 */
	private IApplicationListener newApplicationInstance(Application app, String clsName) {
		if (null == clsName || SDKTools.isNullOrEmpty(clsName)) return null;
		// A leading dot marks a name relative to the default package.
		if (clsName.startsWith(".")) {
			// 没有指定包名，使用默认包名
			clsName = DEFAULT_PKG_NAME + clsName;
		}
		// Each checked reflection failure is printed and falls through to the null return below.
		try {
			Class<?> cls = Class.forName(clsName);

			return (IApplicationListener) cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the activity and passes the base context to every activity callback registered so
	 * far; callbacks registered later never receive this call.
	 */
	public void attachBaseContext(Activity context, Context baseContext) {
		this.context = context; // 基类单例的context初始化

		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.attachBaseContext(baseContext);
			}
		}
	}

	/**
	 * Logs the tool version, starts UDAgent analytics only when HYX_ANALYTICS is "true", then
	 * initializes the plugins in a fixed order inside one try block.
	 */
	public void doInit(final Activity context) {
		this.context = context;

		try {
			Log.e("HYXSDK", "HYXSDK_TOOL_VERSION ==================== " + getHYXSDKVersion());

			// Reads developInfo, so onAppAttachBaseContext must already have run for analytics to
			// start.
			if (isUseHYXAnalytics()) {
				UDAgent.getInstance().init(context);
			}

			HYXUser.getInstance().init(); // 用户插件初始化
			HYXPay.getInstance().init();  // 支付插件初始化
			HYXPush.getInstance().init(); // 推送插件初始化
			HYXAnalytics.getInstance().init(); // 统计插件初始化
			HYXDownload.getInstance().init();
			HYXAnnouncement.getInstance().init(); // 游戏公告插件初始化
		} catch (Exception e) {
			// One try covers every plugin init, so an exception in one plugin skips all the
			// plugins after it in this sequence.
			e.printStackTrace();
		}
	}

	public void downloadSuccess() {
		HYXDownload.getInstance().downloadSuccess();
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it changes who is notified
	 * later.
	 */
	public List<IHYXSDKListener> getAllListeners() {
		return listeners;
	}

	// 渠道统计服务地址
	public String getAnalyticsURL() {
		// An explicit HYX_ANALYTICS_URL wins. Otherwise the path is appended to the server base:
		// HYXSERVER_URL "srv//" gives "srv/hyxpay/user/initializaUser".
		String analyticsURL = null;
		if (null != developInfo) {
			// 优先使用渠道统计自己的地址，如果没有设置，使用公共的地址
			if (developInfo.contains("HYX_ANALYTICS_URL")) {
				analyticsURL = developInfo.getString("HYX_ANALYTICS_URL");
			} else {
				// 使用服务器的地址
				String serverURL = getHYXServerURL();
				if (null != serverURL) {
					analyticsURL = serverURL + "/user/initializaUser";
				}
			}
		}
		return analyticsURL;
	}

	/**
	 * HYX_APPID from the parameters, or 0 when the key is absent or the parameters are not loaded
	 * yet.
	 */
	public int getAppId() {
		if (null != developInfo) {
			if (developInfo.contains("HYX_APPID")) {
				return developInfo.getInt("HYX_APPID");
			}
		}
		return 0;
	}

	/**
	 * 获取APPKEY
	 *
	 * @return String APPKEY
	 */
	public String getAppKey() {
		// Falls back to an empty string rather than null when the key or the parameters are
		// missing.
		if (null != developInfo) {
			if (developInfo.contains("HYX_APPKEY")) {
				return developInfo.getString("HYX_APPKEY");
			}
		}
		return "";
	}

	/**
	 * Set by onAppAttachBaseContext and again by onAppCreate.
	 */
	public Application getApplication() {
		return application;
	}

	// 授权接口名称
	public String getAuthURL() {
		// Same override-then-base rule as the analytics URL. isAuth tests this result for null,
		// which decides whether a login starts an auth task.
		String authURL = null;
		if (null != developInfo) {
			// 优先使用授权自己的地址，如果没有设置，使用公共的地址
			if (developInfo.contains("HYX_AUTH_URL")) {
				authURL = developInfo.getString("HYX_AUTH_URL");
			} else {
				// 使用服务器的地址
				String serverURL = getHYXServerURL();
				if (null != serverURL) {
					authURL = serverURL + "/user/getLoginToken";
				}
			}
		}
		return authURL;
	}

	/**
	 * 获取Activity Context
	 *
	 * @return Activity Context
	 */
	public Activity getContext() {
		return this.context;
	}

	/**
	 * 获取当前渠道号
	 *
	 * @return int Channel Value
	 */
	public int getCurrChannel() {
		// HYX_Channel as an int, or 0 when it is unavailable.
		if (null != developInfo) {
			if (developInfo.contains("HYX_Channel")) {
				return developInfo.getInt("HYX_Channel");
			}
		}
		return 0;
	}

	public String getDownloadURL() {
		// No override key here; the URL exists only when the server base does.
		String downloadURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				downloadURL = serverURL + "/gameresources/getGameResources";
			}
		}
		return downloadURL;
	}

	public int getGameVerId() {
		// Zero means unknown. Each call asks GUtils until it returns a nonzero value, which is
		// then cached, so a lookup that returns 0 is repeated on the next call.
		if (0 == gameVerId) {
			// 尝试直接从前后台服务获得
			gameVerId = GUtils.getServiceVerId(context);
		}
		return gameVerId;
	}

	// 礼包信息
	public void getGiftInfoBack(String result) {
		// Passes the raw result string to every listener in registration order; the same fan-out
		// is used for OBB and rank results.
		for (IHYXSDKListener listener : listeners) {
			listener.onGiftResult(result);
		}
	}

	public String getGiftURL() {
		String giftURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				giftURL = serverURL + "/giftbag/exchangeGiftbag";
			}
		}
		return giftURL;
	}

	public String getHYXSDKVersion() {
		return HYXSDK_TOOL_VERSION;
	}

	/**
	 * Returns null when the parameters are missing, the key is absent or the value is blank.
	 * Otherwise it strips every trailing slash and appends "/hyxpay": "srv///" becomes
	 * "srv/hyxpay". Most endpoint getters build on this.
	 */
	public String getHYXServerURL() {
		String serverURL = null;
		if (null != developInfo) {
			if (developInfo.contains("HYXSERVER_URL")) {
				String url = developInfo.getString("HYXSERVER_URL");
				if (null != url && url.trim().length() != 0) {
					while (url.endsWith("/")) {
						url = url.substring(0, url.length() - 1);
					}
					serverURL = url + "/hyxpay";
				}
			}
		}
		return serverURL;
	}

	/**
	 * Same normalization with "/hyxpub" appended; only the two rank endpoints use this base.
	 */
	public String getHYXdpServerURL() {
		String serverURL = null;
		if (null != developInfo) {
			if (developInfo.contains("HYXSERVER_URL")) {
				String url = developInfo.getString("HYXSERVER_URL");
				if (null != url && url.trim().length() != 0) {
					while (url.endsWith("/")) {
						url = url.substring(0, url.length() - 1);
					}
					serverURL = url + "/hyxpub";
				}
			}
		}
		return serverURL;
	}

	/**
	 * The string saved by the last onLoginResult; it is empty before any login.
	 */
	public Object getLoginResult() {
		return loginResultStr;
	}

	/**
	 * 获取金游或联运平台的ID
	 *
	 * @return int 金游或联运平台的ID
	 */
	public int getMasterId() {
		return masterId;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public String getNowDate() {
		// Wraps nowDate in JSON. When a value is set it gives the time with an empty error_code;
		// when nothing is set it gives an empty time and error_code "Failure".
		JSONObject jOrder = new JSONObject();
		try {
			if (!nowDate.isEmpty()) {
				jOrder.put("time", nowDate);
				jOrder.put("error_code", "");
			} else {
				jOrder.put("time", "");
				jOrder.put("error_code", "Failure");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jOrder.toString();
	}

	/**
	 * The raw stored value, without the JSON wrapper.
	 */
	public String getNowDateOnly() {
		return nowDate;
	}

	public void getObbInfoBack(String result) {
		for (IHYXSDKListener listener : listeners) {
			listener.onObbInfoResult(result);
		}
	}

	// 获取订单接口名称
	public String getOrderURL() {
		// HYX_ORDER_URL overrides the server path "/pay/getOrderId". isGetOrder reports whether
		// either source produced a URL.
		String orderURL = null;
		if (null != developInfo) {
			// 优先使用订单自己的地址，如果没有设置，使用公共的地址
			if (developInfo.contains("HYX_ORDER_URL")) {
				orderURL = developInfo.getString("HYX_ORDER_URL");
			} else {
				// 使用服务器的地址
				String serverURL = getHYXServerURL();
				if (null != serverURL) {
					orderURL = serverURL + "/pay/getOrderId";
				}
			}
		}
		return orderURL;
	}

	// 支付检查接口
	public String getPayCheckURL() {
		// Query endpoint built from the server base; it is null when the base is null.
		String payURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				payURL = serverURL + "/pay/payQuery";
			}
		}
		return payURL;
	}

	// 支付完成接口
	public String getPayCompleteURL() {
		// Completion endpoint, with the same null rule as the other base-derived URLs.
		String payURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				payURL = serverURL + "/pay/complete";
			}
		}
		return payURL;
	}

	/**
	 * Empty string when the key is missing, never null.
	 */
	public String getPayPrivateKey() {
		if (null != developInfo) {
			if (developInfo.contains("HYX_PAY_PRIVATEKEY")) {
				return developInfo.getString("HYX_PAY_PRIVATEKEY");
			}
		}
		return "";
	}

	/**
	 * Endpoint that PropCompleteTask reaches indirectly through HYXProxy once a prop order is
	 * delivered.
	 */
	public String getPropCompleteURL() {
		String propCompleteURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				propCompleteURL = serverURL + "/pay/propComplete";
			}
		}
		return propCompleteURL;
	}

	// 获取榜单信息地址
	public String getRankInfo() {
		// Uses the "/hyxpub" base, unlike the pay and user endpoints.
		String rankURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXdpServerURL();
			if (null != serverURL) {
				rankURL = serverURL + "/rank/getRankInfo";
			}
		}
		return rankURL;
	}

	// 排行榜信息
	public void getRankInfoBack(String result) {
		for (IHYXSDKListener listener : listeners) {
			listener.onRankInfoResult(result);
		}
	}

	/**
	 * 是否评价有礼，用来区分登录返回
	 *
	 * @return boolean 评价有礼标识
	 */
	public boolean getRateFlag() {
		return isRate;
	}

	/**
	 * 获取SDK的参数
	 *
	 * @return SDKParams SDK参数
	 */
	public SDKParams getSDKParams() {
		return developInfo;
	}

	/**
	 * 获取SDK的用户ID
	 *
	 * @return String Sdk用户ID
	 */
	public String getSDKUserID() {
		return this.sdkUserID;
	}

	/**
	 * 获取SDK发布时的版本号
	 *
	 * @return string 版本号
	 */
	public String getSDKVersionCode() {
		// Both version getters return an empty string when the key or the parameters are missing.
		if (null != developInfo) {
			if (developInfo.contains("HYX_SDK_VERSION_CODE")) {
				return developInfo.getString("HYX_SDK_VERSION_CODE");
			}
		}
		return "";
	}

	/**
	 * 获取SDK发布时的版本名
	 *
	 * @return string 版本名
	 */
	public String getSDKVersionName() {
		if (null != developInfo) {
			if (developInfo.contains("HYX_SDK_VERSION_NAME")) {
				return developInfo.getString("HYX_SDK_VERSION_NAME");
			}
		}
		return "";
	}

	/**
	 * Server time endpoint under the "/hyxpay" base.
	 */
	public String getServerTimesURL() {
		String serverTimesURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				serverTimesURL = serverURL + "/user/getSysDateTime";
			}
		}
		return serverTimesURL;
	}

	/**
	 * The comparison is case-sensitive, so "No" gives false.
	 */
	public boolean getSignRet() {
		return (sign_ret.equals("no"));
	}

	/**
	 * 获取UToken
	 *
	 * @return UToken SDK返回的UToken信息
	 */
	public UToken getUToken() {
		return this.tokenData;
	}

	/**
	 * Upload endpoint for download resources under the "/hyxpay" base.
	 */
	public String getUploadDlURL() {
		String uploadURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXServerURL();
			if (null != serverURL) {
				uploadURL = serverURL + "/gameresources/collectGameResources";
			}
		}
		return uploadURL;
	}

	/**
	 * Rank upload under the "/hyxpub" base, paired with getRankInfo.
	 */
	public String getUploadRankURL() {
		String rankURL = null;
		if (null != developInfo) {
			// 使用服务器的地址
			String serverURL = getHYXdpServerURL();
			if (null != serverURL) {
				rankURL = serverURL + "/rank/collectRanking";
			}
		}
		return rankURL;
	}

	/**
	 * A blank cached ID, after trimming, triggers a lookup through GUtils on each call. The field
	 * must stay non-null, because trim is called on it.
	 */
	public String getUserId() {
		if (TextUtils.isEmpty(userId.trim())) {
			userId = GUtils.getServiceUserId(context);
		}
		return userId;
	}

	/**
	 * 初始化SDK及各插件
	 *
	 * @param context Activity context
	 */
	public void init(final Activity context) {
		// Stores the activity, then runs doInit either immediately or from the permission
		// callback. In direct-permission mode doInit runs on both success and failure, so
		// initialization never waits on the user granting everything.
		this.context = context;

		// 判断是否开启自动权限
		if (HYXAutoPermission.getInstance().isDirectPermission()) {
			HYXAutoPermission.getInstance().requestDangerousPermissions(context, new IAutoPermissionListener() {
				@Override
				public void onAutoPermissionFailed(String[] granted, String[] denied) {
					// A refusal is only logged; initialization goes on with whatever permissions
					// were granted.
					Log.e("HYXSDK", "permission request failed with auto permission.");
					doInit(context);
				}

				@Override
				public void onAutoPermissionSuccess() {
					doInit(context);
				}
			});
		} else {
			doInit(context);
		}
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	/**
	 * Defaults to true when the flag or the parameters are absent, while the other boolean flags
	 * default to false.
	 */
	public boolean isAdOpenFlag() {
		boolean result = true;
		if (null != getSDKParams()) {
			if (getSDKParams().contains("HYX_AD_OPEN_FLAG")) {
				result = getSDKParams().getBoolean("HYX_AD_OPEN_FLAG");
			}
		}
		return result;
	}

	/**
	 * True whenever an auth URL can be built, from the override key or from the server base.
	 */
	public boolean isAuth() {
		return (null != getAuthURL());
	}

	/**
	 * Read as a typed boolean, whereas the splash and analytics flags are read as strings and
	 * compared with "true".
	 */
	public boolean isFlashGame() {
		if (null != developInfo) {
			if (developInfo.contains("HYX_FLASH_GAME")) {
				return developInfo.getBoolean("HYX_FLASH_GAME");
			}
		}
		return false;
	}

	public boolean isGetOrder() {
		return (null != getOrderURL());
	}

	/**
	 * Reads the application, so it depends on onAppAttachBaseContext or onAppCreate having set it.
	 */
	public boolean isOpenLog() {
		return GUtils.getEnableLog(application);
	}

	/**
	 * 当前应用是否在前台运行
	 *
	 * @return true:前台运行，false:后台运行
	 */
	public boolean isRunningForeground() {
		// Scans the running processes for a foreground-importance entry whose name matches this
		// app's process name. With no context it skips the scan and returns false; otherwise it
		// logs the outcome.
		boolean isForeground = false;
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo ri : processes) {
				if (ri.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if (ri.processName.equals(context.getApplicationInfo().processName)) {
						isForeground = true;
						break;
					}
				}
			}
			if (isForeground) {
				Log.e("HYXSDK", "Activity isRunningForeGround");
			} else {
				Log.e("HYXSDK", "Activity isRunningBackGround");
			}
		}
		return isForeground;
	}

	/**
	 * Only the string "true", in any letter case, enables the splash; any other value or a missing
	 * key gives false.
	 */
	public boolean isSDKShowSplash() {
		boolean result = false;
		if (null != developInfo) {
			if (developInfo.contains("HYX_SDK_SHOW_SPLASH")) {
				String is_show_splash = developInfo.getString("HYX_SDK_SHOW_SPLASH");
				result = "true".equalsIgnoreCase(is_show_splash);
			}
		}
		return result;
	}

	public boolean isSingleGame() {
		if (null != developInfo) {
			if (developInfo.contains("HYX_SINGLE_GAME")) {
				return developInfo.getBoolean("HYX_SINGLE_GAME");
			}
		}
		return false;
	}

	/**
	 * Same string rule as the splash flag; doInit uses it to decide whether UDAgent starts.
	 */
	public boolean isUseHYXAnalytics() {
		boolean result = false;
		if (developInfo != null) {
			if (developInfo.contains("HYX_ANALYTICS")) {
				String is_use_analytics = developInfo.getString("HYX_ANALYTICS");
				result = "true".equalsIgnoreCase(is_use_analytics);
			}
		}
		return result;
	}

	/**
	 * 用户操作activity时的回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every callback receives the result in registration order, and each one is logged after
		// it is called.
		Log.d("HYXSDK", " ========================== onActivityResult");

		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onActivityResult(requestCode, resultCode, data);
				Log.d("HYXSDK", " ========================== callback : " + cb.toString());
			}
		}
	}

	/**
	 * Meant for Application.attachBaseContext. It installs MultiDex and sets up logging, then
	 * rebuilds the application listeners from the plugin config and finally passes the base
	 * context to each of them.
	 */
	public void onAppAttachBaseContext(Application app, Context base) {
		this.application = app;

		try {
			MultiDex.install(base); // 需要在Application的attachBaseContext中调用
			Log.init(base);			// 设置日志全局配置
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing first means a repeated call replaces the listeners instead of duplicating them.
		applicationListeners.clear();
		try {
			// 创建代理Application
			PluginFactory.getInstance().loadPluginInfo(base);
			developInfo = PluginFactory.getInstance().getSDKParams(base);
			metaData = PluginFactory.getInstance().getMetaData(base);

			// 提取插件中的代理Application
			if (metaData.containsKey(APP_PROXY_NAME)) {
				String proxyNames = metaData.getString(APP_PROXY_NAME);
				// For "A,,.B" the empty piece is skipped and the listeners "A" and
				// "com.rensarix.sdk.B" are created in that order.
				String[] apps = proxyNames.split(",");
				for (String applicationName : apps) {
					if (!TextUtils.isEmpty(applicationName)) {
						Log.d("HYXSDK", "add a new application listener:" + applicationName);
						IApplicationListener appl = newApplicationInstance(app, applicationName);
						if (appl != null) applicationListeners.add(appl);
					}
				}
			}

			// 提取游戏配置的Application，将其加入Application监听队列中
			if (metaData.containsKey(APP_GAME_NAME)) {
				String gameAppName = metaData.getString(APP_GAME_NAME);
				IApplicationListener appl = newApplicationInstance(app, gameAppName);
				if (appl != null) {
					Log.e("HYXSDK", "add a game application listener:" + gameAppName);
					applicationListeners.add(appl);
				}
			}
		} catch (Exception e) {
			// If anything in this block fails, the listeners added before the failure stay
			// registered and still receive the call below.
			e.printStackTrace();
		}

		// Runs even when loading failed, over whatever listeners were collected.
		for (IApplicationListener app_li : applicationListeners) {
			app_li.onProxyAttachBaseContext(base);
		}
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		for (IApplicationListener app_li : applicationListeners) {
			app_li.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * Sets the application again and calls onProxyCreate on each listener in insertion order.
	 */
	public void onAppCreate(Application app) {
		this.application = app;

		for (IApplicationListener app_li : applicationListeners) {
			app_li.onProxyCreate();
		}
	}

	/**
	 * Only listeners that also implement IFullApplicationListener get onProxyCreateAll; the others
	 * are skipped.
	 */
	public void onAppCreateAll(Application app) {
		for (IApplicationListener app_li : applicationListeners) {
			if (app_li instanceof IFullApplicationListener) {
				((IFullApplicationListener) app_li).onProxyCreateAll();
			}
		}
	}

	/**
	 * Activity backPressed()时的回调
	 */
	public void onBackPressed() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onBackPressed();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onConfigurationChanged(newConfig);
			}
		}
	}

	/**
	 * activity创建时的回调
	 */
	public void onCreate() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onCreate();
			}
		}
	}

	/**
	 * 用户销毁activity时的回调
	 */
	public void onDestroy() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onDestroy();
			}
		}
		// 如果是单机，需要调用单机的逻辑
		if (getInstance().isSingleGame()) {
			HYXSDKSingle.getInstance().stopAutoTask();
		}
	}

	/**
	 * 用户退出游戏时的回调
	 */
	public void onExit() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onExit();
			}
		}
	}

	/**
	 * 用户登录成功时的回调
	 *
	 * @param loginResult 登录成功时返回的登录信息
	 */
	public void onLoginResult(String loginResult) {
		// 通知游戏登录结果
		for (IHYXSDKListener listener_hyx : listeners) {
			// The listeners run before the result is saved below, so getLoginResult inside a
			// listener still returns the previous login.
			listener_hyx.onLoginResult(loginResult);
		}

		// 启动授权
		if (isAuth()) {
			// Auth runs in the background; the token reaches the listeners later through
			// onAuthResult.
			startAuthTask(loginResult);
		}

		// 保存当前登录结果
		this.loginResultStr = loginResult;
	}

	/**
	 * 用户注销当前登录账号时的回调
	 */
	public void onLogout() {
		for (IHYXSDKListener listener_hyx : listeners) {
			listener_hyx.onLogout();
		}
	}

	/**
	 * 添加Activity的NewIntent回调接口
	 *
	 * @param intent intent信息
	 */
	public void onNewIntent(Intent intent) {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onNewIntent(intent);
			}
		}
	}

	/**
	 * 用户暂停当前activity时的回调
	 */
	public void onPause() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onPause();
			}
		}
	}

	/**
	 * 用户支付结果
	 *
	 * @param payInfo 支付结果信息
	 */
	public void onPayResult(PayParams payInfo) {
	}

	public void onProductQueryResult(List<ProductQueryResult> result) {
		for (IHYXSDKListener listener_hyx : listeners) {
			listener_hyx.onProductQueryResult(result);
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		// The auto-permission module handles the result first, so its listener in init can run
		// doInit before the activity callbacks see the same result.
		if (HYXAutoPermission.getInstance().isDirectPermission()) {
			HYXAutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
		}
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onRequestPermissionResult(requestCode, permissions, grantResults);
			}
		}
	}

	public void onRestart() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onRestart();
			}
		}
	}

	public void onResult(final int code, final String msg) {
		// When this runs on the main thread, the posted single-game handler runs only after the
		// loop below has notified every listener.
		Log.d("HYXSDK","onResult in HYXSDK. code:" + code + ";msg:" + msg);

		if (HYXSDK.getInstance().isSingleGame()) {
			this.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					HYXSDKSingle.getInstance().handleResult(code, msg);
				}
			});
		}

		for (IHYXSDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * 用户启动activity时的回调
	 */
	public void onResume() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onResume();
			}
		}
	}

	public void onStart() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onStart();
			}
		}
		// The flag goes back to true on start; onStop recomputes it from the process list.
		if (!isCurrentRunningForeground) {
			isCurrentRunningForeground = true;
		}
	}

	/**
	 * Forwards the stop first, then queries the system for whether this process is still in the
	 * foreground.
	 */
	public void onStop() {
		if (null != activityCallbacks) {
			for (IActivityCallback cb : activityCallbacks) {
				cb.onStop();
			}
		}
		// 计算当前是否在前台显示
		isCurrentRunningForeground = isRunningForeground();
	}

	/**
	 * 用户切换帐号时的回调
	 */
	public void onSwitchAccount() {
		for (IHYXSDKListener listener_hyx : listeners) {
			listener_hyx.onSwitchAccount();
		}
	}

	/**
	 * 用户切换帐号时返回的初始登录时的登录结果信息
	 *
	 * @param loginResultStr 登录时返回信息
	 */
	public void onSwitchAccount(String loginResultStr) {
		// Passes the result on and starts auth like onLoginResult, but does not replace the stored
		// login result.
		for (IHYXSDKListener listener_hyx : listeners) {
			listener_hyx.onSwitchAccount(loginResultStr);
		}

		if (isAuth()) {
			startAuthTask(loginResultStr);
		}
	}

	/**
	 * Listeners are notified before logging is torn down, so they can still write logs.
	 */
	public void onTerminate() {
		for (IApplicationListener app_li : applicationListeners) {
			app_li.onProxyTerminate();
		}

		Log.destory();
	}

	/**
	 * Posting queues the action even when the caller is already on the main thread, so it never
	 * runs inline.
	 */
	public void runOnMainThread(final Runnable action) {
		if (null != mainThreadHandler) {
			mainThreadHandler.post(action);
		} else {
			if (null != this.context) {
				this.context.runOnUiThread(action);
			}
		}
	}

	/**
	 * 设置Activity回调
	 *
	 * @param callback IActivityCallback
	 */
	public void setActivityCallback(IActivityCallback callback) {
		Log.d("HYXSDK", " ========================== setActivityCallback");

		// Null and duplicate callbacks (by equals) are ignored; registration order is the order in
		// which callbacks are invoked.
		if (!this.activityCallbacks.contains(callback) && callback != null) {
			this.activityCallbacks.add(callback);

			Log.d("HYXSDK", " ========================== setActivityCallback in");
		}
	}

	/**
	 * 设置是否启用广告
	 *
	 * @param adEnabled 是否启用广告
	 */
	public void setAdEnabled(boolean adEnabled) {
		this.adEnabled = adEnabled;
	}

	/**
	 * Replaces the activity used for system services, GUtils storage and permission handling.
	 */
	public void setContext(Activity context) {
		this.context = context;
	}

	public void setGameVerId(int gameVerId) {
		// Only a positive version is written through GUtils. Zero or a negative value stays in
		// memory only, and zero makes getGameVerId query GUtils again.
		this.gameVerId = gameVerId;

		// 需要将版号写入Service和支付服务
		if (gameVerId > 0) {
			GUtils.setServiceVerId(context, gameVerId);
		}
	}

	/**
	 * 设置金游或联运平台的ID
	 *
	 * @param masterId 金游或联运平台的ID
	 */
	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	/**
	 * The value stored here is what getNowDate wraps in JSON.
	 */
	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}

	/**
	 * 设置道具支付完成
	 *
	 * @param orderId
	 */
	@SuppressLint("NewApi")
	public void setPropDeliveredComplete(String orderId) {
		// Null or empty order IDs are ignored.
		if (orderId == null || orderId.isEmpty()) {
			return;
		}

		Log.d("HYXSDK", "======== on prop delivered complete");
		// The order is removed locally before the server is notified, so it is removed even if the
		// later request fails.
		HYXSDKSingle.getInstance().removeOrder(orderId);

		// 发送消息到服务器
		sendPropCompleteTask(orderId);
	}

	/**
	 * 设置是否评价有礼，用来区分登录返回
	 *
	 * @param flag 评价有礼标识
	 */
	public void setRateFlag(boolean flag) {
		this.isRate = flag;
	}

	/**
	 * 设置SDK监听器
	 *
	 * @param hyxListener IHYXSDKListener 监听器
	 */
	public void setSDKListener(IHYXSDKListener hyxListener) {
		// Same rules as activity callbacks: null and duplicates are skipped, and insertion order
		// is the notification order.
		if (!this.listeners.contains(hyxListener) && hyxListener != null) {
			this.listeners.add(hyxListener);
		}
	}

	/**
	 * The value stored here is what getSignRet compares with "no".
	 */
	public void setSignRet(String ret) {
		this.sign_ret = ret;
	}

	public void setUserId(String id) {
		// Stored in memory and written through GUtils with the current context, so a context
		// should be set first.
		this.userId = id;
		// 需要将用户ID写入Service
		GUtils.setServiceUserId(context, userId);
	}

	@SuppressLint({ "NewApi", "MissingPermission" })
	public void shakePhone(int millis) {
		// Uses the current activity's vibrator service for the given number of milliseconds.
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(millis);
	}

	/**
	 * Sends the prop-complete notice through HYXProxy on a worker thread using the first
	 * parameter; success is only logged on the UI thread.
	 */
	class PropCompleteTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String orderId = params[0];

			Log.d("HYXSDK", "begin to send prop complete req..." + orderId);
			return HYXProxy.completeProp(orderId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Log.d("HYXSDK", "============= prop complete");
			}
		}
	}
	@SuppressLint("NewApi")
	private void sendPropCompleteTask(String orderId) {
		PropCompleteTask task = new PropCompleteTask();

		// On HONEYCOMB and later the task runs on the thread pool, so it can run at the same time
		// as other AsyncTasks instead of waiting in the serial queue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderId);
		} else {
			task.execute(orderId);
		}
	}

	/**
	 * Calls HYXProxy.auth on a worker thread; onPostExecute runs on the UI thread, so the token
	 * fields and the listener notifications are updated there.
	 */
	class AuthTask extends AsyncTask<String, Void, UToken> {
		@Override
		protected UToken doInBackground(String... params) {
			String loginResultStr = params[0];

			Log.d("HYXSDK", "begin to auth...");
			return HYXProxy.auth(loginResultStr);
		}

		@Override
		protected void onPostExecute(UToken uToken) {
			onAuthResult(uToken);
		}
	}
	@SuppressLint("NewApi")
	private void startAuthTask(String loginResultStr) {
		AuthTask task = new AuthTask();

		// Same executor choice as the prop task, so an auth request does not wait behind other
		// serial tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginResultStr);
		} else {
			task.execute(loginResultStr);
		}
	}

	/**
	 * Only a successful token updates sdkUserID and tokenData, but every token, failed or not, is
	 * passed to all listeners.
	 */
	private void onAuthResult(UToken tokenData) {
		if (tokenData.isSuc()) {
			sdkUserID = tokenData.getSdkUserID();
			this.tokenData = tokenData;
		}
		for (IHYXSDKListener listener : listeners) {
			listener.onAuthResult(tokenData);
		}
	}
}
