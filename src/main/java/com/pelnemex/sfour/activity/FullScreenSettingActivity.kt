/*
 * Provides a settings screen for a full-screen clock where the user picks a font color, a
 * background color and a vertical or horizontal layout, with a live preview. Saved settings are
 * read as JSON from SPUtils under "full_screen" and copied into the activity's fields, which the
 * two color grids and updateClockPreview then read and change. Every click on a grid cell or
 * orientation label changes a field, refreshes the grid and re-renders both preview clocks. A
 * timer ticks both preview clocks once a second until the activity is destroyed. Only the top
 * bar's right button writes the fields back to storage; the back button leaves storage unchanged.
 */
package com.pelnemex.sfour.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.colorpicker.ColorGradientView
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelnemex.sfour.App
import com.pelnemex.sfour.R as AppR
import com.pelnemex.sfour.util.FullScreenUtils
import com.pelnemex.sfour.ad.AdActivity
import com.pelnemex.sfour.entity.FullScreenClockModel
import com.pelnemex.sfour.view.ClockViewHorizontal
import com.pelnemex.sfour.view.ClockViewVertical
import com.pelnemex.sfour.view.ColorSelectDialog
import com.quavoto.countdown.R

import java.util.Timer
import java.util.TimerTask

class FullScreenSettingActivity : AdActivity() {

    /**
     * Index into fontColorList of the selected font color; index 0 means the custom color held in
     * fontColor rather than a list entry.
     */
    private var fontColorPos: Int = 1

    /**
     * Custom font color as a string for Color.parseColor, used only while fontColorPos is 0;
     * loadSettings resets an empty saved value to black.
     */
    private var fontColor: String = "#000000"

    /**
     * Index into bgColorList of the selected background; updateClockPreview uses it directly as a
     * list index.
     */
    private var bgColorPos: Int = 1

    /**
     * 1 selects the vertical clock preview and any other value the horizontal one; the orientation
     * labels set it to 1 or 0.
     */
    private var orientation: Int = 1

    private val fontColorList = ArrayList<String>()

    /**
     * Holds resource ids rather than color values, since the grid applies each item with
     * setBackgroundResource.
     */
    private val bgColorList = ArrayList<Int>()

    private val timer = Timer()

    /**
     * Timer runs this on its own background thread, so the clock updates are posted to the UI
     * thread before touching views.
     */
    private val timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                findViewById<ClockViewHorizontal>(AppR.id.clock_view_horizontal).updateTime()
                findViewById<ClockViewVertical>(AppR.id.clock_view_vertical).updateTime()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_full_screen_setting

