/*
 * Runs one clock display as one of three tools, picked by the rg_mode radio group: a Chronometer
 * stopwatch (mode 0), an hour-minute-second CountDownTimer (mode 1), and a minute-based session
 * built from TimeDownCount plus a java.util.Timer (mode 2). The iv_now and iv_add buttons only
 * store pendingAction and call showAd. When setupTopBarActions runs, it posts the stored action to
 * the UI thread and branches on mode, using the per-tool idle flags to choose between starting and
 * pausing or ending. Switching modes stops the countdown and session and resets the flags. Text
 * and background colors are stored through PreferenceUtils and applied again in initWidgets.
 */
package com.pelnemex.sfour.fragment

import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.github.gzuliyujiang.wheelpicker.NumberPicker
import com.github.gzuliyujiang.wheelpicker.TimePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResult
import com.pelnemex.sfour.FloatWindow.utils.PreferenceUtils
import com.pelnemex.sfour.util.TimeDownCount
import com.pelnemex.sfour.ad.AdFragment
import com.pelnemex.sfour.adapter.BgAdapter
import com.pelnemex.sfour.adapter.GraffitiColorAdapter
import com.quavoto.countdown.R
import org.jetbrains.anko.textAppearance
import java.util.Locale
import java.util.Timer

class ToolFragment : AdFragment() {

    /**
     * Rebuilt by each setupTimePicker call, and the click listener that shows it is only set
     * there, so it is used only after the rb_tool2 mode has been chosen.
     */
    private lateinit var timePicker: TimePicker
    /**
     * Mode 1 countdown, replaced by a new instance on each start.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Mode 2 session countdown, created in startTimers and cancelled in stopTimers.
     */
    private var timeDownCount: TimeDownCount? = null
    /**
     * Countdown start value, 00:10:00 until the picker changes it; setupTimePicker writes the
     * matching length into totalMillis.
     */
    private var hour = 0
    private var minute = 10
    private var second = 0
    /**
     * Mode 1 length in milliseconds; it stays 0 until setupTimePicker runs, and only the rb_tool2
     * branch calls it.
     */
    private var totalMillis = 0
    /**
     * Non-null only between startTimers and stopTimers; a cancelled Timer cannot schedule again,
     * so stopTimers drops it and startTimers makes a new one.
     */
    private var timer: Timer? = null
    /**
     * Stopwatch time in milliseconds at the last pause, used to shift the Chronometer base when
     * the user continues.
     */
    private var elapsed: Long = 0
    /**
     * Button press waiting for setupTopBarActions: -1 none, 0 start or pause from iv_now, 1 reset
     * from iv_add.
     */
    private var pendingAction = -1

    /**
     * Defaults that initWidgets replaces with the stored textColor and bgColor preferences.
     */
    private var textColor = "#f44336"
    private var bgColor = "#ffffff"

    /**
     * Image picker registered in initWidgets; the add_pic click does nothing while this is still
     * null.
     */
    private var mediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null

    /**
     * True while the tool is not running: countdownIdle for mode 1, timerIdle for mode 2 and
     * stopwatchIdle for mode 0. The iv_now action starts the tool when its flag is true and pauses
     * or ends it otherwise.
     */
    private var countdownIdle = true
    private var timerIdle = true
    private var stopwatchIdle = true
    /**
     * Mode 2 session length in minutes, set from the 0 to 99 minute picker; 30 matches the picker
     * default.
     */
    private var countdownMinutes = 30
    /**
     * Selects the branch in setupTopBarActions: 0 stopwatch, 1 h:m:s countdown, 2 minute session.
     */
    private var mode = 0

    /**
     * Each call returns a new list of color strings for Color.parseColor, so the font adapter and
     * the background adapter each hold their own list; adapter position equals the index in
     * colors.
     */
    private fun createColorList(): ArrayList<String> {
        val list = arrayListOf<String>()
        val colors = arrayOf(
            "#FFFFFFFF",
            "#FF000000",
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3",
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
            "#607d8b"
        )
        for (i in colors.indices) {
            list.add(colors[i])
        }
        return list
    }

