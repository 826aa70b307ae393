package com.pelnemex.sfour.FloatWindow.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.SizeUtils;

public class FloatButton extends AppCompatButton {
    public FloatButton(Context context) {
        this(context,null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    /**
     * Overridden so a plain color call gets a rounded shape; the radius of 10 dp is converted to
     * pixels before use.
     */
    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(10));
        setBackgroundDrawable(gradientDrawable);
    }

}