    /**
     * The order matters: loadSettings fills the fields and lists that both grid adapters and
     * updateClockPreview index, so it must run first.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(AppR.id.top_bar).let {
            it.setTitle("样式设置")
            it.addLeftImageButton(R.mipmap.ic_back_1, 0).setOnClickListener { finish() }
            it.addRightImageButton(R.mipmap.ic_full_screen_icon_4, 0)
                .setOnClickListener {
                    // The custom color string is stored only when the custom cell is selected;
                    // otherwise an empty string is saved and loadSettings turns it back into black
                    // on the next load.
                    val data = FullScreenClockModel(
                        fontColorPos, bgColorPos, orientation,
                        if (fontColorPos == 0) fontColor else ""
                    )
                    SPUtils.getInstance().put("full_screen", Gson().toJson(data))
                    finish()
                }
        }
        loadSettings()
        setupFontColorRecycler()
        setupBgColorRecycler()
        updateClockPreview()
        // The vertical and horizontal labels act as a two-way choice: the tapped label gets
        // ic_select_1 and the other ic_select_2, and only the matching clock view stays visible.
        findViewById<TextView>(AppR.id.tv_vertical).setOnClickListener {
            orientation = 1
            findViewById<TextView>(AppR.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_1, 0, 0, 0
            )
            findViewById<TextView>(AppR.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_2, 0, 0, 0
            )
            findViewById<LinearLayout>(AppR.id.clock_view_horizontal).visibility = View.GONE
            findViewById<LinearLayout>(AppR.id.clock_view_vertical).visibility = View.VISIBLE
            updateClockPreview()
        }
        findViewById<TextView>(AppR.id.tv_horizontal).setOnClickListener {
            orientation = 0
            findViewById<TextView>(AppR.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_2, 0, 0, 0
            )
            findViewById<TextView>(AppR.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_1, 0, 0, 0
            )
            findViewById<LinearLayout>(AppR.id.clock_view_horizontal).visibility = View.VISIBLE
            findViewById<LinearLayout>(AppR.id.clock_view_vertical).visibility = View.GONE
            updateClockPreview()
        }

        // Fires immediately and then every 1000 ms; a TimerTask can be scheduled only once, so
        // init must run only once per activity instance.
        timer.schedule(timerTask, 0, 1000)

        showAd(findViewById<FrameLayout>(AppR.id.ad_container), findViewById<FrameLayout>(AppR.id.ad_container2))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks, which would otherwise keep posting findViewById calls
        // for this activity after it is destroyed.
        timer.cancel()
    }

    /**
     * An empty stored string yields a default FullScreenClockModel; otherwise the JSON is parsed
     * with Gson. The lists are cleared before refilling, so a repeated call does not duplicate
     * entries.
     */
    private fun loadSettings() {
        val json = SPUtils.getInstance().getString("full_screen")
        val data = if (json == "") FullScreenClockModel() else Gson().fromJson(json, FullScreenClockModel::class.java)
        fontColorPos = data.fontColorPos
        bgColorPos = data.bgColorPos
        orientation = data.orientation
        fontColor = data.fontColor
        if (fontColor == "") fontColor = "#000000"
        fontColorList.clear()
        fontColorList.addAll(FullScreenUtils.getFontColorList())
        bgColorList.clear()
        bgColorList.addAll(FullScreenUtils.getBgColorList())
    }

