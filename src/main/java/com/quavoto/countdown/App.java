/*
 * An Application subclass that keeps a static reference to itself and starts the app's libraries
 * when the process starts: swipe-back, HTTP, LitePal storage and Umeng pre-init.
 */
package com.quavoto.countdown;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quavoto.countdown.ads.AdConfig;
import com.quavoto.countdown.f.HttpInitializer;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Null until onCreate runs, so getInstance() returns null before then.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers, so code they reach that calls getInstance() gets a
        // non-null value.
        instance = this;
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.initialize(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AdConfig.appKey, getString(R.string.channel));

    }
}
