/*
 * User plugin contract for login, submitting role data, exit and method-support queries.
 */
package com.rensarix.sdk;

/**
 * 用户插件，由渠道包提供
 */
public interface IUser {

	boolean isSupportMethod(String methodName);

	void login();

	void submitExtraData(UserExtraData extraData);

	void exit();
}
