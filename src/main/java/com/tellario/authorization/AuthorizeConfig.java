/*
 * Holds package-wide settings in static fields; AuthorizeSDK writes DEBUG_MODE and APP_NAME
 * directly, and callers read each of these fields through the public static getters.
 */
package com.tellario.authorization;

/**
 * 配置
 */
public class AuthorizeConfig {

    static boolean DEBUG_MODE = false;
    static String ENCODING = "UTF-8";
    static String APP_NAME = "";
    static boolean isShowToast;

    public static boolean isDebug() {
        return DEBUG_MODE;
    }

    public static String getEncoding() {
        return ENCODING;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    public static boolean isShowToast() {
        return isShowToast;
    }
}
