/*
 * Edits a floating text overlay and previews it live in the tv_title view. The user types text,
 * picks text and background colors, chooses an alignment, and picks either a bundled background
 * drawable or one gallery image. Text and background colors are loaded from PreferenceUtils under
 * "textColor" and "bgColor" and saved back on each pick. While TextService.running is true, most
 * edits are also pushed to TextFloatWindow, so an overlay that is already shown follows the
 * preview. The start button only captures the text and shows an ad; onAdClosed then asks
 * MainActivity to start the overlay with text, bgResId and imagePath, and only when the service
 * isn't running yet.
 */
package com.pelnemex.sfour.fragment

import android.graphics.Color
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResult
import com.pelnemex.sfour.FloatWindow.service.TextService
import com.pelnemex.sfour.FloatWindow.utils.PreferenceUtils
import com.pelnemex.sfour.FloatWindow.view.TextFloatWindow
import com.pelnemex.sfour.listener.SimpleTextWatcher
import com.pelnemex.sfour.activity.MainActivity
import com.pelnemex.sfour.ad.AdFragment
import com.pelnemex.sfour.adapter.BgAdapter
import com.pelnemex.sfour.adapter.GraffitiColorAdapter
import com.quavoto.countdown.R

class TextFragment : AdFragment() {
    /**
     * Starting values only: initKotlinWidget overwrites both colors with the stored preferences
     * before they are first used.
     */
    private var textColor = "#f44336"
    private var bgColor = "#ffffff"
    private var text = "悬浮文字"
    /**
     * A value of -1 means no bundled drawable is chosen. bgResId and imagePath are kept exclusive:
     * picking a drawable clears imagePath, picking a picture resets bgResId to -1, and switching
     * to color mode clears both.
     */
    private var bgResId = -1
    private var imagePath = ""
    /**
     * Stays null until initKotlinWidget registers it, which is why the add_pic click reaches it
     * through a safe call.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null


    /**
     * Builds a new list on every call, so the font and background adapters each get their own list
     * of the same 21 hex strings. Color.parseColor reads both the eight-digit ARGB form of the
     * first two entries and the six-digit RGB form of the rest.
     */
    private fun getColorPalette(): ArrayList<String> {
        val colorList = ArrayList<String>()
        val colorsRes = arrayOf(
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

        for (color in colorsRes) {
            colorList.add(color)
        }

        return colorList
    }


    /**
     * Copies the current text field into the preview. It is called from the text watcher and once
     * at the end of initKotlinWidget, so the preview shows the default text before any typing.
     */
    fun updateTitle() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = text
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_text
    }

    override fun initKotlinWidget() {

        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("悬浮文字")
        // The stored colors replace the defaults and are applied to the preview right away, so it
        // reopens with the last picked colors.
        textColor = PreferenceUtils.getStringInfo("textColor")
        bgColor = PreferenceUtils.getStringInfo("bgColor")
        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor(textColor))
        requireView().findViewById<TextView>(R.id.tv_title)
            .setBackgroundColor(Color.parseColor(bgColor))

