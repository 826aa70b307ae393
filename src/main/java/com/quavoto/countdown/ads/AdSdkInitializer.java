/*
 * Wraps one-time setup of the ad SDK. It builds the configuration from AdConfig and a stored
 * personal-ads preference, calls init once per process, then start, and passes the result to the
 * caller's callback. The static initialized flag together with TTAdSdk.isSdkReady decides whether
 * start is skipped. The personal-ads choice lives in the ADNotice preferences under isOpen. It is
 * read when the config is built and pushed to the SDK when it changes.
 */
package com.quavoto.countdown.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quavoto.countdown.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkInitializer {
    // 是否已调用TTAdSdk.init()
    private static boolean initialized = false;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                // 应用编号
                .appId(AdConfig.getAppId())
                // 不指定允许直接下载的网络类型
                .directDownloadNetworkType()
                .data(buildPersonalAdsJson(isAdsOpen()))
                .allowShowNotify(true) // 允许SDK 展示通知栏提示
                .debug(false) // 关闭调试模式
                .supportMultiProcess(false) // 是否支持多跨进程(不支持)
                .build();
    }

    // 设置并初始化广告SDK配置，只初始化一次
    private static void initSdk(TTAdSdk.Callback callback) {
        // 若尚未调用TTAdSdk.init()，则调用
        if (!initialized) {
            // init runs at most once because the flag is set right after; later calls go straight
            // to startSdk.
            TTAdSdk.init(App.getInstance(), buildConfig());
            initialized = true;
        }
        // 启动SDK并返回结果
        startSdk(callback);
    }

    // 启动SDK，初始化完成后回调
    private static void startSdk(TTAdSdk.Callback callback) {
        // When the SDK already reports ready, the callback succeeds synchronously and start is not
        // called again.
        if (isInitialized()) {
            if (callback != null) {
                callback.success();
            }
            return;
        }
        // Both outcomes are relayed; with a null callback, start runs with no one notified.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (callback != null) {
                    callback.success();
                }
            }
            @Override
            public void fail(int code, String msg) {
                if (callback != null) {
                    callback.fail(code, msg);
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static String buildPersonalAdsJson(boolean isOpen) {
        try{
            String name = "personal_ads_type";
            // Example: true yields [{"name":"personal_ads_type","value":"1"}], and false yields
            // the same entry with value "0".
            String value = isOpen ? "1":"0";

            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("value", value);
            array.put(object);
            return array.toString();
        }catch (Exception e){
            e.printStackTrace();
            // On a JSON error, an empty string is passed as the config data instead.
            return "";
        }
    }

    // 读取当前是否允许个性化广告
    public static boolean isAdsOpen() {
        Context context = App.getInstance();
        SharedPreferences preference = context.getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, so personal ads start enabled.
        return preference.getBoolean("isOpen", true);
    }

    // 初始化并启动广告SDK
    public static void initAds(TTAdSdk.Callback callback) {
        // 初始化SDK，设置广告配置
        initSdk(callback);
    }

    // SDK是否已初始化并可用
    public static boolean isInitialized() {
        return initialized && TTAdSdk.isSdkReady();
    }

    // 设置个性化广告开关，更新广告配置
    public static void setPersonalAdsEnabled(boolean enabled) {
        Context context = App.getInstance();
        SharedPreferences preference = context.getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate isAdsOpen sees the new setting.
        preference.edit().putBoolean("isOpen", enabled).apply();

        // 更新个性化广告配置
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsJson(enabled))
                .build());
    }
}
