// Stand-in for AndroidPicker's colour picker listener (com.github.gzuliyujiang:ColorPicker), which no
// registry here serves.
package com.github.gzuliyujiang.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(ColorGradientView gradientView, int color);
}
