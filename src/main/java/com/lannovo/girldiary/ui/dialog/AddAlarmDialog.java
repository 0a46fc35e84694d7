/*
 * A dialog that reuses the inherited alarm layout as its only content and hides the buttons.
 * setSpecialTagData turns the alarm toggle on. For a period tag it also fills a 14-slot day picker
 * labelled from period_tips. initDiaryItem runs the base checks first and continues only when they
 * return an empty message. It then moves a period alarm's day, stamps the alarm with the diary
 * time, and copies a course name into the alarm's title and content.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class AddAlarmDialog extends AddSpecialTagDialog {

    /**
     * Labels for the alarm day picker, one per slot index; the formatter below shows an empty
     * label for any index beyond the array.
     */
    private String[] mPeriodTips;

    public AddAlarmDialog(Context context) {
        super(context, R.style.PromptDialog);
        mPeriodTips = getContext().getResources().getStringArray(R.array.period_tips);
        initDialog();
    }

    public AddAlarmDialog(Context context, int theme) {
        super(context, theme);
        mPeriodTips = getContext().getResources().getStringArray(R.array.period_tips);
        initDialog();
    }

    private void initDialog() {
        // Brings the alarm layout to the front of the inherited view tree, since this dialog adds
        // no layout of its own.
        mAlarmLayout.bringToFront();
        mAlarmLayout.postInvalidate();

        hideButtons();

        setDialogTitle(R.mipmap.diary_special_title_alarm);
    }

    @Override
    protected String initDiaryItem() {
        String msg = super.initDiaryItem();
        if (TextUtils.isEmpty(msg)) {
            if (mDiaryItem.alarm != null) {
                if (mDiaryItem.isPeriodTag() && mDiaryItem.specialTagData.date > 0 && mDiaryItem.alarm.alarmTime > 0) {
                    // Move the alarm day by the distance from today to a week before the period start
                    long currDate = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
                    // The stored date is in seconds, so multiplying by 1000 and dividing by a
                    // day's millis gives a whole epoch-day count, as currDate does. Example: start
                    // day 20010 and today day 20000 add 20010 - 20000 - 7 = 3 days to the alarm.
                    long startDate = mDiaryItem.specialTagData.date * DateUtils.SECOND_IN_MILLIS / DateUtils.DAY_IN_MILLIS;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateUtil.s2millis(mDiaryItem.alarm.alarmTime));
                    calendar.add(Calendar.DAY_OF_MONTH, (int) (startDate - currDate - 7));
                    mDiaryItem.alarm.alarmTime = DateUtil.millis2s(calendar.getTimeInMillis());
                }
                // Runs for every tag type that has an alarm, not only period tags, so the alarm
                // always records the diary time it belongs to.
                mDiaryItem.alarm.setTime = mDiaryTime;
                if (mDiaryItem.isCourseTag() && mDiaryItem.specialTagData != null && !TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
                    mDiaryItem.alarm.title = mDiaryItem.specialTagData.valueString;
                    mDiaryItem.alarm.content = mDiaryItem.specialTagData.valueString;
                }
            }
        }

        return msg;
    }

    @Override
    protected void setSpecialTagData() {
        mAlarmLayout.setToggleStatus(true);
        if (mDiaryItem.isPeriodTag()) {
            // Slot 4 is the default when either the period start or the alarm time is missing.
            int curr = 4;
            if (mDiaryItem.specialTagData != null && mDiaryItem.specialTagData.date > 0 && mDiaryItem.alarm != null && mDiaryItem.alarm.alarmTime > 0) {
                // Picker index counts days from a week before the period start
                long startDate = DateUtil.s2day(mDiaryItem.specialTagData.date);
                long alarmDate = DateUtil.s2day(mDiaryItem.alarm.alarmTime);
                // Example: period start on day 100 and alarm on day 98 give 98 - 100 + 7 = 5. An
                // alarm 7 days after the start gives 14, which the % 14 below folds back to slot
                // 0.
                curr = (int) (alarmDate - startDate + 7);
            }
            mAlarmLayout.setDatePicker(0, 13, curr % 14, new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value >= 0 && value < mPeriodTips.length ? mPeriodTips[value] : "";
                }
            });
        }
    }
}