    /**
     * Creates a fresh TimePicker, shows the stored h:m:s on tv_clock_time and sets totalMillis;
     * with the defaults, 00:10:00 gives (0 + 600 + 0) * 1000 = 600000.
     */
    private fun setupTimePicker() {
        timePicker = TimePicker(requireActivity())
        timePicker.wheelLayout.setTimeMode(1)
        TimeWheelLayout(activity)
        val tvTime = requireView().findViewById<TextView>(R.id.tv_clock_time)
        tvTime.text = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
        // Sets the length from the same stored h:m:s, so it matches the text above.
        totalMillis = (hour * 60 * 60 + minute * 60 + second) * 1000
        // A pick of 1, 2, 3 shows "01:02:03" and sets totalMillis to (3600 + 120 + 3) * 1000 =
        // 3723000; the values are kept in the fields, so the next setupTimePicker call shows them
        // again.
        timePicker.setOnTimePickedListener(object : OnTimePickedListener {
            override fun onTimePicked(h: Int, m: Int, s: Int) {
                val text = String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                hour = h
                minute = m
                second = s
                val tvTime = requireView().findViewById<TextView>(R.id.tv_clock_time)
                tvTime.text = text
                totalMillis = (hour * 60 * 60 + minute * 60 + second) * 1000
            }
        })
        // setOnClickListener replaces the listener set by setupMinutePicker, so tv_clock_time
        // opens the picker of the last mode chosen; while a countdown runs it only shows a tip.
        requireView().findViewById<TextView>(R.id.tv_clock_time).setOnClickListener {
            if (countdownIdle) {
                timePicker.show()
            } else {
                showTip("正在倒计时")
            }
        }
    }

    /**
     * Shows the session length as minutes and zero seconds, for example 30 as "30:00", and builds
     * a NumberPicker that updates countdownMinutes and that text.
     */
    private fun setupMinutePicker() {
        val initialText = String.format(Locale.CHINA, "%02d:%02d", countdownMinutes, 0)
        val tvTime = requireView().findViewById<TextView>(R.id.tv_clock_time)
        tvTime.setText(initialText)
        val minutePicker = NumberPicker(requireActivity())
        minutePicker.wheelLayout.setOnNumberSelectedListener(OnNumberSelectedListener { index, number ->
            countdownMinutes = number.toInt()
            val text = String.format(Locale.CHINA, "%02d:%02d", countdownMinutes, 0)
            val tvTime = requireView().findViewById<TextView>(R.id.tv_clock_time)
            tvTime.setText(text)
            val title = minutePicker.titleView
            title.setText(minutePicker.wheelView.formatItem(index))
        })
        minutePicker.setFormatter(MinuteFormatter)
        // Range 0 to 99 in steps of 1, so the minutes always fit the two digits of the %02d text.
        minutePicker.setRange(0, 99, 1)
        minutePicker.setDefaultValue(30)
        minutePicker.setTitle("分钟")
        // Replaces the listener from setupTimePicker; the picker opens only while no session runs.
        requireView().findViewById<TextView>(R.id.tv_clock_time).setOnClickListener {
            if (timerIdle) {
                minutePicker.show()
            } else {
                showTip("正在番茄钟")
            }
        }
    }

