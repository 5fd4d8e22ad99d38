// Stand-in for the Pangolin ad SDK (not available here): loads ads without any network.
// Each load answers on the main thread: an error for an empty code id, else a new ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int NO_CODE_ID = -1;
	private static final String NO_CODE_ID_MSG = "empty code id";
	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	private static boolean empty(AdSlot s) {
		return s == null || TextUtils.isEmpty(s.getCodeId());
	}

	public void loadFullScreenVideoAd(AdSlot s, FullScreenVideoAdListener l) {
		MAIN.post(() -> {
			if (empty(s)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
			l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
			l.onFullScreenVideoCached();
		});
	}

	public void loadRewardVideoAd(AdSlot s, RewardVideoAdListener l) {
		MAIN.post(() -> {
			if (empty(s)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
			l.onRewardVideoAdLoad(new TTRewardVideoAd(s.rewardAmount, s.rewardName));
			l.onRewardVideoCached();
		});
	}

	/** Answers at once, so the timeout is never reached. */
	public void loadSplashAd(AdSlot s, SplashAdListener l, int timeout) {
		MAIN.post(() -> {
			if (empty(s)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
			l.onSplashAdLoad(new TTSplashAd(context));
		});
	}

	public void loadBannerExpressAd(AdSlot s, NativeExpressAdListener l) {
		loadExpress(s, l);
	}

	public void loadInteractionExpressAd(AdSlot s, NativeExpressAdListener l) {
		loadExpress(s, l);
	}

	private void loadExpress(AdSlot s, NativeExpressAdListener l) {
		MAIN.post(() -> {
			if (empty(s)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
			// Always gives exactly one ad, because the slot ignores the requested ad count; the
			// real SDK can return several.
			l.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, s.width, s.height)));
		});
	}

	public interface FullScreenVideoAdListener {
		void onError(int code, String message);
		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
		void onFullScreenVideoCached();
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);
		void onRewardVideoAdLoad(TTRewardVideoAd ad);
		void onRewardVideoCached();
	}

	public interface SplashAdListener {
		void onError(int code, String message);
		void onTimeout();
		void onSplashAdLoad(TTSplashAd ad);
	}

	public interface NativeExpressAdListener {
		void onError(int code, String message);
		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}
}
