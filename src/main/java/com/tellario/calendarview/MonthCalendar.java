/*
 * Turns one month into a grid of days padded to whole rows. Each grid position maps to an index of
 * days offset from a fixed anchor instant. Moving to a position resets the calendar's own time to
 * the anchor plus that many days. computeIndexes uses mTempCalendar to derive the leading index
 * from the anchor's DAY_OF_WEEK and the trailing index from the month's last day. It then calls
 * reset, after which no position is selected until the next move.
 */
package com.tellario.calendarview;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class MonthCalendar extends GregorianCalendar {
    private long mInitTimeMillis;

    private int mActualMinimumIndex;
    private int mActualMaximumDate;
    private int mActualMaximumIndex;
    private Calendar mTempCalendar;
    /**
     * -1 means no position is selected, which also forces the next moveToPosition to recompute the
     * time.
     */
    private int mPosition = -1;
    private int mIndex;
    private final int mNumColumns;

    public MonthCalendar(TimeZone zone, Locale aLocale, int year, int month, int numColumns) {
        super(zone, aLocale);
        mNumColumns = numColumns;
        set(year, month, 0);
        set(DATE, getActualMinimum(DATE));
        // The anchor for every position: index 0 is this instant, and each position adds its index
        // in days to it.
        mInitTimeMillis = getTimeInMillis();
        mTempCalendar = Calendar.getInstance(zone, aLocale);
        computeIndexes(true);
    }

    public MonthCalendar(int year, int month) {
        this(year, month, 7);
    }

    public MonthCalendar(int year, int month, int numColumns) {
        this(TimeZone.getDefault(), Locale.getDefault(), year, month, numColumns);
    }

    public void setInitTimeMillis(long mInitTimeMillis) {
        if (this.mInitTimeMillis != mInitTimeMillis) {
            this.mInitTimeMillis = mInitTimeMillis;
            super.setTimeInMillis(this.mInitTimeMillis);
            computeIndexes(true);
        }
    }

    protected void computeIndexes(boolean force) {
        if (this.getTimeInMillis() == this.mInitTimeMillis && !force) {
            return;
        }
        mTempCalendar.setTimeInMillis(this.mInitTimeMillis);
        // Sunday is DAY_OF_WEEK 1, so an anchor on a Wednesday (4) gives -3, which means three
        // leading cells from the previous month.
        this.mActualMinimumIndex = 1 - mTempCalendar.get(DAY_OF_WEEK);
        this.mActualMaximumDate = mTempCalendar.getActualMaximum(DATE);
        mTempCalendar.set(DATE, mActualMaximumDate);
        int actualMaximumDayOfWeek = mTempCalendar.get(DAY_OF_WEEK);
        // Example: a 30-day month whose last day is a Thursday (5), with 7 columns, gives 30+7-5-1
        // = 31, so indexes 30 and 31 are two trailing cells.
        mActualMaximumIndex = this.mActualMaximumDate + getNumColumns() - actualMaximumDayOfWeek - 1;
        reset();
    }

    public int getCount() {
        // Counts the cells from the minimum to the maximum index inclusive; with -3 and 31 that is
        // 3+1+31 = 35.
        return Math.abs(this.mActualMinimumIndex) + 1 + this.mActualMaximumIndex;
    }

    public int getPosition() {
        return this.mPosition;
    }

    public int getIndex() {
        return this.mIndex;
    }

    public boolean move(int offset) {
        return moveToPosition(this.mPosition + offset);
    }

    public boolean moveToPosition(int position) {
        final int count = getCount();
        if (position < 0 || position >= count) {
            return false;
        }
        // Returns at once for the current position, which assumes the time has not been changed
        // since the last move.
        if (this.mPosition == position)
            return true;
        this.mPosition = position;
        // Position 0 maps to the minimum index, so with a minimum of -3, position 3 is index 0,
        // the anchor.
        this.mIndex = this.mPosition + this.mActualMinimumIndex;
        super.setTimeInMillis(this.mInitTimeMillis);
        super.add(DATE, this.mIndex);
        return true;
    }

    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    public boolean moveToLast() {
        // Equals getCount() - 1, the last valid position.
        int position = Math.abs(mActualMinimumIndex) + this.mActualMaximumIndex;

        return moveToPosition(position);
    }

    public boolean moveToNext() {
        return moveToPosition(this.mPosition + 1);
    }

    public boolean moveToPrevious() {
        return moveToPosition(this.mPosition - 1);
    }

    public boolean isFirst() {
        return this.mIndex == this.mActualMinimumIndex;
    }

    public boolean isLast() {
        return this.mIndex == this.mActualMaximumIndex;
    }

    public boolean isPreviousMonth() {
        return this.mIndex < 0;
    }

    public boolean isNextMonth() {
        // Indexes 0 to mActualMaximumDate-1 are the month's own days; any higher index belongs to
        // the next month.
        return this.mIndex > this.mActualMaximumDate - 1;
    }

    public boolean isToday() {
        // Compares only year, month and day against the current clock, using mTempCalendar as
        // scratch, so its time is overwritten.
        mTempCalendar.setTimeInMillis(System.currentTimeMillis());

        return get(YEAR) == mTempCalendar.get(YEAR)
                && get(MONTH) == mTempCalendar.get(MONTH)
                && get(DATE) == mTempCalendar.get(DATE);
    }

    public void reset() {
        super.setTimeInMillis(this.mInitTimeMillis);
        this.mIndex = this.mActualMinimumIndex;
        this.mPosition = -1;
    }

    public int getActualMaximumIndex() {
        return mActualMaximumIndex;
    }

    public int getActualMinimumIndex() {
        return mActualMinimumIndex;
    }

    public int getNumColumns() {
        return mNumColumns;
    }
}
