/*
 * Shows three NumberPicker wheels for year, month and day, inflated from a layout and kept in step
 * with a Calendar. Each wheel change passes through onValueChange, which clamps the day range to
 * the month, updates mCalendar, notifies the per-field listener, then rebuilds mCalendar from the
 * wheels and reports its millis to the pick listener. setData pushes a time into the wheels. The
 * setYearPicker variants and setTagType reshape the year range.
 */
package com.tellario.android.ui.widget.date;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tellario.android.ui.editor.component.DiaryItems;
import com.tellario.android.ui.widget.numberpicker.NumberPicker;
import com.lannovo.girldiary.R;

import java.util.Calendar;

/**
 * 日期选择控件，仅含有日期：年月日的控件。
 */
public class DatePicker extends FrameLayout  implements NumberPicker.OnValueChangeListener{
	
	static final boolean DEBUG = false;
	static final String LOG_TAG = "DatePicker:";
	
	/**
	 * Days per month, keyed by the Calendar month constant (0-11). February is filled once at
	 * class load for the current year; onValueChange recomputes it for the selected year.
	 */
	private static final SparseIntArray mMonthDays;
	private NumberPicker mYearView;
	private NumberPicker mMonthView;
	private NumberPicker mDateView;
	private OnDatePickLisenter mListener;
	private Calendar mCalendar;
	private OnDateChangedListener mDateChangedListener;
	static {
		mMonthDays = new SparseIntArray();
		mMonthDays.put(Calendar.JANUARY, 31);
		Calendar feb = Calendar.getInstance();
		int year = feb.get(Calendar.YEAR);
		// After clear() and setting the year, the date is 1 January. Adding one month gives 1
		// February, whose actual maximum is 28 or 29.
		feb.clear();
		feb.set(Calendar.YEAR, year);
		feb.add(Calendar.MONTH, 1);
		mMonthDays.put(Calendar.FEBRUARY, feb.getActualMaximum(Calendar.DAY_OF_MONTH));
		mMonthDays.put(Calendar.MARCH, 31);
		mMonthDays.put(Calendar.APRIL, 30);
		mMonthDays.put(Calendar.MAY, 31);
		mMonthDays.put(Calendar.JUNE, 30);
		mMonthDays.put(Calendar.JULY, 31);
		mMonthDays.put(Calendar.AUGUST, 31);
		mMonthDays.put(Calendar.SEPTEMBER, 30);
		mMonthDays.put(Calendar.OCTOBER, 31);
		mMonthDays.put(Calendar.NOVEMBER, 30);
		mMonthDays.put(Calendar.DECEMBER, 31);
	}
	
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

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.layout_time_picker, this);
		String[] monthNames = getContext().getResources().getStringArray(R.array.calendar_months);
		mCalendar = Calendar.getInstance();
		mDateView = (NumberPicker) findViewById(R.id.third);
		// The day range starts out fitted to the current month.
		mDateView.setMinValue(mCalendar.getActualMinimum(Calendar.DATE));
		mDateView.setMaxValue(mCalendar.getActualMaximum(Calendar.DATE));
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
		mDateView.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
		mMonthView = (NumberPicker) findViewById(R.id.second);
		mMonthView.setEditable(false);
		// Wheel values 0-11 match Calendar.JANUARY to DECEMBER, so a value indexes monthNames and
		// mMonthDays directly.
		mMonthView.setMinValue(0);
		mMonthView.setMaxValue(11);
		mMonthView.setDisplayedValues(monthNames);
		mMonthView.setWrapSelectorWheel(true);
		mMonthView.setOnValueChangedListener(this);
		mMonthView.setValue(mCalendar.get(Calendar.MONTH));
		mYearView = (NumberPicker) findViewById(R.id.first);
		mYearView.setEditable(false);
		mYearView.setMinValue(1970);
		mYearView.setMaxValue(2100);
		mYearView.setOnValueChangedListener(this);
		mYearView.setWrapSelectorWheel(false);
		mYearView.setValue(mCalendar.get(Calendar.YEAR));
	}
	
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (picker == mYearView) {
					// The day is set to 28 before the year changes, so that 29 February moved to a
					// non-leap year does not roll into March. This clamp applies whatever the new
					// year is.
					if (mCalendar.get(Calendar.MONTH) == Calendar.FEBRUARY
							&& mCalendar.get(Calendar.DATE) > 28) {
						mCalendar.set(Calendar.DATE, 28);
						mCalendar.set(Calendar.YEAR, newVal);
						mDateView.setValue(28);
					} else {
						mCalendar.set(Calendar.YEAR, newVal);
					}

					if (mDateChangedListener != null) {
						mDateChangedListener.onYearChanged(picker, oldVal, newVal, mCalendar);
					}

				} else if (picker == mMonthView) {
					// Example: February with the year wheel at 2024 gives 29, so a day wheel at 31
					// drops to 29 and its maximum becomes 29. mCalendar is not updated before
					// onMonthChanged; it is rebuilt from the wheels only afterwards.
					int moth = mMonthDays.get(newVal);
					if (newVal == Calendar.FEBRUARY) {
						Calendar monthCal = Calendar.getInstance();
						monthCal.clear();
						monthCal.set(mYearView.getValue(), Calendar.FEBRUARY, 1);
						moth = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
					}
					int dateValue = mDateView.getValue();
					if (dateValue > moth) {
						mDateView.setValue(moth);
					}
					mDateView.setMaxValue(moth);

					if (mDateChangedListener != null) {
						mDateChangedListener.onMonthChanged(picker, oldVal, newVal, mCalendar);
					}

				} else if (picker == mDateView) {
					mCalendar.set(Calendar.DATE, newVal);
					if (mDateChangedListener != null) {
						mDateChangedListener.onDateChanged(picker, oldVal, newVal, mCalendar);
					}
				}

				// Replaces mCalendar with a fresh Calendar built from the wheels. Its time of day
				// is therefore the current time, not the time from setData.
				mCalendar = getData();
				if (mListener != null) {
					mListener.onPickDate(mCalendar.getTimeInMillis());
				}
	}
	
	public void setOnDatePickListener(OnDatePickLisenter listener) {
		mListener = listener;
	}
	
	public void setOnDateChangedListener(OnDateChangedListener listener) {
		mDateChangedListener = listener;
	}

	public void setData(long millisecond) {
		// Negative times are ignored and leave the wheels unchanged.
		if (millisecond < 0) {
			return;
		}
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		mCalendar.setTimeInMillis(millisecond);
		// The day range is fitted to the target month before the day is set, so a value such as 31
		// is accepted.
		mDateView.setMinValue(mCalendar.getActualMinimum(Calendar.DATE));
		int max = mCalendar.getActualMaximum(Calendar.DATE);
		mDateView.setMaxValue(max);
		mDateView.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
		mMonthView.setValue(mCalendar.get(Calendar.MONTH));
		mYearView.setValue(mCalendar.get(Calendar.YEAR));
	}
	
	public void setYearPicker(int minValue, int maxValue, int currentValue) {
		if (mYearView == null) {
			return;
		}

		mYearView.setMinValue(minValue);
		mYearView.setMaxValue(maxValue);
		mYearView.setValue(currentValue);
	}

	public void setYearPickerMin(int minValue) {
		if (mYearView == null) {
			return;
		}
		mYearView.setMinValue(minValue);
	}
	
	public void setYearPicker(int minValue, int maxValue, int currentValue, NumberPicker.Formatter formatter) {
		
		if (mYearView == null) {
			return;
		}

		mYearView.setMinValue(minValue);
		mYearView.setMaxValue(maxValue);
		mYearView.setFormatter(formatter);
		// Called after the formatter is set, in the same order init uses for the day wheel.
		NumberPicker.incrementByOne(mYearView);
		mYearView.setValue(currentValue);
	}

	public void setTagType(String tagType) {
		if (TextUtils.isEmpty(tagType)) {
			return;
		}

		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		// Ranges are based on mCalendar's year, which comes from the last wheel change or setData
		// rather than necessarily today. For year Y, counting gives Y to Y+50.
		if (DiaryItems.isCountingTag(tagType)) {
			// 正计日
			mYearView.setMaxValue(mCalendar.get(Calendar.YEAR) + 50);
			mYearView.setMinValue(mYearView.getMaxValue() - 50);

		} else if (DiaryItems.isCountDownTag(tagType)) {
			// 倒计日
			mYearView.setMinValue(mCalendar.get(Calendar.YEAR));
			// The new maximum is based on the existing maximum, so each call adds another 100
			// years.
			mYearView.setMaxValue(mYearView.getMaxValue() + 100);
		} else if (DiaryItems.isPeriodTag(tagType)) {
			// 周期
			mYearView.setMaxValue(mCalendar.get(Calendar.YEAR));
			// Period tags allow only Y-1 and Y, and select Y.
			mYearView.setMinValue(mYearView.getMaxValue() - 1);
			mYearView.setValue(mYearView.getMaxValue());
		}
		// Wrapping is turned off for any non-empty tag, including unrecognised ones, whose range
		// is left as it is.
		mYearView.setWrapSelectorWheel(false);
	}

	public static interface OnDatePickLisenter {
		public void onPickDate(long millisecond);
	}

	public static interface OnDateChangedListener {
		public void onDateChanged(NumberPicker picker, int oldVal, int newVal, Calendar cal);
		public void onMonthChanged(NumberPicker picker, int oldVal, int newVal, Calendar cal);
		public void onYearChanged(NumberPicker picker, int oldVal, int newVal, Calendar cal);
	}

	/**
	 * YEAR, MONTH and DATE are set on a Calendar at the current time, so hours, minutes and
	 * seconds come from now.
	 */
	public Calendar getData() {

		final Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYearView.getValue());
		c.set(Calendar.MONTH, mMonthView.getValue());
		c.set(Calendar.DATE, mDateView.getValue());
		return c;
	}
	
	/**
	 * Same construction as getData, returned as milliseconds.
	 */
	public long getTimeInMillis() {
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYearView.getValue());
		c.set(Calendar.MONTH, mMonthView.getValue());
		c.set(Calendar.DATE, mDateView.getValue());
		return c.getTimeInMillis();
	}
}
