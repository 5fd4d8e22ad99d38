/*
 * Single entry point through which the game drives the SDK. init installs the game's
 * HYXInitListener, wraps it in an IHYXSDKListener for HYXSDK, and only then starts HYXSDK. The
 * remaining methods forward straight to the user, pay, push, analytics and download plugins or
 * queue server tasks on HYXProxy. Results come back asynchronously through the listener installed
 * by init rather than as return values. HYXPlatform itself is a lazily created singleton.
 */
package com.rensarix.sdk.platform;

import android.app.Activity;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.HYXSDKSingle;
import com.rensarix.sdk.PayParams;
import com.rensarix.sdk.ProductQueryResult;
import com.rensarix.sdk.UserExtraData;
import com.rensarix.sdk.base.IHYXSDKListener;
import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.plugin.HYXAnalytics;
import com.rensarix.sdk.plugin.HYXDownload;
import com.rensarix.sdk.plugin.HYXPay;
import com.rensarix.sdk.plugin.HYXPush;
import com.rensarix.sdk.plugin.HYXUser;
import com.rensarix.sdk.verify.HYXProxy;
import com.rensarix.sdk.verify.UToken;

import java.util.List;
import java.util.Map;

/**
 * 游戏调用SDK的统一入口
 */
public class HYXPlatform {

	/**
	 * Created on the first getInstance call and reused for the rest of the process.
	 */
	private static HYXPlatform instance;

	public static HYXPlatform getInstance() {
		if (instance == null) {
			instance = new HYXPlatform();
		}
		return instance;
	}

	public void init(Activity context, final HYXInitListener listener) {
		// The game's listener is also registered with HYXSDKSingle, besides the adapter below.
		HYXSDKSingle.getInstance().setInitListener(listener);
		// Adapts the SDK's callback shape to the game's: it turns the auth token into a numeric
		// login code and splits generic results by code.
		HYXSDK.getInstance().setSDKListener(new IHYXSDKListener() {
			@Override
			public void onResult(int code, String msg) {
				// Code 1 goes to onInitResult; every other code, for example 0 or 2, goes to
				// onPayResult with the same message.
				if (code == 1) {
					listener.onInitResult(code, msg);
				} else {
					listener.onPayResult(code, msg);
				}
			}

			@Override
			public void onLoginResult(String result) {
				// The raw login result is only logged here; the game's onLoginResult is driven by
				// onAuthResult instead.
				Log.d("HYXSDK", "login result:" + result);
			}

			// Both switch-account callbacks are empty, so this adapter never calls onSwitchAccount
			// on the game's listener.
			@Override
			public void onSwitchAccount() {
			}

			@Override
			public void onSwitchAccount(String result) {
			}

			@Override
			public void onLogout() {
				listener.onLogout();
			}

			@Override
			public void onAuthResult(UToken authResult) {
				// A token whose isSuc is true yields code 1, otherwise 0; the token is passed on
				// in both cases so the game can read getSdkUserID.
				listener.onLoginResult(authResult.isSuc() ? 1 : 0, authResult);
			}

			@Override
			public void onRankInfoResult(String result) {
				listener.onRankInfoResult(result);
			}

			@Override
			public void onGiftResult(String result) {
				listener.onGiftResult(result);
			}

			@Override
			public void onObbInfoResult(String result) {
				listener.onObbInfoResult(result);
			}

			@Override
			public void onProductQueryResult(List<ProductQueryResult> result) {
				listener.onProductQueryResult(result);
			}
		});
		// The listener is installed before init, so results raised during initialisation already
		// have somewhere to go.
		HYXSDK.getInstance().init(context);
	}

	public void login(Activity context) {
		HYXUser.getInstance().login();
	}

	public void submitExtraData(UserExtraData extraData) {
		HYXUser.getInstance().submitExtraData(extraData);
	}

	public void exitSDK(final HYXExitListener listener) {
		// When the user plugin handles exit itself, the game's exit listener is not called from
		// here.
		if (HYXUser.getInstance().isSupport("exit")) {
			HYXUser.getInstance().exit();
			return;
		}
		// Otherwise the game is told to exit directly, on the main thread.
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onGameExit();
			}
		});
	}

	/**
	 * HYXPay shows the payment on the main thread, whichever thread the game calls from.
	 */
	public void pay(Activity context, PayParams params) {
		HYXPay.getInstance().pay(params);
	}

	public void uploadRankInfo(String rankId, String rankName, int rankValue) {
		// runTask takes only strings, so the score travels as decimal text and is parsed back in
		// the background task; the reply is only logged, not passed to the game.
		HYXProxy.runTask(HYXProxy.TASK_UPLOAD_RANK, rankId, rankName, String.valueOf(rankValue));
	}

	public void getRankInfos() {
		// When the task finishes, the reply is handed to HYXSDK.getRankInfoBack on the main
		// thread.
		HYXProxy.runTask(HYXProxy.TASK_GET_RANK);
	}

	public void exchangeGift(String giftId) {
		// When the task finishes, the reply is handed to HYXSDK.getGiftInfoBack on the main
		// thread.
		HYXProxy.runTask(HYXProxy.TASK_EXCHANGE_GIFT, giftId);
	}

	public void sendNotification(String msgType, String title, String content) {
		HYXPush.getInstance().sendNotification(msgType, title, content);
	}

	public void startLevel(String levelId) {
		HYXAnalytics.getInstance().startLevel(levelId);
	}

	public void finishLevel(String levelId) {
		HYXAnalytics.getInstance().finishLevel(levelId);
	}

	public void failLevel(String levelId) {
		HYXAnalytics.getInstance().failLevel(levelId);
	}

	public void userOnEvent(String eventId, Map<String, String> args) {
		HYXAnalytics.getInstance().userOnEvent(eventId, args);
	}

	public void userOnEventValue(String eventId, Map<String, String> args, int duration) {
		HYXAnalytics.getInstance().userOnEventValue(eventId, args, duration);
	}

	public void userCustomEvent(String customEvent) {
		HYXAnalytics.getInstance().userCustomEvent(customEvent);
	}

	public void userUseBoosterInfo(String boosterName, int boosterCount, double boosterPrice) {
		HYXAnalytics.getInstance().userUseBoosterInfo(boosterName, boosterCount, boosterPrice);
	}

	public boolean getRateFlag() {
		return HYXSDK.getInstance().getRateFlag();
	}

	public void shakePhone(int millis) {
		HYXSDK.getInstance().shakePhone(millis);
	}

	public void downloadObb() {
		HYXDownload.getInstance().downloadObb();
	}

	public void getDownloadUrl(String partId) {
		HYXDownload.getInstance().getDownloadUrl(partId);
	}

	public void downloadSuccess() {
		HYXSDK.getInstance().downloadSuccess();
	}

	public void setPropDeliveredComplete(String orderId) {
		HYXSDK.getInstance().setPropDeliveredComplete(orderId);
	}
}
