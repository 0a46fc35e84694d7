package com.tellario.android.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the app: times are kept in seconds by the server and the models, show dates as
 * "yyyyMMdd" text. Day numbers and formats use the default time zone.
 */
public final class DateUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long timeMillis, String pattern) {
        return format(new Date(timeMillis), pattern);
    }

    /**
     * A "yyyyMMdd" show date in another pattern; "" when it does not parse.
     */
    public static String formatShowDate(String showDate, String pattern) {
        long millis = parserShowDate(showDate);
        return millis == 0 ? "" : format(millis, pattern);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /**
     * Millis of the start of a "yyyyMMdd" show date, or 0 when it is empty or does not parse.
     */
    public static long parserShowDate(String showDate) {
        if (TextUtils.isEmpty(showDate)) {
            return 0;
        }
        try {
            return parseDate(showDate, "yyyyMMdd").getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long millis2s(long millis) {
        return millis / 1000;
    }

    public static long s2millis(long seconds) {
        return seconds * 1000;
    }

    /**
     * The local day number of an instant: days since 1970-01-01 in the default time zone, so two
     * instants of the same local day give the same number.
     */
    public static long millis2day(long millis) {
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY_MILLIS);
    }

    public static long s2day(long seconds) {
        return millis2day(s2millis(seconds));
    }

    /**
     * Seconds of the start (00:00:00) of the local day that holds the given seconds.
     */
    public static long s2ActualMinimumWithDay(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(s2millis(seconds));
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        return millis2s(calendar.getTimeInMillis());
    }

    /**
     * Whole local days between two instants, in either order.
     */
    public static int getDistanceDays(long millis1, long millis2) {
        return (int) Math.abs(millis2day(millis1) - millis2day(millis2));
    }

    /**
     * Compares by year, then month, and returns -1, 0 or 1.
     */
    public static int compareMonth(Calendar cal1, Calendar cal2) {
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int month1 = cal1.get(Calendar.MONTH);
        int month2 = cal2.get(Calendar.MONTH);
        if (year1 == year2 && month1 == month2) {
            return 0;
        }
        return year1 > year2 || (year1 == year2 && month1 > month2) ? 1 : -1;
    }

    public static int compareMonth(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return compareMonth(cal1, cal2);
    }

    /**
     * The month page of a calendar: months since the month that holds time 0 in the default time
     * zone, as the month pagers count their positions.
     */
    public static int calculateMonthIndex(Calendar calendar) {
        Calendar origin = Calendar.getInstance();
        origin.setTimeInMillis(0);
        return (calendar.get(Calendar.YEAR) - origin.get(Calendar.YEAR)) * 12
                + calendar.get(Calendar.MONTH) - origin.get(Calendar.MONTH);
    }

    /**
     * The day of the week, e.g. "Monday" / "星期一".
     */
    public static String getWeek(Date date) {
        return format(date, "EEEE");
    }
}
