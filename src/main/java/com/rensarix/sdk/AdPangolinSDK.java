/*
 * Loads and shows interstitial (full-screen video), rewarded video and splash ads through the
 * openadsdk TTAdNative API, as one lazily created singleton. initSDK reads ad ids and flags from
 * SDKParams, records the screen orientation, creates the loader and starts the first loads. Load
 * callbacks set the isLoad flags and keep the loaded ad object. show and get-flag methods consult
 * those flags, gate every display on HYXAdManager.getAdInfoMsg, and start a new load when nothing
 * is ready. Close callbacks clear the state, report results back to HYXAdManager and reload.
 */
package com.rensarix.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.sdk.config.TTAdManagerHolder;
import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.utils.AdInfoSaveUtil;

import java.util.Calendar;
import java.util.Date;

public class AdPangolinSDK {
	private String SpotId = "";
	private String SpotIdVideo = "";
	private String SplashId = "";
	private String VideoID = "";
	private String appID;

	/**
	 * Ready flags, set by the load callbacks and cleared on show, close or error; the show methods
	 * also require the matching ad reference to be non-null.
	 */
	private boolean isLoadVideo = false;
	private boolean isLoadInters = false;
	/**
	 * Count the delayed retries after load errors; the shown code only increments them, so each ad
	 * type gets at most two error-triggered retries over the instance's life.
	 */
	private int intersRetryCount = 0;
	private int videoRetryCount = 0;

	/**
	 * OPEN_FLAG turns the automatic splash on; when IS233FLAG is set, the splash also needs
	 * IsCanShowSplash, which setCanShowSplash decides.
	 */
	private boolean open_flag = true;
	private boolean is233flag = false;
	private boolean IsCanShowSplash = false;
	/**
	 * Set when the rewarded video plays to the end and reported on close, so a reward is granted
	 * only for a completed view.
	 */
	private boolean isVideoOk = false;
	private int orientation = 0;

	private static AdPangolinSDK instance = null;
	private TTAdNative mTTAdNative;
	private TTFullScreenVideoAd ttFullVideoAdTmp;
	private TTRewardVideoAd ttRewardVideoAdTmp;

	/**
	 * Created on the first call and shared afterwards; the AdPangolin adapter and direct callers
	 * reach the same state.
	 */
	public static AdPangolinSDK getInstance() {
		if (instance == null) {
			instance = new AdPangolinSDK();
		}
		return instance;
	}

	private void parseSDKParams(SDKParams params){		
		appID = params.getString("PANGOLIN_AD_APPID");
		SpotIdVideo = params.getString("PANGOLIN_AD_INTERSVIDEO");
		SplashId = params.getString("PANGOLIN_AD_SPLASH");
		VideoID = params.getString("PANGOLIN_AD_VIDEO");

		open_flag = params.getBoolean("OPEN_FLAG");
		is233flag = params.getBoolean("IS233FLAG");

		Log.d("HYXSDK", "init ad with param ===" + " " + appID + " ==== SpotId = " + SpotId + " SplashId = " + SplashId + " VideoID = " + VideoID);
	}

	public void initAppSDK() {
		TTAdManagerHolder.init(HYXAdManager.getInstance().getApplication());
	}

	/**
	 * Parameters are parsed first because the fetch methods use the ids and orientation, and
	 * mTTAdNative must exist before initInters and initVideo call its load methods.
	 */
	public void initSDK(SDKParams params) {
		Log.d("HYXSDK", "initSDK ================= pangolin");
		parseSDKParams(params);
		Configuration mConfiguration = HYXAdManager.getInstance().getContext()
				.getResources().getConfiguration(); // 获取设置的配置信息

		// Orientation is read once here and reused for every later AdSlot, so a later rotation
		// does not change requests.
		orientation = mConfiguration.orientation;
		mTTAdNative = TTAdManagerHolder.get().createAdNative(HYXAdManager.getInstance().getContext());
		TTAdManagerHolder.get().requestPermissionIfNecessary(HYXAdManager.getInstance().getContext());

		initInters();
		// 初始化开屏
		initSplash();
		// 初始化视频
		initVideo();

		// Runs after initSplash, yet before the splash opens: fetchSplash only posts showSplash
		// with a 1000 ms delay, so IsCanShowSplash is already decided when showSplash checks it.
		if (is233flag) {
			setCanShowSplash();
		}
	}

	/**
	 * The banner methods only log or do nothing, so no banner is ever loaded or shown.
	 */
	@SuppressLint("InlinedApi")
	public void initBanner() {
		Log.d("HYXSDK", "initBanner ================= begin");

	}

	public void loadBanner() {
		Log.d("HYXSDK", "loadBanner ================= ");

	}

	public void showBanner() {

	}

	public void hideBanner() {
		Log.d("HYXSDK", "hideBanner ================= true");
	}

	public void initInters() {
		Log.d("HYXSDK", "initInters ================= ");

		fetchInters();

	}

