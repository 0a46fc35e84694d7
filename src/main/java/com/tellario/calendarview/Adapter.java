package com.tellario.calendarview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.Date;

/**
 * Supplies the cells of a CalendarView: how many there are, in how many columns and rows, and the
 * Cell and date at each position. Observers registered by the view hear of data changes.
 */
public abstract class Adapter<C extends Cell> {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /** Seven columns, one per weekday. */
    public int getNumColumns() {
        return 7;
    }

    public abstract int getRowCount();

    public abstract int getCellCount();

    public abstract Date getDateWithPosition(int position);

    public abstract C getCell(CalendarView parent, int position);

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
