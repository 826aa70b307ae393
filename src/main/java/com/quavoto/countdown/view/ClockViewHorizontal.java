/*
 * Shows the current time as three FlipLayout digit groups in the horizontal layout. The
 * constructor inflates the layout and flips each group straight to the time captured in oldTime.
 * Each later updateTime call compares a fresh Calendar with oldTime and animates only the fields
 * that changed. The three update methods apply one colour or size to all groups together.
 */
package com.quavoto.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quavoto.countdown.R;

import java.util.Calendar;

/**
 * 时间横版显示
 */
public class ClockViewHorizontal extends LinearLayout {

    private FlipLayout bit_hour, bit_minute, bit_second;
    /**
     * Set when the instance is created, before the constructor body runs, so init shows the
     * construction time; updateTime replaces it on each call.
     */
    private Calendar oldTime = Calendar.getInstance(); //保留当前时间以便计算时间流逝

    public ClockViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化控件
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_clock_view_horizontal, this);

        bit_second = findViewById(R.id.bit_flip_3);
        bit_minute = findViewById(R.id.bit_flip_2);
        bit_hour = findViewById(R.id.bit_flip_1);

        // Init
        bit_hour.flip(oldTime.get(Calendar.HOUR_OF_DAY), 24, "HOUR");
        bit_minute.flip(oldTime.get(Calendar.MINUTE), 60, "MINUTE");
        bit_second.flip(oldTime.get(Calendar.SECOND), 60, "SECOND");
    }

    public void updateBgColor(int newColor) {
        bit_hour.setFlipTextBackground(newColor);
        bit_minute.setFlipTextBackground(newColor);
        bit_second.setFlipTextBackground(newColor);
    }

    public void updateFontColor(int newColor) {
        bit_hour.setFLipTextColor(newColor);
        bit_minute.setFLipTextColor(newColor);
        bit_second.setFLipTextColor(newColor);
    }

    public void updateFontSize(int newSize) {
        bit_hour.setFLipTextSize(newSize);
        bit_minute.setFLipTextSize(newSize);
        bit_second.setFLipTextSize(newSize);
    }

    /**
     * Each field advances by the whole change since the last call, so a late call still lands on
     * the current time.
     */
    public void updateTime() {
        Calendar newCalendar = Calendar.getInstance();
        int newHour = newCalendar.get(Calendar.HOUR_OF_DAY);
        int newMinute = newCalendar.get(Calendar.MINUTE);
        int newSecond = newCalendar.get(Calendar.SECOND);

        int oldHour = oldTime.get(Calendar.HOUR_OF_DAY);
        int oldMinute = oldTime.get(Calendar.MINUTE);
        int oldSecond = oldTime.get(Calendar.SECOND);

        // The old fields are already read, so storing the new Calendar here makes the next call
        // measure from this instant.
        oldTime = newCalendar;

        int intervalHour = newHour - oldHour;
        int intervalMinute = newMinute - oldMinute;
        // Example: 10:59:58 then 11:00:03 gives +1 hour, -59 minutes and +5 seconds, so all three
        // groups animate. A field with no change gets no call and no animation.
        int intervalSecond = newSecond - oldSecond;

        // smoothFlip wraps within max, so a backward change such as 59 to 1 lands on 1.
        if (intervalHour != 0)
            bit_hour.smoothFlip(intervalHour, 24, "HOUR", false);

        if (intervalMinute != 0)
            bit_minute.smoothFlip(intervalMinute, 60, "MINUTE", false);

        if (intervalSecond != 0)
            bit_second.smoothFlip(intervalSecond, 60, "SECOND", false);
    }
}
