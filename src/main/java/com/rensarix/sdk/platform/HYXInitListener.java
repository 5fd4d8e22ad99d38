/*
 * Receives SDK results on the game's side. HYXPlatform.init adapts the SDK listener onto it: login
 * arrives as code 1 or 0 with the token, result code 1 arrives as init, and any other code arrives
 * as a pay result.
 */
package com.rensarix.sdk.platform;

import com.rensarix.sdk.HYXOrder;
import com.rensarix.sdk.ProductQueryResult;
import com.rensarix.sdk.verify.UToken;

import java.util.List;

/**
 * 游戏接收SDK结果的回调
 */
public interface HYXInitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken uToken);

	void onLogout();

	void onRankInfoResult(String msg);

	void onSwitchAccount(UToken uToken);

	void onDestroy();

	void onGiftResult(String msg);

	void onProductQueryResult(List<ProductQueryResult> list);

	void onPayResult(int code, String msg);

	void onSinglePayResult(int payResult, HYXOrder order);

	void onObbInfoResult(String info);
}
