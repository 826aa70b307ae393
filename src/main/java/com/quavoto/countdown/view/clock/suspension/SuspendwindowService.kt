/*
 * Runs the floating overlay windows as a LifecycleService that reacts to
 * SuspendedUtils.suspendData. An observer registered in onCreate removes the big, mini and setting
 * overlays when showType is 0, and only the mini overlay for any other value. A main-looper
 * Handler drives the auto-scroll: each message scrolls the text down 1 px, then reschedules itself
 * after speed ms while isPlay is set and content remains. When either condition fails, it stops,
 * shows the mini controls again and returns to the top. windowManager is lateinit and is assigned
 * in showSettingWindow.
 */
package com.quavoto.countdown.view.clock.suspension

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.quavoto.countdown.R

import com.blankj.utilcode.util.ConvertUtils

@SuppressLint("ClickableViewAccessibility", "SetTextI18n")
class SuspendwindowService : LifecycleService() {
    private var floatRootView: View? = null //悬浮窗控件
    private lateinit var windowManager: WindowManager
    private var minFloatRootView: View? = null
    private var settingRootView: View? = null
    private var scrollView: ScrollView? = null
    private var contentView: TextView? = null
    private var minMaskView: View? = null
    private var minCloseBtn: ImageView? = null
    private var minBigBtn:ImageView?=null
    private var minPlayBtn: ImageView? = null


    private var positionx = ConvertUtils.dp2px(16f) // 浮动窗口X位置
    private var positiony = ConvertUtils.dp2px(70f) // 浮动窗口Y位置
    private var windowHeight = 70
    private var windowWidth = 70
    /**
     * These sizes start in dp and are turned into pixels once in initObserve.
     */
    private var minWidth:Int = 260
    private var minHeight:Int = 240
    private var settingHeight:Int = 330
    private var textSize = 17f//文字的大小
    private var textColor = Color.WHITE//字体的颜色
    private var textColorPosition = 0//当前字体的颜色的position
    /**
     * Delay in milliseconds between 1-pixel scroll steps, so 45 gives roughly 22 px per second.
     */
    private var speed = 45L//字体移动的速度
    var isPlay = false

    private var model = TaibenModel()//写字板的底板样式
    private var minFloatWidth = 260
    private var minFloatHeight = 240


    private fun initObserve() {
        // Converts dp to px in place, so it must run only once. For example, 240 dp at density 3
        // becomes 720, and a second call would scale 720 again.
        minWidth = ConvertUtils.dp2px(minWidth.toFloat())
        minHeight = ConvertUtils.dp2px(minHeight.toFloat())
        settingHeight = ConvertUtils.dp2px(settingHeight.toFloat())
        minFloatWidth = ConvertUtils.dp2px(minFloatWidth.toFloat())
        minFloatHeight = ConvertUtils.dp2px(minFloatHeight.toFloat())

        // Uses the service as lifecycle owner, so the observer is dropped when the service is
        // destroyed.
        SuspendedUtils.suspendData.observe(this, object : Observer<SuspendData> {
            override fun onChanged(suspendData: SuspendData) {

                if (suspendData.showType == 0) {
                    removeBigFloatView()
                    removeMinFloatView()
                    removeSettingView()
                } else {
                    removeMinFloatView()
                }



            }

        })

    }

    private fun removeBigFloatView() {
        // A null windowToken means the view is not attached, and removeView on such a view throws.
        // These checks short-circuit before windowManager is read.
        if (!SuspendedUtils.isNull(floatRootView) && !SuspendedUtils.isNull(floatRootView?.windowToken)
            && !SuspendedUtils.isNull(windowManager)
        ) {
            windowManager.removeView(floatRootView)
            floatRootView = null
        }
    }

    private fun removeSettingView() {
        if (!SuspendedUtils.isNull(settingRootView) && !SuspendedUtils.isNull(settingRootView?.windowToken)
            && !SuspendedUtils.isNull(windowManager)
        ) {
            windowManager.removeView(settingRootView)
            settingRootView = null
        }
    }

    private fun removeMinFloatView() {
        // Clearing isPlay first makes the next pending scroll message take the stop branch instead
        // of rescheduling.
        isPlay = false
        if (!SuspendedUtils.isNull(minFloatRootView) && !SuspendedUtils.isNull(minFloatRootView?.windowToken)
            && !SuspendedUtils.isNull(windowManager)
        ) {
            windowManager.removeView(minFloatRootView)
            minFloatRootView = null
        }
    }

    private fun showSettingWindow() {

        //调用后服务后，弹出悬浮窗
        val wmLeftParams = WindowManager.LayoutParams()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // 设置window type
        wmLeftParams.type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)                 WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else  WindowManager.LayoutParams.TYPE_PHONE

        wmLeftParams.format = PixelFormat.RGBA_8888
        // With these flags, key input and touches outside the window go to whatever lies beneath.
        wmLeftParams.flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        // 设置悬浮窗口长宽数据
        wmLeftParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Full-width strip anchored to the bottom, with its height in pixels after the conversion
        // in initObserve.
        wmLeftParams.height = settingHeight
        wmLeftParams.gravity = Gravity.BOTTOM
        windowManager.addView(settingRootView, wmLeftParams)
    }



    override fun onCreate() {
        super.onCreate()
        initObserve()

    }




    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // Scrolls before measuring, so every message moves the text by at least one step.
                scrollView?.scrollBy(0, 1)
                val scrollViewMeasuredHeight = scrollView?.getChildAt(0)?.measuredHeight?:0
                val scrollY = scrollView?.scrollY?:0
                val height = scrollView?.height?:0
                //当滚动的距离（1）最顶部距离滚动之后的距离（滚动的距离 控件的高度）》=scrollview某个view的长度，当前长度滚完了
                if (isPlay && scrollViewMeasuredHeight> (scrollY + height)) {
                    // Continues only while content remains below the viewport. For example, with a
                    // 1000 px child in a 400 px view, it keeps going until scrollY reaches 600.
                    this.postDelayed(Runnable { start() }, speed)

                } else {
                    // End of playback restores the mini window's mask, close, enlarge and play
                    // controls, then rewinds to the top.
                    isPlay = false
                    minMaskView?.visibility = View.VISIBLE
                    minCloseBtn?.visibility = View.VISIBLE
                    minBigBtn?.visibility=View.VISIBLE
                    minPlayBtn?.setImageResource(R.mipmap.ic_suspend_min_play)
                    scrollView?.scrollTo(0, 0)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Enters the loop by sending message 0. isPlay must already be true, or only one step runs
        // before it stops.
        fun start() {
            this.sendEmptyMessage(0)
        }
    }

}
