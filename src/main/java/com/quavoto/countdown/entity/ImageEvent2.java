/*
 * Has the same two fields as ImageEvent but is a distinct type. Code that dispatches by class,
 * such as EventBus, treats the two types separately.
 */
package com.quavoto.countdown.entity;

public class ImageEvent2 {

    private int iconPath;
    private String localPath;

    public ImageEvent2(int iconPath, String localPath) {
        this.iconPath = iconPath;
        this.localPath = localPath;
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
