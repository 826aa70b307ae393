/*
 * Base for list adapters in which one row at a time is marked as chosen. Subclasses read
 * selectedPosition while binding rows to draw the mark.
 */
package com.quavoto.countdown.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Description 单选RecyclerViewAdapter的基类
 *
 */
public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Index of the chosen row. As a Java int field it starts at 0 unless a subclass sets it.
     */
    protected int selectedPosition;


    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }


    /**
     * Returns false and redraws nothing when the target is already selected or past the last row,
     * e.g. 5 in a 5-item list. Otherwise it moves the selection and returns true.
     */
    public boolean selectPosition(int targetPosition) {
        if (selectedPosition == targetPosition) {
            return false;
        }

        if (targetPosition > getItemCount() - 1) {
            return false;
        }

        int pre = selectedPosition;
        selectedPosition = targetPosition;
        // Both rows are redrawn, so the old row loses its mark and the new row gains it.
        notifyItemChanged(pre);
        notifyItemChanged(selectedPosition);
        return true;
    }



}
