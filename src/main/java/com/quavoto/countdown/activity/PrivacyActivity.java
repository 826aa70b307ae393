/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" intent
 * extra. The page path is fetched from the server under a document-specific key, and a bundled
 * asset page is loaded when the request fails or returns a non-200 code. After each page finishes
 * loading, the company and app names are passed into it through two script calls. start() builds
 * the launching intent.
 */
package com.quavoto.countdown.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.quavoto.countdown.R;
import com.quavoto.countdown.base.BaseActivity;
import com.quavoto.countdown.entity.ChannelIdConfig;
import com.quavoto.countdown.entity.PolicyInfoModel;
import com.quavoto.countdown.entity.PolicyInfoObjModel;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A type of 0, or a missing extra, shows the privacy policy. Any other value shows the
        // user agreement.
        int type = getIntent().getIntExtra("type", 0);


        // 设置 WebView 客户端和 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Sets the encoding used for pages that declare no charset of their own.
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置编码
        // 处理 WebView 内容加载完毕后的操作
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 加载完毕后调用 JavaScript 函数
                String companyName = getString(R.string.companyname);
                // The name is placed inside single quotes in the script text, and the result
                // returned by the page is ignored.
                webView.evaluateJavascript("setCompany('" + companyName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                String appName = getString(R.string.app_name);
                webView.evaluateJavascript("textModify('" + appName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });

        if (type == 0){
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }


        // The left back button simply closes the screen.
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
    }

    /**
     * Shows a loading dialog and posts the policy key with the channel id. The dialog is dismissed
     * on each ending path: a reply, completion or an error.
     */
    private void loadPrivacyPolicy() {
        showLoadingDialog("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.quavoto.countdown");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                System.out.println("onError: " + e.getMessage());
                // A failed request falls back to the bundled privacy page.
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onNext(PolicyInfoModel response) {
                System.out.println("onNext: " + response);
                dismissDialog();
                // Only code 200 builds the remote page address from the returned pageUrl. Any
                // other code loads the bundled page.
                if (response.getCode() == 200) {
                    PolicyInfoObjModel obj = response.getObj();
                    webView.loadUrl("https://docs.example/m/" + obj.getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

        });
    }


    private void loadUserAgreement() {
        showLoadingDialog("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        // The ".UserRule" suffix on the key selects the agreement document instead of the policy.
        request.add("umengid", "com.quavoto.countdown.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                System.out.println("onError: " + e.getMessage());
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }

            @Override
            public void onNext(PolicyInfoModel response) {
                System.out.println("onNext: " + response);
                dismissDialog();
                if (response.getCode() == 200) {
                    PolicyInfoObjModel obj = response.getObj();
                    webView.loadUrl("https://docs.example/m/" + obj.getPageUrl());
                } else {
                    // A non-200 code loads the bundled agreement page.
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Opens this screen. Pass 0 for the privacy policy or any other value for the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
