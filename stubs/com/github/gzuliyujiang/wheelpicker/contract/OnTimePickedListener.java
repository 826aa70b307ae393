// Stand-in for AndroidPicker's wheel picker (com.github.gzuliyujiang:WheelPicker), which no registry
// here serves: told the time chosen in a TimePicker when its confirm button is pressed.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimePickedListener {
    void onTimePicked(int hour, int minute, int second);
}
