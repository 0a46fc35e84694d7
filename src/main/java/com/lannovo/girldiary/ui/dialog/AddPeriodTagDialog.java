/*
 * Drives the period tag dialog. It has a start-date picker, a period-length picker (2 to 14,
 * default 5) and a cycle-length picker (15 to 100, default 28). The pickers' listeners write each
 * change straight into specialTagData. setSpecialTagData loads stored values into the pickers, or
 * stores the defaults when a value is out of range. It also sets up the inherited alarm layout's
 * 14-slot day picker. initDiaryItem fills specialTagData from the pickers if it is missing, then
 * moves the alarm's day relative to the period start.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.DatePicker;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class AddPeriodTagDialog extends AddSpecialTagDialog implements NumberPicker.OnValueChangeListener {

    private String[] mPeriodTips;
    private NumberPicker mPeriodPicker;
    private NumberPicker mCyclePicker;
    private DatePicker mDatePicker;
    private String mPeriodFormat;
    private String mCycleFormat;

    public AddPeriodTagDialog(Context context) {
        super(context, R.style.PromptDialog);
        mPeriodTips = getContext().getResources().getStringArray(R.array.period_tips);
        initDialog();
    }

    public AddPeriodTagDialog(Context context, int theme) {
        super(context, theme);
        mPeriodTips = getContext().getResources().getStringArray(R.array.period_tips);
        initDialog();
    }

    private void initDialog() {
        View layout = addContentView(R.layout.layout_add_tag_period);
        mPeriodFormat = getContext().getString(R.string.period_picker_item);
        mCycleFormat = getContext().getString(R.string.cycle_picker_item);

        mDatePicker = (DatePicker) layout.findViewById(R.id.period_date_picker);
        mDatePicker.setTagType("tag_period");
        mDatePicker.setOnDatePickListener(new DatePicker.OnDatePickLisenter() {
            @Override
            public void onPickDate(long millis) {
                // The listener can fire before a diary item or its tag data exists, so such events
                // are dropped.
                if (mDiaryItem == null || mDiaryItem.specialTagData == null) {
                    return;
                }
                // The date is stored in whole seconds; the division drops any leftover millis.
                mDiaryItem.specialTagData.date = millis / 1000;
            }
        });

        mPeriodPicker = (NumberPicker) findViewById(R.id.period_picker);
        mPeriodPicker.setEditable(false);
        mPeriodPicker.setMinValue(2);
        mPeriodPicker.setMaxValue(14);
        mPeriodPicker.setOnValueChangedListener(this);
        mPeriodPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each value is shown through the format string, with the number as its argument.
                return String.format(mPeriodFormat, value);
            }
        });
        NumberPicker.incrementByOne(mPeriodPicker);
        mPeriodPicker.setValue(5);

        mCyclePicker = (NumberPicker) findViewById(R.id.cycle_picker);
        mCyclePicker.setEditable(false);
        mCyclePicker.setMinValue(15);
        mCyclePicker.setMaxValue(100);
        mCyclePicker.setOnValueChangedListener(this);
        mCyclePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(mCycleFormat, value);
            }
        });
        NumberPicker.incrementByOne(mCyclePicker);
        mCyclePicker.setValue(28);
    }

    @Override
    protected void setSpecialTagData() {
        if (mDiaryItem.specialTagData == null) {
            mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
        }

        setDialogTitle(R.mipmap.diary_special_title_period);
        // Alarm slots run from 0 to 13 and start at 4. The labels come from period_tips, with an
        // empty label for any index beyond the array.
        mAlarmLayout.setDatePicker(0, 13, 4, new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value >= 0 && value < mPeriodTips.length ? mPeriodTips[value] : "";
            }
        });

        if (mDiaryItem.specialTagData != null) {
            // A stored positive date moves the picker; otherwise the picker's date becomes the
            // stored date.
            if (mDiaryItem.specialTagData.date > 0) {
                mDatePicker.setData(DateUtil.s2millis(mDiaryItem.specialTagData.date));
            } else {
                mDiaryItem.specialTagData.date = DateUtil.millis2s(mDatePicker.getTimeInMillis());
            }
            if (mDiaryItem.specialTagData.period >= 2 && mDiaryItem.specialTagData.period <= 14) {
                mPeriodPicker.setValue(mDiaryItem.specialTagData.period);
            } else {
                // An out-of-range period is replaced with 5, the picker's initial value, so the
                // item and the picker agree. The cycle below does the same with 28.
                mDiaryItem.specialTagData.period = 5;
            }
            if (mDiaryItem.specialTagData.cycle >= 15 && mDiaryItem.specialTagData.cycle <= 100) {
                mCyclePicker.setValue(mDiaryItem.specialTagData.cycle);
            } else {
                mDiaryItem.specialTagData.cycle = 28;
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Same guard as the date listener, since the pickers exist before any diary item is set.
        if (mDiaryItem == null || mDiaryItem.specialTagData == null) {
            return;
        }
        if (picker == mCyclePicker) {
            mDiaryItem.specialTagData.cycle = newVal;
        } else if (picker == mPeriodPicker) {
            mDiaryItem.specialTagData.period = newVal;
        }
    }

    @Override
    protected String initDiaryItem() {
        String msg = super.initDiaryItem();
        if (TextUtils.isEmpty(msg)) {
            mDiaryItem.mark = "B";
            // Builds the tag data from the three pickers when none is attached, so the checks
            // below always have data to read.
            if (mDiaryItem.specialTagData == null) {
                mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
                mDiaryItem.specialTagData.date = DateUtil.millis2s(mDatePicker.getTimeInMillis());
                mDiaryItem.specialTagData.period = mPeriodPicker.getValue();
                mDiaryItem.specialTagData.cycle = mCyclePicker.getValue();
            }
            // Example: today is epoch day 20000 and the period starts on day 20010, so the alarm
            // moves forward 20010 - 20000 - 7 = 3 days. Both day counts come from integer division
            // of epoch millis.
            if (mDiaryItem.specialTagData.date > 0 && mDiaryItem.alarm != null && mDiaryItem.alarm.alarmTime > 0) {
                // Move the alarm day by the distance from today to a week before the period start
                long currDate = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
                long startDate = mDiaryItem.specialTagData.date * DateUtils.SECOND_IN_MILLIS / DateUtils.DAY_IN_MILLIS;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.s2millis(mDiaryItem.alarm.alarmTime));
                calendar.add(Calendar.DAY_OF_MONTH, (int) (startDate - currDate - 7));
                mDiaryItem.alarm.alarmTime = DateUtil.millis2s(calendar.getTimeInMillis());
            }
        }
        return msg;
    }
}
