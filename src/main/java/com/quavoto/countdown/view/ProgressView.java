/*
 * Draws a bar that fills the view from its left edge in proportion to a percentage. onSizeChanged
 * records the view size, setProgress stores the value and requests a redraw, and onDraw fills that
 * fraction of the width with the shared paint.
 */
package com.quavoto.countdown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private int progress;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The right edge is width × progress / 100 in float. For example, a 400 px wide view at
        // progress 25 fills 0 to 100 px. Before the first onSizeChanged, mWidth is 0 and nothing
        // is visible.
        canvas.drawRect(0, 0, mWidth * progress / 100f, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Does not invalidate, so the new colour shows only at the next redraw, such as after the next
     * setProgress.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Expects a percentage from 0 to 100; the value is stored as given, without clamping.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
