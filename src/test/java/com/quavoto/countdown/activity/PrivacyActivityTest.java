/*
 * Checks that the policy page activity loads the page URL named by the config server. When the
 * answer is empty or no server answers, it falls back to pages bundled in the app's assets. The
 * intent's type extra picks the page: 0 for the privacy policy and 1 for the user agreement, each
 * with its own title in the top bar.
 */
package com.quavoto.countdown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quavoto.countdown.AppStart;
import com.quavoto.countdown.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @After
    public void stopServer() {
        AppStart.stopServing();
    }

    /** Opens the page of this type and returns the shadow of its WebView once a page is loaded. */
    private static ShadowWebView open(int type, String title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals(title, activity.topBar.getTitleView().getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // The load may wait on a network answer, so the test polls until the WebView has been
        // asked to load something.
        AppStart.idleUntil(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void serverAnswerLoadsThePageItNames() throws Exception {
        AppStart.serve(new File(ConfigServer.DEFAULT_DATA_FILE));
        assertEquals("https://docs.example/m/privacy/com.quavoto.countdown.html", open(0, "隐私政策").getLastLoadedUrl());
        assertEquals("https://docs.example/m/agreement/com.quavoto.countdown.html", open(1, "用户协议").getLastLoadedUrl());
    }

    @Test
    public void errorAnswerOrNoServerFallsBackToBundledPagesWithNames() throws Exception {
        AppStart.serve("{'getPolicyInfo': {}}");
        assertEquals("file:///android_asset/privacy_policy.html", open(0, "隐私政策").getLastLoadedUrl());
        // Stopping the server before serveNothing leaves no answer at all for the second page.
        AppStart.stopServing();
        AppStart.serveNothing();
        ShadowWebView web = open(1, "用户协议");
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());

        // Once the page has loaded it is given the company name, then the app name.
        web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
        // Only the last script is kept, so this sees the app-name call that follows the
        // company-name call.
        assertEquals("textModify('悬浮时钟')", web.getLastEvaluatedJavascript());
        for (String page : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            // Both bundled pages must define the two functions the activity calls once loading
            // finishes.
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page)) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
            }
        }
    }
}
