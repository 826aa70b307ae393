/*
 * Carries the text and display settings of one barrage: the text, font size, speed, and font and
 * background colors as color strings. It has getters and setters for each field.
 */
package com.quavoto.countdown.entity;

public final class BarrageModel {

    private String bgColor;
    private String fontColor;
    private float fontSize;
    private int speed;
    private String text;

    public BarrageModel() {
        // The defaults are empty text, size 22.0, speed 1, a "#000000" font color and a "#ffffff"
        // background.
        this("", 22.0f, 1, "#000000", "#ffffff");
    }

    /**
     * fontColor comes before bgColor in the parameter list, so passing them the other way round
     * swaps the two colors.
     */
    public BarrageModel(String text, float fontSize, int speed, String fontColor, String bgColor) {
        this.text = text;
        this.fontSize = fontSize;
        this.speed = speed;
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public final String getBgColor() {
        return this.bgColor;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final float getFontSize() {
        return this.fontSize;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final String getText() {
        return this.text;
    }

    public final void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public final void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public final void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
