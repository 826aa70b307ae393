/*
 * Shows the fixed list of background drawable ids from SupportBackgrounds, with one item_bg cell
 * per id.
 */
package com.quavoto.countdown.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavoto.countdown.R;
import com.quavoto.countdown.f.SupportBackgrounds;

/**
 * Description  背景
 */
public class BackgroundAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public BackgroundAdapter() {
        super(R.layout.item_bg, SupportBackgrounds.getBackgroundIds());
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id, so it goes straight into the image view.
        helper.setImageResource(R.id.iv, item);
    }

}
