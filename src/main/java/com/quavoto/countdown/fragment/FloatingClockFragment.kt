/*
 * Lets the user style a floating clock and then start it. A preview TextView shows the chosen text
 * color, a solid color or a built-in image as background, and the 12 or 24 hour format. A picked
 * photo is loaded into a separate ImageView behind the preview. Each choice updates the preview,
 * and it also updates ClockFloatWindow whenever TimeService.running is true. Colors are saved to
 * PrefsStore, and a format change is posted as a TimeEvent. The start button shows an interstitial
 * ad, and onAdDismissed then asks MainActivity for overlay permission with the current timeType,
 * bgResId and bgImagePath.
 */
package com.quavoto.countdown.fragment

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quavoto.countdown.FloatWindow.service.TimeService
import com.quavoto.countdown.FloatWindow.utils.PrefsStore
import com.quavoto.countdown.FloatWindow.view.ClockFloatWindow
import com.quavoto.countdown.R
import com.quavoto.countdown.activity.MainActivity
import com.quavoto.countdown.ads.AdBaseFragment
import com.quavoto.countdown.adapter.BackgroundAdapter
import com.quavoto.countdown.adapter.ColorPickerAdapter
import com.quavoto.countdown.entity.TimeEvent
import org.greenrobot.eventbus.EventBus

class FloatingClockFragment : AdBaseFragment() {
    /**
     * 0 means the 12-hour "hh" pattern and 1 means the 24-hour "HH" pattern; the value is sent in
     * TimeEvent and passed to requestOverlayPermission.
     */
    private var timeType = 0
    /**
     * Stays null until initData registers it, so a tap on addPic before then does nothing.
     */
    private var pickImageLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * Both color defaults are replaced by the PrefsStore values as soon as initData runs.
     */
    private var textColor = "#ffffff"
    private var bgColor = "#ffffff"

    //时间格式
    private var timeFormat = "hh:mm:ss"

    //背景图
    private var bgResId = -1
    /**
     * The image handlers keep these two fields exclusive: picking a built-in image clears the
     * path, and picking a photo resets bgResId to -1. The solid-color option clears both, giving
     * -1 and "".
     */
    private var bgImagePath = ""

    /**
     * 生成颜色板数据
     */
    private fun buildColorPalette(): ArrayList<String> {
        // Builds a fresh list of 21 hex strings on each call, so the text and background adapters
        // never share one list. Two entries use the eight-digit #AARRGGBB form, which
        // Color.parseColor also accepts.
        val colors = ArrayList<String>()
        arrayOf(
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b",
            "#FFFFFFFF",
            "#FF000000",
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3"
        ).forEach {
            colors.add(it)
        }
        return colors
    }

    /**
     * Formats the current time with timeFormat, so 15:04:05 shows as "03:04:05" under "hh:mm:ss"
     * and as "15:04:05" under "HH:mm:ss". The safe call on view makes this a no-op when the
     * fragment has no view.
     */
    fun updateClockText() {
        view?.findViewById<TextView>(R.id.tvClockTime)
            ?.let { it.text = TimeUtils.millis2String(System.currentTimeMillis(), timeFormat) }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_suspension
    }

