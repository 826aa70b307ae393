/*
 * Builds the barrage settings screen: it loads a BarrageModel saved as Gson JSON under the
 * "barrage" preference, shows a live preview in tv_barrage, and lets the user edit the text,
 * speed, font size, font color and background color. The speed, size and color controls write
 * straight into the shared model and update the preview at once. The typed text only reaches the
 * preview until openFullScreen copies it into the model. The two color grids share one item layout
 * and color list and differ only in which model field and preview property they touch. Starting
 * saves the model under the same key before BarrageFullActivity is launched.
 */
package com.pelnemex.sfour.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.colorpicker.ColorGradientView
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.pelnemex.sfour.util.FullScreenUtils
import com.pelnemex.sfour.util.SimpleSeekBarListener
import com.pelnemex.sfour.util.SimpleTextWatcher
import com.pelnemex.sfour.activity.BarrageFullActivity
import com.pelnemex.sfour.ad.AdConfig
import com.pelnemex.sfour.ad.AdFragment
import com.pelnemex.sfour.entity.BarrageModel
import com.pelnemex.sfour.view.ColorSelectDialog
import com.quavoto.countdown.R
import kotlinx.android.synthetic.main.fragment_barrage.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 弹幕设置页面
 */
class BarrageFragment : AdFragment() {

    /**
     * The settings being edited. It is assigned in initViews before any listener or adapter is
     * created, and every callback below depends on that order.
     */
    private lateinit var model: BarrageModel

    override fun getLayoutResId(): Int {
        return R.layout.fragment_barrage
    }

