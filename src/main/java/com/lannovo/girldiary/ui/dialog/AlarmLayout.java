/*
 * A compound view that edits one diary item's reminder. It inflates a sound toggle, a time picker
 * and a ten-entry repeat wheel, and keeps what they pick in one shared Alarm object. setData loads
 * or creates that Alarm and positions the widgets. The picker listeners then write the time (in
 * seconds) and the repeat unit and interval back into it. getAlarm reads the toggle last to set
 * the status, or drops an alarm that has no id. Items for which DiaryItems.isPeriodTag is true are
 * pinned to a monthly repeat.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.TimePicker;
import com.lannovo.girldiary.ui.widget.ToggleButton;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class AlarmLayout extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Wheel index of the "every month" entry; the value forced for period items.
     */
    private static final int REPEAT_VALUE_MONTH = 8;

    private ToggleButton mSoundToggle;
    private TimePicker mTimePicker;
    private NumberPicker mRepeatPicker;
    private String[] mRepeatTypes;

    /**
     * Item type copied in setData; null until then, and read by onValueChange and setDatePicker to
     * detect period items.
     */
    private String mType;

    /**
     * Alarm being edited. Whichever of setData or the two picker listeners runs first creates it,
     * so widget callbacks never write into null.
     */
    private Alarm mAlarm;

    public AlarmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_alarm, this);

        mSoundToggle = (ToggleButton) findViewById(R.id.dialog_sound_toggle);
        mTimePicker = (TimePicker) findViewById(R.id.dialog_time_picker);
        mTimePicker.setMinutePicker(5);
        mTimePicker.setOnDatePickListener(new TimePicker.OnDatePickListener() {
            @Override
            public void onPickDate(long date) {
                if (mAlarm == null) {
                    mAlarm = new Alarm();
                }
                // The picker reports milliseconds, but Alarm stores seconds.
                mAlarm.alarmTime = DateUtil.millis2s(date);
            }
        });

        final String every_num_day = getContext().getString(R.string.diary_every_num_day);
        // The position of each entry is the contract with onValueChange and initAlarm: 0 none, 1
        // every day, 2–6 every N days, 7 weekly, 8 monthly, 9 yearly. For example, index 3 becomes
        // unit "day" with interval 3.
        mRepeatTypes = new String[]{
                getContext().getString(R.string.diary_repeat_none),
                getContext().getString(R.string.diary_every_day),
                String.format(every_num_day, 2),
                String.format(every_num_day, 3),
                String.format(every_num_day, 4),
                String.format(every_num_day, 5),
                String.format(every_num_day, 6),
                getContext().getString(R.string.diary_every_week),
                getContext().getString(R.string.diary_every_month),
                getContext().getString(R.string.diary_every_year)
        };

        mRepeatPicker = (NumberPicker) findViewById(R.id.repeat_picker);
        mRepeatPicker.setMinValue(0);
        // The max is length - 1 = 9, so each of the ten strings has exactly one wheel index.
        mRepeatPicker.setMaxValue(mRepeatTypes.length - 1);
        mRepeatPicker.setEditable(false);
        mRepeatPicker.setWrapSelectorWheel(true);
        mRepeatPicker.setDisplayedValues(mRepeatTypes);
        mRepeatPicker.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (mAlarm == null) {
            mAlarm = new Alarm();
        }

        // For period items, any scroll is undone: the wheel snaps back to monthly and the alarm
        // stays at one month.
        if (DiaryItems.isPeriodTag(mType)) {
            mRepeatPicker.setValue(REPEAT_VALUE_MONTH);
            mAlarm.alarmUnit = "month";
            mAlarm.alarmInterval = 1;
        } else {
            if (newVal == 0) { //none
                mAlarm.alarmUnit = "";
                mAlarm.alarmInterval = 0;
            } else if (newVal < 7) { // 1-6 是每 num 天提醒
                mAlarm.alarmInterval = newVal;
                mAlarm.alarmUnit = "day";
            } else if (newVal == 7) {
                mAlarm.alarmUnit = "week";
                mAlarm.alarmInterval = 1;
            } else if (newVal == REPEAT_VALUE_MONTH) {
                mAlarm.alarmUnit = "month";
                mAlarm.alarmInterval = 1;
            } else if (newVal == 9) {
                mAlarm.alarmUnit = "year";
                mAlarm.alarmInterval = 1;
            }

        }
    }

    /**
     * Must run before setDatePicker, which dereferences mAlarm without a null check.
     */
    public void setData(DiaryItem item) {
        mType = item.type;
        mAlarm = item.alarm;
        initAlarm();
    }

    private void initAlarm() {
        if (mAlarm == null) {
            mAlarm = new Alarm();
        }

        Calendar c = Calendar.getInstance();
        //存在且开启
        if (mAlarm.alarmTime > 0 && "N".equals(mAlarm.status)) {
            c.setTimeInMillis(DateUtil.s2millis(mAlarm.alarmTime));
            // Seconds are cut so the picker shows a whole minute.
            c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));

            mSoundToggle.setToggleOn();

            // An interval of 0 or an empty unit leaves the wheel where it is. For example, unit
            // "day" with interval 4 selects index 4, "every 4 days"; an unknown unit changes
            // nothing.
            if (mAlarm.alarmInterval > 0 && !TextUtils.isEmpty(mAlarm.alarmUnit)) {
                if ("day".equals(mAlarm.alarmUnit)) {
                    mRepeatPicker.setValue(mAlarm.alarmInterval);
                } else if ("week".equals(mAlarm.alarmUnit)) {
                    mRepeatPicker.setValue(7);
                } else if ("month".equals(mAlarm.alarmUnit)) {
                    mRepeatPicker.setValue(REPEAT_VALUE_MONTH);
                } else if ("year".equals(mAlarm.alarmUnit)) {
                    mRepeatPicker.setValue(9);
                }
            }
        } else {
            // A new or inactive alarm defaults to one hour from now, for example 14:20 becomes
            // 15:20, stored in seconds. The toggle is not switched on here.
            mAlarm.alarmTime = DateUtil.millis2s(c.getTimeInMillis() + AlarmManager.INTERVAL_HOUR);
        }

        // Whichever branch ran, the picker is shown at the alarm's stored or defaulted time.
        mTimePicker.setData(DateUtil.s2millis(mAlarm.alarmTime));
    }

    public void setToggleStatus(boolean on) {
        if (mSoundToggle != null) {
            if (on) {
                mSoundToggle.setToggleOn();
            } else {
                mSoundToggle.setToggleOff();
            }
        }
    }

    /**
     * Forwards the year range to the time picker. For period items it also re-applies the monthly
     * repeat, overriding whatever initAlarm restored.
     */
    public void setDatePicker(int yearStart, int yearEnd, int year, NumberPicker.Formatter formatter) {
        mTimePicker.setDatePicker(yearStart, yearEnd, year, formatter);
        if (DiaryItems.isPeriodTag(mType)) {
            mRepeatPicker.setValue(REPEAT_VALUE_MONTH);
            mAlarm.alarmUnit = "month";
            mAlarm.alarmInterval = 1;
        }
    }

    /**
     * Toggle off: an alarm with no id is discarded, so null is returned, while an alarm that has
     * an id is kept with status "C". Toggle on: status becomes "N". Callers must handle a null
     * result.
     */
    public Alarm getAlarm() {
        if (!mSoundToggle.isToggleOn()) {
            if (mAlarm != null) {
                if (mAlarm.isNoId()) {
                    mAlarm = null;
                } else {
                    mAlarm.status = "C";
                }
            }
        } else {
            if (mAlarm != null) {
                mAlarm.status = "N";
            }
        }

        return mAlarm;
    }
}
