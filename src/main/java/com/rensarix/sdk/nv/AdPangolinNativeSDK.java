/*
 * Lazy singleton that owns one NativeBanner and one NativeIntersModel, with a null check guarding
 * every call on them, so calls made before initialisation do nothing. initSDK requests
 * permissions, then after 3 s reads the ad ids and size from SDKParams and runs initAdDelay.
 * initAdDelay creates both models, initialises the interstitial, and about 2 s later loads the
 * banner. The splash and video methods are empty, and their flags are always false.
 */
package com.rensarix.sdk.nv;

import android.os.Handler;
import android.util.Log;

import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.control.AdControl;
import com.rensarix.sdk.SDKParams;
import com.rensarix.sdk.config.TTAdManagerHolder;

public class AdPangolinNativeSDK {
    /**
     * getInstance creates the instance lazily without any locking.
     */
    private static AdPangolinNativeSDK instance;

    private NativeBanner native_banner;
    private NativeIntersModel native_inters;

    private String nativeId_banner = "";
    private String nativeId_inters = "";

    /**
     * Default size used for the interstitial until parseSDKParams replaces it with the configured
     * width and height.
     */
    private int width = 600;
    private int height = 600;

    public static AdPangolinNativeSDK getInstance() {
        if (instance == null) {
            instance = new AdPangolinNativeSDK();
        }
        return instance;
    }

    private void parseSDKParams(SDKParams params) {
        nativeId_banner = params.getString("PANGOLIN_AD_NATIVE_BANNER");
        nativeId_inters = params.getString("PANGOLIN_AD_NATIVE_INTERS");
        width = params.getInt("PANGOLIN_AD_NATIVE_WIDTH");
        height = params.getInt("PANGOLIN_AD_NATIVE_HEIGHT");
    }

    public void initSDK(SDKParams params) {
        Log.d("HYXSDK", "initSDK ================= pangolin native");
        // This runs before the delayed parse, so it logs ids from any earlier parse, not the
        // params passed in this call.
        Log.d("HYXSDK", "init ad with param ======= b = " + nativeId_banner + " ==== i = " + nativeId_inters);
        TTAdManagerHolder.get().requestPermissionIfNecessary(HYXAdManager.getInstance().getContext());
        // new Handler() binds to the calling thread's Looper, so initSDK must be called on a
        // thread that has one; the delayed work then runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟初始化广告
                parseSDKParams(params);
                initAdDelay();
            }
        }, 3 * 1000);
    }

    public void initAdDelay() {
        Log.d("HYXSDK", "initAdDelay ================= initAdDelay 1s");
        // Both models stay null when the interstitial id is null or shorter than 4 characters (for
        // example "abc", length 3); every later call is then ignored. The banner id is not checked
        // here.
        if (nativeId_inters == null || nativeId_inters.length() < 4) return;
        native_inters = new NativeIntersModel();
        native_banner = new NativeBanner();
        int tag = AdControl.getInstance().getNativeIntersIndex();
        native_inters.initNativeAd(tag, nativeId_inters,width,height);

        // The first banner request therefore comes about 5 s after initSDK (3 s plus 2 s).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNativeAdBanner();
            }
        }, 2 * 1000);
    }

    public void loadNativeAdBanner() {
        int tag = AdControl.getInstance().getNativeBannerIndex();
        // Each successful pass calls native_banner.init, which replaces the content view and the
        // timer.
        if (native_banner != null && AdControl.getInstance().getNativeBannerEnable()) {
            // No banner is built while AdControl reports the banner hidden; a later
            // showNativeBanner on a null container comes back here.
            if (!AdControl.getInstance().isBannerHide()) {
                native_banner.init(tag, nativeId_banner);
            }
        }
    }

    public void showNativeBanner() {
        if (native_banner != null){
            native_banner.showNativeBanner();
        }
    }

    public void hideNativeBanner() {
        if (native_banner != null){
            native_banner.hideNativeBanner();
        }
    }

    public void setNativeBannerPos(float x, float y) {
        if (native_banner != null){
            native_banner.setNativeBannerPos(x,y);
        }
    }

    public void loadNativeAdInters() {
        if (native_inters != null) {
            native_inters.loadNativeAd(nativeId_inters);
        }
    }

    public void showNativeAdInters() {
        if (native_inters != null){
            native_inters.showNativeAd();
        }
    }

    public void hideNativeAdInters() {
        if (native_inters != null){
            native_inters.hideNativeAd();
        }

    }

    /**
     * runOnUiThread runs the reload at once when already on the UI thread and queues it otherwise.
     * The flag is read again afterwards, so the result reflects a synchronous load but not a
     * queued one.
     */
    public boolean getNativeIntersFlag() {
        boolean nativeFlag = false;
        if (native_inters != null) {
            if (!native_inters.getNativeFlag()) {
                HYXAdManager.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeAdInters();
                    }
                });
            }
            nativeFlag = native_inters.getNativeFlag();
        }
        return nativeFlag;
    }

    /**
     * Splash and video are not implemented: their load, show and hide methods do nothing.
     */
    public void loadNativeAdSplash() {

    }

    public void showNativeAdSplash() {

    }


    public void hideNativeAdSplash() {

    }

    public boolean getNativeSplashFlag() {
        return false;
    }

    public void loadNativeAdVideo() {

    }

    public void showNativeAdVideo() {

    }

    public void hideNativeAdVideo() {

    }

    public boolean getNativeVideoFlag() {
        return false;
    }
}