    /**
     * Creates a new Timer and a TimeDownCount of countdownMinutes minutes that ticks each second.
     * For example, 30 minutes gives 30 * 60 * 1000 = 1800000 ms, computed as a Long because the
     * last factor is a Long.
     */
    private fun startTimers() {
        timer = Timer()
        timeDownCount = object : TimeDownCount(countdownMinutes * 60 * 1000.toLong(), 1000) {
            // The end dialog cannot be cancelled by back or by an outside touch; only its confirm
            // button stops both timers, restores the start icon and marks the session idle.
            override fun onFinish() {
                val builder = QMUIDialog.MessageDialogBuilder(context)
                builder.setTitle("提示")
                builder.setMessage("恭喜您，专注成功")
                builder.setCancelable(false)
                builder.setCanceledOnTouchOutside(false)
                builder.addAction("确认", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                        dialog?.dismiss()
                        stopTimers()
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                        timerIdle = true
                    }

                })
                builder.show()
            }
        }
        // Handler() binds to the Looper of the calling thread, which here is the UI thread,
        // because startTimers is only called from the runnable posted to the top bar; TickTask
        // runs on the Timer thread and reaches it through messages.
        val tickHandler = TickHandler()
        val tickTask = TickTask(tickHandler)
        (timeDownCount as TimeDownCount).setTextView(requireView().findViewById<TextView>(R.id.tv_clock_time))
        (timeDownCount as TimeDownCount).start()
        // The first run comes after 2000 ms, then one every 1000 ms until stopTimers cancels the
        // Timer.
        timer?.schedule(tickTask, 2000, 1000)
    }

    /**
     * Both calls go through ?. so this also runs when no session was ever started, which
     * onDestroyView relies on.
     */
    private fun stopTimers() {
        timeDownCount?.cancel()
        timer?.cancel()
        timer = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_tool

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the stored
     * preferences must hold color strings like those from createColorList.
     */
    override fun initWidgets() {
        textColor = PreferenceUtils.getStringInfo("textColor")
        bgColor = PreferenceUtils.getStringInfo("bgColor")
        requireView().findViewById<TextView>(R.id.tv_clock_time).setTextColor(Color.parseColor(textColor))
        requireView().findViewById<Chronometer>(R.id.chronometer)
            .setTextColor(Color.parseColor(textColor))
        requireView().findViewById<TextView>(R.id.tv_clock_time)
            .setBackgroundColor(Color.parseColor(bgColor))
        requireView().findViewById<Chronometer>(R.id.chronometer)
            .setBackgroundColor(Color.parseColor(bgColor))

        val fontcolorAdapter = GraffitiColorAdapter(createColorList())
        fontcolorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The color is applied and saved only when selectPosition returns true.
                if (fontcolorAdapter.selectPosition(position)) {
                    Log.d("89757", "initKotlinWidget: " + fontcolorAdapter.getItem(position))
                    textColor = fontcolorAdapter.getItem(position) as String
                    // Saved so initWidgets applies it again next time; the Chronometer gets the
                    // same color, so both displays match across modes.
                    PreferenceUtils.setStringInfo("textColor", textColor)
                    requireView().findViewById<TextView>(R.id.tv_clock_time)
                        .setTextColor(Color.parseColor(textColor))
                    requireView().findViewById<Chronometer>(R.id.chronometer)
                        .setTextColor(Color.parseColor(textColor))
                }
            }
        })
        val linearLayoutManager1 = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val rvFontColor = requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color);
        rvFontColor.layoutManager = linearLayoutManager1
        // Change animations are off, so rebinding a changed item redraws it without the
        // cross-fade.
        val itemAnimator1 = rvFontColor.itemAnimator as SimpleItemAnimator
        itemAnimator1.supportsChangeAnimations = false
        rvFontColor.adapter = fontcolorAdapter


        // A second adapter over its own color list sets the background of both clock views.
        val graffitiColorAdapter = GraffitiColorAdapter(createColorList())
        graffitiColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (graffitiColorAdapter.selectPosition(position)) {
                    bgColor = graffitiColorAdapter.getItem(position) as String
                    PreferenceUtils.setStringInfo("bgColor", bgColor)
                    requireView().findViewById<TextView>(R.id.tv_clock_time)
                        .setBackgroundColor(Color.parseColor(bgColor))
                    requireView().findViewById<Chronometer>(R.id.chronometer)
                        .setBackgroundColor(Color.parseColor(bgColor))
                }
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val rvBgColor = requireView().findViewById<RecyclerView>(R.id.rv_color);
        rvBgColor.layoutManager = linearLayoutManager
        val itemAnimator2 = rvBgColor.itemAnimator as SimpleItemAnimator
        itemAnimator2.supportsChangeAnimations = false
        rvBgColor.adapter = graffitiColorAdapter
        // rb_btn1 shows the image backgrounds and the add button and hides the background colors;
        // rb_btn2 does the reverse.
        requireView().findViewById<RadioGroup>(R.id.rg_show).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_btn1 -> {
                    val rv_bg = requireView().findViewById<RecyclerView>(R.id.rv_pic);
                    rv_bg.visibility = View.VISIBLE
                    val iv_img = requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic);
                    iv_img.visibility = View.VISIBLE
                    val rv_graffiti_color = requireView().findViewById<RecyclerView>(R.id.rv_color);
                    rv_graffiti_color.visibility = View.GONE
                }

                R.id.rb_btn2 -> {
                    val rv_bg = requireView().findViewById<RecyclerView>(R.id.rv_pic);
                    rv_bg.visibility = View.GONE
                    val iv_img = requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic);
                    iv_img.visibility = View.GONE
                    val rv_graffiti_color = requireView().findViewById<RecyclerView>(R.id.rv_color);
                    rv_graffiti_color.visibility = View.VISIBLE
                }
            }
        }
        // Each branch cancels the countdown and session, resets idle flags and the start icon, and
        // shows either the Chronometer or tv_clock_time. It then sets mode and restyles the three
        // radio buttons so only the chosen one uses toolRadioBtnSel.
        requireView().findViewById<RadioGroup>(R.id.rg_mode).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_tool1 -> {
                    countdownIdle = true
                    timerIdle = true
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                    val tv_Time = requireView().findViewById<TextView>(R.id.tv_clock_time)
                    tv_Time.visibility = View.GONE
                    val chronometer = requireView().findViewById<Chronometer>(R.id.chronometer)
                    chronometer.visibility = View.VISIBLE
                    mode = 0
                    countDownTimer?.cancel()
                    // stopTimers is called only while a session Timer exists.
                    if (timer != null) {
                        stopTimers()
                    }



                    val rb_mode1 = requireView().findViewById<RadioButton>(R.id.rb_tool1)
                    rb_mode1.textAppearance = R.style.toolRadioBtnSel
                    val rb_mode2 = requireView().findViewById<RadioButton>(R.id.rb_tool2)
                    rb_mode2.textAppearance = R.style.toolRadioBtnNor
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).textAppearance =
                        R.style.toolRadioBtnNor


                }

                R.id.rb_tool2 -> {
                    stopwatchIdle = true
                    timerIdle = true
                    // Clearing elapsed and setting the Chronometer base to now leaves the
                    // stopwatch at zero for when mode 0 is chosen again.
                    elapsed = 0
                    val tv_time = requireView().findViewById<TextView>(R.id.tv_clock_time)
                    tv_time.visibility = View.VISIBLE
                    val chronometer = requireView().findViewById<Chronometer>(R.id.chronometer)
                    chronometer.visibility = View.GONE
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                    mode = 1
                    countDownTimer?.cancel()
                    if (timer != null) {
                        stopTimers()
                    }
                    if (requireView().findViewById<Chronometer>(R.id.chronometer) != null) {
                        requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                        requireView().findViewById<Chronometer>(R.id.chronometer).base =
                            SystemClock.elapsedRealtime()
                    }
                    // Rebuilds the TimePicker and sets tv_clock_time and totalMillis from the last
                    // picked h:m:s.
                    setupTimePicker()

                    val rb_mode1 = requireView().findViewById<RadioButton>(R.id.rb_tool1)
                    rb_mode1.textAppearance = R.style.toolRadioBtnNor
                    val rb_mode2 = requireView().findViewById<RadioButton>(R.id.rb_tool2)
                    rb_mode2.textAppearance = R.style.toolRadioBtnSel
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).textAppearance =
                        R.style.toolRadioBtnNor
                }

                R.id.rb_tool3 -> {
                    countdownIdle = true
                    stopwatchIdle = true
                    elapsed = 0
                    val tv_time1 = requireView().findViewById<TextView>(R.id.tv_clock_time)
                    tv_time1.visibility = View.VISIBLE
                    val chronometer = requireView().findViewById<Chronometer>(R.id.chronometer)
                    chronometer.visibility = View.GONE
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                    countDownTimer?.cancel()
                    if (timer != null) {
                        stopTimers()
                    }
                    if (requireView().findViewById<Chronometer>(R.id.chronometer) != null) {
                        requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                        requireView().findViewById<Chronometer>(R.id.chronometer).base =
                            SystemClock.elapsedRealtime()
                    }
                    mode = 2
                    // Rebuilds the minute picker and shows countdownMinutes as "MM:00".
                    setupMinutePicker()


                    val rb_mode1 = requireView().findViewById<RadioButton>(R.id.rb_tool1)
                    rb_mode1.textAppearance = R.style.toolRadioBtnNor
                    val rb_mode2 = requireView().findViewById<RadioButton>(R.id.rb_tool2)
                    rb_mode2.textAppearance = R.style.toolRadioBtnNor
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).textAppearance =
                        R.style.toolRadioBtnSel
                }
            }
        }

        // Each BgAdapter item is a resource id, used as the background of both clock views.
        val bgAdapter = BgAdapter()
        val rvbg = requireView().findViewById<RecyclerView>(R.id.rv_pic);
        rvbg.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_pic).adapter = bgAdapter
        bgAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val res = bgAdapter.getItem(position)
                requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundResource(res)
                requireView().findViewById<Chronometer>(R.id.chronometer)
                    .setBackgroundResource(res)
            }

        })

        // Because max(1) is set below, a picked result has a single entry; the clock views turn
        // transparent so the image loaded into iv_bg shows behind them.
        mediaLauncher = registerForActivityResult(
            PickerMediaContract()
        ) { result: PickerMediaResult ->
            if (result.isPicked) {
                val path = result.resultData[0].path
                requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundColor(Color.TRANSPARENT)
                requireView().findViewById<Chronometer>(R.id.chronometer)
                    .setBackgroundColor(Color.TRANSPARENT)
                Glide.with(mContext).load(path).into(requireView().findViewById<ImageView>(R.id.iv_bg))
            }
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic).setOnClickListener {
            mediaLauncher?.let {
                val pickerMedia = PickerMediaParameter()
                pickerMedia.image()
                pickerMedia.max(1)
                it.launch(pickerMedia)
            }
        }
        // Both buttons only record the action and call showAd; setupTopBarActions carries it out.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setOnClickListener {
            pendingAction = 0
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_add).setOnClickListener {
            pendingAction = 1
            showAd()
        }

    }

    /**
     * Posting to the top bar runs the action on the UI thread after the current message;
     * pendingAction chooses start or pause (0) or reset (1), and mode chooses the tool.
     */
    override fun setupTopBarActions() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).post {
            if (pendingAction == -1) return@post
            when (pendingAction) {
                0 -> if (mode != -1) when (mode) {
                    // Start sets the Chronometer base to now, so each new run counts from zero.
                    0 -> if (stopwatchIdle) {
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_pause)
                        requireView().findViewById<Chronometer>(R.id.chronometer).base =
                            SystemClock.elapsedRealtime()
                        requireView().findViewById<Chronometer>(R.id.chronometer).start()
                        stopwatchIdle = false
                    } else {
                        // On pause, with base 5000 and now 65000, elapsed is 60000; continuing at
                        // 90000 sets the base to 30000, so the display resumes at one minute.
                        val stopTime = SystemClock.elapsedRealtime()
                        elapsed =
                            stopTime - requireView().findViewById<Chronometer>(R.id.chronometer).base
                        requireView().findViewById<Chronometer>(R.id.chronometer).stop()

                        QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("提示")
                            .setMessage("结束计时吗?")
                            .addAction(
                                "结束",
                                QMUIDialogAction.ActionListener { dialog, _ ->
                                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                                    // Ending leaves the paused value on screen; the next start
                                    // resets the base.
                                    stopwatchIdle = true
                                    dialog.dismiss()
                                }
                            ).addAction(
                                "继续计时",
                                QMUIDialogAction.ActionListener { dialog, _ ->
                                    requireView().findViewById<Chronometer>(R.id.chronometer).base =
                                        SystemClock.elapsedRealtime() - elapsed
                                    requireView().findViewById<Chronometer>(R.id.chronometer).start()
                                    dialog.dismiss()
                                }
                            ).show()
                    }

                    // Starts a new CountDownTimer over totalMillis; the pause branch cancels it,
                    // so starting again begins from totalMillis, not from the time left.
                    1 -> if (countdownIdle) {
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_pause)
                        countDownTimer =
                            object : CountDownTimer(totalMillis.toLong(), 1000.toLong()) {
                                override fun onTick(millisUntilFinished: Long) {
                                    // Integer division on whole seconds: 3723000 ms gives second
                                    // 3723, minute 62 and hour 1, so the text is "01:02:03".
                                    val second = millisUntilFinished / 1000
                                    val minute = second / 60
                                    val hour = minute / 60
                                    val second_ = second % 60
                                    val minute_ = minute % 60
                                    val text =
                                        String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute_, second_)
                                    requireView().findViewById<TextView>(R.id.tv_clock_time).text = text
                                }

                                // Only the icon and flag are reset; the text keeps the value from
                                // the last tick.
                                override fun onFinish() {
                                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                                    countdownIdle = true
                                }
                            }
                        countDownTimer?.start()
                        countdownIdle = false
                    } else {
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                        countDownTimer?.cancel()
                        countdownIdle = true
                    }

                    // Starts the session, or asks whether to end it; ending stops both timers, and
                    // continuing only closes the dialog, so the session keeps running.
                    2 -> if (timerIdle) {
                        startTimers()
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_pause)
                        timerIdle = false
                    } else {
                        QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("提示")
                            .setMessage("结束关注吗?")
                            .addAction(
                                "结束",
                                QMUIDialogAction.ActionListener { dialog, _ ->
                                    stopTimers()
                                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                                    timerIdle = true
                                    dialog.dismiss()
                                }
                            ).addAction("继续关注", DismissDialogListener).show()
                    }
                }


                // Reset stops every tool, zeroes the display and marks all tools idle. It does not
                // touch mode.
                1 -> {
                    countDownTimer?.cancel()
                    if (timer != null) {
                        stopTimers()
                    }
                    if (requireView().findViewById<Chronometer>(R.id.chronometer) != null) {
                        requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                        requireView().findViewById<Chronometer>(R.id.chronometer).base =
                            SystemClock.elapsedRealtime()
                    }
                    elapsed = 0
                    // tv_clock_time shows "00:00:00" in every mode, including mode 2, whose picker
                    // text is "MM:00"; the next start or picker choice rewrites it.
                    requireView().findViewById<TextView>(R.id.tv_clock_time).text = "00:00:00"

                    requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_now).setImageResource(R.mipmap.icon_start)
                    countdownIdle = true
                    timerIdle = true
                    stopwatchIdle = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 视图销毁时停止倒计时和番茄钟，避免回调访问已销毁的视图
        countDownTimer?.cancel()
        stopTimers()
    }

}
