// Stand-in for the Pangolin ad SDK (not available here): SDK settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
	final String appId;

	private TTAdConfig(String appId) {
		this.appId = appId;
	}

	public static class Builder {
		private String appId;

		public Builder appId(String id) {
			appId = id;
			return this;
		}

		public TTAdConfig build() {
			return new TTAdConfig(appId);
		}
	}
}
