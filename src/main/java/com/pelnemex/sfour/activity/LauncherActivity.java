/*
 * Runs the launch splash flow. init resets the shared ad timing state, then posts a form request
 * to api/queryConfigByKey keyed by either the ad app id or a fixed package key. The reply is
 * written into static AdConfig flags (ads closed, ad mode, splash shown or skipped) and into
 * AdActivity's ad delay. A failed request is retried up to three attempts in all. showMainActivity
 * then waits 500 ms before initAdSdk, which either goes straight to MainActivity or starts Umeng
 * and the ad SDK and loads a splash ad. Every path ends in goToMainActivity: ads closed, SDK
 * failure, splash skipped, load or render failure, or splash closed.
 */
package com.pelnemex.sfour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.pelnemex.sfour.ad.AdActivity;
import com.pelnemex.sfour.ad.AdConfig;
import com.pelnemex.sfour.ad.AdScreenUtils;
import com.pelnemex.sfour.ad.AdSdkManager;
import com.pelnemex.sfour.base.BaseActivity;
import com.pelnemex.sfour.entity.AdConfigModel;
import com.quavoto.countdown.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.Map;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled by LauncherActivity_ViewBinding; it holds the splash ad view while one is shown.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Shared attempt counter for both fetch methods, starting at 1. Failures raise it to 2 and
     * then 3, and the third failure moves on, so a request is tried three times.
     */
    private int retryCount = 1;

    /**
     * Created with the activity on the main thread, so delayed tasks posted here run there and can
     * be removed in onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * Clearing the container drops the splash ad view before this activity finishes; finish also
     * turns off the exit animation.
     */
    private void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        startActivity(new Intent(this, com.pelnemex.sfour.activity.MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Requests the per-app ad configuration using the ad app id as key, with the response
     * delivered on the main thread and tied to this activity's lifecycle.
     */
    private void fetchAdConfig() {
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAppId());
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getAppId());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        Log.i("广告TAG", "http--" + adConfigModel.toString());
                        // Only a 200 reply with a non-null obj map reads the detailed keys. In
                        // that branch adClosed is only ever set to true, never reset.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map != null) {
                                // Ads are closed when status is "0" and the entry keyed by this
                                // build's channel string equals "1.5", ignoring case.
                                if ("0".equals(map.get("status")) && "1.5".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                                    AdConfig.adClosed = true;
                                }
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adClosed = true;
                                }
                                // The mode starts from the reply's vacation value, and an adMode
                                // key of "1" through "5" overrides it. Any other or missing value
                                // keeps the vacation value.
                                AdConfig.adMode = adConfigModel.getVacation();
                                String adModel = map.get("adMode");
                                if ("1".equals(adModel)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adModel)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adModel)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adModel)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adModel)) {
                                    AdConfig.adMode = 5;
                                }

                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // adDelay is in minutes, so "3" gives 3 × 60 × 1000 =
                                        // 180000 ms. A non-numeric value leaves the previous delay
                                        // unchanged.
                                        AdActivity.adDelayMillis = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String googleId = map.get("zol");
                                // The splash is skipped only when canSkipSplash() allows it and
                                // either zol is non-empty or the mode is 3. Otherwise showSplash
                                // is true.
                                if ((!TextUtils.isEmpty(googleId) || AdConfig.adMode == 3) && AdConfig.canSkipSplash()) {
                                    AdConfig.showSplash = false;
                                } else {
                                    AdConfig.showSplash = true;
                                }
                            } else {
                                // Without an obj map, or on a non-200 code, adClosed is set to
                                // exactly closeAd == 1, so it can also be reset to false here.
                                AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                        }
                        showMainActivity();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With retryCount at 1 or 2 the request is repeated; at 3 the flow
                        // continues with whatever AdConfig already held.
                        if (retryCount > 2) {
                            showMainActivity();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }

                });
    }

    private void initUmeng() {
        // Umeng is started here only when ads are not closed. Analytics events logged on the
        // closed path go through MobclickAgent before this init.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    private void initAdSdk() {
        // Ads closed, whether by the config reply or by an empty splash code id, skips SDK init
        // entirely.
        if (!AdConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            AdSdkManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int i, String s) {
                    Log.i("广告TAG", "初始化失败");
                    // Marking ads closed lets later screens skip ads; navigation is posted to the
                    // UI thread because this callback may arrive on another thread.
                    AdConfig.adClosed = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //初始化失败，直接进入主界面
                            goToMainActivity();
                        }
                    });

                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // With showSplash false the splash is skipped and the app goes straight to the
                    // main screen.
                    if (AdConfig.showSplash) {
                        loadSplashAd2();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });

                    }
                }
            });

        } else {
            goToMainActivity();
        }
    }

    private void loadSplashAd2() {
        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The express view size is given in dp, with height converted from the pixel screen
        // height, while the image size uses raw pixels.
        int width = AdScreenUtils.getScreenWidth(this);
        int height = AdScreenUtils.getScreenHeight(this);

        float expressViewWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressViewHeight = AdScreenUtils.pxToDp(this, height);
        Log.d("广告TAG", "loadSplashAd--" + expressViewWidth + "--" + expressViewHeight + "--" + width + "--" + height);
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = AdSdkManager.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId()) //广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // Logs each pair of sizes as width*height.
        MobclickAgent.onEvent(this, "start_load_splash", "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + expressViewWidth + "*" + expressViewHeight + "-Image尺寸" + width + "*" + height);
        // The final argument, 5000, is passed to the SDK as the splash load time limit in
        // milliseconds.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Load success is only logged; the ad is shown once rendering succeeds.
                MobclickAgent.onEvent(LauncherActivity.this, "splash_load_success", "交互类型：" + csjSplashAd.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(LauncherActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //开屏广告加载成功后插屏开屏时机
                if (csjSplashAd == null) {
                    // A null ad returns here without navigating onward.
                    return;
                }
                // The container is made visible before the ad view is attached. The close listener
                // registered next is the path to the main screen after a shown splash.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把开屏广告放到mSplashContainer容器中.
                csjSplashAd.showSplashView(mSplashContainer);

                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_success");
                        //开屏广告展示后的回调
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_click");
                        //开屏广告点击后的回调
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_close", "关闭类型:" + i);
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                MobclickAgent.onEvent(LauncherActivity.this, "render_fail", csjAdError.getCode() + ":" + csjAdError.getMsg());
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                goToMainActivity();
            }
        }, 5000);
    }

    /**
     * Requests the app configuration with a fixed package key. It stores the app name and vendor
     * config strings, which are null when absent, then applies the same closeAd, adMode, adDelay
     * and splash rules as fetchAdConfig, without the status and channel check.
     */
    private void fetchAppConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.quavoto.countdown");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map != null) {
                                AdConfig.setAppName(map.get("appName"));
                                AdConfig.setHuaweiConfig(map.get("huawei"));
                                AdConfig.setVivoConfig(map.get("vivo"));
                                AdConfig.setXiaomiConfig(map.get("xiaomi"));
                                AdConfig.setOppoConfig(map.get("oppo"));
                                AdConfig.setThreeConfig(map.get("three"));

                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adClosed = true;
                                }
                                AdConfig.adMode = adConfigModel.getVacation();
                                String adModel = map.get("adMode");
                                if ("1".equals(adModel)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adModel)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adModel)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adModel)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adModel)) {
                                    AdConfig.adMode = 5;
                                }

                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.adDelayMillis = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String googleId = map.get("zol");
                                if ((!TextUtils.isEmpty(googleId) || AdConfig.adMode == 3) && AdConfig.canSkipSplash()) {
                                    AdConfig.showSplash = false;
                                } else {
                                    AdConfig.showSplash = true;
                                }
                            } else {
                                AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                        }
                        showMainActivity();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            showMainActivity();
                        } else {
                            retryCount++;
                            fetchAppConfig();
                        }
                    }

                });
    }

    private void showMainActivity() {
        Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
        // An empty splash code id forces ads closed, so initAdSdk goes straight to the main
        // screen.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }
        // The 500 ms delay runs initAdSdk on the main thread, and onDestroy removes it if the
        // activity goes away first.
        handler.postDelayed(() -> initAdSdk(), 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the launcher vanish without a transition.
        overridePendingTransition(0, 0);
    }

    //兼容home健开始
    @Override
    protected void init() {
        // This flag is set when the launcher is started into a task that already runs. Finishing
        // here returns to that task instead of replaying the splash.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }


        // Resetting the shared ad timing makes later ad screens treat this as a fresh start.
        AdActivity.lastAdShowTime = 0;
        AdActivity.lastAdCheckTime = 0;
        AdActivity.firstEnter = true;
        // App id "1" or a missing splash code id means there is no per-app ad config to query, so
        // the fixed-key app config is fetched instead.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            fetchAppConfig();
        } else {
            Log.i("广告TAG", "开始InitAdConfig");
            fetchAdConfig();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and fullscreen flag come before super.onCreate because
        // requestWindowFeature must precede any content being added.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开启动页时取消尚未执行的延时任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

}
