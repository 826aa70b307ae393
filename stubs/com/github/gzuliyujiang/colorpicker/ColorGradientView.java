// Stand-in for AndroidPicker's colour gradient panel (com.github.gzuliyujiang:ColorPicker), which no
// registry here serves: hues run left to right, white fades in towards the top and black towards
// the bottom; touching the panel moves the pointer there and reports the colour under it.
package com.github.gzuliyujiang.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorGradientView extends View {
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private Drawable pointer;
    private float pointerX, pointerY;
    private OnColorChangedListener listener;

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointerDrawable(int resId) {
        pointer = getContext().getDrawable(resId);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, 0x00FFFFFF, Color.TRANSPARENT, Color.BLACK},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        pointerX = w / 2f;
        pointerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (pointer != null) {
            int half = pointer.getIntrinsicWidth() / 2;
            pointer.setBounds((int) pointerX - half, (int) pointerY - half, (int) pointerX + half, (int) pointerY + half);
            pointer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        pointerX = Math.max(0, Math.min(event.getX(), getWidth() - 1));
        pointerY = Math.max(0, Math.min(event.getY(), getHeight() - 1));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, colorAt(pointerX, pointerY));
        }
        return true;
    }

    // Same colour the two gradients paint at (x, y): full hue in the middle row, blended with white
    // above it and with black below it.
    private int colorAt(float x, float y) {
        float level = y / getHeight();
        float[] hsv = {360f * x / getWidth(), Math.min(1f, 2 * level), Math.min(1f, 2 * (1 - level))};
        return Color.HSVToColor(hsv);
    }
}
