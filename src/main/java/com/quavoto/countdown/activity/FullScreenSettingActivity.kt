/*
 * Lets the user choose a font color, a background and an orientation for a full-screen clock,
 * shows the choice live on two clock views, and saves it as JSON in SharedPreferences under
 * "full_screen". init loads the stored settings, builds the two color grids and then calls
 * applyClockStyle, which reads the shared position fields and pushes size, color and background to
 * both clock views. Each click handler updates one of those fields, redraws its grid and applies
 * the style again. A Timer refreshes the clocks' time every second until onDestroy cancels it.
 * Settings are written only by the right top-bar button; the back button leaves without saving.
 */
package com.quavoto.countdown.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.colorpicker.ColorGradientView
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavoto.countdown.App
import com.quavoto.countdown.R
import com.quavoto.countdown.ads.AdBaseActivity
import com.quavoto.countdown.entity.FullScreenClockModel
import com.quavoto.countdown.f.ColorPalette
import com.quavoto.countdown.view.ClockViewHorizontal
import com.quavoto.countdown.view.ClockViewVertical
import com.quavoto.countdown.view.ColorSelectDialog
import java.util.Timer
import java.util.TimerTask

class FullScreenSettingActivity : AdBaseActivity() {

    /**
     * Index into fontColorList. Index 0 stands for the custom color held in fontColor; any other
     * index uses the palette hex at that position.
     */
    private var fontColorPos = 1

    /**
     * Custom font color string, read only when fontColorPos is 0; it is also persisted only in
     * that case.
     */
    private var fontColor = "#000000"

    /**
     * Index into bgColorList; applyClockStyle reads it directly, so it must be a valid position in
     * that list.
     */
    private var bgColorPos = 1

