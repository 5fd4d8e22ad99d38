// Stand-in for the Pangolin ad SDK (not available here): a plain coloured splash shown for 1 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {
	private final View view;

	TTSplashAd(Context context) {
		view = new View(context);
		view.setBackgroundColor(Color.DKGRAY);
	}

	public View getSplashView() {
		return view;
	}

	public void setSplashInteractionListener(AdInteractionListener l) {
		if (l == null) return;
		TTAdNative.MAIN.post(() -> l.onAdShow(view, 0));
		TTAdNative.MAIN.postDelayed(l::onAdTimeOver, 1000);
	}

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);
		void onAdShow(View view, int type);
		void onAdSkip();
		void onAdTimeOver();
	}
}
