// Stand-in for the Pangolin ad SDK (not available here): SDK settings; the stand-in needs none of them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

	public static class Builder {
		public Builder appId(String id) {
			return this;
		}

		public TTAdConfig build() {
			return new TTAdConfig();
		}
	}
}
