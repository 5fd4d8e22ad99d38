// Stand-in for the Pangolin ad SDK (not available here): the "not interested" menu.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
	interface DislikeInteractionCallback {
		void onSelected(int position, String value);
		void onCancel();
	}
}
