/*
 * Loads one express interstitial ad through the TTAdNative SDK and shows it on demand, hiding the
 * banner while it is up in landscape. initNativeAd must run first: it stores the size, creates the
 * loader, records the activity and the screen orientation, and starts a load. The load callback
 * keeps the first returned ad and sets the flag that getNativeFlag reports. showNativeAd renders
 * that ad and shows it once rendering succeeds, and dismissal clears the flag and loads again with
 * the stored id.
 */
package com.rensarix.sdk.nv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.rensarix.adsdk.HYXAdManager;
import com.rensarix.adsdk.control.AdControl;
import com.rensarix.adsdk.platform.HYXAdPlatform;
import com.rensarix.sdk.config.TTAdManagerHolder;

import java.util.List;

public class NativeIntersModel {
    private final String TAG = "HYXSDK_NATIVE";

    private Activity _activity;

    /**
     * Set true only when a load returns at least one ad; cleared on load error, empty result,
     * render failure and dismissal.
     */
    private boolean isLoadReady = false;

    private int width;
    private int height;

    // 横竖屏检测
    private Configuration mConfiguration; //屏幕状态检测
    /**
     * Read once in initNativeAd and not refreshed on rotation, so the banner logic always uses the
     * orientation from init time.
     */
    private int ori; //屏幕方向，2为横屏

    private TTAdNative mTTAdNative;
    /**
     * Replaced on each successful load and never set back to null, so showNativeAd does not check
     * isLoadReady.
     */
    private TTNativeExpressAd adItem;
    private String native_id = "0";
    /**
     * True only while this class has hidden the banner, so hideNativeAd shows a banner only if
     * this class hid it.
     */
    private boolean isCanHideBanner = false;

    /**
     * Default size in pixels, replaced by initNativeAd.
     */
    public NativeIntersModel() {
        width = 600;
        height = 600;
    }

    public void initNativeAd(int tag, String NativeId, int wd, int hg) {
        Log.d(TAG, "initNativeAd ================= NativeId === " + NativeId + "  activity_native_" + tag);
        width = wd;
        height = hg;

        mTTAdNative = TTAdManagerHolder.get().createAdNative(HYXAdManager.getInstance().getContext());

        this.native_id = NativeId;
        this._activity = HYXAdManager.getInstance().getContext();
        TTAdManagerHolder.get().requestPermissionIfNecessary(_activity);
        loadNativeAd(NativeId);

        //横竖屏检测
        mConfiguration = HYXAdManager.getInstance().getContext().getResources().getConfiguration();
        ori = mConfiguration.orientation;

        Log.d(TAG, "initNativeAd ================= tag === "+ tag);
    }

    /**
     * Needs _activity and mTTAdNative from initNativeAd; the express view size goes in as dp
     * converted from the stored pixels, the image size as raw pixels.
     */
    public void loadNativeAd(String NativeId) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(NativeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(px2dip(_activity, width), px2dip(_activity, height))
                .setImageAcceptedSize(width, height)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoadReady = false;
                //加载失败的错误回调
                Log.d(TAG + "_INTERS", "onAdError ================= load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                //接收加载的广告，只取第一条
                if (ads == null || ads.size() <= 0) {
                    isLoadReady = false;
                    Log.d(TAG + "_INTERS", "load fail");
                    return;
                }
                // Only the first ad is kept, matching the requested count of one.
                adItem = ads.get(0);
                isLoadReady = true;
                Log.d(TAG + "_INTERS", "load suc");

            }
        });
    }

    public void showNativeAd() {
        Log.d(TAG + "_INTERS", "================ showNativeAd");
        // With no ad loaded this does nothing and no callback fires.
        if (adItem != null) {
            //设置插屏广告的监听
            adItem.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    //插屏广告关闭回调，重新加载
                    Log.d(TAG + "_INTERS", "广告关闭");
                    isLoadReady = false;
                    // Reloads with the stored id so a later show has a fresh ad.
                    loadNativeAd(native_id);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    Log.d(TAG + "_INTERS", "广告被点击");
                }

                @Override
                public void onAdShow(View view, int type) {
                    //插屏广告展示回调
                    Log.d(TAG + "_INTERS", "广告展示");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG + "_INTERS", msg + " code:" + code);
                    isLoadReady = false;
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d(TAG + "_INTERS", "渲染成功");
                    //渲染成功后展示广告
                    adItem.showInteractionExpressAd(_activity);
                    setBannerHideForLandscape();
                }
            });
            //调用render方法开始渲染广告
            adItem.render();

        }
    }

    public void hideNativeAd() {
        setBannerShowForLandscape();
    }

    public boolean getNativeFlag() {
        Log.d(TAG, "getNativeFlag ================= getNativeFlag = " + isLoadReady);
        return isLoadReady;
    }


    /**
     * Hides only when AdControl says the banner is not already hidden and the init orientation is
     * landscape.
     */
    public void setBannerHideForLandscape(){
        if(!AdControl.getInstance().isBannerHide()){
            if(ori == Configuration.ORIENTATION_LANDSCAPE) {
                HYXAdPlatform.getInstance().hideBanner();
                isCanHideBanner = true;
            }
        }
    }

    /**
     * Clearing the flag makes repeated calls show the banner only once.
     */
    public void setBannerShowForLandscape(){
        if(isCanHideBanner){
            if(ori == Configuration.ORIENTATION_LANDSCAPE) {

                HYXAdPlatform.getInstance().showBanner();
                isCanHideBanner = false;
            }
        }
    }

    /**
     * Rounds to the nearest dp: 600 px at density 2.625 gives 228.57 + 0.5, truncated to 229.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
