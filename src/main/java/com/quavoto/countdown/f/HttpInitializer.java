/*
 * Sets up RxHttp for the app. It builds an OkHttpClient with cookies kept in a file under the
 * external cache directory, 10-second connect, read and write timeouts and the SSL socket factory
 * from HttpsUtils, installs it, turns on debug logging and configures the response cache.
 */
package com.quavoto.countdown.f;

import android.app.Application;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.ssl.HttpsUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {
    public static void initialize(Application app) {
        File cookieStoreFile = new File(app.getExternalCacheDir(), "RxHttpCookie");
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieStoreFile))//持久化
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .build();


        RxHttp.init(okHttpClient);
        RxHttp.setDebug(true, true);
        // The cache limit is 100000 bytes; this mode tries the network first and reads the cached
        // copy only when the request fails.
        RxHttpPlugins.setCache(new File(app.getExternalCacheDir(), "RxHttpCache"), 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        String encryptParamsName = "time";
        // Drops "time" from cache keys, so requests that differ only in that parameter share one
        // cache entry.
        RxHttpPlugins.setExcludeCacheKeys(encryptParamsName);

    }
}
