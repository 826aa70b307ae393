// Stands in for com.quexin.pickmedialib.PickerMediaParameter (media picker library, not served):
// the options handed to PickerMediaContract.
package com.quexin.pickmedialib;

public class PickerMediaParameter {

    String mimeType = "*/*";
    int max = 1;

    /** Pick images only. */
    public PickerMediaParameter picture() {
        mimeType = "image/*";
        return this;
    }

    /** Most items that may be picked. */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }
}
