/*
 * One card of a flip display: a centred, padded TextView fills the layout and shows the number
 * zero-padded to two digits. flip sets the number directly, while smoothFlip steps it with
 * wrap-around and swings the card down from its top edge over 300 ms. Both refresh the text and
 * the content description, so tag "min" and 5 give "min 5".
 */
package com.quavoto.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Locale;

/**
 * 翻页时钟的一位：两位数字印在一张卡片上，换数时新的一页从上边翻下来
 */
public class FlipLayout extends FrameLayout {

    private final TextView flipText;
    private int number;

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipText = new TextView(context);
        flipText.setGravity(Gravity.CENTER);
        int padding = QMUIDisplayHelper.dp2px(context, 8);
        flipText.setPadding(padding, padding, padding, padding);
        addView(flipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 直接显示 value（对 max 取余），不翻页
     */
    public void flip(int value, int max, String timeTag) {
        // max must be non-zero; value 75 with max 60 shows "15".
        number = value % max;
        showNumber(timeTag);
    }

    /**
     * 向前（isMinus 为 true 时向后）走 step，到 max 回到 0，翻页显示
     */
    public void smoothFlip(int step, int max, String timeTag, boolean isMinus) {
        // Adding max before the second remainder keeps a backward step in range: 0 minus 1 with
        // max 60 gives (-1 % 60 + 60) % 60 = 59.
        number = ((number + (isMinus ? -step : step)) % max + max) % max;
        showNumber(timeTag);
        flipText.setPivotY(0);
        flipText.setRotationX(-90);
        flipText.animate().rotationX(0).setDuration(300).start();
    }

    private void showNumber(String timeTag) {
        flipText.setText(String.format(Locale.US, "%02d", number));
        setContentDescription(timeTag + " " + number);
    }

    /**
     * 卡片背景，drawableId 为 drawable 资源 id
     */
    public void setFlipTextBackground(int drawableId) {
        flipText.setBackgroundResource(drawableId);
    }

    public void setFLipTextColor(int color) {
        flipText.setTextColor(color);
    }

    /**
     * size 为像素
     */
    public void setFLipTextSize(int size) {
        flipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
