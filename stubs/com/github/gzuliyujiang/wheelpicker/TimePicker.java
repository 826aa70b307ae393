// Stand-in for AndroidPicker's wheel picker (com.github.gzuliyujiang:WheelPicker), which no registry
// here serves: a dialog holding a TimeWheelLayout; confirm hands the chosen time to the listener.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

public class TimePicker extends AlertDialog {
    private final TimeWheelLayout wheelLayout;
    private OnTimePickedListener onTimePickedListener;

    public TimePicker(Activity activity) {
        super(activity);
        wheelLayout = new TimeWheelLayout(activity);
        setView(wheelLayout);
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
        });
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (onTimePickedListener != null) {
                onTimePickedListener.onTimePicked(wheelLayout.getSelectedHour(),
                        wheelLayout.getSelectedMinute(), wheelLayout.getSelectedSecond());
            }
        });
    }

    public TimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnTimePickedListener(OnTimePickedListener onTimePickedListener) {
        this.onTimePickedListener = onTimePickedListener;
    }
}
