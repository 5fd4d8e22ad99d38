/*
 * Callbacks through which the SDK reports to the game: a general code and message, login, account
 * switch with or without a result, logout, auth tokens, rank, gift and OBB info, and product
 * queries.
 */
package com.rensarix.sdk.base;

import com.rensarix.sdk.ProductQueryResult;
import com.rensarix.sdk.verify.UToken;

import java.util.List;

/**
 * HYXSDK的结果回调
 */
public interface IHYXSDKListener {

	void onResult(int code, String msg);

	void onLoginResult(String result);

	void onSwitchAccount();

	void onSwitchAccount(String result);

	void onLogout();

	void onAuthResult(UToken authResult);

	void onRankInfoResult(String result);

	void onGiftResult(String result);

	void onObbInfoResult(String result);

	void onProductQueryResult(List<ProductQueryResult> result);
}
