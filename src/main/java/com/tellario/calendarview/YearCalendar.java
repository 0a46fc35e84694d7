/*
 * GregorianCalendar with a cursor that steps through mNumCount consecutive months. The start
 * instant is time 0 moved forward by the year count given to the constructor. Position -1 means no
 * month is selected. Each successful move resets the time to that start and then adds position
 * months. Position 0 is the start month, and position 13 is one year and one month after it. reset
 * restores the start instant and position -1.
 */
package com.tellario.calendarview;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class YearCalendar extends GregorianCalendar {

    /**
     * Starts at -1 so that moveToNext from a new or reset calendar lands on position 0.
     */
    private int mPosition = -1;

    private final int mNumCount;

    private int mInitYear;

    private long mInitTimeMillis;

    public YearCalendar(int year) {
        // Uses a default count of 4000 months.
        this(year, 4000);
    }

    public YearCalendar(int year, int numCount) {
        this(TimeZone.getDefault(), Locale.getDefault(), year, numCount);
    }

    public YearCalendar(TimeZone zone, Locale locale, int year, int numCount) {
        super(zone, locale);
        mNumCount = numCount;
        mInitYear = year;
        // The time is set to 0 first, so the year offset below is added to that instant and not to
        // the current time.
        setTimeInMillis(0);
        mInitTimeMillis = 0L;
        add(Calendar.YEAR, mInitYear);
    }

    public int getCount() {
        return mNumCount;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean move(int offset) {
        return moveToPosition(getPosition() + offset);
    }

    public boolean moveToPosition(int position) {
        final int count = getCount();

        if (position >= 0 && position < count) {
            // An early return skips the reset, so fields changed through inherited setters since
            // the last move are kept.
            if (getPosition() == position) {
                return true;
            }
            mPosition = position;
            // Rebuilding from the start instant every time, rather than adding the offset to the
            // current date, keeps moves from accumulating drift.
            super.setTimeInMillis(mInitTimeMillis);
            add(Calendar.YEAR, mInitYear);
            super.add(Calendar.MONTH, position);
            return true;
        }

        // A position outside 0 to count-1 leaves both the position and the time unchanged.
        return false;
    }

    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    public boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    public boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }

    public boolean isFirst() {
        return getPosition() == 0;
    }

    public boolean isLast() {
        return getPosition() == getCount() - 1;
    }

    public void reset() {
        super.setTimeInMillis(mInitTimeMillis);
        add(Calendar.YEAR, mInitYear);
        mPosition = -1;
    }

    public int getInitYear() {
        return mInitYear;
    }
}
