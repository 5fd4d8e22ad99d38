// Stand-in for the Pangolin ad SDK (not available here): a reward video watched to the end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
	private final int amount;
	private final String name;
	private RewardAdInteractionListener l;

	TTRewardVideoAd(int amount, String name) {
		this.amount = amount;
		this.name = name;
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
		this.l = l;
	}

	public void showRewardVideoAd(Activity activity) {
		final RewardAdInteractionListener x = l;
		if (x == null) return;
		TTAdNative.MAIN.post(() -> {
			x.onAdShow();
			x.onVideoComplete();
			// Always reports a verified reward; the real SDK can report rewardVerify as false.
			x.onRewardVerify(true, amount, name);
			x.onAdClose();
		});
	}

	public interface RewardAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
		void onVideoError();
		void onSkippedVideo();
	}
}
