/*
 * Stand-in for RxHttp 2.x's generated rxhttp.wrapper.param.RxHttp (library not served): the
 * OkHttpClient requests go through, debug logging, and form POSTs whose relative urls are resolved
 * against the default domain ApiConfig.baseUrl.
 *
 * The system property "rxhttp.baseUrl" (e.g. -Drxhttp.baseUrl=http://127.0.0.1:8080/m/) replaces
 * that default domain, to point the app at the config stand-in server (stubs/server/ConfigServer).
 */
package rxhttp.wrapper.param;

import android.util.Log;

import com.quavoto.countdown.entity.ApiConfig;

import okhttp3.OkHttpClient;

public class RxHttp {
    public static final String BASE_URL_PROPERTY = "rxhttp.baseUrl";

    private static OkHttpClient okHttpClient;
    private static boolean debug;
    private static boolean segmentPrint;

    public static void init(OkHttpClient client) {
        okHttpClient = client;
    }

    /** Logs requests and answers; segmentPrint splits long logs into several lines. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url.startsWith("http://") || url.startsWith("https://") ? url : getBaseUrl() + url);
    }

    static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, ApiConfig.baseUrl);
    }

    static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    static void log(String message) {
        if (!debug) {
            return;
        }
        int step = segmentPrint ? 3 * 1024 : Math.max(message.length(), 1);
        for (int i = 0; i < message.length(); i += step) {
            Log.d("RxHttp", message.substring(i, Math.min(message.length(), i + step)));
        }
    }
}
