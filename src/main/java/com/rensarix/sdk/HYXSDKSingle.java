/*
 * Simulates offline payment with redelivery. setSimulationPay reports each payment to the
 * HYXInitListener and keeps successful orders until the game calls removeOrder. Once handleResult
 * sees code 1, autoTask resends every kept order with PAY_SUCCESS every 30 seconds.
 * setInitListener must be called before paying or starting the task.
 */
package com.rensarix.sdk;

import android.os.Handler;
import android.os.Looper;

import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.platform.HYXInitListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 单机游戏逻辑：模拟支付生成本地订单，未确认发货的订单每30秒重新通知游戏
 */
public class HYXSDKSingle {

	public static final int PAY_SUCCESS = 10;
	private static final long AUTO_TASK_PERIOD = 30 * 1000;

	private static HYXSDKSingle instance;
	private HYXInitListener listener;
	// 已支付但游戏还未确认发货的订单
	private Map<String, HYXOrder> orders = new LinkedHashMap<String, HYXOrder>();
	/**
	 * Bound to the main looper, so resends reach the listener on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable autoTask = new Runnable() {
		@Override
		public void run() {
			// Iterates over a copy, so the listener may call removeOrder during the loop. The
			// LinkedHashMap keeps orders in payment order.
			for (HYXOrder order : new ArrayList<HYXOrder>(orders.values())) {
				Log.d("HYXSDK", "auto task resend order:" + order.getOrderID());
				listener.onSinglePayResult(PAY_SUCCESS, order);
			}
			// Reschedules itself, so it runs until stopAutoTask is called.
			handler.postDelayed(this, AUTO_TASK_PERIOD);
		}
	};

	public static HYXSDKSingle getInstance() {
		if (instance == null) {
			instance = new HYXSDKSingle();
		}
		return instance;
	}

	public void setInitListener(HYXInitListener listener) {
		this.listener = listener;
	}

	public void setSimulationPay(int code, PayParams params) {
		HYXOrder order = new HYXOrder(UUID.randomUUID().toString(), params.getProductId());
		// Failed payments still reach the listener but are never resent.
		if (code == PAY_SUCCESS) {
			orders.put(order.getOrderID(), order);
		}
		listener.onSinglePayResult(code, order);
	}

	public void removeOrder(String orderId) {
		orders.remove(orderId);
	}

	public void handleResult(int code, String msg) {
		// 初始化成功后启动补单任务
		if (code == 1) {
			// Removing the task first keeps a repeated code 1 from starting a second chain.
			stopAutoTask();
			handler.postDelayed(autoTask, AUTO_TASK_PERIOD);
		}
	}

	public void stopAutoTask() {
		handler.removeCallbacks(autoTask);
	}
}
