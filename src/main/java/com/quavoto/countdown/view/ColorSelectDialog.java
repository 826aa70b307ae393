/*
 * Bottom popup for choosing a colour, either by dragging on a gradient panel or by tapping one of
 * the recent colours shown in a seven-column grid. Every choice repaints the round preview and is
 * passed to the listener given to the constructor. Gradient picks are also pushed to the front of
 * the recent list. initAdapter loads that list from PrefsStore as JSON and onDismiss writes it
 * back, under textColorList when the title is 字体颜色 and under bgColorList otherwise.
 */
package com.quavoto.countdown.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.quavoto.countdown.FloatWindow.utils.PrefsStore;
import com.quavoto.countdown.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectDialog extends BottomPopupView {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.color_picker_panel)
    ColorGradientView colorGradientView;

    @BindView(R.id.view_select_color)
    View viewSelectColor;

    @BindView(R.id.recycler_view_color)
    RecyclerView recyclerViewColor;

    private final OnColorChangedListener onColorChangedListener;
    /**
     * color is the starting colour as a string for Color.parseColor, which throws on text it
     * cannot parse.
     */
    private final String title, color;
    /**
     * Starts at 0, so a first gradient value of 0 is skipped as if it were a repeat.
     */
    private int lastColor;
    private final Gson gson = new Gson();
    private BaseQuickAdapter<String, BaseViewHolder> listAdapter;
    /**
     * Recent colours, newest first, in the string form produced by ColorUtils.int2RgbString and
     * read back by Color.parseColor.
     */
    private List<String> list = new ArrayList<>();


    public ColorSelectDialog(Context context, String title, String color, OnColorChangedListener onColorChangedListener) {
        super(context);
        this.color = color;
        this.title = title;
        this.onColorChangedListener = onColorChangedListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_color_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        tvTitle = findViewById(R.id.tv_title);
        colorGradientView = findViewById(R.id.color_picker_panel);
        viewSelectColor = findViewById(R.id.view_select_color);
        recyclerViewColor = findViewById(R.id.recycler_view_color);
        colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass);
        colorGradientView.setOnColorChangedListener((view, color) -> colorSelect(view, color));
        tvTitle.setText(title);
        shapeSolid(viewSelectColor, Color.parseColor(color));
        initAdapter();
    }


    /**
     * 颜色的点击
     */
    private void onColorItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Grid taps repaint the preview and report the colour but do not add to or reorder the
        // recent list; the listener gets null as the view.
        int parseColor = Color.parseColor(listAdapter.getItem(position));
        shapeSolid(viewSelectColor, parseColor);
        onColorChangedListener.onColorChanged(null, parseColor);
    }

    /**
     * 选择颜色
     */
    private void colorSelect(ColorGradientView view, int color) {
        // Skipping an unchanged value keeps consecutive identical reports from each adding a list
        // entry.
        if (lastColor == color) {
            return;
        }
        lastColor = color;
        String hexRGB = ColorUtils.int2RgbString(color);
        shapeSolid(viewSelectColor, color);
        onColorChangedListener.onColorChanged(view, color);
        // Trims the list before adding at the front, so the newest colour is first and older
        // entries drop off the end, keeping at most 14 as initAdapter does.
        if (list.size() > 13) {
            list = new ArrayList<>(list.subList(0, 13));
        }
        list.add(0, hexRGB);
        // A copy: setNewInstance ignores the list instance the adapter already holds.
        listAdapter.setNewInstance(new ArrayList<>(list));
    }

    private void initAdapter() {
        // Uses the same key choice as onDismiss, so each title reads back the list it saved.
        String value = PrefsStore.getValue("字体颜色".equals(title) ? "textColorList" : "bgColorList");
        // With nothing stored, the list stays the empty ArrayList from the field.
        if (!TextUtils.isEmpty(value)) {
            list = gson.fromJson(value, new TypeToken<List<String>>() {
            }.getType());
        }
        // A cap of 14 fills exactly two rows of the seven-column grid.
        if (list.size() > 14) {
            list = list.subList(0, 14);
        }
        listAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_color, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                shapeSolid(helper.getView(R.id.iv_color), Color.parseColor(item));
            }
        };
        listAdapter.setOnItemClickListener((adapter, view, position) -> onColorItemClicked(adapter, view, position));
        recyclerViewColor.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerViewColor.setHasFixedSize(true);
        recyclerViewColor.setAdapter(listAdapter);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Saves whatever the list holds at close, including the entries added by gradient picks.
        PrefsStore.putValue("字体颜色".equals(title) ? "textColorList" : "bgColorList", gson.toJson(list));
    }


    private void shapeSolid(View view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // A radius far above half the view's size gives a fully rounded shape, which is a circle
        // for a square view.
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(100.0F));
        view.setBackground(gradientDrawable);
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        // Dismissing runs onDismiss, which saves the recent list.
        dismiss();
    }

}
