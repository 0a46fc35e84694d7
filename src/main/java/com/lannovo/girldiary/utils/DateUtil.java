/*
 * Every method except isSameDay hands its arguments straight to the same-named method of
 * com.tellario.android.utils.DateUtils, so results and ParseExceptions come from there. isSameDay
 * builds on millis2day.
 */
package com.lannovo.girldiary.utils;

import com.tellario.android.utils.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * The older code's date helpers, done by the newer app's DateUtils (times in seconds from the
 * server, show dates as "yyyyMMdd").
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String format(Date date, String pattern) {
        return DateUtils.format(date, pattern);
    }

    public static String format(long timeMillis, String pattern) {
        return DateUtils.format(timeMillis, pattern);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return DateUtils.parseDate(text, pattern);
    }

    public static long parserShowDate(String showDate) {
        return DateUtils.parserShowDate(showDate);
    }

    public static long millis2s(long millis) {
        return DateUtils.millis2s(millis);
    }

    public static long s2millis(long seconds) {
        return DateUtils.s2millis(seconds);
    }

    public static long millis2day(long millis) {
        return DateUtils.millis2day(millis);
    }

    public static long s2day(long seconds) {
        return DateUtils.s2day(seconds);
    }

    public static int calculateMonthIndex(Calendar calendar) {
        return DateUtils.calculateMonthIndex(calendar);
    }

    public static String getWeek(Date date) {
        return DateUtils.getWeek(date);
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        // Two calendars count as the same day when millis2day maps their instants to the same
        // number. Only getTimeInMillis is read, so each Calendar's own time zone plays no part;
        // where one day ends is the rule of DateUtils.millis2day.
        return millis2day(c1.getTimeInMillis()) == millis2day(c2.getTimeInMillis());
    }
}
