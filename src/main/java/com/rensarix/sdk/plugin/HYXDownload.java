/*
 * Asks the server for OBB download URLs and reports finished downloads, each as a background
 * HYXProxy task.
 */
package com.rensarix.sdk.plugin;

import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.verify.HYXProxy;

/**
 * OBB资源包的下载地址查询与下载完成上报
 */
public class HYXDownload {

	private static HYXDownload instance;

	public static HYXDownload getInstance() {
		if (instance == null) {
			instance = new HYXDownload();
		}
		return instance;
	}

	public void init() {
		Log.d("HYXSDK", "download plugin init");
	}

	// 整个OBB包的地址
	public void downloadObb() {
		// An empty part id is posted as partId with no value.
		getDownloadUrl("");
	}

	// 分包的地址
	public void getDownloadUrl(String partId) {
		HYXProxy.runTask(HYXProxy.TASK_DOWNLOAD_URL, partId);
	}

	public void downloadSuccess() {
		HYXProxy.runTask(HYXProxy.TASK_DOWNLOAD_SUCCESS);
	}
}
