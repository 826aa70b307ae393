/*
 * Holds the ad settings as mutable static fields read by AdManager, AdBaseActivity, AdBaseFragment
 * and AdSdkInitializer. These are the app ID, one slot ID per ad format, and switches for ads
 * enabled, ad-free and the numeric ad mode. The setters replace IDs at runtime and the getters
 * return the current value, so a change affects only requests built after it.
 */
package com.quavoto.countdown.ads;

import android.content.Context;
import android.text.TextUtils;

import com.quavoto.countdown.App;
import com.quavoto.countdown.R;

/**
 * 广告相关开关配置
 */
public class AdConfig {
    // 应用Key
    public static String appKey = "YOUR_APP_KEY";
    // 应用ID
    private static String appId = "YOUR_APP_ID";
    // 默认广告（华为）
    private static String huaweiSlotId = "YOUR_HUAWEI_SLOT_ID";
    // 全屏视频广告
    private static String videoSlotId = "YOUR_VIDEO_SLOT_ID";
    // 插屏广告
    private static String interstitialSlotId = "YOUR_INTERSTITIAL_SLOT_ID";
    // Banner广告
    private static String bannerSlotId = "YOUR_BANNER_SLOT_ID";
    // 原生信息流广告
    private static String nativeSlotId = "YOUR_NATIVE_SLOT_ID";
    // 其他默认广告
    private static String fallbackSlotId = "";
    // 全局控制：是否启用广告
    public static boolean adsEnabled = true;

    // 是否去除所有广告
    public static boolean adFree = false;

    public static boolean bannerEnabled = true;

    // 当前广告模式
    public static int adMode = 1;

    public static String getAppId() {
        return appId;
    }

    public static String getBannerSlotId() {
        return bannerSlotId;
    }
    public static String getInterstitialSlotId() {
        return interstitialSlotId;
    }
    public static String getNativeSlotId() {
        return nativeSlotId;
    }

    /**
     * The channel check wins. Other channels use fallbackSlotId when TextUtils.isEmpty reports it
     * as neither null nor zero-length, and otherwise the same slot as the channel branch.
     */
    public static String getChannelSlotId() {
        if (isHuaweiChannel()) {
            return huaweiSlotId;
        }
        if (!TextUtils.isEmpty(fallbackSlotId)) {
            return fallbackSlotId;
        }
        return huaweiSlotId;
    }

    public static String getVideoSlotId() {
        return videoSlotId;
    }

    public static boolean isHuaweiChannel() {
        // Reads the channel string resource on every call, so App.getInstance must already return
        // the application context.
        Context context = App.getInstance();
        String channel = context.getString(R.string.channel);
        // Exact, case-sensitive comparison with the resource value.
        return "huawei".equals(channel);
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setBannerSlotId(String newSlotId) {
        bannerSlotId = newSlotId;
    }
    public static void setInterstitialSlotId(String newSlotId) {
        interstitialSlotId = newSlotId;
    }
    public static void setNativeSlotId(String newSlotId) {
        nativeSlotId = newSlotId;
    }
    public static void setHuaweiSlotId(String newSlotId) {
        huaweiSlotId = newSlotId;
    }
    public static void setVideoSlotId(String newSlotId) {
        videoSlotId = newSlotId;
    }


}