    /**
     * Lays the font colors out in a 9-column grid where cell 0 opens a color picker and every
     * other cell stands for a fixed color string.
     */
    private fun setupFontColorRecycler() {
        val mAdapter =
            object :
                BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_full_screen_font_color_select, fontColorList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    // Cells after the first draw a 1 dp ring, 15 dp radius, in their own color on
                    // the background GradientDrawable; the ring is filled only for the selected
                    // cell. The list string at position 0 is never parsed here.
                    if (holder.adapterPosition > 0) {
                        holder.setImageResource(R.id.iv_color, 0)
                        val color = Color.parseColor(item)
                        val gd: GradientDrawable = holder.getView<View>(R.id.iv_color).background as GradientDrawable
                        gd.setStroke(SizeUtils.dp2px(1f), color)
                        gd.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                        if (fontColorPos == holder.adapterPosition) {
                            gd.setColor(color)
                            holder.setGone(R.id.iv_select, false)
                            // Chooses between two check icons according to whether the cell color
                            // is light.
                            holder.setImageResource(
                                R.id.iv_select,
                                if (ColorUtils.isLightColor(color)) R.mipmap.ic_select_3 else R.mipmap.ic_select_4
                            )
                        } else {
                            gd.setColor(0)
                            holder.setGone(R.id.iv_select, true)
                        }
                    } else {
                        // Cell 0 always shows the picker icon instead of a color swatch.
                        holder.setImageResource(R.id.iv_color, R.mipmap.ic_full_screen_icon_3)
                        if (fontColorPos == holder.adapterPosition) {
                            holder.setGone(R.id.iv_select, false)
                            holder.setImageResource(
                                R.id.iv_select,
                                R.mipmap.ic_select_3
                            )
                        } else {
                            holder.setGone(R.id.iv_select, true)
                        }
                    }
                }
            }
        // The selection moves to the tapped cell before the picker opens, so fontColorPos is
        // already 0 while the dialog is showing.
        mAdapter.setOnItemClickListener { _, _, position ->
            fontColorPos = position
            // The first entry opens the custom color picker
            if (position == 0) {
                val builder = XPopup.Builder(mContext)
                builder.isDestroyOnDismiss(true)
                // The dialog starts from the current custom color. Every change reported by the
                // picker converts the int to an RGB string, which updateClockPreview later parses
                // back with Color.parseColor.
                builder.asCustom(
                    ColorSelectDialog(mActivity, "字体颜色", fontColor, object : OnColorChangedListener {
                        override fun onColorChanged(view: ColorGradientView, color: Int) {
                            fontColor = ColorUtils.int2RgbString(color)
                            mAdapter.notifyDataSetChanged()
                            updateClockPreview()
                        }
                    })
                ).show()
            } else {
                mAdapter.notifyDataSetChanged()
                updateClockPreview()
            }
        }
        findViewById<RecyclerView>(AppR.id.recycler_view_font_color).apply {
            layoutManager = GridLayoutManager(this@FullScreenSettingActivity, 9)
            setHasFixedSize(true)
            adapter = mAdapter
        }
    }

    /**
     * Lays the backgrounds out in an 8-column grid; a tap stores the index, redraws the grid so
     * only the tapped cell shows a check, and re-renders the preview.
     */
    private fun setupBgColorRecycler() {
        val mAdapter =
            object :
                BaseQuickAdapter<Int, BaseViewHolder>(
                    R.layout.item_full_screen_bg_color_select,
                    bgColorList
                ) {
                override fun convert(holder: BaseViewHolder, item: Int) {
                    holder.setBackgroundResource(R.id.iv_color, item)
                    if (bgColorPos == holder.adapterPosition) {
                        holder.setGone(R.id.iv_select, false)
                        // Position 1 gets ic_select_3 and every other selected position gets
                        // ic_select_4.
                        holder.setImageResource(
                            R.id.iv_select,
                            if (holder.adapterPosition == 1) R.mipmap.ic_select_3 else R.mipmap.ic_select_4
                        )
                    } else {
                        holder.setGone(R.id.iv_select, true)
                    }
                }
            }
        mAdapter.setOnItemClickListener { _, _, position ->
            bgColorPos = position
            mAdapter.notifyDataSetChanged()
            updateClockPreview()
        }
        findViewById<RecyclerView>(AppR.id.recycler_view_bg_color).apply {
            layoutManager = GridLayoutManager(this@FullScreenSettingActivity, 8)
            setHasFixedSize(true)
            adapter = mAdapter
        }

    }

    /**
     * Derives the whole preview from the fields alone, so it can render the loaded settings in
     * init and re-render after any click. It repeats the orientation labels' icon and visibility
     * updates before applying size and colors.
     */
    private fun updateClockPreview() {
        if (orientation == 1) {
            findViewById<TextView>(AppR.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_1, 0, 0, 0
            )
            findViewById<TextView>(AppR.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_2, 0, 0, 0
            )
            findViewById<LinearLayout>(AppR.id.clock_view_horizontal).visibility = View.GONE
            findViewById<LinearLayout>(AppR.id.clock_view_vertical).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(AppR.id.tv_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_2, 0, 0, 0
            )
            findViewById<TextView>(AppR.id.tv_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_select_1, 0, 0, 0
            )
            findViewById<LinearLayout>(AppR.id.clock_view_horizontal).visibility = View.VISIBLE
            findViewById<LinearLayout>(AppR.id.clock_view_vertical).visibility = View.GONE
        }
        // Both clock views get a fixed 36 dp font size, whichever one is visible.
        findViewById<ClockViewVertical>(AppR.id.clock_view_vertical).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36))
        findViewById<ClockViewHorizontal>(AppR.id.clock_view_horizontal).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36))
        // For example, fontColorPos 0 with fontColor "#FF0000" colors the text red, while
        // fontColorPos 3 parses fontColorList[3]; both clocks get the same color so switching
        // orientation needs no extra update.
        findViewById<ClockViewVertical>(AppR.id.clock_view_vertical).updateFontColor(
            if (fontColorPos == 0) Color.parseColor(
                fontColor
            ) else Color.parseColor(fontColorList[fontColorPos])
        )
        findViewById<ClockViewHorizontal>(AppR.id.clock_view_horizontal).updateFontColor(
            if (fontColorPos == 0) Color.parseColor(
                fontColor
            ) else Color.parseColor(fontColorList[fontColorPos])
        )
        // Passes the resource id from bgColorList, not a resolved color, to both clocks.
        findViewById<ClockViewVertical>(AppR.id.clock_view_vertical).updateBgColor(bgColorList[bgColorPos])
        findViewById<ClockViewHorizontal>(AppR.id.clock_view_horizontal).updateBgColor(bgColorList[bgColorPos])
    }

}
