/*
 * Adapts the native-ad interface to the AdPangolinNativeSDK singleton. Each banner, interstitial,
 * splash and video method forwards to the same-named method there. The feed methods do nothing.
 * Creating an instance starts the singleton's delayed initialisation with the ad manager's SDK
 * parameters. isSupportMethod recognises only the names in supportedMethods, which lists no load
 * methods, setNativeBannerPos or feed methods.
 */
package com.rensarix.sdk.nv;

import android.app.Activity;

import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.IAdNative;
import com.rensarix.sdk.utils.Arrays;

public class AdPangolinNative implements IAdNative {

    /**
     * Exact names matched by isSupportMethod. The trailing comma after the last entry is legal
     * Java and adds no element.
     */
    private String[] supportedMethods = new String[]{
            "showNativeBanner",
            "hideNativeBanner",
            "getNativeBannerEnable",

            "showNativeAdInters",
            "hideNativeAdInters",
            "getNativeIntersFlag",

            "showNativeAdSplash",
            "hideNativeAdSplash",
            "getNativeSplashFlag",

            "showNativeAdVideo",
            "hideNativeAdVideo",
            "getNativeVideoFlag",

    };

    /**
     * The Activity argument is not used. Each construction calls initSDK again, and each call
     * schedules another delayed parse and initAdDelay on the shared singleton.
     */
    public AdPangolinNative(Activity context) {
        AdPangolinNativeSDK.getInstance().initSDK(HYXAdManager.getInstance().getSDKParams());
    }

    @Override
    public void loadNativeAdBanner() {
        AdPangolinNativeSDK.getInstance().loadNativeAdBanner();
    }

    @Override
    public void showNativeBanner() {
        AdPangolinNativeSDK.getInstance().showNativeBanner();
    }

    @Override
    public void hideNativeBanner() {
        AdPangolinNativeSDK.getInstance().hideNativeBanner();
    }

    @Override
    public void setNativeBannerPos(float x, float y) {
        AdPangolinNativeSDK.getInstance().setNativeBannerPos(x, y);
    }

    @Override
    public void loadNativeAdInters() {
        AdPangolinNativeSDK.getInstance().loadNativeAdInters();
    }

    @Override
    public void showNativeAdInters() {
        AdPangolinNativeSDK.getInstance().showNativeAdInters();
    }

    @Override
    public void hideNativeAdInters() {
        AdPangolinNativeSDK.getInstance().hideNativeAdInters();
    }

    /**
     * The singleton may request an interstitial reload as a side effect when no ad is ready.
     */
    @Override
    public boolean getNativeIntersFlag() {
        return AdPangolinNativeSDK.getInstance().getNativeIntersFlag();
    }

    @Override
    public void loadNativeAdSplash() {
        AdPangolinNativeSDK.getInstance().loadNativeAdSplash();
    }

    @Override
    public void showNativeAdSplash() {
        AdPangolinNativeSDK.getInstance().showNativeAdSplash();
    }

    @Override
    public void hideNativeAdSplash() {
        AdPangolinNativeSDK.getInstance().hideNativeAdSplash();
    }

    @Override
    public boolean getNativeSplashFlag() {
        return AdPangolinNativeSDK.getInstance().getNativeSplashFlag();
    }

    @Override
    public void loadNativeAdVideo() {
        AdPangolinNativeSDK.getInstance().loadNativeAdVideo();
    }

    @Override
    public void showNativeAdVideo() {
        AdPangolinNativeSDK.getInstance().showNativeAdVideo();
    }

    @Override
    public void hideNativeAdVideo() {
        AdPangolinNativeSDK.getInstance().hideNativeAdVideo();
    }

    @Override
    public boolean getNativeVideoFlag() {
        return AdPangolinNativeSDK.getInstance().getNativeVideoFlag();
    }

    /**
     * Feed ads are not provided here: loadFeed, showFeed and hideFeed do nothing, and getFeedFlag
     * always returns false.
     */
    @Override
    public void loadFeed() {

    }

    @Override
    public void showFeed(float x, float y) {

    }

    @Override
    public void hideFeed() {

    }

    @Override
    public boolean getFeedFlag() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Uses the SDK's own com.rensarix.sdk.utils.Arrays.contain, not java.util.Arrays.
        return Arrays.contain(supportedMethods, methodName);
    }


}
