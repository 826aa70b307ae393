/*
 * Shared entry point for loading and showing ads through the ad SDK: full-screen videos,
 * interstitials shown as full-screen videos, template feed ads and banners. Each request reads
 * slot IDs and switches from AdConfig and displays on the activity last passed to setActivity, so
 * callers set it first. Screens hear back only through the default EventBus. AdCloseEvent follows
 * a closed or failed full-screen ad, and AdDialogCloseEvent follows a refused interstitial. A
 * full-screen ad loaded without being shown waits in fullScreenAd, and closing a full-screen ad
 * through either listener queues a fresh preload.
 */
package com.quavoto.countdown.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quavoto.countdown.App;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {
    // 当前Activity
    private Activity activity;

    /**
     * Set only by a load with showImmediately false, and cleared when that ad closes; when it is
     * null, showCachedFullScreenAd loads and shows directly instead.
     */
    private TTFullScreenVideoAd fullScreenAd;
    private TTAdNative adNative;

    private static AdManager instance;

    private AdManager() {
        // If this yields null, getInstance tries again on each later call.
        adNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
    }

    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogClose() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * With customDislike true, a DislikeDialog is attached only when the ad has at least one
     * filter word, and nothing is attached otherwise. With false, the SDK's default dislike
     * callback is used. In both cases, choosing a reason empties adContainer and removes the ad.
     * Both callers here pass false.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean customDislike, ViewGroup adContainer) {
        if (customDislike) {
            // 使用自定义Dislike弹窗
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return; // 无过滤词时不设置自定义弹窗
            }
            DislikeDialog customDialog = new DislikeDialog(activity, dislikeInfo);
            customDialog.setListener(filterWord -> {
                //用户选择不喜欢原因后，移除广告展示
                adContainer.removeAllViews();
            });
            ad.setDislikeDialog(customDialog);
            return;
        }
        // 使用系统默认Dislike弹窗
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                //dislike弹窗展示
            }
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                //dislike点击取消
            }
        });
    }

    /**
     * 获取AdManager单例
     */
    public static AdManager getInstance() {
        // Created on first use and then kept for the life of the process.
        if (instance == null) {
            instance = new AdManager();
        }
        // Rebuilt here whenever the constructor or an earlier attempt got null.
        if (instance.adNative == null) {
            instance.adNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    private void showCachedFullScreenAd() {
        // Local copy so the reference stays fixed while onAdClose clears the field.
        TTFullScreenVideoAd ad = fullScreenAd;
        if (ad == null) {
            // Nothing preloaded: load with showImmediately true, so the video shows when it
            // arrives, or AdCloseEvent is posted on error.
            loadFullScreenVideoAd(true);
            return;
        }
        // 显示全屏视频广告
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("广告TAG", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("广告TAG", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d("广告TAG", "Callback --> FullVideoAd close");
                // 全屏视频广告关闭，通知调用者
                fullScreenAd = null;
                // Screens whose class matches adOwnerName then run onAdDismissed.
                postAdClose();
                // 再次预加载一个新的全屏视频广告
                loadFullScreenVideoAd(false);
            }

            @Override
            public void onVideoComplete() {
                Log.d("广告TAG", "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("广告TAG", "Callback --> FullVideoAd skipped");
            }
        });
        // Shown on the most recently set activity.
        ad.showFullScreenVideoAd(activity);
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd() {
        // 检查adNative是否为null
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adFree) {
            // 如果广告未启用或adNative为null，直接通知关闭弹窗
            postAdDialogClose();
            // Posting here lets AdBaseActivity reset adShowing, since no ad will follow.
            return;
        }
        // The interstitial slot goes through the full-screen video loader and is shown as soon as
        // onFullScreenVideoAdLoad fires. No close listener is set, so this path posts no
        // AdCloseEvent.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialSlotId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)//广告展示的方向
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged; no event is posted on this path.
                Log.d("广告TAG", "插屏广告展示失败--，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("广告TAG", "插屏广告展示成功--");
                // Shown on whichever activity is set when the load finishes.
                ad.showFullScreenVideoAd(activity);

            }
        });
    }

    /**
     * 加载并展示原生信息流广告，不传入容器就不展示
     */
    public void loadNativeAd(ViewGroup container) {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adFree) {
            return;
        }
        if (container == null) {
            return;
        }
        // Cleared before the request, so the old ad is gone even if the new one fails.
        container.removeAllViews();
        // Full screen width in dp taken from the activity, so setActivity must already have been
        // called; height 0 is sent with it.
        float adWidth = ScreenUtils.getScreenWidthDp(activity);
        // 获取AdSlot配置
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getNativeSlotId())
                .setAdCount(1) // 请求广告数量为1到3条
                .setExpressViewAcceptedSize(adWidth, 0) // 期望模板广告view的size,单位dp
                .build();
        // 加载原生信息流广告
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failure leaves the container empty.
                Log.d("广告TAG", "信息流广告展示失败--" + code + ", message = " + message);
                // 广告加载失败，移除广告显示
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used; a null or empty list leaves the container as cleared
                // above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd nativeAd = ads.get(0);
                nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 渲染成功，添加广告视图
                        Log.d("广告TAG", "信息流广告展示成功--");
                        // Replaces rather than appends, so the container holds just this ad view.
                        container.removeAllViews();
                        container.addView(view);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
                // Default SDK dislike dialog; choosing a reason empties this container.
                setupDislike(nativeAd, false, container);
                // 开始渲染广告
                nativeAd.render();
            }
        });
    }

    /**
     * With showImmediately false, the loaded ad is stored in fullScreenAd and errors are only
     * logged. With true, the ad is shown at once with its own listener. An error posts
     * AdCloseEvent so a waiting screen still gets onAdDismissed. Expects adNative to be non-null.
     */
    public void loadFullScreenVideoAd(boolean showImmediately) {
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getVideoSlotId()).build();

        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "全屏视频广告，" + code + " : " + message);
                if (showImmediately) {
                    postAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!showImmediately) {
                    fullScreenAd = ad;
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override public void onAdShow()      { Log.d("广告TAG","Callback --> FullVideoAd show"); }
                    @Override public void onAdVideoBarClick() { Log.d("广告TAG","Callback --> FullVideoAd bar click"); }
                    // fullScreenAd is left alone here because this ad was never stored in it.
                    @Override public void onAdClose() {
                        Log.d("广告TAG","Callback --> FullVideoAd close");
                        // 全屏视频广告关闭，通知调用者
                        postAdClose();
                        // 再次预加载一个新的全屏视频广告
                        loadFullScreenVideoAd(false);
                    }
                    @Override public void onVideoComplete() { Log.d("广告TAG","Callback --> FullVideoAd complete"); }
                    @Override public void onSkippedVideo()  { Log.d("广告TAG","Callback --> FullVideoAd skipped"); }
                });
                ad.showFullScreenVideoAd(activity);
            }

            @Override public void onFullScreenVideoCached()            { }
            @Override public void onFullScreenVideoCached(TTFullScreenVideoAd ad) { }
        });
    }

    /**
     * 设置当前Activity
     */
    public AdManager setActivity(Activity newActivity) {
        // Each call replaces the previous activity, and the singleton holds it until the next
        // call.
        activity = newActivity;
        return this;
    }

    /**
     * Banner广告展示
     */
    public void loadBannerAd(ViewGroup adContainer) {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adFree)  {
            return;
        }
        // Example: on a 360 dp wide screen the slot asks for 360 by 54 dp, since the height is
        // 0.15 of the width.
        float adWidth = ScreenUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerSlotId()) // 广告位ID
                .setSupportDeepLink(true)
                .setAdCount(3) // 请求广告数量为1到3条
                .setExpressViewAcceptedSize(adWidth, (float) (adWidth * 0.15)) // 根据页面大小设置期望的高度
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "Banner广告展示失败--" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first of up to three requested ads is rendered.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd nativeAd = ads.get(0);
                // 3 * 1000 = 3000 ms is handed to the SDK as the slide interval.
                nativeAd.setSlideIntervalTime(3 * 1000);
                nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 渲染成功，添加广告视图
                        Log.d("广告TAG", "Banner广告展示成功--");
                        // This method does not reject a null container up front, so a null one
                        // just skips adding the rendered view.
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                            adContainer.addView(view);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
                setupDislike(nativeAd, false, adContainer);
                // 开始渲染广告
                nativeAd.render();
            }
        });
    }

    /**
     * 显示预加载的全屏视频广告
     */
    public void showFullScreenAd() {
        // Declines when adNative is missing, ads are off or ad-free is on, or firstAdPending is
        // already false. After the first accepted call, every later call posts AdCloseEvent
        // straight away, so the caller's onAdDismissed still runs.
        if (adNative == null
                || !AdConfig.adsEnabled
                || AdConfig.adFree
                || !AdBaseActivity.firstAdPending) {
            postAdClose();
            return;
        }
        // Cleared before showing, so even a failed load uses up the one allowed attempt.
        AdBaseActivity.firstAdPending = false;
        this.showCachedFullScreenAd();
    }
}
