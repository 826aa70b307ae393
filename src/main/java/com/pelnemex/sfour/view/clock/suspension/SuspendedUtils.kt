/*
 * Holds state shared across the overlay code. suspendData is the LiveData the window service
 * observes. checkSuspendedWindowPermission runs a block when drawing over other apps is allowed,
 * and otherwise opens the overlay settings screen for this package.
 */
package com.pelnemex.sfour.view.clock.suspension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.MutableLiveData

object SuspendedUtils {

	/**
	 * Passed to startActivityForResult so the caller can match the result coming back from the
	 * overlay settings screen.
	 */
	const val REQUEST_FLOAT_CODE = 1001

	var suspendData: MutableLiveData<SuspendData> = MutableLiveData()

	/**
	 * 通用 rom 权限判断
	 */
	private fun commonROMPermissionCheck(context: Context): Boolean {
		// Starts true, so below Android M the check always passes, and a failing reflective call
		// also reports true.
		var result = true
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				val clazz: Class<*> = Settings::class.java
				// Settings.canDrawOverlays is static, hence the null receiver in invoke.
				val canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
				result = canDrawOverlays.invoke(null, context) as Boolean
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		return result
	}

	fun checkSuspendedWindowPermission(context: Activity, block: () -> Unit) {
		if (commonROMPermissionCheck(context)) {
			block.invoke()
		} else {
			// Below M the check above is always true, so this branch only runs on M and newer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show()
				val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
				intent.data = Uri.parse("package:" + context.packageName)
				context.startActivityForResult(intent, REQUEST_FLOAT_CODE)
			}
		}

	}

	fun isNull(obj: Any?): Boolean {
		return obj == null
	}


}
