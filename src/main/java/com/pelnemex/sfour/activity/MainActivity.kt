/*
 * Hosts four tab pages in a pager that cannot be swiped, and starts one of two floating-window
 * services when a page asks. requestFloatTime and requestFloatText store their values in fields.
 * They then either start the service at once or show a dialog that opens the system overlay
 * permission screen through activityResultLauncher. That launcher's callback checks the permission
 * again and picks the service by textRequested. Each service start posts EventBus events 500 ms
 * later, carrying the stored fields, and a Timer task refreshes the first page's clock every
 * second once all four fragments exist.
 */
package com.pelnemex.sfour.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.pelnemex.sfour.FloatWindow.service.TextService
import com.pelnemex.sfour.FloatWindow.service.TimeService
import com.pelnemex.sfour.ad.AdActivity
import com.pelnemex.sfour.ad.AdConfig
import com.pelnemex.sfour.ad.AdManager
import com.pelnemex.sfour.adapter.FragmentAdapter
import com.pelnemex.sfour.base.BaseFragment
import com.pelnemex.sfour.entity.ImageEvent
import com.pelnemex.sfour.entity.ImageEvent2
import com.pelnemex.sfour.entity.TimeEvent
import com.pelnemex.sfour.entity.UpdateEvent
import com.pelnemex.sfour.fragment.AlarmClockFragment
import com.pelnemex.sfour.fragment.SettingFragment
import com.pelnemex.sfour.fragment.SuspensionFragment
import com.pelnemex.sfour.fragment.TimerFragment
import com.pelnemex.sfour.util.PermissionUtils
import com.quavoto.countdown.R
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus

import java.util.Timer
import java.util.TimerTask

class MainActivity : AdActivity() {
    /**
     * Values for the time window, set by requestFloatTime and read only when the delayed events
     * are posted, so the latest request wins.
     */
    private var timeX = 0
    /**
     * Filled once in initFragments, in tab order; index 0 must stay a SuspensionFragment because
     * the refresh task casts it.
     */
    private val fragments = ArrayList<BaseFragment>()
    private var timeY = -1
    private var imagePath = ""

    /**
     * Counterparts of the time fields for the text window, set by requestFloatText.
     */
    private var imageIndex2 = -1
    private var imagePath2 = ""

    private var title: String = ""

    // 最近一次请求的是否为文字悬浮窗，权限设置页返回后据此启动对应服务
    private var textRequested = false

    /**
     * Assigned in init, so neither request method may run before init; it is unregistered in
     * onDestroy.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    /**
     * A Timer runs its tasks on its own background thread, hence the runOnUiThread hop below; once
     * cancelled in onDestroy it accepts no new schedule.
     */
    private val timer = Timer()

    // 使用 TimerTask 作为定时任务
    private val suspensionRefreshTask = object : TimerTask() {
        override fun run() {
            // 在 UI 线程中更新悬浮页的时间显示
            if (fragments.size == 4){
                runOnUiThread {
                    val suspended = fragments[0] as SuspensionFragment
                    suspended.updateClockTime()
                }
            }
        }
    }

    // 启动定时任务
    fun startTimer() {
        // 立即执行任务，之后每秒执行一次
        timer.schedule(suspensionRefreshTask, 0, 1000)
    }

