/*
 * ListView that reports a height fitting all its rows instead of a scrolling window.
 */
package com.quavoto.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size it can hold is
        // MAX_VALUE >> 2; with AT_MOST the list may grow to fit every row.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Copies the measured height into the layout params so the parent lays the list out at
        // that height.
        params.height = getMeasuredHeight();
    }
}
