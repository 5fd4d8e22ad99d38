// Stand-in for the Pangolin ad SDK (not available here): a full-screen video that plays through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
	private FullScreenVideoAdInteractionListener l;

	TTFullScreenVideoAd() {
	}

	public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
		this.l = l;
	}

	public void showFullScreenVideoAd(Activity activity) {
		final FullScreenVideoAdInteractionListener x = l;
		if (x == null) return;
		TTAdNative.MAIN.post(() -> {
			x.onAdShow();
			x.onVideoComplete();
			x.onAdClose();
		});
	}

	public interface FullScreenVideoAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onSkippedVideo();
	}
}