    /**
     * The values are stored after the branch, yet the service still receives them.
     * startTimeService reads the fields only inside a block posted 500 ms later, and the dialog
     * path reads them even later. Example: requestFloatTime(3, 1, path) with permission granted
     * sets timeX to 3 before the posted block sends TimeEvent(3).
     */
    fun requestFloatTime(timeX: Int, timeY: Int, lPath: String) {
        // 没有悬浮窗权限时弹窗引导用户去开启
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mActivity))) {
            startTimeService()
        } else {
            val builder = QMUIDialog.MessageDialogBuilder(mActivity)
            builder.setTitle("\u6388\u6743\u63d0\u9192\uff1a")
            builder.setMessage("\u60ac\u6d6e\u6743\u9650\u8bf4\u660e\uff1a\u6682\u672a\u5f00\u542f\u60ac\u6d6e\u7a97\u6743\u9650\uff0c\u5f00\u542f\u540e\u624d\u53ef\u4ee5\u60ac\u6d6e\u5c55\u793a")
            builder.addAction("\u53d6\u6d88", TimeOverlayCancelListener)
                .addAction("\u53bb\u5f00\u542f", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        // Opens the overlay permission screen for this package; the result returns
                        // to the callback registered in init.
                        val intent: Intent =
                            Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                        intent.setData(Uri.parse("package:" + getPackageName()))
                        activityResultLauncher.launch(intent)
                    }
                }).create(R.style.CustomDialog).show()
        }


        this.timeX = timeX;
        this.timeY = timeY;
        this.imagePath = lPath;
        // Tells the permission callback to start the time service rather than the text one.
        this.textRequested = false
    }

    /**
     * Same flow as requestFloatTime; textRequested makes the permission-screen callback start
     * TextService with the text values stored here.
     */
    fun requestFloatText(title: String, imageIndex: Int, lPath: String) {
        // 没有悬浮窗权限时弹窗引导用户去开启
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mActivity))) {
            startTextService()
        } else {
            val builder = QMUIDialog.MessageDialogBuilder(mActivity)
            builder.setTitle("\u6388\u6743\u63d0\u9192\uff1a")
            builder.setMessage("\u60ac\u6d6e\u6743\u9650\u8bf4\u660e\uff1a\u6682\u672a\u5f00\u542f\u60ac\u6d6e\u7a97\u6743\u9650\uff0c\u5f00\u542f\u540e\u624d\u53ef\u4ee5\u60ac\u6d6e\u5c55\u793a")
            builder.addAction("\u53d6\u6d88", TextOverlayCancelListener)
                .addAction("\u53bb\u5f00\u542f", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        val intent: Intent =
                            Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                        intent.setData(Uri.parse("package:" + getPackageName()))
                        activityResultLauncher.launch(intent)
                    }
                }).create(R.style.CustomDialog).show()
        }


        // These are set before any dialog button can be clicked, so the launcher callback already
        // sees textRequested as true when the settings screen returns.
        this.title = title;
        this.imageIndex2 = imageIndex;
        this.imagePath2 = lPath;
        this.textRequested = true
    }

    override fun init() {
        // 以渐变形式开启Activity
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        initTabSegment()

        initFragments()

        // 从悬浮窗权限设置页返回后，已授权则启动所请求的服务
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> {
                // Checks the permission again instead of trusting the result, since the user may
                // return without granting it; if it is still denied nothing starts and the stored
                // values wait for a later request.
                if (PermissionUtils.hasFloatPermission(mActivity)) {
                    if (textRequested) startTextService() else startTimeService()
                }
            })

        initAd()
    }

    // 初始化Fragments列表和ViewPager
    private fun initFragments() {
        fragments.add(SuspensionFragment())
        fragments.add(TimerFragment())
        fragments.add(AlarmClockFragment())
        fragments.add(SettingFragment())
        pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // A limit equal to the page count keeps all four pages retained while moving between tabs.
        pager.offscreenPageLimit = fragments.size
        mMainTabSegment.setupWithViewPager(pager, false)
    }

    // 初始化TabSegment
    private fun initTabSegment() {
        // Pages change only through the tab bar.
        pager.setSwipeable(false)

        val builder = mMainTabSegment.tabBuilder()
        builder.setSelectedIconScale(1.0f)
        builder.setTextSize(
            QMUIDisplayHelper.sp2px(this, 10),
            QMUIDisplayHelper.sp2px(this, 10)
        )
        builder.setColor(
            Color.parseColor("#000000"),
            Color.parseColor("#63DCCB")
        )
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)

        // The order must match initFragments, because tab i is paired with fragments[i].
        mMainTabSegment.addTab(buildTab(builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "悬浮"))
        mMainTabSegment.addTab(buildTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "倒计时"))
        mMainTabSegment.addTab(buildTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "闹钟"))
        mMainTabSegment.addTab(buildTab(builder, R.mipmap.tab5_nor, R.mipmap.tab5_sel, "我的"))

        mMainTabSegment.notifyDataChanged()
    }

    // 构建TabSegment的Tab
    private fun buildTab(builder: QMUITabBuilder, iconRes: Int, selectedIconRes: Int, text: String): QMUITab {
        // The builder is shared across calls: text size, colors and flags set in initTabSegment
        // carry into every tab, while icons and text are overwritten before each build.
        builder.setNormalDrawable(ContextCompat.getDrawable(this, iconRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIconRes))
        builder.setText(text)
        return builder.build(this)
    }

    // 启动TimeService，延迟一定时间后发送EventBus事件
    private fun startTimeService() {
        // 启动TimeService
        var intent = Intent(this, TimeService::class.java)
        startService(intent);
        mViewpagerPostDelayedTime()
    }

    private fun mViewpagerPostDelayedTime() {
        // Runs on the main thread 500 ms after startService and reads timeX, timeY and imagePath
        // at that moment, not when the request was made.
        pager.postDelayed({ // 在延时结束后，这部分代码会被执行
            EventBus.getDefault()
                .post(TimeEvent(this.timeX))
            EventBus.getDefault()
                .post(ImageEvent(this.timeY, this.imagePath))
        }, 500) // 延时500毫秒
    }

    // 启动TextService，延迟一定时间后发送EventBus事件
    private fun startTextService() {
        // 启动TextService
        var intent = Intent(this, TextService::class.java)
        startService(intent);
        // Posts UpdateEvent and then ImageEvent2, in that order, with the text fields as they
        // stand when the delay ends.
        pager.postDelayed({ // 在延时结束后，执行发送EventBus事件的操作
            EventBus.getDefault()
                .post(
                    UpdateEvent(this.title)
                )
            // 通过EventBus发送ImageEvent2事件
            EventBus.getDefault()
                .post(
                    ImageEvent2(
                        this.imageIndex2,
                        this.imagePath2
                    )
                )
        }, 500) // 延时500ms
    }

    // 初始化广告
    private fun initAd() {
        // 判断是否显示广告
        if (AdConfig.adDisabled) {
            // With ads turned off nothing below runs, including showAd.
            return
        }
        // 初始化广告管理器
        if (AdConfig.adType == 2) {
            // For type 2 the shared manager is attached to this activity with showing switched off
            // before showAd is called.
            val adManager: AdManager = AdManager.getInstance()
            adManager.attach(this)
            adManager.setShowAd(false)
        }
        // 将广告显示在指定的布局中
        showAd(mAdContainer)
    }

    // 取消timer并注销activityResultLauncher
    override fun onDestroy() {
        // Cancelling the Timer schedules no further refresh ticks after the activity is gone.
        super.onDestroy()
        // 页面销毁后，停止定时任务
        timer.cancel()

        // 注销权限设置页的结果回调
        activityResultLauncher.unregister()

    }

}
