/*
 * Assorted static helpers: time spans in milliseconds, distance and age formatting, app version
 * lookup, soft-keyboard show and hide for the focused view, an online check and a sex-field check.
 */
package com.lannovo.girldiary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;

@SuppressLint("StringFormatMatches")
public final class GlobalUtil {
    /**
     * 60 * 1000 is computed as int, but each later constant multiplies a long, so _30_DAY =
     * 2592000000 ms fits even though it exceeds the int range.
     */
    public static final long _01_MINUTE = 60 * 1000;// 一分钟
    public static final long _01_HOUR = 60 * _01_MINUTE;// 一小时
    public static final long _24_HOUR = 24 * _01_HOUR;// 24小时
    public static final long _30_DAY = 30 * _24_HOUR;// 30天

    public static String formatDistance(Context context, double distance) {
        // Below 1 shows the within-one-kilometre text, otherwise a whole number of kilometres
        // rounded half up: 2.5 becomes "3" and 1.4 becomes "1".
        return distance < 1 ? "1公里内" : (Math.round(distance) + "公里");
    }

    /**
     * Returns -1 when the package lookup fails; any exception is swallowed.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * Needs a focused view to get a window token; with no focus nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(Activity activity) {
        showKeyboard(activity, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * mode is passed through to InputMethodManager.showSoftInput; the one-argument overload uses
     * SHOW_IMPLICIT.
     */
    public static void showKeyboard(Activity activity, int mode) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                manager.showSoftInput(focusView, mode);
            }
        }
    }

    public static String getAge(int year) {
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        // Counts calendar years only, ignoring month and day; a future year gives a negative age,
        // and ages outside 0 to 150 return the unknown text.
        int age = nowYear - year;
        return (age < 0 || age > 150) ? "未知" : (age + "");
    }

    /**
     * Times are epoch seconds (multiplied by 1000 here); the user counts as online when the later
     * of the two lies within the last 24 hours inclusive. Example: latest 3600 s ago gives a
     * duration of 3600000 ms, at most 86400000, so true; a future timestamp gives a negative
     * duration and false.
     */
    public static boolean isUserOnline(long onlineTime, long offlineTime) {
        long time = Math.max(onlineTime, offlineTime);
        long duration = (System.currentTimeMillis() - time * 1000);
        return duration >= 0L && duration <= _24_HOUR;
    }

    public static boolean hasSex(String sex) {
        // Empty and "U" in either case both count as no sex given.
        return StringUtil.isNotEmpty(sex) && !StringUtil.equalsIgnoreCase(sex, "U");
    }
}
