/*
 * Reads the display metrics of the context's resources and converts pixels to dp by dividing by
 * density.
 */
package com.quavoto.countdown.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具，广告位尺寸以dp计
 */
public class ScreenUtils {

    // 屏幕宽度，单位px
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 屏幕高度，单位px
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // 屏幕宽度，单位dp
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 px wide at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    // 模板广告宽度，单位dp，占满屏幕宽度
    public static float getExpressWidthDp(Context context) {
        return getScreenWidthDp(context);
    }

    // 模板广告高度，单位dp，由px高度换算
    public static float getExpressHeight(Context context, int heightPx) {
        // For example, 300 px at density 2.0 gives 150 dp; the result is a float.
        return heightPx / context.getResources().getDisplayMetrics().density;
    }
}