        val etTitle = requireView().findViewById<EditText>(R.id.et_input)
        etTitle.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                // Each edit updates the field, the preview and, if the service runs, the live
                // overlay, so all three hold the same text.
                text = s.toString()
                updateTitle()
                // Keep the running floating window in sync with the preview
                if (TextService.running) {
                    TextFloatWindow.updateText(text)
                }
            }
        })

        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_start)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val etTitle = requireView().findViewById<EditText>(R.id.et_input)
                    // Reads the field again at press time, so text matches the box even if the
                    // watcher was skipped.
                    text = etTitle.text.toString()
                    // Nothing is started here; the overlay request waits for onAdClosed.
                    showAd()
                }
            })

        val colorAdapter = GraffitiColorAdapter(getColorPalette())
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
                // The click only counts when select reports true. Then the color is saved, applied
                // to the preview and sent to the overlay as an int from Color.parseColor; for
                // example "#f44336" becomes 0xFFF44336.
                if (colorAdapter.select(position)) {
                    Log.d(
                        "89757",
                        "initKotlinWidget: " + colorAdapter.getItem(position)
                    )
                    textColor = colorAdapter.getItem(position) as String
                    PreferenceUtils.setStringInfo("textColor", textColor)
                    requireView().findViewById<TextView>(R.id.tv_title)
                        .setTextColor(Color.parseColor(textColor))
                    if (TextService.running) {
                        TextFloatWindow.updateColor("textColor", Color.parseColor(textColor))
                    }
                }
            }


        })
        val rvFontColor = requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color)
        rvFontColor.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (rvFontColor.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvFontColor.adapter = colorAdapter


        val bgColorAdapter = GraffitiColorAdapter(getColorPalette())
        bgColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
                if (bgColorAdapter.select(position)) {
                    bgColor = bgColorAdapter.getItem(position) as String
                    PreferenceUtils.setStringInfo("bgColor", bgColor)
                    requireView().findViewById<TextView>(R.id.tv_title)
                        .setBackgroundColor(Color.parseColor(bgColor))
                    if (TextService.running) {
                        // Besides the new color, the overlay's background resource is set to
                        // bg_tans, which replaces any drawable chosen earlier.
                        TextFloatWindow.updateColor("bgColor", Color.parseColor(bgColor))
                        TextFloatWindow.updateBackgroundResource(R.drawable.bg_tans)
                    }
                }
            }


        })
        val rvBgColor = requireView().findViewById<RecyclerView>(R.id.rv_color)
        rvBgColor.layoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.HORIZONTAL, false
        )
        (rvBgColor.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvBgColor.adapter = bgColorAdapter

        // Switch between picture backgrounds and plain color backgrounds
        requireView().findViewById<RadioGroup>(R.id.rg_bg)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.rb_btn1 -> {
                            // Picture mode shows the drawable list and the add button and hides
                            // the color row; the current background choice is left as it is.
                            requireView().findViewById<RecyclerView>(R.id.rv_pic)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.rv_color)
                                .setVisibility(View.GONE)
                        }

                        R.id.rb_btn2 -> {
                            // Color mode resets both picture choices, so a later requestFloatText
                            // gets -1 and an empty path. No update is sent to a running overlay
                            // here.
                            bgResId = -1
                            imagePath = ""
                            requireView().findViewById<RecyclerView>(R.id.rv_pic)
                                .setVisibility(View.GONE)
                            requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RecyclerView>(R.id.rv_color)
                                .setVisibility(View.VISIBLE)
                        }
                    }
                }
            })

        requireView().findViewById<RadioGroup>(R.id.rg_style)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.rb_style1 -> {
                            (requireView().findViewById<TextView>(R.id.tv_title)).gravity =
                                Gravity.START
                            if (TextService.running) {
                                // The overlay takes the alignment as a code: 0 here for start, 1
                                // below for centered.
                                TextFloatWindow.updateGravity(0)
                            }
                        }

                        R.id.rb_style2 -> {
                            (requireView().findViewById<TextView>(R.id.tv_title)).gravity =
                                Gravity.CENTER_HORIZONTAL
                            if (TextService.running) {
                                TextFloatWindow.updateGravity(1)
                            }
                        }
                    }
                }
            })

        val bgAdapter = BgAdapter()
        val rvBg = requireView().findViewById<RecyclerView>(R.id.rv_pic)
        rvBg.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvBg.adapter = bgAdapter
        bgAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
                // A drawable pick clears any gallery image. The overlay color is sent as 0, which
                // is fully transparent, so the resource is what shows.
                imagePath = ""
                bgResId = bgAdapter.getItem(position) as Int
                requireView().findViewById<TextView>(R.id.tv_title)
                    .setBackgroundResource(bgAdapter.getItem(position) as Int)
                if (TextService.running) {
                    TextFloatWindow.updateColor("bgColor", 0)
                    TextFloatWindow.updateBackgroundResource(bgResId)
                }
            }

        })

        pickMediaLauncher =
            registerForActivityResult(PickerMediaContract()) { result: PickerMediaResult ->
                if (result.isPicked) {
                    bgResId = -1
                    // Only the first result is read, which matches the max(1) set when the picker
                    // is launched.
                    imagePath = result.resultData[0].path
                    // The preview's background color is made transparent, and Glide loads the
                    // picture into iv_bg.
                    requireView().findViewById<TextView>(R.id.tv_title).setBackgroundColor(Color.TRANSPARENT)
                    Glide.with(mContext).load(imagePath)
                        .into(
                            requireView().findViewById<ImageView>(R.id.iv_bg)
                        )
                    if (TextService.running) {
                        // As with drawables, the overlay color goes to 0 before the picture path
                        // is set as its background.
                        TextFloatWindow.updateColor("bgColor", 0)
                        TextFloatWindow.updateBackgroundImage(imagePath)
                    }
                }
            }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pickMediaLauncher?.also {
                        // The options ask for images only, with at most one selection.
                        val options = PickerMediaParameter()
                        options.image()
                        options.max(1)
                        it.launch(options)
                    }
                }
            })

        updateTitle()

    }

    override fun onAdClosed() {
        super.onAdClosed()
        // post defers the request to the view's message queue, so it runs after the ad-close
        // callback has returned. The running check keeps a second request from going out while an
        // overlay is already active.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post(object : Runnable {
            override fun run() {
                if (!TextService.running) (mActivity as MainActivity).requestFloatText(
                    text,
                    bgResId,
                    imagePath
                )
            }
        })
    }
}
