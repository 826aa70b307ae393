/*
 * A lifecycle-aware service that holds the views of three overlay windows (large, mini and a
 * bottom settings panel) and removes them from the WindowManager. On creation it converts several
 * size fields from dp to pixels and observes SuspendedUtils.suspendData: a nonzero showType
 * removes only the mini window, while zero removes all three. The internal fields scrollView,
 * speed, isPlay and the mini controls are shared with SuspendHandler, which performs the scrolling
 * on the main looper.
 */
package com.pelnemex.sfour.view.clock.suspension

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.qmuiteam.qmui.util.QMUIDisplayHelper

@SuppressLint("ClickableViewAccessibility", "SetTextI18n")
class SuspendwindowService : LifecycleService() {


	private lateinit var windowManager: WindowManager
	private var floatRootView: View? = null//悬浮窗
	private var minFloatRootView: View? = null//小悬浮窗
	private var settingRootView: View? = null//底部滚动框


	private var contentView: TextView? = null//主界面显示的文字内容
	internal var scrollView: ScrollView? = null//文字滚动view


	/**
	 * Already converted to pixels here, unlike the dp sizes below.
	 */
	private var positionx = QMUIDisplayHelper.dpToPx(16)//悬浮窗默认在屏幕的x坐标
	private var positiony = QMUIDisplayHelper.dpToPx(70)//悬浮窗默认在屏幕的y坐标
	/**
	 * windowHeight and windowWidth stay in dp; only the min and setting sizes are converted in
	 * initObserve.
	 */
	private var windowHeight = 70//第一个windowManager  高度 单位dp
	private var windowWidth = 70//第一个windowManager  宽度 单位dp
	private var minWidth = 260//第一个windowManager 最小的宽 单位dp
	private var minHeight = 240//第一个windowManager 最小的高 单位dp
	private var settingHeight = 330//设置窗口的高度 单位dp


	private var textSize = 17f//显示的大小
	private var textColor = Color.WHITE//显示的颜色
	private var textColorPosition = 0
	/**
	 * Milliseconds between one-pixel scroll steps; at 45 ms that is about 22 px per second.
	 */
	internal var speed = 45L//速度
	/**
	 * When false, the next SuspendHandler tick stops scrolling and resets the mini controls.
	 */
	internal var isPlay = false
	private var model = TaibenModel()
	private var minFloatWidth = 260//第2个windowManager 最小的宽 单位dp
	private var minFloatHeight = 240//第二个windowManager 最小的高 单位dp
	internal var minCloseBtn: ImageView? = null
	internal var minPlayBtn: ImageView? = null
	internal var minBigBtn: ImageView? = null
	internal var minMaskView: View? = null


	/**
	 * Bound to the main looper so each scroll step runs on the UI thread and may touch the views.
	 */
	private val mHandler = SuspendHandler(this, Looper.getMainLooper())


	/**
	 * 数据监听
	 */
	private fun initObserve() {
		// Each size is overwritten with its pixel value, so from here on these fields hold pixels.
		minWidth = QMUIDisplayHelper.dpToPx(minWidth)
		minHeight = QMUIDisplayHelper.dpToPx(minHeight)
		settingHeight = QMUIDisplayHelper.dpToPx(settingHeight)
		minFloatWidth = QMUIDisplayHelper.dpToPx(minFloatWidth)
		minFloatHeight = QMUIDisplayHelper.dpToPx(minFloatHeight)

		// With the service as LifecycleOwner, updates are delivered only while it is active and
		// stop when it is destroyed.
		SuspendedUtils.suspendData.observe(this, Observer<SuspendData> {
			if (it.showType != 0) {
				removeMinFloatView()
			} else {
				removeBigFloatView()
				removeMinFloatView()
				removeSettingView()
			}
		})
	}

	/**
	 * 移除1张
	 */
	private fun removeBigFloatView() {
		// Removes the view only if it is still attached to a window, then drops the reference, so
		// repeated calls do nothing.
		if (!SuspendedUtils.isNull(floatRootView) && !SuspendedUtils.isNull(floatRootView!!.windowToken) && !SuspendedUtils.isNull(windowManager)) {
			windowManager.removeView(floatRootView!!)
			floatRootView = null
		}
	}

	/**
	 * 移除2张
	 */
	private fun removeMinFloatView() {
		// Cleared before the attachment check, so scrolling stops even when the view is already
		// gone.
		isPlay = false
		if (!SuspendedUtils.isNull(minFloatRootView) && !SuspendedUtils.isNull(minFloatRootView!!.windowToken) && !SuspendedUtils.isNull(windowManager)) {
			windowManager.removeView(minFloatRootView!!)
			minFloatRootView = null
		}
	}

	/**
	 * 移除设置view
	 */
	private fun removeSettingView(){
		if (!SuspendedUtils.isNull(settingRootView) && !SuspendedUtils.isNull(settingRootView!!.windowToken) && !SuspendedUtils.isNull(windowManager)) {
			windowManager.removeView(settingRootView!!)
			settingRootView = null
		}
	}

	private fun showSettingWindow(){

		windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val params = WindowManager.LayoutParams()
		//设置窗口类型，表示为当前设备中手机窗口的上面一层，也就是距离用户最近
		//该类型需要权限，android.permission.SYSTEM_ALERT_WINDOW
		params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Overlays need TYPE_APPLICATION_OVERLAY from API 26; older versions use TYPE_PHONE.
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			WindowManager.LayoutParams.TYPE_PHONE;
		}

		params.format = PixelFormat.RGBA_8888//表示图片支持透明
		//不获取焦点，并且可以检测面板外触屏
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		//设置可操作区域
		params.width = WindowManager.LayoutParams.MATCH_PARENT//宽
		// In pixels after initObserve, e.g. 330 dp at density 3 gives 990 px.
		params.height = settingHeight//高
		//设置位置,显示在父窗口的底部
		params.gravity = Gravity.BOTTOM
		windowManager.addView(settingRootView!!, params)
	}

	override fun onCreate() {
		super.onCreate()

		// Called once per service instance, so the dp values are converted exactly once.
		initObserve()
	}

}