    override fun initData() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("悬浮时钟").setTextColor(Color.WHITE)
        (activity as MainActivity).startTimerTask()
        // The stored values go straight into Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse, so PrefsStore must hold a color
        // string under these keys.
        textColor = PrefsStore.getValue("textColor")
        bgColor = PrefsStore.getValue("bgColor")
        requireView().findViewById<TextView>(R.id.tvClockTime).setTextColor(Color.parseColor(textColor))
        // The preview always opens on this built-in image, even though bgColor was read above.
        requireView().findViewById<TextView>(R.id.tvClockTime).setBackgroundResource(R.mipmap.sup_bg09)
        //字体颜色
        val textColorAdapter = ColorPickerAdapter(buildColorPalette())
        textColorAdapter.setOnItemClickListener { _, _, position ->
            if (textColorAdapter.selectPosition(position)) {
                Log.d(
                    "89757",
                    "initKotlinWidget: ${
                        textColorAdapter.getItem(position)
                    }"
                )
                textColor = textColorAdapter.getItem(position)
                // Saved so that the next initData restores this color in the preview.
                PrefsStore.putValue("textColor", textColor)
                requireView().findViewById<TextView>(R.id.tvClockTime)
                    .setTextColor(Color.parseColor(textColor))

                // The floating window is restyled only while the service is running.
                if (TimeService.running) {
                    ClockFloatWindow.updateStyle("textColor", Color.parseColor(textColor))
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFontColor).layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
        (requireView().findViewById<RecyclerView>(R.id.recyclerViewFontColor).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFontColor).adapter = textColorAdapter

        //背景颜色
        val bgColorAdapter = ColorPickerAdapter(buildColorPalette())
        bgColorAdapter.setOnItemClickListener { _, _, position ->
            if (bgColorAdapter.selectPosition(position)) {
                bgColor = bgColorAdapter.getItem(position)
                // The background color is saved just like the text color, but the preview and
                // window background are replaced with it right away.
                PrefsStore.putValue("bgColor", bgColor)
                requireView().findViewById<TextView>(R.id.tvClockTime)
                    .setBackgroundColor(Color.parseColor(bgColor))


                if (TimeService.running) {
                    ClockFloatWindow.updateStyle("bgColor", Color.parseColor(bgColor))
                    // When a solid color is chosen, the window icon is set to R.drawable.bg_tans.
                    ClockFloatWindow.setIcon(R.drawable.bg_tans)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvColor).layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
        (requireView().findViewById<RecyclerView>(R.id.rvColor).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rvColor).adapter = bgColorAdapter

        // 背景切换
        requireView().findViewById<RadioGroup>(R.id.rgBackground)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    // Switching to images only changes visibility, so any earlier bgResId or
                    // bgImagePath is kept.
                    R.id.rb_btn1 -> {
                        //系统背景
                        requireView().findViewById<RecyclerView>(R.id.rvPic).visibility = View.VISIBLE
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.addPic).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE
                    }
                    R.id.rb_btn2 -> {
                        //纯色背景
                        bgResId = -1
                        bgImagePath = ""
                        requireView().findViewById<RecyclerView>(R.id.rvPic).visibility = View.GONE
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.addPic).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvColor).visibility = View.VISIBLE
                    }
                }
            }

        // 时间切换
        requireView().findViewById<RadioGroup>(R.id.rgTimeFormat)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_time1 -> {
                        //12小时
                        timeFormat = "hh:mm:ss"
                        timeType = 0
                        EventBus.getDefault().post(
                            TimeEvent(
                                timeType
                            )
                        )
                    }
                    R.id.rb_time2 -> {
                        //24小时
                        timeFormat = "HH:mm:ss"
                        timeType = 1
                        EventBus.getDefault().post(
                            TimeEvent(
                                timeType
                            )
                        )
                    }
                }
            }

        //系统背景图切换
        val bgIcoAdapter = BackgroundAdapter()
        // Shows the built-in backgrounds in two columns.
        requireView().findViewById<RecyclerView>(R.id.rvPic).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.rvPic).adapter = bgIcoAdapter
        //背景图选择
        bgIcoAdapter.setOnItemClickListener { _, _, position ->
            bgImagePath = ""
            // Items of BackgroundAdapter are drawable resource ids.
            bgResId = bgIcoAdapter.getItem(position)
            // The preview uses the same resource id that is stored in bgResId.
            requireView().findViewById<TextView>(R.id.tvClockTime)
                .setBackgroundResource(bgIcoAdapter.getItem(position))
            if (TimeService.running) {
                // A color value of 0 is fully transparent, so the chosen image is not covered by
                // the previous background color.
                ClockFloatWindow.updateStyle("bgColor", 0)
                ClockFloatWindow.setIcon(bgResId)
            }
        }


        //媒体图标选择
        pickImageLauncher = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicked) {
                bgResId = -1
                // Only the first result is read; max(1) below limits the picker to a single
                // picture.
                bgImagePath = result.resultData[0].path
                // Clears the preview's own background to transparent, and the photo is loaded into
                // ivBackground instead.
                requireView().findViewById<TextView>(R.id.tvClockTime).setBackgroundColor(0)


                Glide.with(context)
                    .load(bgImagePath)
                    .into(requireView().findViewById<ImageView>(R.id.ivBackground))

                if (TimeService.running) {
                    ClockFloatWindow.updateStyle("bgColor", 0)
                    // The window gets the file path rather than a resource id, which matches
                    // bgResId being reset above.
                    ClockFloatWindow.setIconUrl(bgImagePath)
                }
            }
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.addPic).setOnClickListener {
            // Asks the picker for pictures only, with at most one selection.
            pickImageLauncher?.let {
                val mConfig = PickerMediaParameter()
                mConfig.picture()
                mConfig.max(1)
                it.launch(mConfig)
            }
        }

        // 启动服务
        requireView().findViewById<QMUIAlphaImageButton>(R.id.btnStart).setOnClickListener {
            // Starting the clock does not happen here; it runs from onAdDismissed once the ad
            // closes.
            showInterstitialAd()
        }
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posting to the top bar delays the request until the dismissal callback has returned. The
        // running check stops a second start request while the service is already up.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post {
            if (!TimeService.running) (activity as MainActivity).requestOverlayPermission(
                timeType,
                bgResId,
                bgImagePath
            )
        }
    }

}
