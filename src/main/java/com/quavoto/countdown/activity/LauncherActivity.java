/*
 * Runs the launch screen. It fetches remote configuration, stores the ad settings in static fields
 * of AdConfig and AdBaseActivity, starts the analytics and ad SDKs, and either shows a splash ad
 * or goes straight to MainActivity. Control flows from init to loadAppConfig or loadAdConfig, then
 * to showMain, then after a 500 ms delay to initAdSdk, then to loadSplashAd, and ends in
 * jumpToMain. Both config loaders share retryCount. The static flags they write outlive this
 * screen.
 */
package com.quavoto.countdown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;
import com.quavoto.countdown.ads.AdConfig;
import com.quavoto.countdown.ads.AdSdkInitializer;
import com.quavoto.countdown.ads.ScreenUtils;
import com.quavoto.countdown.base.BaseActivity;
import com.quavoto.countdown.entity.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.Map;

public class LauncherActivity extends BaseActivity {

    /**
     * Holds the splash ad view. It is assigned by LauncherActivity_ViewBinding, and jumpToMain
     * still null-checks it before clearing it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Attempt counter shared by both config loaders. Starting at 1, the first error raises it to 2
     * and the second to 3, each time retrying. The third error finds 3 > 2 and moves on, so at
     * most three requests are sent.
     */
    private int retryCount =1;
    /**
     * 跳转到首页
     */
    private void jumpToMain() {
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
        startActivity(intent);
        // Detaches the splash ad view before the screen closes.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // Goes through the overridden finish, so the screen closes with no transition animation.
        finish();
    }


