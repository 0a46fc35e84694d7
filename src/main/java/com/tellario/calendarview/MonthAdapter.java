/*
 * Adapts one month's grid of day cells for a CalendarView. A MonthCalendar built from the year and
 * month maps each grid position to a date. getCell moves that calendar to the position, reuses or
 * creates a cell, fills in the cell's date fields and flags, then hands the cell to the subclass
 * through onBindCell. Every position-based query repositions the same MonthCalendar, so its
 * current date is whatever the last call left.
 */
package com.tellario.calendarview;

import android.util.SparseArray;

import java.util.Calendar;
import java.util.Date;

public abstract class MonthAdapter<C extends Cell> extends Adapter<C> {

    private MonthCalendar mMonthCalendar;
    /**
     * Cells keyed by grid position; a cell is created on the first request for a position and then
     * reused, and rebound, on each later request.
     */
    private SparseArray<C> mCacheCells = new SparseArray<C>();

    /**
     * The column count is read once here and fixed into the MonthCalendar, which sizes the grid
     * from it.
     */
    public MonthAdapter(int year, int month) {
        mMonthCalendar = new MonthCalendar(year, month, getNumColumns());
    }

    @Override
    public int getCellCount() {
        return mMonthCalendar.getCount();
    }

    @Override
    public int getRowCount() {
        // With 7 columns MonthCalendar's count is always a multiple of 7, so the division is
        // exact; 35 cells give 5 rows.
        return getCellCount() / getNumColumns();
    }

    @Override
    public Date getDateWithPosition(int position) {
        // A position outside 0 to getCellCount()-1 makes moveToPosition return false, and each of
        // these lookups turns that into an IllegalStateException.
        if (!mMonthCalendar.moveToPosition(position)) {
            throw new IllegalStateException();
        }

        return mMonthCalendar.getTime();
    }

    public boolean isPreviousMonth(int position) {
        if (!mMonthCalendar.moveToPosition(position)) {
            throw new IllegalStateException();
        }

        return mMonthCalendar.isPreviousMonth();
    }

    public boolean isNextMonth(int position) {
        if (!mMonthCalendar.moveToPosition(position)) {
            throw new IllegalStateException();
        }

        return mMonthCalendar.isNextMonth();
    }

    public boolean isToday(int position) {

        if (!mMonthCalendar.moveToPosition(position)) {
            throw new IllegalStateException();
        }

        return mMonthCalendar.isToday();
    }

    protected abstract C onCreateCell(CalendarView parent, int position);

    protected abstract void onBindCell(CalendarView parent, C cell, MonthCalendar monthCalendar, int position);

    @Override
    public C getCell(CalendarView parent, int position) {
        MonthCalendar monthCalendar = getMonthCalendar();
        if (!monthCalendar.moveToPosition(position)) {
            throw new IllegalStateException();
        }

        C cell = mCacheCells.get(position);
        if (cell == null) {
            cell = onCreateCell(parent, position);
            mCacheCells.append(position, cell);
        }
        // Every field is rewritten on each call, so a reused cell keeps nothing from an earlier
        // bind; onBindCell runs last and sees the values already set.
        cell.setPosition(position);
        cell.update(monthCalendar.getTimeInMillis());
        cell.setPreviousMonth(monthCalendar.isPreviousMonth());
        cell.setNextMoth(monthCalendar.isNextMonth());
        cell.setToday(monthCalendar.isToday());
        cell.setYear(monthCalendar.get(Calendar.YEAR));
        cell.setMonth(monthCalendar.get(Calendar.MONTH));
        cell.setDay(monthCalendar.get(Calendar.DAY_OF_MONTH));
        onBindCell(parent, cell, monthCalendar, position);

        return cell;
    }

    public MonthCalendar getMonthCalendar() {
        return mMonthCalendar;
    }
}
