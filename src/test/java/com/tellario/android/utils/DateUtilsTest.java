/*
 * Pins the default time zone to Asia/Shanghai, eight hours ahead of UTC, around every test and
 * restores it afterwards, so day boundaries fall at local midnight rather than UTC midnight.
 * Expected values come from millis, built from local wall-clock fields.
 */
package com.tellario.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Show dates, local day numbers (periods, countdowns) and month pages (calendars) as the diary
 * screens count them, in a time zone ahead of UTC.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    /**
     * Zone in force before the test; tearDown puts it back so later tests in the same JVM are
     * unaffected.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    /**
     * The month here is 1-based and goes into Calendar's 0-based field; clear() zeroes seconds and
     * milliseconds, so results compare exactly.
     */
    private static long millis(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void showDatesParseToLocalMidnightAndBack() {
        assertEquals(millis(2024, 3, 5, 0), DateUtils.parserShowDate("20240305"));
        assertEquals("2024-03-05", DateUtils.formatShowDate("20240305", "yyyy-MM-dd"));
        assertEquals(0, DateUtils.parserShowDate("2024-3"));
        assertEquals(0, DateUtils.parserShowDate(null));
    }

    @Test
    public void dayNumbersFollowTheLocalDay() {
        // 01:00 and 23:00 of one Shanghai day are the same day, though UTC splits them.
        assertEquals(DateUtils.millis2day(millis(2024, 3, 5, 1)), DateUtils.millis2day(millis(2024, 3, 5, 23)));
        // 23:00 to 01:00 the next day is two hours, yet the day numbers differ by exactly one.
        assertEquals(1, DateUtils.millis2day(millis(2024, 3, 6, 1)) - DateUtils.millis2day(millis(2024, 3, 5, 23)));
        // 09:00 to 08:00 three local days later is under 72 hours but counts as 3, across a
        // leap-year month end, and either argument order gives 3.
        assertEquals(3, DateUtils.getDistanceDays(millis(2024, 2, 28, 9), millis(2024, 3, 2, 8)));
        assertEquals(3, DateUtils.getDistanceDays(millis(2024, 3, 2, 8), millis(2024, 2, 28, 9)));
        long seconds = DateUtils.millis2s(millis(2024, 3, 5, 15) + 1234);
        assertEquals(DateUtils.millis2s(millis(2024, 3, 5, 0)), DateUtils.s2ActualMinimumWithDay(seconds));
    }

    @Test
    public void monthPagesCountFromTheEpochMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis(1971, 2, 10, 12));
        // Counting the epoch's first month as 0, twelve months of the epoch year plus one gives
        // 13.
        assertEquals(13, DateUtils.calculateMonthIndex(c));
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis(1971, 2, 28, 23));
        assertEquals(0, DateUtils.compareMonth(c, other));
        other.setTimeInMillis(millis(1971, 3, 1, 0));
        // compareMonth returns 0 anywhere in one month, even at 23:00 on its last day, and -1 when
        // the first calendar's month is earlier.
        assertEquals(-1, DateUtils.compareMonth(c, other));
    }
}
