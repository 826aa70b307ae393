/*
 * Stores the display choices of a full-screen clock. These are list positions for the font and
 * background colors, an orientation value and the font color as a color string, with getters and
 * setters for each.
 */
package com.quavoto.countdown.entity;

public final class FullScreenClockModel {
    private int bgColorPos;
    private String fontColor;
    private int fontColorPos;
    private int orientation;

    public FullScreenClockModel() {
        // The defaults are font position 1, background position 1, orientation 1 and font color
        // "#0f0f0f".
        this(1, 1, 1, "#0f0f0f");
    }

    /**
     * The two positions are indices, not colors; only fontColor holds an actual color string. The
     * constructor takes the font position first, then the background position, orientation and
     * fontColor.
     */
    public FullScreenClockModel(int fontColorPos, int bgColorPos, int orientation, String fontColor) {
        this.fontColorPos = fontColorPos;
        this.bgColorPos = bgColorPos;
        this.orientation = orientation;
        this.fontColor = fontColor;
    }

    public final int getBgColorPos() {
        return this.bgColorPos;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final int getFontColorPos() {
        return this.fontColorPos;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setBgColorPos(int bgColorPos) {
        this.bgColorPos = bgColorPos;
    }

    public final void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public final void setFontColorPos(int fontColorPos) {
        this.fontColorPos = fontColorPos;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
