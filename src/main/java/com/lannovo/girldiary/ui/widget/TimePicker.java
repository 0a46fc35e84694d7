/*
 * A date-and-time picker built from three NumberPickers: a day offset from today (0 is today), an
 * hour, and a minute index scaled by mMinuteDelta. getData turns the current selection into a
 * timestamp counted from now, and setData does the reverse. Every value change in any of the three
 * pickers sends that timestamp to the OnDatePickListener.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class TimePicker extends FrameLayout implements NumberPicker.OnValueChangeListener {
    private NumberPicker mDateView;
    private NumberPicker mHourView;
    private NumberPicker mMinuteView;
    private OnDatePickListener mListener;

    /**
     * Minute step. The minute picker holds indices, and the shown and returned minute is index *
     * mMinuteDelta.
     */
    private int mMinuteDelta = 1;

    public TimePicker(Context context) {
        super(context);
        init();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_time_picker, this);

        mDateView = (NumberPicker) findViewById(R.id.first);
        mDateView.setMinValue(0);
        // Covers today (0) through 366 days ahead. The wheel does not wrap, so it stops at both
        // ends.
        mDateView.setMaxValue(366);
        mDateView.setEditable(false);
        mDateView.setWrapSelectorWheel(false);
        mDateView.setOnValueChangedListener(this);
        mDateView.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                final String format;
                Calendar calendar = Calendar.getInstance();
                // Labels are computed against the current date each time they are drawn. For
                // example, value 1 shows tomorrow as "MM月dd日", and 0 shows the "today" string.
                if (value > 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, value);
                    format = DateUtil.format(calendar.getTime(), "MM月dd日");
                } else {
                    format = getContext().getString(R.string.today);
                }
                return format;
            }
        });
        // The same call follows every formatter change in this class.
        NumberPicker.incrementByOne(mDateView);

        Calendar c = Calendar.getInstance();
        mHourView = (NumberPicker) findViewById(R.id.second);
        mHourView.setEditable(false);
        // Hour and minute ranges come from Calendar's actual limits: 0–23 for hours and 0–59 for
        // minutes.
        mHourView.setMinValue(c.getActualMinimum(Calendar.HOUR_OF_DAY));
        mHourView.setMaxValue(c.getActualMaximum(Calendar.HOUR_OF_DAY));
        mHourView.setOnValueChangedListener(this);

        mMinuteView = (NumberPicker) findViewById(R.id.third);
        mMinuteView.setEditable(false);
        mMinuteView.setMinValue(c.getActualMinimum(Calendar.MINUTE));
        mMinuteView.setMaxValue(c.getActualMaximum(Calendar.MINUTE));
        mMinuteView.setOnValueChangedListener(this);

    }

    /**
     * Replaces the range, formatter and value, then notifies the listener at once. getData still
     * reads the value as a day offset from today.
     */
    public void setDatePicker(int minV, int maxV, int valueV, NumberPicker.Formatter formatter) {
        if (mDateView != null) {
            mDateView.setMinValue(minV);
            mDateView.setMaxValue(maxV);
            mDateView.setFormatter(formatter);
            NumberPicker.incrementByOne(mDateView);
            mDateView.setValue(valueV);
            if (mListener != null) {
                mListener.onPickDate(getData());
            }
        }
    }

    public void setMinutePicker(int minuteDelta) {
        mMinuteDelta = minuteDelta;
        Calendar c = Calendar.getInstance();
        // For example, a step of 5 gives max = 59/5 = 11, so indices 0–11 show 0–55. The listener
        // is not notified here.
        int maxValue = c.getActualMaximum(Calendar.MINUTE) / minuteDelta;
        int minValue = c.getActualMinimum(Calendar.MINUTE);
        mMinuteView.setMinValue(minValue);
        mMinuteView.setMaxValue(maxValue);
        mMinuteView.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value * mMinuteDelta);
            }
        });
        NumberPicker.incrementByOne(mMinuteView);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any of the three pickers triggers this, and the listener receives the full combined
        // timestamp.
        if (mListener != null) {
            mListener.onPickDate(getData());
        }
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        mListener = listener;
    }

    public void setData(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // Calendar days between today and the timestamp's date; e.g. any time tomorrow
        // gives 1. A past time selects today.
        int Date = (int) Math.round((startOfDay(timestamp) - startOfDay(System.currentTimeMillis()))
                / (24d * 60 * 60 * 1000));
        // The rounding above absorbs days that are not exactly 24 hours long, such as
        // daylight-saving shifts. A past date falls back to today.
        if (Date >= 0) {
            mDateView.setValue(Date);
        } else {
            mDateView.setValue(0);
        }

        int hour = c.get(Calendar.HOUR_OF_DAY);
        mHourView.setValue(hour);

        // The minute is floored to the step. For example, 37 with step 5 gives index 7, which
        // shows 35.
        int minute = c.get(Calendar.MINUTE) / mMinuteDelta;
        mMinuteView.setValue(minute);
    }

    /**
     * Midnight of the millisecond's day in the default time zone, used to count whole calendar
     * days.
     */
    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Starts from the current moment, so seconds and milliseconds are the current ones. For
     * example, date 2, hour 8, minute index 3 with step 5 gives 08:15 two days from now.
     */
    public long getData() {
        int date = mDateView.getValue();
        int hour = mHourView.getValue();
        int minute = mMinuteView.getValue();
        Calendar c = Calendar.getInstance();
        if (date > 0) {
            c.add(Calendar.DAY_OF_MONTH, date);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute * mMinuteDelta);
        return c.getTimeInMillis();
    }

    /**
     * 用于接收回调
     */
    public interface OnDatePickListener {
        void onPickDate(long timestamp);
    }

}
