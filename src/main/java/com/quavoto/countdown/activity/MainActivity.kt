/*
 * Hosts a four-page tab screen and starts the floating countdown service once overlay drawing is
 * allowed. init builds the tabs and the pager in matching order, registers a launcher that
 * re-checks overlay permission after the settings screen, and sets up ads.
 * requestOverlayPermission starts TimeService directly or through a settings dialog, and the
 * stored time type, background and image path are posted over EventBus half a second after each
 * start. A one-second Timer, started by startTimerTask, refreshes the first fragment's clock text
 * until onDestroy cancels it.
 */
package com.quavoto.countdown.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.quavoto.countdown.FloatWindow.service.TimeService
import com.quavoto.countdown.R
import com.quavoto.countdown.ads.AdBaseActivity
import com.quavoto.countdown.ads.AdConfig
import com.quavoto.countdown.ads.AdManager
import com.quavoto.countdown.adapter.FragmentTabAdapter
import com.quavoto.countdown.base.BaseFragment
import com.quavoto.countdown.entity.ImageEvent
import com.quavoto.countdown.entity.TimeEvent
import com.quavoto.countdown.f.OverlayPermissionUtil
import com.quavoto.countdown.fragment.AlarmClockFragment
import com.quavoto.countdown.fragment.FloatingClockFragment
import com.quavoto.countdown.fragment.MineFragment
import com.quavoto.countdown.fragment.TimerFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class MainActivity : AdBaseActivity() {


    /**
     * Page fragments in tab order; index 0 must stay a FloatingClockFragment, since the timer task
     * casts it to that type.
     */
    private val fragments = ArrayList<BaseFragment>()






    /**
     * Activity 结果请求
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * These three are read only when the delayed post in startCountdownService runs;
     * requestOverlayPermission overwrites all three.
     */
    private var timeEventPosition = 0
    private var imageEventPosition = -1
    private var imagePath = ""
    private val timer = Timer() // 创建定时器

    /**
     * Runs on the Timer thread, so the UI update goes through runOnUiThread; the size check skips
     * ticks until initPager has added all four pages.
     */
    private val timerTask = object : TimerTask() {
        override fun run() {
            // 定时器逻辑
            if (fragments.size == 4) {
                // 在主线程中更新 UI
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // 索引 0 的 Fragment 是 FloatingClockFragment
                        (fragments[0] as FloatingClockFragment).updateClockText()
                    }
                })
            }
        }
    }


    /**
     * The builder is shared across calls: each call replaces the icons and text but keeps the
     * style set in initTabSegment.
     */
    private fun createTabItem(
        builder: QMUITabBuilder,
        normalRes: Int,
        selectedRes: Int,
        title: String
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes))
        builder.setText(title)
        return builder.build(this)
    }

    private fun initPager() {
        fragments.add(FloatingClockFragment())
        fragments.add(TimerFragment())
        fragments.add(AlarmClockFragment())
        fragments.add(MineFragment())

        findViewById<QMUIViewPager>(R.id.pager).adapter = FragmentTabAdapter(supportFragmentManager, fragments)
        // A limit equal to the page count keeps all four fragments attached, so the floating clock
        // page is still updated while another tab is shown.
        findViewById<QMUIViewPager>(R.id.pager).offscreenPageLimit = fragments.size
        findViewById<QMUITabSegment>(R.id.tabSegment).setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager),false)
    }

    private fun initTabSegment() {
        // Pages change only through tab taps.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false);
        val builder: QMUITabBuilder = findViewById<QMUITabSegment>(R.id.tabSegment).tabBuilder()
        builder.setSelectedIconScale(1f)
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10))
        builder.setColor(Color.parseColor("#000000"), Color.parseColor("#63DCCB"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)


        // Tab order must match the order fragments are added in initPager; index 0 is the floating
        // tab backed by FloatingClockFragment.
        findViewById<QMUITabSegment>(R.id.tabSegment).addTab(createTabItem(builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "悬浮"))
        findViewById<QMUITabSegment>(R.id.tabSegment).addTab(createTabItem(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "倒计时"))
        findViewById<QMUITabSegment>(R.id.tabSegment).addTab(createTabItem(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "闹钟"))
        findViewById<QMUITabSegment>(R.id.tabSegment).addTab(createTabItem(builder, R.mipmap.tab5_nor, R.mipmap.tab5_sel, "我的"))
        findViewById<QMUITabSegment>(R.id.tabSegment).notifyDataChanged()
    }

    /**
     * 启动倒计时服务
     */
    private fun startCountdownService() {
        // 启动 TimeService
        startService(Intent(this@MainActivity, TimeService::class.java))

        // The Runnable reads the fields 500 ms later, so values assigned right after this call in
        // requestOverlayPermission still reach the events.
        findViewById<QMUIViewPager>(R.id.pager).postDelayed(object : Runnable{
            override fun run() {
                EventBus.getDefault().post(TimeEvent(timeEventPosition))
                EventBus.getDefault().post(ImageEvent(imageEventPosition, imagePath))
            }
        }, 500)

    }

    /**
     * 展示底部区域的广告
     */
    private fun setupAds() {
        // Mode 2 also preloads a full-screen video with this activity before the container ads are
        // shown.
        if (AdConfig.adFree) return
        // 模式 2：预加载全屏视频广告
        if (AdConfig.adMode == 2) {
            AdManager.getInstance().setActivity(this)
            AdManager.getInstance().loadFullScreenVideoAd(false)
        }
        maybeShowAds(findViewById(R.id.adContainer))
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    fun startTimerTask() {
        // A TimerTask can be scheduled only once, so call this at most once and before onDestroy;
        // the first tick runs at once, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 请求悬浮窗权限
     */
    fun requestOverlayPermission(timeType: Int, bgResId: Int, bgImagePath: String){
        // Settings.canDrawOverlays exists from API 23; older versions start the service without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(activity)) {
                val dialogBuilder = QMUIDialog.MessageDialogBuilder(activity)
                dialogBuilder.setTitle("授权提醒：")
                dialogBuilder.setMessage("悬浮权限说明：暂未开启悬浮窗权限，开启后才可以悬浮展示")
                dialogBuilder.addAction("取消", CancelClickListener)
                    .addAction("去开启", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            val intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:$packageName")
                            )
                            // The result callback registered in init starts the service only if
                            // the permission is now on; the cancel action starts nothing.
                            activityResultLauncher.launch(intent)

                        }
                    })
                    .create(R.style.CustomDialog)
                    .show()
            } else {
                startCountdownService()
            }
        } else {
            startCountdownService()
        }

        // Stored on every path, including when the service will start only after the user returns
        // from settings.
        timeEventPosition = timeType; imageEventPosition = bgResId; imagePath = bgImagePath
    }

    /**
     * Tabs are built before the pager is linked, and registerForActivityResult must run here,
     * before the activity is started.
     */
    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        initTabSegment()
        initPager()



        // 创建Activity结果启动器
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
            if (OverlayPermissionUtil.canShowOverlay(activity)) {
                // The result code is ignored; the permission is checked again instead.
                startCountdownService()
            }
        }

        // 加载广告
        setupAds()
    }

    /**
     * Cancelling the timer ends its thread, so no further ticks post to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 停止定时器
        timer.cancel()
        // 取消结果启动器的注册
        activityResultLauncher.unregister()
    }

}
