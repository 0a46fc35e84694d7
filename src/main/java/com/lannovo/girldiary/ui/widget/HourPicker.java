/*
 * Pairs two wheels, one for hours and one for minutes, whose ranges come from the default
 * Calendar. It reports both values to a listener whenever either wheel changes. getData turns the
 * current selection into a timestamp for today at that hour and minute.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lannovo.girldiary.R;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class HourPicker extends FrameLayout implements NumberPicker.OnValueChangeListener {
    private NumberPicker mHourView;

    private NumberPicker mMinuteView;

    private OnHourPickListener mListener;

    /**
     * This multiplier is applied to the picked minute only in getData; at 1, a picked 30 stays
     * minute 30.
     */
    private int mMinuteDelta = 1;

    public HourPicker(Context context) {
        super(context);

        init();
    }

    public HourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public HourPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_hour_picker, this);

        Calendar calendar = Calendar.getInstance();

        mHourView = (NumberPicker) findViewById(R.id.second);
        mHourView.setEditable(false);
        // For a Gregorian calendar these bounds are 0 to 23 for hours and 0 to 59 for minutes.
        mHourView.setMinValue(calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        mHourView.setMaxValue(calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        mHourView.setOnValueChangedListener(this);

        mMinuteView = (NumberPicker) findViewById(R.id.third);
        mMinuteView.setEditable(false);
        mMinuteView.setMinValue(calendar.getActualMinimum(Calendar.MINUTE));
        mMinuteView.setMaxValue(calendar.getActualMaximum(Calendar.MINUTE));
        mMinuteView.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (mListener != null) {
            // Both wheels are read, so the listener always gets a full hour and minute pair no
            // matter which wheel moved.
            mListener.onPickDate(mHourView.getValue(), mMinuteView.getValue());
        }
    }

    public void setOnDatePickListener(OnHourPickListener l) {
        mListener = l;
    }

    public void setData(int hour,int minute) {
        mHourView.setValue(hour);
        mMinuteView.setValue(minute);
    }

    public long getData() {

        int hour = mHourView.getValue();
        int minute = mMinuteView.getValue();

        // The calendar starts from now, so the date, seconds and milliseconds of the result are
        // the current ones.
        Calendar c = Calendar.getInstance();

        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, mMinuteDelta * minute);

        return c.getTimeInMillis();
    }

	public int getHour() {
		return mHourView.getValue();
	}

	public int getMinute() {
		return mMinuteView.getValue();
	}

	public interface OnHourPickListener {
        void onPickDate(int hour, int minute);
    }
}
