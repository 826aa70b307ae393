/*
 * Answers whether the app may draw windows over other apps, with canShowOverlay choosing the check
 * by API level. Each check returns false instead of throwing when the system call fails.
 */
package com.quavoto.countdown.f;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;

public class OverlayPermissionUtil {


    /**
     * Used below API 23: calls AppOpsManager.checkOp by reflection for op code 24 with the calling
     * uid and this package; only a result of 0 counts as allowed, and any exception gives false.
     */
    static boolean isOverlayOpAllowed(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return (Integer) AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()) == 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 针对8.0设备的特殊判断
     */
    private static boolean hasOverlayWindowPermission(Context context) {
        try {
            // Probes by real use: a zero-size, transparent window that takes no focus or touch is
            // added and removed at once; if the add is refused, the exception is logged and false
            // is returned.
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null == manager) {
                return false;
            }
            View view = new View(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0设备使用这个
                view.setLayoutParams(new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT));
            } else {
                // 8.0以下设备使用这个
                view.setLayoutParams(new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT));
            }
            manager.addView(view, view.getLayoutParams());
            manager.removeView(view);
        } catch (Exception e) {
            LogUtils.e("hasPermissionForO e:"+e.toString());
            return false;
        }

        return true;
    }

    public static boolean canShowOverlay(Context context) {
        // API 26 alone uses the window probe; 23 to 25 and 27 up ask Settings.canDrawOverlays, and
        // older versions fall back to the app-op check.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return hasOverlayWindowPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return isOverlayOpAllowed(context);
        }
    }
}
