/*
 * Calendar item holding the start, length and cycle of a period, listed as type 4 and reporting
 * emptiness through its public isEmpty flag. A stored 0 for length or cycle reads back as 5 or 30.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

public class Period extends BaseCalendarItem implements MineType, MineEmptryType {
    private static final long serialVersionUID = -2073250656646283390L;

    public long startPeriod;

    private int cyclePeriod;

    private int durationPeriod;

    public boolean isEmpty;

    public Period() {
    }

    /**
     * Argument order is start, duration, cycle.
     */
    public Period(long startPeriod, int durationPeriod, int cyclePeriod) {
        this.startPeriod = startPeriod;
        this.durationPeriod = durationPeriod;
        this.cyclePeriod = cyclePeriod;
    }

    public long getStartPeriod() {
        // Returns the stored value times 1000, so 1,600,000,000 reads as 1,600,000,000,000; the
        // setter stores its argument unscaled.
        return startPeriod * 1000;
    }

    public void setStartPeriod(long startPeriod) {
        this.startPeriod = startPeriod;
    }

    public int getCyclePeriod() {
        if (cyclePeriod == 0) {
            return 30;
        }
        return cyclePeriod;
    }

    public void setCyclePeriod(int cyclePeriod) {
        this.cyclePeriod = cyclePeriod;
    }

    public int getDurationPeriod() {
        if (durationPeriod == 0) {
            return 5;
        }
        return durationPeriod;
    }

    public void setDurationPeriod(int mensesDates) {
        this.durationPeriod = mensesDates;
    }

    public String getDateString() {
        // Drops the first six characters of the inherited showDate, so "abcdef12" gives "12"; null
        // or six characters or fewer give an empty string.
        return !TextUtils.isEmpty(showDate) && showDate.length() > 6 ? showDate.substring(6) : "";
    }

    @Override
    public int getMineListType() {
        return 4;
    }

    @Override
    public boolean isEmptry() {
        return isEmpty;
    }
}
