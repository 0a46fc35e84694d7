/*
 * Holds one calendar date as year, zero-based month and day, plus its grid position, timestamp,
 * month and today flags and the color state used to pick colors. CalendarView draws each cell
 * through onDraw and onDrawText, which subclasses may override. Two cells are equal, and count as
 * picked, when their dates match, regardless of the other fields.
 */
package com.tellario.calendarview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.Calendar;

/**
 * represent  the calendar cell ,you can apply custom resource for the cell.
 */
public class Cell implements Cloneable {

    private int position = CalendarView.NO_POSITION;

    private long timestamp;

    private boolean isPreviousMonth, isNextMoth, isToday;

    private int year, month, day;

    /**
     * Empty state set by default, so CellStyle returns the default text and background colors.
     */
    private int[] colorState = new int[0];

    public static Cell createFormToday() {
        return createFormTimestamp(System.currentTimeMillis());
    }

    /**
     * Builds a cell from only the date part of the given instant in the default time zone.
     */
    public static Cell createFormTimestamp(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        Cell cell = new Cell();
        cell.setYear(calendar.get(Calendar.YEAR));
        cell.setMonth(calendar.get(Calendar.MONTH));
        cell.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // Resetting to millisecond 0 before setting the date gives every cell built for the same
        // date the same time of day, and so the same timestamp.
        calendar.setTimeInMillis(0);
        calendar.set(cell.year, cell.month, cell.day);
        cell.update(calendar.getTimeInMillis());
        return cell;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void update(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isPreviousMonth() {
        return isPreviousMonth;
    }

    public void setPreviousMonth(boolean previousMonth) {
        isPreviousMonth = previousMonth;
    }

    public boolean isNextMoth() {
        return isNextMoth;
    }

    public void setNextMoth(boolean nextMoth) {
        isNextMoth = nextMoth;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int[] getColorState() {
        return colorState;
    }

    public void setColorState(int... colorState) {
        this.colorState = colorState;
    }

    public boolean isPicked(Cell other) {
        // Picked means same date. Position, timestamp and flags play no part.
        return equals(other);
    }

    public void onDrawText(Canvas canvas, String text, RectF cellBounds,
                           float startX, float startY, TextPaint mTextPaint) {
        canvas.drawText(text, startX, startY, mTextPaint);
    }

    public void onDraw(Canvas canvas, RectF cellBounds, float roundRadius, Paint paint) {
        canvas.drawRoundRect(cellBounds, roundRadius, roundRadius, paint);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof Cell)) {
            return false;
        }
        Cell cell = (Cell) o;
        // Only the date fields count, so cells that differ only in position or flags are equal.
        return this.year == cell.year && this.month == cell.month && this.day == cell.day;
    }

    @Override
    public int hashCode() {
        // Matches equals: for 2024, month 0, day 15 it gives (2024*31 + 0)*31 + 15 = 1945079.
        return (year * 31 + month) * 31 + day;
    }

    @Override
    protected Cell clone() {
        Cell cell = new Cell();
        cell.setPosition(position);
        cell.update(timestamp);
        cell.setYear(year);
        cell.setMonth(month);
        cell.setDay(day);
        cell.setToday(isToday);
        cell.setPreviousMonth(isPreviousMonth);
        cell.setNextMoth(isNextMoth);
        // The clone gets the same color-state array reference, not a copy.
        cell.setColorState(colorState);
        return cell;
    }
}
