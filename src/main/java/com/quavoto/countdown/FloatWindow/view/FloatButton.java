/*
 * A button whose setBackgroundColor installs a new rounded GradientDrawable of that color instead
 * of a flat color background.
 */
package com.quavoto.countdown.FloatWindow.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.SizeUtils;

public class FloatButton extends AppCompatButton {
    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The 10 dp radius is converted to pixels by SizeUtils.dp2px. Each call creates a new drawable
     * that replaces the previous background.
     */
    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(10.0F));
        this.setBackgroundDrawable(gradientDrawable);
    }
}