	/**
	 * Requests a full-screen video with the SpotIdVideo code id; the result arrives asynchronously
	 * through the listener, so the ready flag is not set when this method returns.
	 */
	public void fetchInters() {
		Log.d("HYXSDK", "fetchInters ================= inter video");

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(SpotIdVideo)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setOrientation(orientation)
				.build();
		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d("HYXSDK", "Interaction ================= " + "onError code = " + code + " msg = " + message);
				isLoadInters = false;
				ttFullVideoAdTmp = null;
				if(intersRetryCount < 2) {
					intersRetryCount++;
					// new Handler() binds to the calling thread's Looper, which is why the flag
					// methods post their fetches to the main thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fetchInters();
						}
					}, 5000);
				}
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd loaded");
				isLoadInters = true;
				ttFullVideoAdTmp = ad;
				// The interaction listener is attached to each new ad, so show and click events
				// are reported for that ad only.
				ttFullVideoAdTmp.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd show");
						HYXAdManager.getInstance().setUserAdInfo(2, 1);
					}

					@Override
					public void onAdVideoBarClick() {
						Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd bar click");
						HYXAdManager.getInstance().setUserAdInfo(2, 2);
					}

					@Override
					public void onAdClose() {
						Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd close");
						// After a close the old ad cannot be shown again, so state is cleared and
						// the next ad is requested 2000 ms later.
						ttFullVideoAdTmp = null;
						isLoadInters = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								fetchInters();
							}
						}, 2000);
					}

					@Override
					public void onVideoComplete() {
						Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd complete");
					}
					@Override
					public void onSkippedVideo() {
						Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd skipped");
						// Only the flag is cleared here; the reference stays until onAdClose.
						isLoadInters = false;
					}
				});
			}

			@Override
			public void onFullScreenVideoCached() {
				Log.d("HYXSDK", "Interaction ================= " + "FullVideoAd video cached");

			}
		});
	}
	
	public void showInters() {
		boolean adFlag = HYXAdManager.getInstance().getAdInfoMsg("ad_inters");
	    if (!adFlag) return;
	    
		Log.d("HYXSDK", "showInters ================= ");
		
		// The flag is cleared before showing, so a second call made before onAdClose starts a new
		// fetch instead of showing the same ad again.
		if(isLoadInters && ttFullVideoAdTmp != null){
			isLoadInters = false;
			ttFullVideoAdTmp.showFullScreenVideoAd(HYXAdManager.getInstance().getContext());
		}else {
			fetchInters();
		}


	}

	public boolean getIntersFlag() {
		Log.d("HYXSDK", "getIntersFlag ================= " + isLoadInters);

		boolean adFlag = HYXAdManager.getInstance().getAdInfoMsg("ad_inters");
	    if (!adFlag) return false;

		// A false answer still starts a load, so a later call can return true once
		// onFullScreenVideoAdLoad has run.
		if(!isLoadInters) {
			HYXAdManager.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					fetchInters();
				}
			});
		}

		return isLoadInters;
	}

	public void initSplash() {
		Log.d("HYXSDK", "initSplash ================= ");

		fetchSplash();
	}

	public void fetchSplash() {
		Log.d("HYXSDK", "fetchSplash ================= ");
		if (open_flag) {
			new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showSplash();
			}
			}, 1000);
		}


	}

	/**
	 * Opens PangolinSplashActivity with the splash id as the "SplashId" extra, but only when the
	 * "ad_splash" switch (defaulting to open_flag) allows it and, with IS233FLAG set, once
	 * setCanShowSplash has allowed it.
	 */
	public void showSplash() {
		boolean adFlag = HYXAdManager.getInstance().getAdInfoMsg("ad_splash", open_flag);
	    if (!adFlag) return;
	    if (is233flag && (!IsCanShowSplash)) return;
	    
		Log.d("HYXSDK", "showSplash ================= 1111111");
		Intent intent = new Intent(HYXAdManager.getInstance().getContext(), PangolinSplashActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("SplashId", SplashId);
		intent.putExtras(bundle);

		HYXAdManager.getInstance().getContext().startActivity(intent);
		Log.d("HYXSDK", "showSplash ================= 2222222");
	}

	/**
	 * 返回值为true表示有可显示的广告
	 */
	public boolean getSplashFlag() {
		return true;
	}

	public void initVideo() {
		Log.d("HYXSDK", "initVideo ================= ");
		fetchVideo();
	}

	public void fetchVideo() {
		Log.d("HYXSDK", "fetchVideo ================= ");

		// Reward name, amount, user id and media extra are fixed values sent with every
		// rewarded-video request.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(VideoID)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setRewardName("金币") //奖励的名称
				.setRewardAmount(3)  //奖励的数量
				.setUserID("user123")//用户id
				.setMediaExtra("media_extra") //附加参数
				.setOrientation(orientation)
				.build();
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d("HYXSDK", "Interaction ================= " + "onError code = " + code + " msg = " + message);
				isLoadVideo = false;
				// Same retry rule as interstitials, but after 3000 ms; the ad reference is left
				// unchanged here.
				if(videoRetryCount < 2) {
					videoRetryCount++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fetchVideo();
						}
					}, 3000);
				}
			}

			@Override
			public void onRewardVideoCached() {
				Log.d("HYXSDK", "Video ================= " + "rewardVideoAd video cached");
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				Log.d("HYXSDK", "Video ================= " + "rewardVideoAd loaded");
				isLoadVideo = true;
				ttRewardVideoAdTmp = ad;
				ttRewardVideoAdTmp.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

					@Override
					public void onAdShow() {
						Log.d("HYXSDK", "Video ================= " + "rewardVideoAd show");
					}

					@Override
					public void onAdVideoBarClick() {
						Log.d("HYXSDK", "Video ================= " + "rewardVideoAd bar click");
						HYXAdManager.getInstance().setUserAdInfo(3, 2);
					}

					// Reports the completion flag first, then resets it so the next ad starts
					// unfinished; for example, closing before onVideoComplete fires passes false
					// to setCallbackForAdClose.
					@Override
					public void onAdClose() {
						Log.d("HYXSDK", "Video ================= " + "rewardVideoAd close " + 
								 "flag : " + isVideoOk);
						showVideoFlag(isVideoOk);
						// 每次视频关闭后重置完成标记
						isVideoOk = false;
					}

					@Override
					public void onVideoComplete() {
						Log.d("HYXSDK", "Video ================= " + "rewardVideoAd complete "); 
						HYXAdManager.getInstance().setUserAdInfo(3, 1);
						isVideoOk = true;
					}

					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
						Log.d("HYXSDK", "Video ================= " + "RewardVerify");
					}

					@Override
					public void onVideoError() {
						Log.d("HYXSDK", "Video ================= " + "rewardVideoAd error");
						isLoadVideo = false;
					}

					@Override
					public void onSkippedVideo() {
						Log.d("HYXSDK", "Video ================= " + "onSkippedVideo");
					}
				});
			}
		});
	}

	public void showVideo() {
		boolean adFlag = HYXAdManager.getInstance().getAdInfoMsg("ad_video");
	    if (!adFlag) return;
	    
	    Log.d("HYXSDK", "showVideo ================= ");
	    // The reference is dropped at once but isLoadVideo stays true until showVideoFlag runs on
	    // close; a call in between sees a null reference and fetches.
	    if(isLoadVideo && ttRewardVideoAdTmp != null) {
			ttRewardVideoAdTmp.showRewardVideoAd(HYXAdManager.getInstance().getContext());
			ttRewardVideoAdTmp = null;
		}else {
	    	fetchVideo();
		}

	}

	public boolean getVideoFlag() {
		Log.d("HYXSDK", "getVideoFlag ================= " + isLoadVideo);
		boolean adFlag = HYXAdManager.getInstance().getAdInfoMsg("ad_video");
	    if (!adFlag) return false;

		// As in getIntersFlag: the fetch is posted to the main thread and this call still returns
		// the old value.
		if(!isLoadVideo) {
			HYXAdManager.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					fetchVideo();
				}
			});
		}

		return isLoadVideo;
	}

	/**
	 * Runs on every close: marks no video ready, passes the completion result to HYXAdManager
	 * under "ad_video", and starts loading the next ad.
	 */
	public void showVideoFlag(boolean ok) {
		Log.d("HYXSDK", "showVideoFlag ================= ");
		isLoadVideo = false;
		HYXAdManager.getInstance().setCallbackForAdClose("ad_video", ok);
		fetchVideo();
	}

	/**
	 * Uses a stored timestamp: 0 means none yet, so the current time is stored and the splash
	 * stays off for this launch. Otherwise the splash is allowed once more than
	 * DateUtils.DAY_IN_MILLIS (86,400,000 ms) has passed; e.g. stored 1,000 and now 86,401,001
	 * gives 86,400,001, so it is allowed. The stored time is only written when none exists, so
	 * every launch after the first day allows it.
	 */
	public void setCanShowSplash(){
		long displayVideoTime = AdInfoSaveUtil.getDisplayVideoTime(HYXAdManager.getInstance().getContext());
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		long now_time = calendar.getTimeInMillis();
		if(displayVideoTime == 0) {
			AdInfoSaveUtil.setDisplayVideoTime(HYXAdManager.getInstance().getContext(), now_time);
			IsCanShowSplash = false;
		} else {
			long elapsed = now_time - displayVideoTime;
			Log.d("HYXSDK","setCanShowSplash ================= " + elapsed);
			if(elapsed > DateUtils.DAY_IN_MILLIS) {
			    // 超过24小时
				IsCanShowSplash = true;
			}
		}

	}

	public void onDestroyAD(){

	}

}
