package com.quavoto.countdown.f;

import android.app.Application;

import i.f.i.o;
import i.f.l.a;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {
    /**
     * Builds the shared OkHttpClient and registers it together with a disk cache; call once at app
     * start, before any request.
     */
    public static void initialize(Application app) {
        // getExternalCacheDir can return null, in which case the file resolves relative to the
        // process working directory.
        File cookieStoreFile = new File(app.getExternalCacheDir(), "RxHttpCookie");
        a.c_2 sslParams = a.c();


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new i.f.e.a(cookieStoreFile))//持久化
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.a, sslParams.b)
                .build();


        o.m(okHttpClient);
        o.p(true, true);
        // Cache limit is 100000 bytes; the cache mode reads the cache only when the network
        // request fails.
        i.e_2.h(new File(app.getExternalCacheDir(), "RxHttpCache"), 100000L, i.f.b.b.REQUEST_NETWORK_FAILED_READ_CACHE);

        String encryptParamsName = "time";
        i.e_2.j(encryptParamsName);

    }
}
