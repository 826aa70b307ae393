// Stand-in for the Pangle (穿山甲) ad SDK com.bytedance.sdk.openadsdk, which is not served here:
// init and start always succeed and the SDK then reports ready; every ad load reports its error
// callback at once, on the calling thread, so each flow goes on as without ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    // 未填充广告时的错误码
    private static final int NO_FILL = 20001;
    private static final String NO_FILL_MSG = "no ad filled";

    private static boolean ready;

    private static final TTAdNative AD_NATIVE = new TTAdNative() {
        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            listener.onError(NO_FILL, NO_FILL_MSG);
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            listener.onError(NO_FILL, NO_FILL_MSG);
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            listener.onError(NO_FILL, NO_FILL_MSG);
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG));
        }
    };

    private static final TTAdManager AD_MANAGER = context -> AD_NATIVE;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
    }

    /**
     * Always reports success at once on the calling thread; the real SDK may report fail instead.
     */
    public static void start(Callback callback) {
        ready = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
    }
}
