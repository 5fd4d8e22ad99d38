/*
 * Payment plugin contract: pay with PayParams, and report which method names it supports.
 */
package com.rensarix.sdk;

/**
 * 支付插件
 */
public interface IPay {

	boolean isSupportMethod(String methodName);

	void pay(PayParams data);
}
