/*
 * Shows the wall-clock time as hour, minute and second FlipLayout cards, inflated from a vertical
 * layout. The cards are flipped to the construction time held in oldTime. Each updateTime call
 * compares the current time with oldTime, replaces it, and smooth-flips only the cards whose value
 * differs. The style methods push one background color, text color or size to all three cards.
 */
package com.pelnemex.sfour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavoto.countdown.R;

import java.util.Calendar;

public class ClockViewVertical extends LinearLayout {

    private FlipLayout bit_hour;
    private FlipLayout bit_minute;
    private FlipLayout bit_second;

    /**
     * 上一次的时间 Calendar
     */
    private Calendar oldTime = Calendar.getInstance();

    public ClockViewVertical(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // The layout is inflated into this view, so the card ids are found among its children.
        LayoutInflater.from(context).inflate(R.layout.layout_clock_view_vertical, this);

        //初始化 FlipView
        bit_second = findViewById(R.id.bit_flip_3);
        bit_minute = findViewById(R.id.bit_flip_2);
        bit_hour = findViewById(R.id.bit_flip_1);

        //设置 初始时间
        bit_hour.flip(oldTime.get(Calendar.HOUR_OF_DAY), 24, "HOUR");
        // Minute and second get a range of 60 and hour a range of 24, as in updateTime.
        bit_minute.flip(oldTime.get(Calendar.MINUTE), 60, "MINUTE");
        bit_second.flip(oldTime.get(Calendar.SECOND), 60, "SECOND");
    }

    /**
     * 更换背景颜色
     */
    public void updateBgColor(int color) {
        // One value goes to every card, keeping the three cards styled alike.
        bit_hour.setFlipTextBackground(color);
        bit_minute.setFlipTextBackground(color);
        bit_second.setFlipTextBackground(color);
    }

    /**
     * 更换字体颜色
     */
    public void updateFontColor(int color) {
        bit_hour.setFLipTextColor(color);
        bit_minute.setFLipTextColor(color);
        bit_second.setFLipTextColor(color);
    }

    /**
     * 更换字体大小
     */
    public void updateFontSize(int size) {
        bit_hour.setFLipTextSize(size);
        bit_minute.setFLipTextSize(size);
        bit_second.setFLipTextSize(size);
    }

    /**
     * 刷新时间
     */
    public void updateTime() {
        // The first call compares against the construction time; later calls compare against the
        // previous call's reading.
        Calendar newTime = Calendar.getInstance();

        int hh = newTime.get(Calendar.HOUR_OF_DAY);
        int mm = newTime.get(Calendar.MINUTE);
        int ss = newTime.get(Calendar.SECOND);

        int oldhh = oldTime.get(Calendar.HOUR_OF_DAY);
        int oldmm = oldTime.get(Calendar.MINUTE);
        int oldss = oldTime.get(Calendar.SECOND);

        oldTime = newTime; // 记录本次时间

        // Example: old 09:14:59 and new 09:15:01 give differences of 0, 1 and -58; hour is
        // skipped, minute moves 1 step and second moves (-58 + 60) % 60 = 2 steps.
        int diffhh = hh - oldhh;
        int diffmm = mm - oldmm;
        int diffss = ss - oldss;

        // Each card moves by the whole gap, wrapped into its range, so it lands on the current value.
        if (diffhh != 0) {
            bit_hour.smoothFlip((diffhh + 24) % 24, 24, "HOUR", false);
        }

        if (diffmm != 0) {
            bit_minute.smoothFlip((diffmm + 60) % 60, 60, "MINUTE", false);
        }

        // A field that did not change gives 0, so calling twice in one second flips nothing.
        if (diffss != 0) {
            bit_second.smoothFlip((diffss + 60) % 60, 60, "SECOND", false);
        }

    }

}
