/*
 * A bottom popup for choosing a color, either from a gradient panel or from a grid of recently
 * picked colors. Each choice is reported through the listener given to the constructor. onCreate
 * binds the views, shows the starting color in a round swatch, and calls initAdapter, which loads
 * the color history saved under a preference key chosen by the title. Panel picks go through
 * colorSelect, which updates the swatch, notifies the listener and puts the color at the front of
 * the history. Grid clicks only update the swatch and notify. onDismiss writes the history back as
 * JSON under the same key.
 */
package com.pelnemex.sfour.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.pelnemex.sfour.FloatWindow.utils.PreferenceUtils;
import com.quavoto.countdown.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectDialog extends BottomPopupView {
    @BindView(R.id.color_picker_panel)
    ColorGradientView colorGradientView;
    @BindView(R.id.view_select_color)
    View viewSelectColor;
    @BindView(R.id.recycler_view_color)
    RecyclerView recyclerViewColor;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private final Gson gson = new Gson();
    private BaseQuickAdapter<String, BaseViewHolder> listAdapter;
    /**
     * Last color taken from the panel; it starts at 0 and lets colorSelect skip repeated reports
     * of the same color.
     */
    private int selectedColor;
    /**
     * Color history as strings for Color.parseColor, newest first; initAdapter, colorSelect and
     * onDismiss all use it.
     */
    private List<String> list = new ArrayList<>();
    private final String title;
    /**
     * Starting color string; onCreate passes it to Color.parseColor, which throws
     * IllegalArgumentException for a value it cannot parse.
     */
    private final String color;
    private final OnColorChangedListener onColorChangedListener;

    public ColorSelectDialog(@NonNull Context context, String title, String color, OnColorChangedListener onColorChangedListener) {
        super(context);
        this.color = color;
        this.title = title;
        this.onColorChangedListener = onColorChangedListener;
    }

    /**
     * 列表颜色点击
     *
     * @param adapter adapter
     * @param view    view
     * @param position position
     */
    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Grid picks pass null as the view to the listener, and they change neither selectedColor
        // nor the history.
        int clickColor = Color.parseColor(listAdapter.getItem(position));

        //显示新颜色
        shapeSolid(viewSelectColor, clickColor);

        //通知外层
        onColorChangedListener.onColorChanged(null, clickColor);
    }


    /**
     * 颜色改变
     *
     * @param view 取色面板
     * @param newColor 新颜色
     */
    private void colorSelect(@Nullable ColorGradientView view, @ColorInt int newColor) {
        // Stops repeated reports of one color from stacking at the front of the history; a color
        // that differs from the last panel pick is still added even if it already appears further
        // down.
        if (selectedColor == newColor) return;
        selectedColor = newColor;

        String colorText = ColorUtils.int2ArgbString(newColor);
        //显示新颜色
        shapeSolid(viewSelectColor, newColor);

        //通知外层
        onColorChangedListener.onColorChanged(view, newColor);

        // 添加新的颜色到列表并更新
        if (list.size() > 13) {
            // Trimming to 13 before the insert keeps at most 14 entries: a 14-item list becomes 13
            // and then 14 with the new color first. Copying into an ArrayList gives a list that
            // can grow.
            list = new ArrayList<>(list.subList(0, 13));
        }
        list.add(0, colorText);
        // The adapter receives a copy, so later edits to list do not reach the grid until the next
        // setNewInstance.
        this.listAdapter.setNewInstance(new ArrayList<>(list));
    }

    private void initAdapter() {
        //获取颜色历史
        String colorListArray = PreferenceUtils.getString("字体颜色".equals(title) ?
                "textColorList" : "bgColorList");
        // The title picks the key: the font-color title reads "textColorList" and any other title
        // reads "bgColorList", so the two pickers keep separate histories. An empty or missing
        // value keeps the initial empty list.
        if (!TextUtils.isEmpty(colorListArray)) {
            list = gson.fromJson(colorListArray, new TypeToken<List<String>>() {
            }.getType());
        }

        //只显示14个
        if (list.size() > 14) {
            // A stored history longer than 14 is cut to its first 14 entries, which are the
            // newest.
            list = list.subList(0, 14);
        }

        //颜色项
        listAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_color, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each grid cell gets a round swatch in its own color.
                ColorSelectDialog.this.shapeSolid(helper.getView(R.id.iv_color), Color.parseColor(item));
            }
        };
        listAdapter.setOnItemClickListener((adapter, view, position) -> onColorItemClick(adapter, view, position));

        // Seven columns, so the 14 allowed items fill two rows.
        recyclerViewColor.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerViewColor.setHasFixedSize(true);
        recyclerViewColor.setAdapter(listAdapter);
    }

    private void shapeSolid(View view, @ColorInt int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // GradientDrawable limits the radius to half the shorter side, so 100 dp fully rounds the
        // ends of any view up to 200 dp across.
        drawable.setCornerRadius(SizeUtils.dp2px(100f));
        view.setBackground(drawable);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_color_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // ButterKnife binding also attaches the close click, which calls onViewClicked.
        ButterKnife.bind(this);

        tvTitle = findViewById(R.id.tv_title);
        colorGradientView = findViewById(R.id.color_picker_panel);
        viewSelectColor = findViewById(R.id.view_select_color);
        recyclerViewColor = findViewById(R.id.recycler_view_color);

        colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass);
        // Every change reported by the panel is routed through colorSelect.
        colorGradientView.setOnColorChangedListener((v, c) -> colorSelect(v, c));

        tvTitle.setText(title);

        shapeSolid(viewSelectColor, Color.parseColor(color));
        initAdapter();
    }

    @Override
    protected void onDismiss() {
        // The history is saved only on dismiss, under the same title-based key that initAdapter
        // read.
        super.onDismiss();
        //保存颜色
        PreferenceUtils.putString("字体颜色".equals(title) ?
                "textColorList" : "bgColorList", gson.toJson(list));
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
