/*
 * Placeholder ad implementation that shows nothing real: each IAd call posts a long Toast
 * confirming the call, and showVideo opens a dialog that lets the tester pick a success or failure
 * result for the video callback. All UI work goes through HYXAdManager.runOnMainThread with the
 * manager's context, so callers may invoke these methods from any thread.
 */
package com.rensarix.adsdk.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.IAd;
import com.rensarix.adsdk.control.WeightRandom;

/**
 * Default implements of ad interests
 * Shows a toast, or a simulated video dialog, to tell developer integrate succeed
 *
 */

public class SimpleDefaultAd implements IAd {
	
	
	/**
	 * Shows msg as a long Toast; it is posted through runOnMainThread because a Toast must be
	 * created on a thread with a Looper, normally the UI thread.
	 */
	private void tip(final String msg) {
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(HYXAdManager.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	
	
	
	@Override
	public void showBanner() {
		tip("调用[横幅]接口成功，还需要经过打包工具来打出最终的渠道包");
	}


	@Override
	public void hideBanner() {
		tip("调用[横幅]接口成功，还需要经过打包工具来打出最终的渠道包");
	}

	@Override
	public void showInters() {
		tip("调用[插屏]接口成功，还需要经过打包工具来打出最终的渠道包");
	}

	/**
	 * Shows the toast and always returns false, so callers never see an interstitial as ready.
	 */
	@Override
	public boolean getIntersFlag() {
		tip("调用[插屏]接口成功，还需要经过打包工具来打出最终的渠道包");
		return false;
	}

	@Override
	public void showSplash() {
		tip("调用[开屏]接口成功，还需要经过打包工具来打出最终的渠道包");
	}

	/**
	 * Same as getIntersFlag: toast only, and never reports a splash as ready.
	 */
	@Override
	public boolean getSplashFlag() {
		tip("调用[开屏]接口成功，还需要经过打包工具来打出最终的渠道包");
		return false;
	}

	@Override
	public void showVideo() {
		DefaultVideoBack();
	}
	
	/**
	 * Builds the simulated video dialog on the main thread; every way out reports a result to
	 * HYXAdManager.onBackResult with CODE_VIDEO: "1" for the success button, "0" for the failure
	 * button or for cancel (back key or touching outside, since the dialog is cancelable).
	 */
	public void DefaultVideoBack() {
		HYXAdManager.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(HYXAdManager.getInstance().getContext());
		        builder.setTitle("模拟视频回调");
		        builder.setMessage("模拟视频回调会根据选择调用视频回调成功或者失败.");
		        builder.setCancelable(true);
		        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface dialog) {
		            	HYXAdManager.getInstance().onBackResult(HYXAdManager.CODE_VIDEO, "0");
		            }
		        });

		        builder.setPositiveButton("看视频成功", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	HYXAdManager.getInstance().onBackResult(HYXAdManager.CODE_VIDEO, "1");
		            }
		        });
		        builder.setNeutralButton("看视频失败", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	HYXAdManager.getInstance().onBackResult(HYXAdManager.CODE_VIDEO, "0");
		            }
		        });
		        builder.show();
			}
		});


	}

	/**
	 * Returns true only when WeightRandom.getRandomForInters(80, 20, 0) yields "A", so the result
	 * varies from call to call; the toast is shown on every call.
	 */
	@Override
	public boolean getVideoFlag() {
		tip("调用[视频]接口成功，还需要经过打包工具来打出最终的渠道包");
		WeightRandom wr = new WeightRandom();
		String flag = wr.getRandomForInters(80, 20, 0);
		return flag.equals("A");
	}
	
	/**
	 * Returns false for every method name, so no method is reported as supported.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

}
