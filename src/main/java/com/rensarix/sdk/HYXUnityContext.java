/*
 * Runs the game as a Unity player activity and connects it to the HYX platform SDK and the HYX ad
 * SDK. onCreate sets up both SDKs once. Their listeners send some results to Unity through
 * sendCallback: init success, rank and gift data, single-item purchases and rewarded-video
 * results. The public methods are the entry points the game calls, and most of them post their SDK
 * call through a runOnMainThread helper. pay and submitExtraData first turn a JSON string into a
 * parameter object. onRestart through onDestroy, and also onActivityResult, hand the event to
 * HYXSDK before calling the superclass, so the SDK sees each event before the Unity player does.
 */
package com.rensarix.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.platform.HYXAdInitListener;
import com.rensarix.adsdk.platform.HYXAdPlatform;
import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.platform.HYXExitListener;
import com.rensarix.sdk.platform.HYXInitListener;
import com.rensarix.sdk.platform.HYXPlatform;
import com.rensarix.sdk.plugin.HYXUser;
import com.rensarix.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HYXUnityContext extends UnityPlayerActivity {

	/**
	 * Every sendCallback message goes to the Unity GameObject with this name, and the constants
	 * below are the method names called on it. The object and the script on it must use exactly
	 * these names.
	 */
	public static final String CALLBACK_GAMEOBJECT_NAME = "(hyxsdk_callback)";
	public static final String CALLBACK_RANK_INFO = "OnGetRankInfo";
	public static final String CALLBACK_GIFT_INFO = "OnGetGiftInfo";
	public static final String CALLBACK_PAY = "OnPaySuc";
	public static final String CALLBACK_INIT = "OnInitSuc";
	public static final String CALLBACK_PLAY_VIDEO = "OnPlayVideoSuc";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the activity is fully created before it is passed to both
		// SDKs as their context.
		initSDK();
	}

	// ---------辅助方法--------------------//

	private void initSDK() {
		HYXPlatform.getInstance().init(this, new HYXInitListener() {
			@Override
			public void onInitResult(int code, String msg) {
				// 一定要做好，初始化成功回调的处理
				Log.d("HYXSDK", "init result.code:" + code + ";msg:" + msg);
				// Only code 1 counts as success and sends OnInitSuc to Unity with an empty
				// payload; any other code is only logged.
				switch (code) {
				case 1:
					sendCallback(CALLBACK_INIT, null);
					break;
				default:
					break;
				}
			}

			@Override
			public void onLoginResult(int code, UToken uToken) {
				Log.d("HYXSDK", "login result.code:" + code);
				// Login results are only logged; no login outcome reaches Unity from this
				// listener.
				switch (code) {
				default:
					break;
				}
			}

			@Override
			public void onLogout() {

			}

			@Override
			public void onRankInfoResult(String msg) {
				Log.d("HYXSDK", "onRankInfoResult result back to game :" + msg);
				// The SDK's text goes to Unity unchanged; a null message arrives as an empty
				// string because sendCallback replaces it.
				sendCallback(CALLBACK_RANK_INFO, msg);
			}

			@Override
			public void onSwitchAccount(UToken uToken) {

			}


			@Override
			public void onDestroy() {

			}

			@Override
			public void onGiftResult(String msg) {
				Log.d("HYXSDK", "onGiftResult result back to game :" + msg);
				sendCallback(CALLBACK_GIFT_INFO, msg);
			}

			@Override
			public void onProductQueryResult(List<ProductQueryResult> list) {

			}

			@Override
			public void onPayResult(int code, String msg) {

			}

			@Override
			public void onSinglePayResult(int payResult, HYXOrder order) {
				Log.d("HYXSDK", "onSinglePayResult result : " + order.getProductID());
				JSONObject json = new JSONObject();
				String productId = order.getProductID ();
				// 0 stands for PAY_SUCCESS and every other status becomes 1. For example, a
				// successful purchase of product p1 in order o9 sends
				// {"payResult":0,"productId":"p1","orderID":"o9"}.
				try {
					if (payResult == HYXSDKSingle.PAY_SUCCESS) {
						json.put("payResult", 0);
					} else {
						json.put("payResult", 1);
					}
					json.put("productId", productId);
					json.put("orderID", order.getOrderID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendCallback(CALLBACK_PAY, json.toString());
			}

			@Override
			public void onObbInfoResult(String info) {
				// OBB info is only logged and is not sent to Unity.
				Log.d("HYXSDK", "obb info callback. msg:" + info);
			}
		});

		// The ad SDK is set up right after the platform SDK in the same call; of its callbacks,
		// only the video result reaches Unity.
		HYXAdPlatform.getInstance().initAdSdk(this, new HYXAdInitListener() {
			@Override
			public void onSplashResult(String result) {

			}

			@Override
			public void onBannerResult(String result) {

			}

			@Override
			public void onIntersResult(String result) {

			}

			@Override
			public void onVideoResult(String result) {
				Log.d("HYXSDK", "onVideoResult result:" + result);
				JSONObject json = new JSONObject();
				try {
					json.put("videoResult", result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The raw result string is wrapped as {"videoResult": result}. A null result makes
				// put drop the key, so Unity receives "{}".
				sendCallback(CALLBACK_PLAY_VIDEO, json.toString());
			}
		});
	}

	public void login() {
		HYXPlatform.getInstance().login(this);
	}

	public void submitExtraData(String data) {
		// Parse errors are swallowed, so the SDK may receive a partly filled object.
		UserExtraData extraData = parseGameData(data);
		HYXPlatform.getInstance().submitExtraData(extraData);
	}

	/**
	 * Expects a JSON object whose keys are read in order: dataType, roleID, roleName, roleLevel,
	 * serverID, serverName, moneyNum, roleCreateTime and roleLevelUpTime. The first missing or
	 * mistyped key stops parsing, and every field after it stays unset. An unparsable string
	 * returns an empty object.
	 */
	private UserExtraData parseGameData(String data) {
		UserExtraData extraData = new UserExtraData();
		try {
			JSONObject json = new JSONObject(data);
			extraData.setDataType(json.getInt("dataType"));
			extraData.setRoleID(json.getString("roleID"));
			extraData.setRoleName(json.getString("roleName"));
			extraData.setRoleLevel(json.getString("roleLevel"));
			extraData.setServerID(json.getInt("serverID"));
			extraData.setServerName(json.getString("serverName"));
			extraData.setMoneyNum(json.getInt("moneyNum"));
			String createTime = json.getString("roleCreateTime");
			String levelUpTime = json.getString("roleLevelUpTime");
			// A blank or all-space time leaves the field unset; " 123 " is trimmed and stored as
			// 123L. Non-numeric text throws NumberFormatException, which is caught below and also
			// skips vip.
			if(!TextUtils.isEmpty(createTime.trim())){
				extraData.setRoleCreateTime(Long.valueOf(createTime.trim()));
			}
			if(!TextUtils.isEmpty(levelUpTime.trim())){
				extraData.setRoleLevelUpTime(Long.valueOf(levelUpTime.trim()));
			}
			// vip is the only optional key and defaults to "0"; every other key is required.
			extraData.setVip(json.optString("vip", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extraData;
	}
	
	/**
	 * Parses the same way as parseGameData: every key is required, and the first failure leaves
	 * the later fields unset. ratio is never read from the JSON and is always 0.
	 */
	private PayParams parsePayParams(String param){
		PayParams payParams = new PayParams();
		try {
			JSONObject json = new JSONObject(param);
			payParams.setProductId(json.getString("productId"));
			payParams.setProductName(json.getString("productName"));
			payParams.setProductDesc(json.getString("productDesc"));
			payParams.setPrice(json.getInt("price"));
			payParams.setRatio(0);
			payParams.setBuyNum(json.getInt("buyNum"));
			payParams.setCoinNum(json.getInt("coinNum"));
			payParams.setServerId(json.getString("serverId"));
			payParams.setServerName(json.getString("serverName"));
			payParams.setRoleId(json.getString("roleId"));
			payParams.setRoleName(json.getString("roleName"));
			payParams.setRoleLevel(json.getInt("roleLevel"));
			payParams.setPayNotifyUrl(json.getString("payNotifyUrl"));
			payParams.setVip(json.getString("vip"));
			payParams.setExtension(json.getString("extension"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payParams;
	}

	public void pay(String data) {
		PayParams params = parsePayParams(data);
		// Purchase outcomes come back through the listener set up in initSDK; of its pay
		// callbacks, only onSinglePayResult reports to Unity.
		HYXPlatform.getInstance().pay(this, params);
	}

	public void exit() {
		Log.d("HYXSDK", "exit ============================================");
		// onGameExit is the only callback given. When the SDK calls it, the game shows its own
		// dialog, which the user can cancel.
		HYXPlatform.getInstance().exitSDK(new HYXExitListener() {
			@Override
			public void onGameExit() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HYXUnityContext.this);
				builder.setTitle("退出确认");
				builder.setMessage("现在还早，要不要再玩一会？");
				builder.setCancelable(true);
				// The handler is empty, so this button only dismisses the dialog and play goes on.
				builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog,
									int which) {
								// finish followed by System.exit(0) ends the whole process, not
								// just this activity.
								HYXUnityContext.this.finish();
								System.exit(0);
							}
						});
				builder.show();
			}
		});
	}

	public void exitGameForSelf() {
		Log.d("HYXSDK", "game ================== exit");
		// Same shutdown as the dialog's neutral button, but with no confirmation.
		finish();
		System.exit(0);
	}

	public void nativeLog(String content) {
		Log.d("HYX_LOG_UNITY", content);
	}

	@Override
	public void onRestart() {
		HYXSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onStart() {
		HYXSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onResume() {
		HYXSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		HYXSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		HYXSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		HYXSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		HYXSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	public boolean isSupportAccountCenter() {
		// Returns whatever the user plugin reports for the feature name "showAccountCenter"; the
		// next two methods do the same for "logout" and "exit".
		return HYXUser.getInstance().isSupport("showAccountCenter");
	}

	public boolean isSupportLogout() {
		return HYXUser.getInstance().isSupport("logout");
	}

	public boolean isSupportExit() {
		return HYXUser.getInstance().isSupport("exit");
	}

	/**
	 * 排行榜
	 */
	public void uploadRankInfo(String rankId, String rankName, int rankValue) {
		HYXPlatform.getInstance().uploadRankInfo(rankId, rankName, rankValue);
	}

	public void getRankInfos() {
		HYXPlatform.getInstance().getRankInfos();
	}

	/**
	 * 礼包兑换
	 */
	public void exchangeGift(final String giftId) {
		// Posts the call to the main thread and returns before the exchange runs. The outcome
		// reaches Unity later through onGiftResult as OnGetGiftInfo.
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().exchangeGift(giftId);
			}
		});
	}

	/**
	 * 自定义推送
	 */
	public void pushMsg(final String msgType, final String title,
			final String content) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("HYXSDK", "pushMsg ================== : title" + title);
				HYXPlatform.getInstance()
						.sendNotification(msgType, title, content);
			}
		});
	}

	/** 统计 **/
	public void startLevel(final String levelId) {
		// The level-tracking methods and the event methods below only post the platform call to
		// the main thread and return at once, with no result.
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().startLevel(levelId);
			}
		});
	}

	public void finishLevel(final String levelId) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().finishLevel(levelId);
			}
		});
	}

	public void failLevel(final String levelId) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().failLevel(levelId);
			}
		});
	}

	public void userOnEvent(final String eventId, Map<String, String> args) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The args reference is captured for the deferred task, so changes the caller
				// makes to the map before the task runs are seen by the SDK.
				HYXPlatform.getInstance().userOnEvent(eventId, args);
			}
		});
	}

	public void userOnEventValue(final String eventId, final Map<String, String> args, final int duration) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().userOnEventValue(eventId, args, duration);
			}
		});
	}

	public void userCustomEvent(final String customEvent) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().userCustomEvent(customEvent);
			}
		});
	}

	public void userUseBoosterInfo(final String boosterName,
			final int boosterCount, final double boosterPrice) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().userUseBoosterInfo(boosterName,
						boosterCount, boosterPrice);
			}
		});
	}

	/**
	 * The toast is built on the main thread with this activity as its context and shown for the
	 * long duration.
	 */
	public void ToastMsg(final String msg) { // 吐司信息
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(HYXUnityContext.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void sendCallback(String callback, String result) {
		// Unity receives one string argument per message, so a null result is sent as "".
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callback,
				result != null ? result : "");
	}

	/**
	 * app评分
	 */

	public boolean getRateFlag() {
		// Unlike the posted actions, this flag is read at once on the calling thread.
		return HYXPlatform.getInstance().getRateFlag();
	}

	/**
	 * 震动接口
	 */
	public void shakePhone(final int millis) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().shakePhone(millis);
			}
		});
	}


	/**
	 * 根据qid 获取弹框接口
	 */
	public void showElect(final String qid) {
		// Posted to the main thread; the qid is logged there before the ad platform shows the
		// popup for it.
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("HYXSDK", "showElect ==================:" + qid);
				HYXAdPlatform.getInstance().showElect(qid);
			}
		});
	}

	/**
	 * 根据qid 获取弹框 qid以gif图片形式展示
	 */
	public void showElectGif(final float left, final float top) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("HYXSDK", "showElect ================== gif");
				HYXAdPlatform.getInstance().showElectGif(left, top);
			}
		});
	}

	/**
	 * Like getRateFlag, the ad flag getters ask HYXAdPlatform directly on the caller's thread and
	 * return its answer.
	 */
	public boolean getElectFlag() {
		return HYXAdPlatform.getInstance().getElectFlag();
	}

	public boolean getVideoFlag() {
		return HYXAdPlatform.getInstance().getVideoFlag();
	}

	public boolean getIntersFlag() {
		return HYXAdPlatform.getInstance().getIntersFlag();
	}

	public boolean getSplashFlag() {
		return HYXAdPlatform.getInstance().getSplashFlag();
	}

	public void showVideo() {
		// Ad show and hide calls use HYXAdManager's main-thread helper, not HYXSDK's. The video
		// outcome comes back through onVideoResult as OnPlayVideoSuc.
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXAdPlatform.getInstance().showVideo();
			}
		});
	}

	/**
	 * 下载obb包
	 */
	public void downloadObb() {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().downloadObb();
			}
		});
	}

	/**
	 * 下载OBB包成功后通知SDK
	 */
	public void DownloadSuccess() {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().downloadSuccess();
			}
		});
	}

	/**
	 * obb分包资源下载接口
	 * @param partid 分包id
	 */
	public void getDownloadUrl(final String partid) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().getDownloadUrl(partid);
			}
		});
	}

	/**
	 * 显示插屏广告
	 */
	public void showInters() {
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXAdPlatform.getInstance().showInters();
			}
		});
	}

	/**
	 * 显示横幅广告
	 */
	public void showBanner() {
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXAdPlatform.getInstance().showBanner();
			}
		});
	}

	/**
	 * 隐藏横幅广告
	 */
	public void hideBanner() {
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXAdPlatform.getInstance().hideBanner();
			}
		});
	}


	/**
	 * 显示开屏广告
	 */
	public void showSplash() {
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXAdPlatform.getInstance().showSplash();
			}
		});
	}

	/**
	 * Posts the delivery confirmation for orderId to the main thread; nothing is reported back.
	 */
	public void setPropDeliveredComplete(final String orderId) {
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HYXPlatform.getInstance().setPropDeliveredComplete(orderId);
			}
		});
	}

	private void OnRate() {
		try {
			String downloadUrl = "market://details?id="
					+ HYXSDK.getInstance().getApplication().getPackageName();
			Log.d("HYXSDK", "OnRate url:" + downloadUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(downloadUrl));
			HYXSDK.getInstance().getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(
					HYXSDK.getInstance().getContext().getApplicationContext(),
					"打开应用商店失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		HYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("HYXSDK", "onRequestPermissionResult ===== :" + requestCode);
		HYXSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

}
