// Stand-in for the Pangolin ad SDK (not available here): a banner or interstitial that renders
// as a plain coloured view of the size asked for in the slot.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNativeExpressAd {
	private final View view;
	private final float width, height;
	private ExpressAdInteractionListener l;

	TTNativeExpressAd(Context context, float width, float height) {
		view = new View(context);
		view.setBackgroundColor(Color.LTGRAY);
		this.width = width;
		this.height = height;
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener l) {
		this.l = l;
	}

	/** Drops the listener, so the ad renders no more. */
	public void destroy() {
		l = null;
	}

	/** The stand-in never reports a dislike. */
	public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
	}

	public void render() {
		final ExpressAdInteractionListener x = l;
		if (x == null) return;
		TTAdNative.MAIN.post(() -> {
			x.onRenderSuccess(view, width, height);
			x.onAdShow(view, 0);
		});
	}

	/** The interstitial is shown and the player closes it. */
	public void showInteractionExpressAd(Activity activity) {
		final ExpressAdInteractionListener x = l;
		if (x instanceof AdInteractionListener) TTAdNative.MAIN.post(((AdInteractionListener) x)::onAdDismiss);
	}

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);
		void onAdShow(View view, int type);
		void onRenderFail(View view, String msg, int code);
		void onRenderSuccess(View view, float width, float height);
	}

	public interface AdInteractionListener extends ExpressAdInteractionListener {
		void onAdDismiss();
	}
}
