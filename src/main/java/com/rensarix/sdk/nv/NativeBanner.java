/*
 * Shows a bytedance openadsdk express banner inside a full-screen overlay layout added to the host
 * Activity, and refreshes it from a Timer. init inflates the layout, replaces any earlier overlay,
 * starts a load and restarts a 20 s timer. loadNativeBanner runs on the main thread and requests
 * one ad as wide as the screen in dp and 60 dp high. On success it destroys the old ad and renders
 * the new one when AdControl allows banners. The timer thread and the load callbacks share
 * limit_cnt and isCloseBanner, which pause reloads after repeated errors or after a dislike.
 */
package com.rensarix.sdk.nv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.control.AdControl;
import com.rensarix.sdk.config.TTAdManagerHolder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeBanner {
    private final String TAG = "HYXSDK_NATIVE_BANNER";

    /**
     * Container for the rendered ad view. It stays null until the first init, and showNativeBanner
     * uses that null to decide whether to trigger a load.
     */
    private FrameLayout mAppBannerAdView;
    private Activity _activity;
    /**
     * Root of the inflated overlay; show and hide toggle its visibility.
     */
    private View view;
    private TTAdNative mTTAdNative;
    /**
     * Ad currently held; each non-empty load destroys it and replaces it.
     */
    private TTNativeExpressAd mTTAd;

    private String native_id = "0";
    /**
     * Set by a dislike on the main thread, then read and cleared by the timer thread, hence
     * volatile.
     */
    private volatile boolean isCloseBanner = false;
    /**
     * Only the timer task reads and changes this count.
     */
    private int isCloseBannerCnt = 0;
    /**
     * Load-error counter. A success resets it to 1, so after a success five consecutive errors (2
     * through 6) stop reloads, while from the initial 0 it takes six.
     */
    private volatile int limit_cnt = 0;
    private Timer timer;


    public NativeBanner() {

    }

    /**
     * Inflates and adds views to the Activity, which Android allows only on the UI thread.
     */
    public void init(int tag, String NativeId) {
        Log.d(TAG, "initNativeAd ================= NativeId === " + NativeId + " tag = " + tag);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(HYXAdManager.getInstance().getContext());
        native_id = NativeId;
        _activity = HYXAdManager.getInstance().getContext();

        FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater layoutInflater = LayoutInflater.from(_activity);
        // Layout and view ids are resolved by name at run time. getIdentifier returns 0 for a
        // missing resource, and inflate then throws.
        View addView = layoutInflater.inflate(_activity.getResources().getIdentifier("activity_native_banner", "layout", _activity.getPackageName()), null);

        // Removes the previous overlay so repeated init calls leave a single one; the old view
        // must still have a parent here.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = addView;
        // A MATCH_PARENT overlay placed on top of the Activity's existing content.
        _activity.addContentView(view, fl_params);
        mAppBannerAdView = view.findViewById(_activity.getResources().getIdentifier("app_layout_banner", "id", _activity.getPackageName()));

        TTAdManagerHolder.get().requestPermissionIfNecessary(_activity);
        loadNativeBanner(NativeId);
        // Starts the reload Timer; an earlier one is cancelled.
        TimerTaskSave();
    }

    public void loadNativeBanner(final String NativeId) {
        // Posts to the main thread because the Timer calls this from its own thread and the body
        // touches views.
        HYXAdManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadNativeBanner ================= loadNativeId : " + NativeId);
                // Clears the old ad before the request, so the area stays empty until a new ad
                // renders or if the load fails.
                mAppBannerAdView.removeAllViews();
                //创建广告请求参数adslot,具体参数含义参考文档
                Resources resources = _activity.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                Log.d(TAG, "width = " + width + ",height = " + height);
                // Example: 1080 px at density 3.0 gives 1080 / 3 + 0.5 = 360.5, truncated to 360
                // dp.
                float dpWidth = px2dip(_activity, width);
                float dpHeight = 60;

                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(NativeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(dpWidth, dpHeight)  //期望模板广告view的size,单位dp
                        .setImageAcceptedSize(600, 60)
                        .build();
                //请求广告，调用横幅广告异步请求接口
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "onAdError ================= load error : " + code + ", " + message);
                        mAppBannerAdView.removeAllViews();
                        limit_cnt++;

                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result returns without resetting limit_cnt or replacing the
                        // held ad.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        limit_cnt = 1;
                        // The previous ad is destroyed before being replaced, so only one ad is
                        // held at a time.
                        if (mTTAd != null) {
                            mTTAd.destroy();
                        }
                        mTTAd = ads.get(0);
                        // When banners are disabled or hidden, the new ad is kept but not
                        // rendered.
                        if (AdControl.getInstance().getNativeBannerEnable() &&
                                !AdControl.getInstance().isBannerHide()) {
                            showNativeBannerByView();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs after a successful load has set mTTAd; bindDislike and render use it outside the null
     * check, so it must be non-null.
     */
    public void showNativeBannerByView() {

        if (mTTAd != null) {
            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d(TAG, "广告被点击");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d(TAG, "广告展示");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG, msg + " code:" + code);
                }

                // Only a successful render puts the ad into the container; on a render failure it
                // stays empty.
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d(TAG, "渲染成功");
                    mAppBannerAdView.removeAllViews();
                    mAppBannerAdView.addView(view);
                }
            });
        }
        //dislike设置
        bindDislike(mTTAd, false);
        //渲染广告，调用render
        mTTAd.render();
    }

    /**
     * A dislike selection empties the container and marks the banner closed, which also sets
     * AdControl's show flag to false and pauses timer reloads.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(_activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                Log.d(TAG, "点击 " + value);
                mAppBannerAdView.removeAllViews();
                hideNativeBannerClose();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "点击取消 ");
            }
        });
    }

    public void showNativeBanner() {
        // The overlay is made visible when the container exists and AdControl allows showing.
        // Before the first init, a load is requested through the singleton instead. Otherwise this
        // only logs.
        if (mAppBannerAdView != null && AdControl.getInstance().isBannerShow()) {
            view.setVisibility(View.VISIBLE);
            Log.d("HYXSDK", "showBanner ================= true");
        } else if (mAppBannerAdView == null) {
            AdPangolinNativeSDK.getInstance().loadNativeAdBanner();
        } else {
            Log.d(TAG, "showNativeBanner ================= not show");
        }
    }

    public void hideNativeBanner() {
        Log.d("HYXSDK", "hideBanner ================= true");
        // Hiding applies only after init and only while the overlay is visible.
        if (mAppBannerAdView != null &&
                view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public void hideNativeBannerClose() {
        AdControl.getInstance().setBannerShow(false);
        isCloseBanner = true;
    }

    /**
     * The position is only logged; the overlay keeps its full-screen layout.
     */
    public void setNativeBannerPos(float x, float y) {
        Log.d("HYXSDK", "NativeAd ================= setNativePos x = " + x + " ,y = " + y);
    }

    public void TimerTaskSave() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                com.rensarix.sdk.log.Log.d(TAG, "TimerTaskSave ================= limit_cnt : " + limit_cnt);
                // Past 5 errors each tick does nothing, but the timer keeps running.
                if (limit_cnt <= 5) {
                    // After a close, ticks count 1, 2, then 3 > 2 clears the flag, so the fourth
                    // tick after the close loads again (about 80 s later at most).
                    if (isCloseBanner) {
                        isCloseBannerCnt++;
                        if (isCloseBannerCnt > 2) {
                            isCloseBannerCnt = 0;
                            isCloseBanner = false;
                        }
                    }else {
                        loadNativeBanner(native_id);
                    }

                }
            }
        };
        long intervalPeriod = 20 * 1000;
        long delay = 20 * 1000;
        // First run after 20 s, then every 20 s. limit_cnt and isCloseBanner are shared with the
        // main thread.
        timer.scheduleAtFixedRate(task, delay, intervalPeriod);
    }

    /**
     * Converts pixels to dp, rounding to the nearest whole number by adding 0.5 before truncation.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
