/*
 * Checks the launch flow that fetches ad configuration from a local config server before opening
 * MainActivity. Each test first resets the static AdConfig fields and the ad interval, then serves
 * a data file, a literal answer or nothing through AppStart. It runs launchToMain and reads back
 * the static fields. Afterwards the server is stopped and adFree cleared. launchToMain counts POST
 * lines in the RxHttp log to tell how many config requests were made.
 */
package com.quavoto.countdown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quavoto.countdown.AppStart;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;
import com.quavoto.countdown.ads.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void resetConfig() {
        // These fields are static, so without this reset the values left by an earlier test would
        // leak into the next.
        AdConfig.setAppId("1");
        AdConfig.setHuaweiSlotId("887000000");
        AdConfig.adFree = false;
        AdConfig.adMode = 1;
        // One hour differs from the intervals the tests expect from the server, so a changed value
        // shows the answer was applied.
        AdBaseActivity.adIntervalMillis = 3600 * 1000;
    }

    @After
    public void stopServer() {
        AdConfig.adFree = false;
        AppStart.stopServing();
    }

    /** Runs LauncherActivity until it opens MainActivity; returns the number of config requests. */
    private static long launchToMain() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Waits through AppStart.idleUntil until the launcher is finishing.
        AppStart.idleUntil(() -> launcher.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The splash container is expected to be hidden by the time MainActivity opens.
        assertEquals(View.GONE, launcher.findViewById(R.id.splash_container).getVisibility());
        // The log is not cleared between calls within one test, so the count covers every POST so
        // far. Only the single-launch tests rely on it.
        return ShadowLog.getLogsForTag("RxHttp").stream().filter(log -> log.msg.startsWith("--> POST")).count();
    }

    @Test
    public void firstStartTakesConfigFromServerStartsAdsAndOpensMain() throws Exception {
        AppStart.serve(new File(ConfigServer.DEFAULT_DATA_FILE));
        assertEquals(1, launchToMain());
        assertEquals("5100001", AdConfig.getAppId());
        assertEquals("887100001", AdConfig.getChannelSlotId());
        assertEquals("947100002", AdConfig.getVideoSlotId());
        assertEquals("947100003", AdConfig.getInterstitialSlotId());
        assertEquals("947100004", AdConfig.getBannerSlotId());
        assertEquals("947100005", AdConfig.getNativeSlotId());
        assertEquals(2, AdConfig.adMode);
        // The server's ad delay ends up as three minutes expressed in milliseconds.
        assertEquals(3 * 60 * 1000, AdBaseActivity.adIntervalMillis);
        assertFalse(AdConfig.adFree);
        // The ad SDK started and asked for the splash ad; the failed load still leads to MainActivity.
        assertTrue(ShadowLog.getLogsForTag("广告TAG").stream().anyMatch(log -> log.msg.startsWith("开屏广告加载失败")));
    }

    @Test
    public void noServerRetriesThreeRequestsThenGoesOn() throws Exception {
        AppStart.serveNothing();
        // With nothing answering, three requests are made before the launcher goes on with the
        // config it already had.
        assertEquals(3, launchToMain());
        assertEquals("1", AdConfig.getAppId());
        assertFalse(AdConfig.adFree);
    }

    @Test
    public void unknownKeyAnswerKeepsConfigAndGoesOn() throws Exception {
        AdConfig.setAppId("999");
        AppStart.serve(new File(ConfigServer.DEFAULT_DATA_FILE));
        // With app id 999 the answer from the data file changes nothing, so every field keeps its
        // earlier value.
        assertEquals(1, launchToMain());
        assertEquals("999", AdConfig.getAppId());
        assertEquals(1, AdConfig.adMode);
        assertFalse(AdConfig.adFree);
    }

    @Test
    public void appIdAnswersSetAdFreeAndAdMode() throws Exception {
        // The app id set before each launch picks which of the three answers, keyed a, b and c,
        // applies.
        AppStart.serve("{'queryConfigByKey': {"
                + "'a': {'code': 200, 'closeAd': 0, 'vacation': 3, 'obj': {'status': '0', 'default': '2.4'}},"
                + "'b': {'code': 200, 'closeAd': 1, 'vacation': 0, 'obj': {'adMode': '4', 'adDelay': '2'}},"
                + "'c': {'code': 200, 'closeAd': 0, 'vacation': 5, 'obj': {'status': '0', 'default': '2.3', 'adMode': '9'}}}}");
        // status "0" with version 2.4 on this channel: ad-free; no adMode: the vacation value
        AdConfig.setAppId("a");
        launchToMain();
        assertTrue(AdConfig.adFree);
        assertEquals(3, AdConfig.adMode);
        // closeAd 1: ad-free; adMode "4" and adDelay in minutes
        AdConfig.adFree = false;
        AdConfig.setAppId("b");
        launchToMain();
        assertTrue(AdConfig.adFree);
        assertEquals(4, AdConfig.adMode);
        assertEquals(2 * 60 * 1000, AdBaseActivity.adIntervalMillis);
        // another version, no closeAd: ads stay on; an unknown adMode keeps the vacation value
        AdConfig.adFree = false;
        AdConfig.setAppId("c");
        launchToMain();
        assertFalse(AdConfig.adFree);
        assertEquals(5, AdConfig.adMode);
    }
}
