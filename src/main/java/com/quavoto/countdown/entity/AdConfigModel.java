/*
 * Holds an ad configuration response: a status code, a message, a string-to-string map and two int
 * values, closeAd and vacation, exposed through getters and setters. The static constants give the
 * code values to compare against. Fields that are never assigned stay at their Java defaults: 0
 * for ints and null for msg and obj.
 */
package com.quavoto.countdown.entity;

import java.util.Map;

public class AdConfigModel {
    public static final int SUCCESSCODE = 200;//正常返回
    public static final int ERRORCODE = 0;//出错啦
    /**
     * Value 1 is compared against code like the two constants above.
     */
    public static final int USEREXISTCODE = 1;
    private int closeAd;
    private int code;
    private String msg;
    /**
     * obj has no default, so getObj returns null unless setObj was called.
     */
    private Map<String, String> obj;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
