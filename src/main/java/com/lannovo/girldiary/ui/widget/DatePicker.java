/*
 * Shows a year/month/day date chooser built from three wheel pickers inflated from a layout, and
 * keeps a Calendar in step with them. init sets up each wheel: the day range comes from the
 * current month, months are labelled from a string array by indexes 0–11, and years run from the
 * current year to 100 years on. Every wheel change goes through onValueChange, which keeps the day
 * wheel within the month length, updates the calendar, rebuilds it from the wheel values via
 * getData and then notifies the two optional listeners. setData and setTagType reposition or
 * re-range the wheels from outside, and getData or getTimeInMillis read the selection back.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryItems;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DatePicker extends FrameLayout implements NumberPicker.OnValueChangeListener {

    static final String LOG_TAG = "DatePicker:";
    static final boolean DEBUG = false;

    /**
     * Days per month keyed by Calendar's 0-based month index, filled once when the class loads;
     * onValueChange takes the day wheel's maximum from here when the month changes.
     */
    private static final SparseIntArray mMonthDays = new SparseIntArray();

    /**
     * Fine-grained callbacks, one per wheel, receiving the wheel, its old and new value and the
     * picker's calendar; onValueChange calls them before it rebuilds the calendar from the wheels.
     */
    public interface OnDateChangedListener {

        void onDateChanged(NumberPicker picker, int oldVal, int newVal, Calendar calendar);

        void onMonthChanged(NumberPicker picker, int oldVal, int newVal, Calendar calendar);

        void onYearChanged(NumberPicker picker, int oldVal, int newVal, Calendar calendar);
    }

    static {
        mMonthDays.put(0, 31);
        // February's length is computed rather than fixed: the calendar is cleared to January 1 of
        // the year the class loads in, moved one month forward to February, and its actual maximum
        // DATE gives 28 or 29, so the table holds that one year's February.
        Calendar calendar = Calendar.getInstance();
        int oldYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(Calendar.YEAR, oldYear);
        calendar.add(Calendar.MONTH, 1);    //月份从0计数
        mMonthDays.put(1, calendar.getActualMaximum(Calendar.DATE));
        mMonthDays.put(2, 31);
        mMonthDays.put(3, 30);
        mMonthDays.put(4, 31);
        mMonthDays.put(5, 30);
        mMonthDays.put(6, 31);
        mMonthDays.put(7, 31);
        mMonthDays.put(8, 30);
        mMonthDays.put(9, 31);
        mMonthDays.put(10, 30);
        mMonthDays.put(11, 31);
    }

    private OnDatePickLisenter mListener;
    private Calendar mMaxCalendar;

    /**
     * Coarse callback that receives the selected moment in milliseconds after every wheel change,
     * once the calendar has been rebuilt from the wheels.
     */
    public interface OnDatePickLisenter {
        void onPickDate(long timeInMillis);
    }

    private NumberPicker mDateView;
    private NumberPicker mMonthView;
    private NumberPicker mYearView;
    private Calendar mCalendar;
    private String[] mMonths;
    private OnDateChangedListener mDateChangedListener;

    public DatePicker(Context context) {
        super(context);
        init();
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this because all three wheel fields are looked up here; the day
     * wheel's range comes from today's month, so in a 30-day month it starts with a maximum of 30.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_time_picker, this);
        mMonths = getContext().getResources().getStringArray(R.array.calendar_months);
        mMaxCalendar = Calendar.getInstance();
        mCalendar = Calendar.getInstance();
        // date
        mDateView = (NumberPicker) findViewById(R.id.third);
        mDateView.setMinValue(mCalendar.getActualMinimum(Calendar.DATE));
        mDateView.setMaxValue(mCalendar.getActualMaximum(Calendar.DATE));
        mDateView.setEditable(false);
        mDateView.setWrapSelectorWheel(true);
        mDateView.setOnValueChangedListener(this);
        mDateView.setFormatter(new NumberPicker.Formatter() {
            private String mFormat = getContext().getString(R.string.date_format);

            @Override
            public String format(int value) {
                return String.format(mFormat, value);
            }
        });
        NumberPicker.incrementByOne(mDateView);
        mDateView.setValue(mCalendar.get(Calendar.DATE));

        // month
        mMonthView = (NumberPicker) findViewById(R.id.second);
        mMonthView.setEditable(false);
        mMonthView.setMinValue(0);
        mMonthView.setMaxValue(11);
        mMonthView.setDisplayedValues(mMonths);
        mMonthView.setWrapSelectorWheel(true);
        mMonthView.setOnValueChangedListener(this);
        // Month values follow Calendar's 0-based MONTH numbering, so the calendar value can be set
        // on the wheel unchanged; the string array only supplies the labels.
        mMonthView.setValue(mCalendar.get(Calendar.MONTH));

        // year
        mYearView = (NumberPicker) findViewById(R.id.first);
        mYearView.setEditable(false);
        mYearView.setMinValue(mCalendar.get(Calendar.YEAR));
        // Years span from the current year to 100 years later; with wrapping off, the wheel stops
        // at both ends instead of jumping from the last year back to the first.
        mYearView.setMaxValue(mYearView.getMinValue() + 100);
        mYearView.setOnValueChangedListener(this);
        mYearView.setWrapSelectorWheel(false);
        mYearView.setValue(mCalendar.get(Calendar.YEAR));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYearView) {//year change参数
            // When February is selected with a day past 28, the day is pulled back to 28 before
            // the year is set, so a year without February 29 cannot roll the calendar into March;
            // February 29 with any new year becomes February 28.
            if (mCalendar.get(Calendar.MONTH) == Calendar.FEBRUARY && mCalendar.get(Calendar.DATE) > 28) {
                mCalendar.set(Calendar.DATE, 28);
                mCalendar.set(Calendar.YEAR, newVal);
                mDateView.setValue(28);
            } else {
                mCalendar.set(Calendar.YEAR, newVal);
            }
            if (mDateChangedListener != null)
                mDateChangedListener.onYearChanged(picker, oldVal, newVal, mCalendar);
        } else if (picker == mMonthView) {//month change参数
            // Takes the new month's length from the static table, lowers the day wheel first if it
            // is past the end, then caps the maximum; e.g. day 31 moving to April (index 3)
            // becomes 30 with a maximum of 30. The month reaches the calendar only through getData
            // below.
            int dayCount = mMonthDays.get(newVal);
            int curDate = mDateView.getValue();
            if (curDate > dayCount)
                mDateView.setValue(dayCount);
            mDateView.setMaxValue(dayCount);
            if (mDateChangedListener != null)
                mDateChangedListener.onMonthChanged(picker, oldVal, newVal, mCalendar);
        } else if (picker == mDateView) {//date change参数
            mCalendar.set(Calendar.DATE, newVal);
            if (mDateChangedListener != null)
                mDateChangedListener.onDateChanged(picker, oldVal, newVal, mCalendar);
        }
        // The calendar is replaced by a fresh one built from the three wheels, so the coarse
        // listener always gets the wheel values, including the month, which the branches above do
        // not copy into mCalendar.
        mCalendar = getData();
        if (mListener != null)
            mListener.onPickDate(mCalendar.getTimeInMillis());
    }

    public void setOnDatePickListener(OnDatePickLisenter listener) {
        this.mListener = listener;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.mDateChangedListener = listener;
    }

    /**
     * Negative times are ignored. The day wheel is re-ranged to the target month's length before
     * its value is set, so a target day such as the 31st is not clamped by an older, shorter
     * range.
     */
    public void setData(long timeInMillis) {
        if (timeInMillis >= 0) {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
            }
            mCalendar.setTimeInMillis(timeInMillis);
            mDateView.setMinValue(mCalendar.getActualMinimum(Calendar.DATE));
            int actualMaximum = mCalendar.getActualMaximum(Calendar.DATE);
            mDateView.setMaxValue(actualMaximum);
            mDateView.setValue(mCalendar.get(Calendar.DATE));
            mMonthView.setValue(mCalendar.get(Calendar.MONTH));
            mYearView.setValue(mCalendar.get(Calendar.YEAR));
        }
    }

    /**
     * 设置年的最大值，最小值
     */
    public void setYearPicker(int minValue, int maxValue, int currentValue) {
        if (mYearView != null) {
            mYearView.setMinValue(minValue);
            mYearView.setMaxValue(maxValue);
            mYearView.setValue(currentValue);
        }
    }

    public void setYearPicker(int minValue, int maxValue, int currentValue, NumberPicker.Formatter formatter) {
        if (mYearView != null) {
            mYearView.setMinValue(minValue);
            mYearView.setMaxValue(maxValue);
            mYearView.setFormatter(formatter);
            NumberPicker.incrementByOne(mYearView);
            mYearView.setValue(currentValue);
        }
    }

    /**
     * Re-ranges the year wheel by tag kind, based on mCalendar's year Y; an empty type changes
     * nothing, and every matched kind leaves wrapping off.
     */
    public void setTagType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
            }
            if (DiaryItems.isCountingTag(type)) {
                // 表示计算过了的天数
                mYearView.setMaxValue(mCalendar.get(Calendar.YEAR) + 50);
                mYearView.setMinValue(mYearView.getMaxValue() - 50);

            } else if (DiaryItems.isCountDownTag(type)) {
                // 表示倒计时
                mYearView.setMinValue(mCalendar.get(Calendar.YEAR));
                mYearView.setMaxValue(mYearView.getMaxValue() + 100);

            } else if (DiaryItems.isPeriodTag(type)) {
                // 表示之间
                mYearView.setMaxValue(mCalendar.get(Calendar.YEAR));
                mYearView.setMinValue(mYearView.getMaxValue() - 1);
                mYearView.setValue(mYearView.getMaxValue());
            }

            mYearView.setWrapSelectorWheel(false);
        }
    }

    public Calendar getData() {
        // Starts from the current moment, so the hour, minute and second are the current time of
        // day; only the year, month and day come from the wheels.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYearView.getValue());
        calendar.set(Calendar.MONTH, mMonthView.getValue());
        calendar.set(Calendar.DATE, mDateView.getValue());
        return calendar;
    }

    public long getTimeInMillis() {
        // Builds the calendar the same way as getData and returns only its milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYearView.getValue());
        calendar.set(Calendar.MONTH, mMonthView.getValue());
        calendar.set(Calendar.DATE, mDateView.getValue());
        return calendar.getTimeInMillis();
    }

}
