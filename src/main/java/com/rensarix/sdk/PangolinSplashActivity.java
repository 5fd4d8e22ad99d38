/*
 * Shows a full-screen splash ad from the Bytedance open ad SDK, using the slot ID passed in the
 * launching intent, and finishes when the ad ends, is skipped or fails. Two timeouts guard
 * loading: the SDK's own load timeout, and a delayed MSG_GO_MAIN message that closes the activity
 * if the SDK has not answered in time. mHasLoaded records that the SDK answered, and mForceGoMain
 * closes the activity when it comes back after being stopped. Every close this class triggers goes
 * through goToMainActivity, which tells HYXAdManager that the splash closed and whether it was
 * clicked.
 */
package com.rensarix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.sdk.config.TTAdManagerHolder;
import com.rensarix.sdk.log.Log;
import com.rensarix.sdk.utils.WeakHandler;

public class PangolinSplashActivity extends Activity implements WeakHandler.IHandler {

    private static final String TAG = "HYXSDK";
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    /**
     * In milliseconds; used both as the fallback message delay and as the SDK's load timeout.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;
    /**
     * Set in onStop so that the next onResume closes the splash instead of showing it again.
     */
    private boolean mForceGoMain;
    private String SplashId = "";
    //开屏广告加载发生超时但是SDK没有及时回调结果的时候，做的一层保护。
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Becomes true as soon as any SDK load callback fires; handleMsg then ignores the fallback
     * message.
     */
    private boolean mHasLoaded;
    /**
     * Set on click and passed with the close report, so HYXAdManager knows whether the splash was
     * tapped.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"SplashActivity ================= init");
        // The layout and container are looked up by name at runtime, so the app must provide a
        // layout named activity_splash holding a view with id splash_container.
        int id = getResources().getIdentifier("activity_splash", "layout", getPackageName());
        setContentView(id);
        int fcId = getResources().getIdentifier("splash_container", "id", getPackageName());
        mSplashContainer = findViewById(fcId);
        // The launching intent must carry extras with a "SplashId" string, the ad slot ID used in
        // loadSplashAd.
        SplashId = getIntent().getExtras().getString("SplashId");
        Log.d(TAG,"SplashActivity ================= param SplashId = " + SplashId);
        //创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //开屏广告加载超时机制为2秒
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                //广告位ID
                .setCodeId(SplashId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，对请求回调的广告作渲染展示
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG,"SplashActivity =============== " + message);
                // Marking loaded first means the fallback message, which is still pending on this
                // path, does nothing when it fires, so the activity does not close twice.
                mHasLoaded = true;
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                Log.d(TAG,"SplashActivity =============== onTimeout");
                mHasLoaded = true;
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG,"SplashActivity =============== 开屏广告请求成功");
                mHasLoaded = true;
                // The SDK answered, so the fallback timer is cancelled. From here only skip or
                // time-over finishes the activity, or at once when no ad came.
                mHandler.removeCallbacksAndMessages(null);
                if (ad != null) {
                    //获取SplashView
                    View view = ad.getSplashView();
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG,"SplashActivity =============== onAdClicked");
                            HYXAdManager.getInstance().setUserAdInfo(4, 2);
                            // Recorded so that goToMainActivity can report the click when the
                            // splash closes.
                            isClick = true;
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG,"SplashActivity =============== onAdShow");
                            HYXAdManager.getInstance().setUserAdInfo(4, 1);
                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(TAG,"SplashActivity =============== onAdSkip");
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(TAG,"SplashActivity =============== onAdTimeOver");
                            goToMainActivity();
                        }
                    });
                } else {
                    goToMainActivity();
                }
            }
        }, AD_TIME_OUT);
    }


    @Override
    protected void onResume() {
        // A splash that was stopped and then resumed closes at once, and any fallback message
        // still waiting is dropped first.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }


    private void goToMainActivity() {
        Log.d(TAG,"SplashActivity =============== close");
        mSplashContainer.removeAllViews();
        // The close is reported under the "ad_splash" key, together with whether the ad was
        // clicked.
        HYXAdManager.getInstance().setCallbackForAdClose("ad_splash", isClick);
        finish();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // Fires AD_TIME_OUT ms after onCreate. It closes only if no SDK callback has come,
                // because onError and onTimeout close on their own and onSplashAdLoad removes this
                // message.
                if(!mHasLoaded) {
                    goToMainActivity();
                }
                break;
        }
    }

}
