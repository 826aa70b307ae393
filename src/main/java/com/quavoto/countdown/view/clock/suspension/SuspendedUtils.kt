/*
 * Holds shared state and the overlay-permission check for the floating windows. suspendData is a
 * process-wide LiveData that SuspendwindowService observes to decide which windows to remove.
 * checkSuspendedWindowPermission runs the given block at once when drawing over other apps is
 * allowed. Otherwise, on API 23 and above, it shows a toast and opens the system overlay settings
 * for this package, and the outcome returns to the calling Activity under REQUEST_FLOAT_CODE.
 */
package com.quavoto.countdown.view.clock.suspension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import java.lang.reflect.Method

object SuspendedUtils {
    const val REQUEST_FLOAT_CODE = 1001
    var suspendData: MutableLiveData<SuspendData> = MutableLiveData()
    fun isNull(`object`: Any?): Boolean {
        return `object` == null
    }

    /**
     * 检测是否具有悬浮窗权限
     *
     */
    private fun commonROMPermissionCheck(context: Context): Boolean {
        // Starts as true, so the check passes below API 23 and also when the reflective lookup or
        // call throws.
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val clazz: Class<*> = Settings::class.java
                // Looked up by name and invoked with a null receiver, since canDrawOverlays is a
                // static method taking only the context.
                val canDrawOverlays: Method = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
                result = canDrawOverlays.invoke(null, context) as Boolean
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return result
    }


    /**
     * 检查悬浮窗权限
     * @param context
     * @param block
     */
    fun checkSuspendedWindowPermission(
        context: Activity,
        block: () -> Unit
    ) {
        if (commonROMPermissionCheck(context)) {
            block()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Toast.makeText(
                    context, "请开启悬浮窗权限",
                    Toast.LENGTH_SHORT
                ).show()
                //ROM权限申请
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                // The package URI opens the overlay setting for this app alone, not the full list
                // of apps.
                intent.data = Uri.parse("package:${context.packageName}")
                context.startActivityForResult(intent, REQUEST_FLOAT_CODE)
            }
        }
    }


}