    /**
     * Posts the already-known app id as the config key. It turns the reply into ad flags and
     * always ends in showMain, either after a reply or after the retries run out.
     */
    private void loadAdConfig(){
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getAppId());
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Shares the counter with loadAppConfig, so earlier failures there count toward
                // this limit.
                if(retryCount >2){
                    showMain();
                }else{
                    retryCount++;
                    loadAdConfig();
                }
            }
            @Override
            public void onNext(AdConfigModel configModel) {
                Log.i("广告TAG","http--"+ configModel.toString());
                if (configModel.getCode() == AdConfigModel.SUCCESSCODE) {
                   Map<String,String> ad = configModel.getObj();
                    if(ad!=null) {
                        // The map key here is the channel string resource's value. Ads are
                        // switched off when status is "0" and that entry matches the fixed
                        // literal.
                        if("0".equals(ad.get("status")) && "2.4".equalsIgnoreCase(ad.get(getString(R.string.channel)))){
                            AdConfig.adFree = true;//不显示广告
                        }else if(configModel.getCloseAd()== 1){
                            AdConfig.adFree = true;//不显示广告
                        }
                        // The mode starts from the reply's vacation value and is replaced only by
                        // an adMode entry of "1" to "5". For example, an entry of "7" or no entry
                        // keeps the vacation value.
                        AdConfig.adMode = configModel.getVacation();
                        String adMode = ad.get("adMode");
                        if("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        }else if("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        }else if("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        }else if("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        }else if("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }
                        // The delay is given in minutes and stored in milliseconds. For example,
                        // "3" gives 3 * 60 * 1000 = 180000. An empty or missing value is skipped,
                        // and a non-numeric one only prints a stack trace, leaving the interval
                        // unchanged.
                        String adDelay = ad.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                int adDelayMinutes = Integer.parseInt(adDelay);
                                AdBaseActivity.adIntervalMillis = adDelayMinutes * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The flag is false only when a non-empty "zol" entry or mode 3 coincides
                        // with AdConfig.isHuaweiChannel(). initAdSdk reads this flag to decide
                        // whether to load the splash ad at all.
                        if((!TextUtils.isEmpty(ad.get("zol"))|| AdConfig.adMode ==3)&& AdConfig.isHuaweiChannel()){
                            AdConfig.bannerEnabled = false;
                        }else {
                            AdConfig.bannerEnabled = true;
                        }
                    } else {
                        // With no config map, only adFree is set, taken from closeAd. In the
                        // branch above, adFree is only ever set to true, never cleared.
                        if(configModel.getCloseAd()== 1){
                            AdConfig.adFree = true;//不显示广告
                        }else{
                            AdConfig.adFree = false;//显示广告
                        }
                    }
                } else {
                    if(configModel.getCloseAd()== 1){
                        AdConfig.adFree = true;//不显示广告
                    }else{
                        AdConfig.adFree = false;//显示广告
                    }
                }
                // Reached after every reply, whether it succeeded or not.
                showMain();
            }
        });
    }


    /**
     * Starts analytics with the app key and channel string and turns on automatic page collection.
     * Only initAdSdk calls it, and only when ads are on.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        // When adFree is set, neither SDK is started and the app goes directly to the main screen.
        if(!AdConfig.adFree){
            initUmeng();
            Log.i("广告TAG","开始初始化");
            AdSdkInitializer.initAds(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i("广告TAG","初始化成功");
                    if(AdConfig.bannerEnabled) {
                        loadSplashAd();
                    }else{
                        // runOnUiThread puts the activity switch on the main thread, whichever
                        // thread the SDK callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jumpToMain();
                            }
                        });
                    }
                }

                @Override
                public void fail(int i, String s) {
                    Log.i("广告TAG","初始化失败");
                    // A failed init marks the app ad-free, so later readers of AdConfig.adFree
                    // skip ads.
                    AdConfig.adFree = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpToMain();
                        }
                    });
                }
            });
        }else{
            jumpToMain();
        }
    }

    /**
     * Requests a splash ad sized to the screen. Every load, render or close outcome ends in
     * jumpToMain. It does nothing unless the SDK reports itself initialized.
     */
    private void loadSplashAd() {
        if (!AdSdkInitializer.isInitialized()) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(LauncherActivity.this);
        int screenHeight = ScreenUtils.getScreenHeight(LauncherActivity.this);
        // The express size is in dp, while setImageAcceptedSize takes the raw pixel size from the
        // two lines above.
        float expressWidth = ScreenUtils.getExpressWidthDp(LauncherActivity.this);//dp
        float expressHeight = ScreenUtils.getExpressHeight(LauncherActivity.this,screenHeight);//dp
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getChannelSlotId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative ttAdNative = AdSdkInitializer.getAdManager().createAdNative(LauncherActivity.this);
        // The trailing 5000 is passed as the load timeout in milliseconds.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Nothing is shown for a null ad.
                if (ad == null) {
                    return;
                }
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "开屏广告展示成功--");
                    }


                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        jumpToMain();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }
                });
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "开屏广告加载失败--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                // Load and render failures both skip the ad and go to the main screen.
                jumpToMain();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                jumpToMain();
            }
        }, 5000);

    }

    /**
     * Fetches the app's own config under the fixed package key. It stores the app id and slot ids
     * in AdConfig, then applies the same mode, delay and banner rules as loadAdConfig, except for
     * the channel status check.
     */
    private void loadAppConfig(){
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.quavoto.countdown");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onError(Throwable e) {
                if(retryCount >2){
                    showMain();
                }else{
                    retryCount++;
                   loadAppConfig();
                }
            }
            @Override
            public void onNext(AdConfigModel configModel) {
                if (configModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String,String> ad = configModel.getObj();
                    if(ad!=null) {
                        // Copies the app id and the slot ids into AdConfig from entries with fixed
                        // names.
                        AdConfig.setAppId(ad.get("appName"));
                        AdConfig.setHuaweiSlotId(ad.get("huawei"));
                        AdConfig.setVideoSlotId(ad.get("vivo"));
                        AdConfig.setInterstitialSlotId(ad.get("xiaomi"));
                        AdConfig.setBannerSlotId(ad.get("oppo"));
                        AdConfig.setNativeSlotId(ad.get("three"));
                        // Here adFree depends only on closeAd. The status/channel check in
                        // loadAdConfig is not applied.
                        if(configModel.getCloseAd()== 1){
                            AdConfig.adFree = true;//不显示广告
                        }
                        AdConfig.adMode = configModel.getVacation();
                        String adMode = ad.get("adMode");
                        if("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        }else if("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        }else if("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        }else if("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        }else if("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }
                        String adDelay = ad.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                int adDelayMinutes = Integer.parseInt(adDelay);
                                AdBaseActivity.adIntervalMillis = adDelayMinutes * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if((!TextUtils.isEmpty(ad.get("zol"))|| AdConfig.adMode ==3)&& AdConfig.isHuaweiChannel()){
                            AdConfig.bannerEnabled = false;
                        }else {
                            AdConfig.bannerEnabled = true;
                        }
                    } else {
                        if(configModel.getCloseAd()== 1){
                            AdConfig.adFree = true;
                        }else{
                            AdConfig.adFree = false;
                        }
                    }
                } else {
                    if(configModel.getCloseAd()== 1){
                        AdConfig.adFree = true;
                    }else{
                        AdConfig.adFree = false;
                    }
                }
                showMain();
            }
        });
    }

    /**
     * Switches ads off when AdConfig has no slot id, then starts SDK setup 500 ms later. The
     * Handler takes the current thread's looper, which is the main one because the callers run on
     * the main thread.
     */
    private void showMain() {
        Log.i("广告TAG","showMain--"+ AdConfig.adFree);

        // 没有广告位 ID 时不显示广告
        if (TextUtils.isEmpty(AdConfig.getChannelSlotId())) {
            AdConfig.adFree = true;
        }
        new Handler().postDelayed(() -> {
            initAdSdk();
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }


    /**
     * 关闭页面时去掉切换动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // 如果 intent 中含有 FLAG_ACTIVITY_BROUGHT_TO_FRONT 标记，则关闭当前页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing state on each launch, before any config is applied.
        AdBaseActivity.lastAdLoadTime =0;
        AdBaseActivity.lastAdShownTime =0;
        AdBaseActivity.firstAdPending =true;
        // When the app id is still "1" or no slot id is known, the full app config is fetched,
        // which also fills those values. Otherwise only the ad config for the known id is fetched.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getChannelSlotId())) {
            loadAppConfig();
        }else{
            Log.i("广告TAG","开始InitAdConfig");
            loadAdConfig();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so both window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session together with the screen's lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
