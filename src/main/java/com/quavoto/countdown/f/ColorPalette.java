/*
 * Keeps two static lists shared by all callers: drawable ids of eight gradient backgrounds and
 * colour strings in "#RRGGBB" form. Each getter adds its entries to the shared list and hands back
 * that list itself, not a copy, so a caller that edits it changes what later callers get.
 */
package com.quavoto.countdown.f;

import com.quavoto.countdown.R;

import java.util.ArrayList;
import java.util.List;

public final class ColorPalette {
    private static List<String> colorHexes = new ArrayList<>();
    private static List<Integer> gradientIds = new ArrayList<>();

    /**
     * Fills the list only once: the first call adds the eight ids, and any later call finds size 8
     * and returns at once.
     */
    public static List<Integer> getGradientIds() {
        if (gradientIds == null) {
            gradientIds = new ArrayList<>();
        }
        if (gradientIds.size() == 8) {
            return gradientIds;
        }
        gradientIds.add(R.drawable.gradient_0);
        gradientIds.add(R.drawable.gradient_1);
        gradientIds.add(R.drawable.gradient_2);
        gradientIds.add(R.drawable.gradient_3);
        gradientIds.add(R.drawable.gradient_4);
        gradientIds.add(R.drawable.gradient_5);
        gradientIds.add(R.drawable.gradient_6);
        gradientIds.add(R.drawable.gradient_7);
        return gradientIds;
    }

    public static List<String> getColorHexes() {
        if (colorHexes == null) {
            colorHexes = new ArrayList<>();
        }
        if(colorHexes.size()==18) {
            return colorHexes;
        }
        // The order of the adds sets each colour's index; on a first call the empty entry sits at
        // index 0 and "#000000" at index 1.
        colorHexes.add("");
        colorHexes.add("#000000");
        colorHexes.add("#FF5700");
        colorHexes.add("#FFB300");
        colorHexes.add("#0091FF");
        colorHexes.add("#6C25FF");
        colorHexes.add("#00C7FF");
        colorHexes.add("#1400DD");
        colorHexes.add("#5E5FFF");
        colorHexes.add("#FFFFFF");
        colorHexes.add("#24C90B");
        colorHexes.add("#6E6E6E");
        colorHexes.add("#0055D8");
        colorHexes.add("#DC54FA");
        colorHexes.add("#15DC8E");
        colorHexes.add("#CD00FF");
        colorHexes.add("#AC2FF3");
        colorHexes.add("#E02020");
        return colorHexes;
    }
}
