/*
 * Holds the service base address and two relative endpoint paths, each meant to be joined onto
 * baseUrl.
 */
package com.quavoto.countdown.entity;

public class ApiConfig {
    public static final String baseUrl = "https://api.example/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";
}
