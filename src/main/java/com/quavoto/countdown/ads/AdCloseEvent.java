/*
 * Empty marker event AdManager posts when a full-screen ad ends or is not shown.
 */
package com.quavoto.countdown.ads;

public class AdCloseEvent {
    //用此对象的方式，来通知广告关闭
}
