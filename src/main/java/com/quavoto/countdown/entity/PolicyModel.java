/*
 * A policy response with public fields: code, msg and a nested Obj holding only privContent. obj
 * stays null until assigned.
 */
package com.quavoto.countdown.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;//正常返回
    public static final int ERRORCODE = 0;//出错啦
    public static final int USEREXISTCODE = 1;
    public int code;
    public String msg;

    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
