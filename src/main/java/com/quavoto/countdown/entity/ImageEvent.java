/*
 * Holds an int icon value and a local path string as one object, with a getter and setter for
 * each.
 */
package com.quavoto.countdown.entity;

public class ImageEvent {

    private int iconPath;
    private String localPath;

    public ImageEvent(int icon, String local) {
        this.iconPath = icon;
        this.localPath = local;
    }


    public int getIconPath() {
        return iconPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setIconPath(int iconPath) {
        this.iconPath = iconPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