    /**
     * A value of 1 shows the vertical clock; any other value shows the horizontal one, and the
     * horizontal button stores 0.
     */
    private var orientation = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_full_screen_setting
    }

    /**
     * Filled in loadSettings. The font adapter wraps this same list instance, and applyClockStyle
     * indexes it with fontColorPos.
     */
    private val fontColorList = ArrayList<String>()

    /**
     * Holds drawable resource ids; each one is used as a cell background and passed to the clocks'
     * updateBgColor.
     */
    private val bgColorList = ArrayList<Int>()

    private fun initBgColorPicker() {
        val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.item_full_screen_bg_color_select, bgColorList
        ) {
            override fun convert(holder: BaseViewHolder, color: Int) {
                holder.setBackgroundResource(R.id.iv_color, color)

                // Only the selected cell shows the check mark. Position 1 uses ic_select_3 and
                // every other selected position uses ic_select_4.
                if (bgColorPos == holder.adapterPosition) {
                    holder.setGone(R.id.iv_select, false)
                    if (holder.adapterPosition == 1) {
                        holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                    } else {
                        holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_4)
                    }
                } else {
                    holder.setGone(R.id.iv_select, true)
                }
            }
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The whole grid is redrawn so the previously selected cell hides its mark, then
                // the preview is updated.
                bgColorPos = position
                adapter.notifyDataSetChanged()
                applyClockStyle()
            }

        })

        val recycler = findViewById<RecyclerView>(R.id.recycler_view_bg_color)
        recycler.layoutManager = GridLayoutManager(this, 8)
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter
    }

    private fun initFontColorPicker() {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_full_screen_font_color_select, fontColorList
        ) {
            override fun convert(holder: BaseViewHolder, color: String) {

                // Position 0 is the entry for a custom color. Every other position is a palette
                // swatch drawn as a 1dp ring in its own color, filled only while it is selected.
                if (holder.adapterPosition > 0) {
                    holder.setImageResource(R.id.iv_color, 0)
                    var colorInt = Color.parseColor(color)
                    // The background drawable is mutated in place (mutate() gives each cell its own
                    // copy instead of the state all inflated swatches share); every state it can hold
                    // is set again on each bind, so recycled holders don't keep a previous item's fill.
                    var bg = holder.getView<View>(R.id.iv_color).background.mutate() as GradientDrawable
                    bg.setStroke(SizeUtils.dp2px(1f), colorInt)
                    bg.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                    if (fontColorPos == holder.adapterPosition) {
                        bg.setColor(colorInt)
                        holder.setGone(R.id.iv_select, false)
                        // The check mark is chosen by the swatch's brightness. For example, a
                        // white swatch gets ic_select_3 and a black one gets ic_select_4.
                        if (ColorUtils.isLightColor(colorInt)) {
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                        } else {
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_4)
                        }
                    } else {
                        // A fill of 0 is transparent, so unselected swatches show only their ring.
                        bg.setColor(0)
                        holder.setGone(R.id.iv_select, true)
                    }
                } else {
                    // first entry opens the custom color picker
                    holder.setImageResource(R.id.iv_color, R.mipmap.ic_full_screen_icon_3)
                    if (fontColorPos == holder.adapterPosition) {
                        holder.setGone(R.id.iv_select, false)
                        holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                    } else {
                        holder.setGone(R.id.iv_select, true)
                    }
                }


            }
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position is stored before the dialog opens, so entry 0 stays selected even
                // when the dialog closes without a change. applyClockStyle then uses the existing
                // fontColor.
                fontColorPos = position

                if (position == 0) {
                    val xPopup = XPopup.Builder(activity)
                    xPopup.isDestroyOnDismiss(true)
                    val colorDialog = ColorSelectDialog(activity,
                        "字体颜色",
                        fontColor,
                        object : OnColorChangedListener {
                            override fun onColorChanged(colorPickerView: ColorGradientView?, color: Int) {
                                // Each change from the picker is stored as a string, because
                                // applyClockStyle parses fontColor with Color.parseColor. The grid
                                // and the preview are refreshed on every change, not only when the
                                // dialog closes.
                                fontColor = ColorUtils.int2RgbString(color)
                                adapter.notifyDataSetChanged()
                                applyClockStyle()
                            }
                        })
                    xPopup.asCustom(colorDialog)
                    colorDialog.show()
                } else {
                    adapter.notifyDataSetChanged()
                    applyClockStyle()
                }

            }

        })

        val recycler = findViewById<RecyclerView>(R.id.recycler_view_font_color)
        // 9 columns, compared with 8 for the background grid.
        recycler.layoutManager = GridLayoutManager(this, 9)
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter
    }

    private fun loadSettings() {
        val full = SPUtils.getInstance().getString("full_screen")
        // If nothing has been stored yet, the model's defaults are used; otherwise the saved JSON
        // is parsed.
        val config = if (full == "") {
            FullScreenClockModel()
        } else {
            Gson().fromJson(full, FullScreenClockModel::class.java)
        }
        fontColorPos = config.fontColorPos
        bgColorPos = config.bgColorPos
        orientation = config.orientation
        fontColor = config.fontColor
        // The save handler writes an empty fontColor whenever a palette entry was chosen. Falling
        // back to black keeps Color.parseColor working if the user later picks the custom entry.
        if (fontColor == "") {
            fontColor = "#000000";
        }
        // Both lists are cleared before they are refilled, so a repeated call does not add the
        // same entries twice.
        fontColorList.clear()
        fontColorList.addAll(ColorPalette.getColorHexes())
        bgColorList.clear()
        bgColorList.addAll(ColorPalette.getGradientIds());
    }

    /**
     * Applies every setting again on each call rather than only the one that changed, so any click
     * handler can call it after updating a single field.
     */
    private fun applyClockStyle() {

        if (orientation == 1) {
            findViewById<TextView>(R.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1,0 ,0 ,0 )
            findViewById<TextView>(R.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2,0 ,0 ,0 )
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.GONE
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2,0 ,0 ,0 )
            findViewById<TextView>(R.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1,0 ,0 ,0 )
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.VISIBLE
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.GONE
        }

        // Both clocks get a 36dp font size on every call, whichever one is visible.
        findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateFontSize(QMUIDisplayHelper.dp2px(App.getInstance(), 36))
        findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateFontSize(QMUIDisplayHelper.dp2px(App.getInstance(), 36))

        // Index 0 takes the custom string; any other index takes the palette hex at that index,
        // for example fontColorPos 3 uses fontColorList[3].
        if(fontColorPos==0){

            findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateFontColor(Color.parseColor(fontColor));
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateFontColor(Color.parseColor(fontColor));
        }else{

            findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateFontColor(Color.parseColor(fontColorList[fontColorPos]));
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateFontColor(Color.parseColor(fontColorList[fontColorPos]));
        }


        findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateBgColor(bgColorList[bgColorPos]);
        findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateBgColor(bgColorList[bgColorPos]);
    }


    /**
     * A single timer whose task is scheduled once in init and cancelled in onDestroy.
     */
    private val timer = Timer()

    private val clockTask = object : TimerTask() {
        override fun run() {

            // run() executes on the Timer's own thread, so the clock views are only touched inside
            // runOnUiThread.
            runOnUiThread {
                findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateTime()
                findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateTime()
            }
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("样式设置")

        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftImageButton(R.mipmap.ic_back_1, 0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })


        findViewById<QMUITopBarLayout>(R.id.top_bar).addRightImageButton(R.mipmap.ic_full_screen_icon_4, 0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // fontColor is saved only for the custom entry and as an empty string
                    // otherwise; loadSettings turns the empty string back into black.
                    val config = FullScreenClockModel(fontColorPos, bgColorPos, orientation, if(fontColorPos==0) fontColor else "")
                    SPUtils.getInstance().put("full_screen", Gson().toJson(config))
                    finish()
                }
            })

        // loadSettings must run before the grids are built and before applyClockStyle, because
        // applyClockStyle indexes the lists it fills.
        loadSettings()
        initFontColorPicker()
        initBgColorPicker()
        applyClockStyle()

        findViewById<TextView>(R.id.tv_vertical).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The indicator icons and visibility set here are set again by applyClockStyle,
                // which also derives them from orientation.
                orientation = 1
                findViewById<TextView>(R.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1,0 ,0 ,0 )
                findViewById<TextView>(R.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2,0 ,0 ,0 )
                findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.GONE
                findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.VISIBLE
                applyClockStyle()
            }
        });
        findViewById<TextView>(R.id.tv_horizontal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                orientation = 0
                findViewById<TextView>(R.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2,0 ,0 ,0 )
                findViewById<TextView>(R.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1,0 ,0 ,0 )
                findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.VISIBLE
                findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.GONE
                applyClockStyle()
            }
        });


        // The first tick runs immediately, so the preview shows the current time without waiting,
        // and later ticks follow every 1000 ms.
        timer.schedule(clockTask, 0, 1000);
        maybeShowAdsWithFallback(
            findViewById<FrameLayout>(R.id.ad_container),
            findViewById<FrameLayout>(R.id.ad_fallback_container)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks after the activity is gone. A cancelled Timer cannot be
        // scheduled again.
        timer.cancel()
    }

}
