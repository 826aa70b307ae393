/*
 * Walks the app's startup path under Robolectric and prints the visible texts of each screen. The
 * path is StartActivity with its privacy dialog, a tap on its yes button, LauncherActivity, then
 * MainActivity once the launcher opens it. serve points RxHttp's base URL system property at a
 * ConfigServer on a free port, serveNothing points it at a closed port, and stopServing undoes
 * both. idleUntil pumps the main looper while background replies arrive.
 */
package com.quavoto.countdown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.quavoto.countdown.activity.LauncherActivity;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.activity.StartActivity;
import com.quavoto.countdown.ads.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rxhttp.wrapper.param.RxHttp;
import server.ConfigServer;

/**
 * Runs the app as a user starts it, under Robolectric: StartActivity, agree in the privacy dialog,
 * LauncherActivity (config from the stand-in server), MainActivity; prints what each screen shows.
 * Not part of the test suite; run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the config stand-in (stubs/server/ConfigServer) on a free port unless -Drxhttp.baseUrl
 * already names a server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // An already set base URL is left alone, and no server is started.
        if (System.getProperty(RxHttp.BASE_URL_PROPERTY) == null) {
            serve(new File(ConfigServer.DEFAULT_DATA_FILE));
        }
        System.out.println("config server: " + System.getProperty(RxHttp.BASE_URL_PROPERTY));
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            print("StartActivity", start.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            print("PrivacyDialog", dialog.getWindow().getDecorView());
            System.out.println("-> tap 同意");
            dialog.findViewById(R.id.yes).performClick();

            Activity launcher = follow(start, LauncherActivity.class);
            print("LauncherActivity", launcher.getWindow().getDecorView());
            // Waits up to about 5 s for the launcher to start another activity.
            idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            System.out.println("AdConfig: appId=" + AdConfig.getAppId() + " slot=" + AdConfig.getChannelSlotId()
                    + " adFree=" + AdConfig.adFree + " adMode=" + AdConfig.adMode);
            Activity main = follow(launcher, MainActivity.class);
            // One simulated second lets delayed main-thread work on the new screen run before
            // printing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print("MainActivity", main.getWindow().getDecorView());
        } finally {
            // Runs even if a step throws, so the server is stopped and the property cleared.
            stopServing();
        }
    }

    /**
     * The one server that serve started, if any; stopServing stops it.
     */
    private static ConfigServer server;

    /** Starts the config stand-in on a free port with this data file and points the app at it. */
    public static void serve(File data) throws IOException {
        // Port 0 lets the system pick a free port; getBaseUrl gives the URL to set.
        server = new ConfigServer(0, data);
        System.setProperty(RxHttp.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    /** The same with the data given as JSON text. */
    public static void serve(String json) throws IOException {
        File data = File.createTempFile("config", ".json");
        // Single quotes become double quotes so JSON can be written inside Java strings: {'a':1}
        // becomes {"a":1}. A single quote inside a value changes too.
        Files.write(data.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        serve(data);
    }

    /** Points the app at a port where nothing listens. */
    public static void serveNothing() throws IOException {
        // The port is free when taken, and the socket closes on leaving the block, so requests
        // there are expected to find no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(RxHttp.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/m/");
        }
    }

    public static void stopServing() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // Cleared whether or not this class started a server, so the next run starts with no URL.
        System.clearProperty(RxHttp.BASE_URL_PROPERTY);
    }

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // The intent the previous activity started; the target activity is built from it, so it
        // sees the same extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("-> " + from.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName()
                + (from.isFinishing() ? " and finishes" : ""));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lets background answers reach the main thread (up to ~5 s) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds. Each round sleeps 100 ms of real time for background threads and then
        // advances the main looper 100 ms, stopping as soon as the condition holds.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root, "   ");
    }

    private static void printTexts(View view, String indent) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // QMUIQQFaceView is not a TextView, so its text is read separately.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            // Continuation lines of multi-line text get the same indent.
            System.out.println(indent + text.toString().replace("\n", "\n" + indent));
        }
        if (view instanceof WebView) {
            System.out.println(indent + "[page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof QMUIBasicTabSegment) {
            QMUIBasicTabSegment tabs = (QMUIBasicTabSegment) view;
            // Tab titles are printed from the tab list.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println(indent + "[tab] " + tabs.getTab(i).getText());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
