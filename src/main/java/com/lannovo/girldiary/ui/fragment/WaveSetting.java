/*
 * Lets the user edit the water reminder window and interval, then schedules or cancels the alarm.
 * initView loads the start time, end time and interval index from the same per-user "wave"
 * preferences WaveFragment reads. It pushes them into two hour pickers and a 0–5 number picker,
 * whose listeners keep the fields and labels in step with every pick. Confirm writes the values
 * back, clears isClose and schedules the alarm. Cancel asks first, then cancels the alarm and sets
 * isClose. Both successful paths finish the host activity.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.model.WaterAlarm;
import com.lannovo.girldiary.ui.widget.HourPicker;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.ToastUtil;

import net.simonvt.numberpicker.NumberPicker;

public class WaveSetting extends BaseFragment implements NumberPicker.Formatter {


    private HourPicker mHpstart, mHpEnd;
    private NumberPicker mPicker;
    private TextView mTvStartTime, mTvEndTime, mTvInterval;
    /**
     * Current choices as "H:MM" text, either loaded from preferences or zero-padded by handleZero
     * after a pick; these strings are what get saved and passed to the alarm.
     */
    private String mStartTime, mEndTime;
    /**
     * Picker index 0–5, not hours; one is added when the alarm is built.
     */
    private int mIntervalTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wave_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        setRightImgRes(R.string.reminder_setting);
        mHpstart = (HourPicker) view.findViewById(R.id.hp_start);
        mHpEnd = (HourPicker) view.findViewById(R.id.hp_end);
        mPicker = (NumberPicker) view.findViewById(R.id.np_picker);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mTvInterval = (TextView) view.findViewById(R.id.tv_interval);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mPicker.setFormatter(this);
        // The range 0–5 matches the six cases in format; other values would show an empty label.
        mPicker.setMaxValue(5);
        mPicker.setMinValue(0);

        mHpstart.setOnDatePickListener(new HourPicker.OnHourPickListener() {
            @Override
            public void onPickDate(int hour, int minute) {
                String tmp = handleZero(hour, minute);
                mTvStartTime.setText(tmp);
                mStartTime = tmp;
            }
        });

        mHpEnd.setOnDatePickListener(new HourPicker.OnHourPickListener() {
            @Override
            public void onPickDate(int hour, int minute) {
                String tmp = handleZero(hour, minute);
                mTvEndTime.setText(tmp);
                mEndTime = tmp;
            }
        });

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mTvInterval.setText(format(newVal));
                mIntervalTime = newVal;
            }
        });
        // Blocks focus on the picker's inner text field, so the keyboard does not open and the
        // value changes only by scrolling.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mStartTime = Pref.get("wave" + UserManager.getUserId()).getString("startTime", "8:00");
        mEndTime = Pref.get("wave" + UserManager.getUserId()).getString("endTime", "21:00");
        mTvStartTime.setText(mStartTime);
        mTvEndTime.setText(mEndTime);
        // Assumes the stored times are "hour:minute" with numeric parts; the unpadded defaults
        // "8:00" and "21:00" parse the same way as padded picks.
        String[] split = mStartTime.split(":");
        mHpstart.setData(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        split = mEndTime.split(":");
        mHpEnd.setData(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        mIntervalTime = Pref.get("wave" + UserManager.getUserId()).getInt("interval", 1);
        mPicker.setValue(mIntervalTime);
        mTvInterval.setText(format(mIntervalTime));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                // Saving is reached only when the start hour is strictly earlier than the end
                // hour; any other combination falls through to the error toast.
                if (mHpstart.getHour() < mHpEnd.getHour()) {
                    if (mHpstart.getHour() != mHpEnd.getHour() || mHpstart.getMinute() == mHpEnd.getMinute()) {
                        Pref.get("wave" + UserManager.getUserId()).put("interval", mPicker.getValue());
                        Pref.get("wave" + UserManager.getUserId()).put("endTime", mEndTime);
                        Pref.get("wave" + UserManager.getUserId()).put("startTime", mStartTime);
                        Pref.get("wave" + UserManager.getUserId()).put("isClose", false);
                        // mIntervalTime + 1 turns the picker index into the interval passed to the
                        // alarm, matching the +1 WaveFragment shows.
                        Alarms.addOrUpdateWaterAlarm(getContext(), new WaterAlarm(mStartTime, mEndTime, mIntervalTime + 1));
                        // Returns to the previous screen, where onResume redraws the labels from
                        // the values just saved.
                        getActivity().finish();
                        break;
                    }
                }
                ToastUtil.shortToast(getContext(), mActivity.getString(R.string.wave_set_time_error));
                break;
            case R.id.tv_cancel:
                DialogUtils.showPromptDialog(mActivity, ResUtil.getString(R.string.is_cancel_alarm), R.string.cancel_wave_alarm, R.string.not_cancel_wave_alarm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the application context because the activity is finished right
                        // after.
                        Alarms.cancelWaterAlarm(AppApplication.getInstance());
                        Pref.get("wave" + UserManager.getUserId()).put("isClose", true);
                        getActivity().finish();
                    }
                }, new View.OnClickListener() {
                    // Declining leaves the alarm and settings unchanged.
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }

    /**
     * Pads both parts to two digits, e.g. hour 8, minute 5 gives "08:05"; values of 10 or more are
     * kept as is.
     */
    private String handleZero(int hour, int minute) {
        String strHour, strMin;
        strHour = hour < 10 ? "0" + hour : hour + "";
        strMin = minute < 10 ? "0" + minute : minute + "";
        return strHour + ":" + strMin;
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }


    @Override
    public String format(int value) {
        // Maps the picker index to its label; any value outside 0–5 returns the empty string.
        String string = "";
        switch (value) {
            case 0:
                string = mActivity.getString(R.string.interval_one);
                break;
            case 1:
                string = mActivity.getString(R.string.interval_two);
                break;
            case 2:
                string = mActivity.getString(R.string.interval_thr);
                break;
            case 3:
                string = mActivity.getString(R.string.interval_four);
                break;
            case 4:
                string = mActivity.getString(R.string.interval_five);
                break;
            case 5:
                string = mActivity.getString(R.string.interval_six);
                break;
            default:
                break;
        }

        return string;
    }
}
