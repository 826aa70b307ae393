// Stand-in for AndroidPicker's wheel picker (com.github.gzuliyujiang:WheelPicker), which no registry
// here serves: hour, minute and second wheels side by side, built on the system's NumberPicker.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class TimeWheelLayout extends LinearLayout {
    // 24小时制，不含秒
    private static final int HOUR_24_NO_SECOND = 0;

    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;

    public TimeWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourWheel = addWheel(context, 23);
        minuteWheel = addWheel(context, 59);
        secondWheel = addWheel(context, 59);
    }

    private NumberPicker addWheel(Context context, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * 0：24小时制不含秒；1：24小时制含秒
     */
    public void setTimeMode(int timeMode) {
        // Every mode other than 0 shows the second wheel, and the hours always run 0 to 23 in this
        // stub; the library also has 12-hour modes.
        secondWheel.setVisibility(timeMode == HOUR_24_NO_SECOND ? View.GONE : View.VISIBLE);
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return secondWheel.getVisibility() == View.VISIBLE ? secondWheel.getValue() : 0;
    }
}