    override fun initViews() {
        topbar.setTitle("弹幕")
        // An empty stored string means there are no saved settings, so a default model is built;
        // otherwise the stored JSON is parsed back into a model.
        val barrageStr = SPUtils.getInstance().getString("barrage")
        model = if (barrageStr == "") {
            BarrageModel()
        } else {
            Gson().fromJson(barrageStr, BarrageModel::class.java)
        }
        // Empty colors fall back to white text on black so that Color.parseColor below, which
        // throws on a string it cannot read, gets a valid value.
        if (model.fontColor == "") {
            model.fontColor = "#ffffff"
        }
        if (model.bgColor == "") {
            model.bgColor = "#000000"
        }
        tv_barrage.setTextColor(Color.parseColor(model.fontColor))
        tv_barrage.setBackgroundColor(Color.parseColor(model.bgColor))
        // Marks the saved speed. -1 selects the first option and 0 the second. Any other value,
        // such as the 1 that the third option stores, selects the third. ic_select_1 is the icon
        // that marks the chosen option and ic_select_2 marks the others.
        when (model.speed) {
            -1 -> {
                mTvSpeed1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1, 0, 0, 0)
                mTvSpeed2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
                mTvSpeed3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
            }
            0 -> {
                mTvSpeed1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
                mTvSpeed2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1, 0, 0, 0)
                mTvSpeed3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
            }
            else -> {
                mTvSpeed1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
                mTvSpeed2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
                mTvSpeed3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1, 0, 0, 0)
            }
        }
        setupFontColorList()
        setupBgColorList()
        // Only mirrors the typed text into the preview. The model's text is filled from the
        // preview later, in openFullScreen.
        mEdtBarrageContent.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                tv_barrage.text = s
            }
        })
        // Each speed option stores its value and redraws all three icons, so exactly one option
        // stays marked.
        mTvSpeed1.setOnClickListener {
            model.speed = -1
            mTvSpeed1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1, 0, 0, 0)
            mTvSpeed2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
            mTvSpeed3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
        }
        mTvSpeed2.setOnClickListener {
            model.speed = 0
            mTvSpeed1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
            mTvSpeed2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1, 0, 0, 0)
            mTvSpeed3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
        }
        mTvSpeed3.setOnClickListener {
            model.speed = 1
            mTvSpeed1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
            mTvSpeed2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_2, 0, 0, 0)
            mTvSpeed3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_select_1, 0, 0, 0)
        }
        // fromUser is ignored, so programmatic progress changes also write the model. The progress
        // is used directly as a size in scaled pixels, so progress 24 gives 24sp preview text and
        // stores fontSize 24.0.
        mSeekBar.setOnSeekBarChangeListener(object : SimpleSeekBarListener() {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                model.fontSize = progress.toFloat()
                tv_barrage.textSize = progress.toFloat()
            }
        })
        // AdConfig.showAd chooses the route. openFullScreen, overridden below, saves the model and
        // launches the full-screen view.
        iv_start_button.setOnClickListener {
            if (AdConfig.showAd) {
                openFullScreen()
            } else {
                startWithoutAd()
            }
        }
    }

    /**
     * Background color grid. Index 0 is a cell that opens a free color picker, and later indices
     * are preset colors from FullScreenUtils.colorList.
     */
    private fun setupBgColorList() {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_full_screen_font_color_select,
            FullScreenUtils.colorList()
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Preset cell: clears the image and draws a 1dp ring with 15dp corners in the
                // item's color. The cell's background must be a GradientDrawable for the cast to
                // succeed. The ring is filled and the check is shown only when the item equals
                // model.bgColor as an exact string, so "#FFFFFF" would not match a stored
                // "#ffffff".
                if (holder.adapterPosition > 0) {
                    holder.setImageResource(R.id.iv_color, 0)
                    val color = Color.parseColor(item)
                    val color_bg = holder.getView<View>(R.id.iv_color).background as GradientDrawable
                    color_bg.setStroke(SizeUtils.dp2px(1f), color)
                    color_bg.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                    if (model.bgColor == item) {
                        color_bg.setColor(color)
                        holder.setGone(R.id.iv_select, false)
                        // The check icon is chosen by the swatch's lightness: ic_select_3 on light
                        // colors and ic_select_4 on dark ones.
                        if (ColorUtils.isLightColor(color)) {
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                        } else {
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_4)
                        }
                    } else {
                        color_bg.setColor(Color.TRANSPARENT)
                        holder.setGone(R.id.iv_select, true)
                    }
                } else {
                    // Picker cell: shows a fixed icon and shows the check only when the stored
                    // color equals the list entry at index 0.
                    holder.setImageResource(R.id.iv_color, R.mipmap.ic_full_screen_icon_3)
                    if (model.bgColor == item) {
                        holder.setGone(R.id.iv_select, false)
                        holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                    } else {
                        holder.setGone(R.id.iv_select, true)
                    }
                }
            }
        }
        // Clicking index 0 opens a dialog seeded with the current background, or black if it is
        // empty. Any other index takes that preset directly. Both paths refresh the whole grid
        // because the previously marked cell must lose its check.
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(
                    ColorSelectDialog(
                        mActivity, "背景颜色", if (model.bgColor == "") {
                            "#000000"
                        } else {
                            model.bgColor
                        },
                        object : OnColorChangedListener {
                            override fun onColorChanged(
                                pickerView: ColorGradientView?,
                                color: Int
                            ) {
                                // Runs on each color change in the picker. int2RgbString drops the
                                // alpha and gives lowercase hex; for example, 0xFFFF0000 becomes
                                // "#ff0000", which parseColor reads back on the next line.
                                model.bgColor = ColorUtils.int2RgbString(color)
                                adapter.notifyDataSetChanged()
                                tv_barrage.setBackgroundColor(Color.parseColor(model.bgColor))
                            }
                        }
                    )
                ).show()
            } else {
                model.bgColor = adapter.getItem(position)
                adapter.notifyDataSetChanged()
                tv_barrage.setBackgroundColor(Color.parseColor(model.bgColor))
            }
        }
        // Eight swatches per row.
        recycler_view_bg_color.layoutManager = GridLayoutManager(context, 8)
        recycler_view_bg_color.setHasFixedSize(true)
        recycler_view_bg_color.adapter = adapter
    }

    /**
     * Same grid as the background one, but bound to model.fontColor and the preview's text color,
     * with white as the picker's fallback.
     */
    private fun setupFontColorList() {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_full_screen_font_color_select,
            FullScreenUtils.colorList()
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                if (holder.adapterPosition > 0) {
                    holder.setImageResource(R.id.iv_color, 0)
                    val color = Color.parseColor(item)
                    val color_bg = holder.getView<View>(R.id.iv_color).background as GradientDrawable
                    color_bg.setStroke(SizeUtils.dp2px(1f), color)
                    color_bg.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                    if (model.fontColor == item) {
                        color_bg.setColor(color)
                        holder.setGone(R.id.iv_select, false)
                        if (ColorUtils.isLightColor(color)) {
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                        } else {
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_4)
                        }
                    } else {
                        color_bg.setColor(Color.TRANSPARENT)
                        holder.setGone(R.id.iv_select, true)
                    }
                } else {
                    holder.setImageResource(R.id.iv_color, R.mipmap.ic_full_screen_icon_3)
                    if (model.fontColor == item) {
                        holder.setGone(R.id.iv_select, false)
                        holder.setImageResource(R.id.iv_select, R.mipmap.ic_select_3)
                    } else {
                        holder.setGone(R.id.iv_select, true)
                    }
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                // The dialog starts from the current font color, or white if it is empty. Every
                // change the user makes in it rewrites the model and the preview immediately.
                XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(ColorSelectDialog(mActivity,
                    "字体颜色", if (model.fontColor == "") {
                        "#ffffff"
                    } else {
                        model.fontColor
                    },
                    object : OnColorChangedListener {
                        override fun onColorChanged(
                            pickerView: ColorGradientView?,
                            color: Int
                        ) {
                            model.fontColor = ColorUtils.int2RgbString(color)
                            adapter.notifyDataSetChanged()
                            tv_barrage.setTextColor(Color.parseColor(model.fontColor))
                        }
                    }))
                    .show()
            } else {
                // Preset pick: stores the list string as is, so the grid's exact string match
                // marks this cell on the refresh.
                model.fontColor = adapter.getItem(position)
                adapter.notifyDataSetChanged()
                tv_barrage.setTextColor(Color.parseColor(model.fontColor))
            }
        }
        recycler_view_font_color.layoutManager = GridLayoutManager(context, 8)
        recycler_view_font_color.setHasFixedSize(true)
        recycler_view_font_color.adapter = adapter
    }

    /**
     * Runs the parent's handling first, then posts the save-and-launch step to the view queue.
     */
    override fun openFullScreen() {
        super.openFullScreen()
        topbar.post {
            // The preview text is the only source for model.text, because the text watcher never
            // writes the model.
            model.text = tv_barrage.text.toString()
            // Stored under the same key that initViews reads, so the next visit restores these
            // settings.
            SPUtils.getInstance().put("barrage", Gson().toJson(model))
            startActivity<BarrageFullActivity>()
        }
    }

}
