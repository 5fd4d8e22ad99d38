/*
 * Routes payments to the configured IPay plugin, substituting SimpleDefaultPay when PluginFactory
 * has none, and always shows the payment on the main thread.
 */
package com.rensarix.sdk.plugin;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.IPay;
import com.rensarix.sdk.PayParams;
import com.rensarix.sdk.base.PluginFactory;
import com.rensarix.sdk.impl.SimpleDefaultPay;

/**
 * 支付插件的调用入口，没有配置支付插件时使用模拟支付
 */
public class HYXPay {

	private static HYXPay instance;
	private IPay payPlugin;

	public static HYXPay getInstance() {
		if (instance == null) {
			instance = new HYXPay();
		}
		return instance;
	}

	/**
	 * After init payPlugin is never null, so pay must not be called before init has run.
	 */
	public void init() {
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_PAY);
		if (payPlugin == null) {
			payPlugin = new SimpleDefaultPay();
		}
	}

	public void pay(final PayParams data) {
		// 支付界面需要在主线程显示
		HYXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				payPlugin.pay(data);
			}
		});
	}
}
