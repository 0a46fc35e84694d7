/*
 * A birthday chooser. It puts a DatePicker in the base content slot and passes it 1950, the
 * current year and 1995 for its year wheel. Change callbacks pull any choice past the moment of
 * creation back to that moment. The positive button dismisses the dialog, then hands the picked
 * time in millis to OnChooseDateListener if one is set.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.ui.widget.DatePicker;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class ChangeBirthDayDialog extends BaseDialog implements DatePicker.OnDateChangedListener {

    private TextView mTvInfo;
    private DatePicker datePicker;
    /**
     * Taken once when the dialog is built and never refreshed; it is the upper limit every clamp
     * compares against.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private OnChooseDateListener mOnChooseDateListener;

    public ChangeBirthDayDialog(Context context) {
        super(context, R.style.PromptDialog);
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_change_birthday, null);
        mTvInfo = (TextView) view.findViewById(R.id.tv_info);
        datePicker = (DatePicker) view.findViewById(R.id.dp_change_birthday);
        datePicker.setOnDateChangedListener(this);
        Calendar calendar = Calendar.getInstance();
        datePicker.setYearPicker(1950, calendar.get(Calendar.YEAR), 1995);
        addContentView(view);
        setCancelable(true);
        // Closed by back, not by a touch outside.
        setCanceledOnTouchOutside(false);
        setPositiveBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnChooseDateListener != null) {
                    mOnChooseDateListener.onChooseDate(getChooseDateMillis());
                }
            }
        });
    }

    public void setOnChooseDateListener(OnChooseDateListener onChooseDateListener) {
        this.mOnChooseDateListener = onChooseDateListener;
    }

    public void setInfo(String tip) {
        mTvInfo.setText(tip);
    }

    public long getChooseDateMillis() {
        return datePicker.getTimeInMillis();
    }

    public void setNowBirthCalendar(Calendar calendar) {
        datePicker.setData(calendar.getTimeInMillis());
    }

    @Override
    public void onDateChanged(NumberPicker picker, int oldVal, int newVal, Calendar dp) {
        // Clamps the day only in the current year and month. For example, if today is the 10th,
        // scrolling to the 15th snaps back to 10.
        if (dp.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                && dp.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                && newVal > mCalendar.get(Calendar.DATE)) {
            picker.setValue(mCalendar.get(Calendar.DATE));
        }
    }

    @Override
    public void onMonthChanged(NumberPicker picker, int oldVal, int newVal, Calendar dp) {
        // Within the current year, a month after the current one snaps back to the current month.
        if (dp.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                && newVal > mCalendar.get(Calendar.MONTH)) {
            picker.setValue(mCalendar.get(Calendar.MONTH));
        }
    }

    @Override
    public void onYearChanged(NumberPicker picker, int oldVal, int newVal, Calendar dp) {
        // A year past the current one snaps back. Then, when the current year is reached, the date
        // with that year is compared to now and the whole picker is reset if it is later. For
        // example, on 10 March, a pick of 20 June 2000 scrolled to this year is later, so it
        // becomes 10 March.
        if (newVal > mCalendar.get(Calendar.YEAR)) {
            picker.setValue(mCalendar.get(Calendar.YEAR));
        }
        if (newVal >= mCalendar.get(Calendar.YEAR)) {
            Calendar chosen = (Calendar) dp.clone();
            chosen.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
            if (chosen.after(mCalendar)) {
                datePicker.setData(mCalendar.getTimeInMillis());
            }
        }
    }

    public interface OnChooseDateListener {
        public void onChooseDate(long dateMillis);
    }
}
