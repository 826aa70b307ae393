/*
 * Lists color strings for a brush picker. The chosen color is marked through the selectedPosition
 * state inherited from SingleSelectAdapter.
 */
package com.quavoto.countdown.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.quavoto.countdown.R;

import java.util.List;

/**
 * Description 涂鸦的画笔选择器
 */
public class ColorPickerAdapter extends SingleSelectAdapter<String, BaseViewHolder> {


    public ColorPickerAdapter(List<String> colors) {
        super(R.layout.item_graffiti_color, colors);
        // The first color starts out selected.
        selectedPosition = 0;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The marker view is hidden on every row except the one at selectedPosition.
        helper.setGone(R.id.riv_item1, getItemPosition(item) != selectedPosition);
        QMUIRadiusImageView imageView = helper.getView(R.id.riv_item2);
        // Color.parseColor accepts strings such as "#RRGGBB". It throws IllegalArgumentException
        // for a string it cannot parse.
        imageView.setColorFilter(Color.parseColor(item));
    }


}
