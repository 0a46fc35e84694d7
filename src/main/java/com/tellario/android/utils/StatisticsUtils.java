/*
 * Forwards lifecycle, page and custom-event calls straight to the Umeng MobclickAgent analytics
 * API, keeping no state and adding no checks, so every argument reaches the SDK as given. Resume
 * and pause, and page start and end, go out as separate calls. Nothing here pairs them, so callers
 * must issue each pair themselves, using the same pageName for both page calls.
 */
package com.tellario.android.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticsUtils {

    @SuppressWarnings("unused")
    private static final String TAG = "StatisticsUtil";

    public static void onStatResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onStatPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }


    public static void onEvent(Context context, String idString) {
        MobclickAgent.onEvent(context, idString);
    }

    public static void onEvent(Context context, String idString,
                               String eventLabel) {
        MobclickAgent.onEvent(context, idString, eventLabel);
    }

    public static void onEvent(Context context, String idString,
                               Map<String, String> eventMap) {
        MobclickAgent.onEvent(context, idString, eventMap);

    }

    public static void onEventDuration(Context context, String idString,
                                       Map<String, String> eventMap, int duration) {
        // The duration argument becomes the numeric event value passed to onEventValue, alongside
        // the attribute map.
        MobclickAgent.onEventValue(context, idString, eventMap, duration);

    }

}
