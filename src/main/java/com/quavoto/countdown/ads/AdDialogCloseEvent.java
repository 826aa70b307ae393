/*
 * Empty marker event AdManager posts when an interstitial request is refused.
 */
package com.quavoto.countdown.ads;

public class AdDialogCloseEvent {
    //用此对象的方式，来通知广告对话框关闭
}
