/*
 * Gates interstitial and banner ad requests on the ad-free flag, the ad mode and a shared time
 * interval, and reacts to ad-close events from the default EventBus. The static fields are shared
 * by every subclass instance and also by AdBaseFragment and AdManager. lastAdShownTime throttles
 * requests across all screens. adOwnerName records which class is told when a full-screen ad
 * closes. Subscription starts in onCreate and ends in onDestroy, so close events reach an instance
 * only between those calls.
 */
package com.quavoto.countdown.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import com.quavoto.countdown.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdBaseActivity extends BaseActivity {

    protected boolean adShowing = false;//是否已请求展示插屏广告
    public static boolean firstAdPending = true;  // 全屏视频广告是否尚未展示过
    // 时间间隔
    public static long adIntervalMillis = 3600 * 1000;
    public static long lastAdLoadTime = 0;
    // 最后广告展示时间戳
    public static long lastAdShownTime = 0;

    /**
     * Set by AdBaseFragment.showInterstitialAd to the requesting class name; adClose compares it
     * with the receiving instance's class.
     */
    public static String adOwnerName;

    /**
     * 插屏广告展示
     */
    private void showInterstitial() {
        // 广告模式为0，或华为渠道且模式为4时，不显示插屏广告
        if (AdConfig.adMode == 0 || (AdConfig.isHuaweiChannel() && AdConfig.adMode == 4)) {
            return;
        }
        // Set only after the mode checks pass; adDialogClose resets it when AdManager posts
        // AdDialogCloseEvent.
        adShowing = true;
        // 展示插屏广告
        AdManager manager = AdManager.getInstance();
        // The singleton keeps whichever activity was set last and shows ads on it, so it is set
        // again before every load.
        manager.setActivity(this);
        manager.loadInterstitialAd();
    }

    /**
     * Banner广告展示
     */
    private void loadBanner(ViewGroup container) {
        // 华为渠道且模式为5时不显示Banner广告
        if (AdConfig.isHuaweiChannel() && AdConfig.adMode == 5) {
            return;
        }
        AdManager manager = AdManager.getInstance();
        manager.setActivity(this);
        manager.loadBannerAd(container);
    }


    /**
     * 广告关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Every registered activity and fragment receives the event, and matching by class name
        // picks the owner. Clearing the name stops a later close event from running the callback a
        // second time.
        if (this.getClass().getName().equals(adOwnerName)) {
            adOwnerName = null;
            this.onAdDismissed();
        }
    }

    /**
     * 广告关闭后的回调
     */
    protected void onAdDismissed() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adShowing) {
            adShowing = false;
        }
    }

    /**
     * 同时展示插屏广告和Banner广告的通用方法
     * 若已去除广告则不展示；若尚未到间隔时间则不展示。
     * @param infoContainer Banner广告容器
     */
    protected void maybeShowAdsWithFallback(final ViewGroup infoContainer, final ViewGroup bannerContainer) {
        if (AdConfig.adFree) {
            return;
        }
        long now = System.currentTimeMillis();
        // 检查时间间隔
        if (now - lastAdShownTime < adIntervalMillis) {
            // With the one-hour default, a call 10 minutes after the last show returns here.
            // lastAdShownTime starts at 0, so the first call passes.
            return;
        }
        // Recorded before the mode checks inside showInterstitial and loadBanner, so a call that
        // ends up showing nothing still restarts the interval.
        lastAdShownTime = now;
        showInterstitial();
        // 广告模式不为0时，同时在第二个容器展示Banner
        if (AdConfig.adMode != 0) {
            loadBanner(bannerContainer);
        }
        // When adMode is 0, only infoContainer gets a banner; otherwise bannerContainer is loaded
        // first and both containers request one each.
        loadBanner(infoContainer);
    }

    /**
     * 展示广告，若已去除广告则不展示；若尚未到间隔时间则不展示
     */
    protected void maybeShowAds(final ViewGroup infoContainer) {
        if (AdConfig.adFree) {
            return;
        }
        long now = System.currentTimeMillis();
        // 检查时间间隔
        if (now - lastAdShownTime < adIntervalMillis) {
            return;
        }
        lastAdShownTime = now;
        showInterstitial();
        // Same throttle and timestamp as maybeShowAdsWithFallback, but with a single banner
        // container.
        loadBanner(infoContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; adClose and adDialogClose are the subscriber methods
        // the bus finds.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
