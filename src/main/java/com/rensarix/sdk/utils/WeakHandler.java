/*
 * Handler bound to the main looper that holds its receiver only weakly, so messages arriving after
 * the receiver has been collected are dropped instead of delivered.
 */
package com.rensarix.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有接收者的Handler，避免泄漏Activity
 */
public class WeakHandler extends Handler {

	public interface IHandler {
		void handleMsg(Message msg);
	}

	private final WeakReference<IHandler> mRef;

	public WeakHandler(IHandler handler) {
		super(Looper.getMainLooper());
		mRef = new WeakReference<IHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		IHandler handler = mRef.get();
		if (handler != null) {
			handler.handleMsg(msg);
		}
	}
}
