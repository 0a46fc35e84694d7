/*
 * Shows two NumberPicker wheels for hour and minute, inflated from a layout. Any wheel change
 * reports both raw wheel values to the OnHourPickListener. getData turns the wheels into a time in
 * milliseconds on today's date.
 */
package com.tellario.android.ui.widget.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tellario.android.ui.widget.numberpicker.NumberPicker;
import com.lannovo.girldiary.R;

import java.util.Calendar;

/**
 * 小时选择控件，仅含有小时：分钟。
 */
public class HourPicker extends FrameLayout implements NumberPicker.OnValueChangeListener {

	private NumberPicker mHourView;
	private NumberPicker mMinuteView;
	private OnHourPickListener mListener;
	/**
	 * getData multiplies the minute wheel value by this. getMinute and the listener report the raw
	 * wheel value.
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
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.layout_hour_picker, this);

		Calendar calendar = Calendar.getInstance();

		mHourView = (NumberPicker) findViewById(R.id.second);
		mHourView.setEditable(false);
		// HOUR_OF_DAY gives a 0-23 wheel, and MINUTE below gives 0-59.
		mHourView.setMinValue(calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
		mHourView.setMaxValue(calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
		mHourView.setOnValueChangedListener(this);

		mMinuteView = (NumberPicker) findViewById(R.id.third);
		mMinuteView.setEditable(false);
		mMinuteView.setMinValue(calendar.getActualMinimum(Calendar.MINUTE));
		mMinuteView.setMaxValue(calendar.getActualMaximum(Calendar.MINUTE));
		mMinuteView.setOnValueChangedListener(this);
	}

	public void setOnDatePickListener(OnHourPickListener listener) {
		mListener = listener;
	}

	/**
	 * The values are passed straight to the wheels with no range check here.
	 */
	public void setData(int hour, int minute) {
		mHourView.setValue(hour);
		mMinuteView.setValue(minute);
	}

	/**
	 * Seconds and milliseconds stay at the current time. For example, a minute wheel at 6 with a
	 * delta of 5 sets minute 30.
	 */
	public long getData() {

		int hour = mHourView.getValue();
		int minute = mMinuteView.getValue();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute * mMinuteDelta);
		return calendar.getTimeInMillis();
	}

	public static interface OnHourPickListener {
		public void onPickDate(int hour, int minute);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Both current values are sent, whichever wheel changed, so oldVal and newVal are not
		// forwarded.
		if (mListener != null) {
			mListener.onPickDate(mHourView.getValue(), mMinuteView.getValue());
		}
	}

	public int getHour() {
		return mHourView.getValue();
	}

	public int getMinute() {
		return mMinuteView.getValue();
	}
}
