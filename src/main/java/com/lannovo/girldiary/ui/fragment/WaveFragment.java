/*
 * Tracks how much water the current user still needs to drink today and shows it as a wave
 * progress view with reminder details. On creation and on every resume, fillData resets the
 * remaining amount to the daily target when the stored date is not today. handlerData then reads
 * the per-user preferences into the progress view and the labels. Taps subtract fixed amounts, or
 * an amount typed into a dialog, through addMl, which writes back the same today_need preference.
 * All state lives in preferences keyed by "wave" plus the user id, and WaveSetting edits them too,
 * so onResume refreshes the labels after returning from it.
 */
package com.lannovo.girldiary.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.WaterAlarm;
import com.lannovo.girldiary.ui.dialog.InputNumberDialog;
import com.lannovo.girldiary.ui.widget.WaterWaveProgress;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.ShareUtils;

import java.util.Calendar;

public class WaveFragment extends BaseFragment {

    private WaterWaveProgress mWaterWaveProgress;
    private TextView mTvWaveNum, mTvReminderinterval, mTvReminderTime;
    private View mLinInfo;
    /**
     * Daily target in ml: the 0% point of the progress, the value today_need is reset to each new
     * day, and the max_value handed to the custom-amount dialog.
     */
    private static final int TODAY_NEED_WAVE_SIZE = 2475;
    private InputNumberDialog mInputNumberDialog;
    MediaPlayer mPlayer;
    /**
     * Static so other code can ask through isWaveFragmentShown; set true in onResume and false
     * only in onDestroy, so it stays true while paused.
     */
    private static boolean isWaveFragmentShown;


    /**
     * The dialog reports a positive amount drunk; negating it makes addMl lower the remaining
     * need, the same as the fixed buttons.
     */
    private InputNumberDialog.OnDialogDismiss mOnDialogDismiss = new InputNumberDialog.OnDialogDismiss() {
        @Override
        public void OnDialogDismiss(int value) {
            addMl(-value);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wave, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRightName(R.string.reminder_setting);
        setTitleName(ResUtil.getString(R.string.drink_title));
        mWaterWaveProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
        mTvWaveNum = (TextView) view.findViewById(R.id.tv_wave_num);
        mTvReminderinterval = (TextView) view.findViewById(R.id.tv_reminder_interval);
        mTvReminderTime = (TextView) view.findViewById(R.id.tv_reminder_time);
        mLinInfo = view.findViewById(R.id.lin_info);

        view.findViewById(R.id.lin_ml30).setOnClickListener(this);
        view.findViewById(R.id.lin_ml220).setOnClickListener(this);
        view.findViewById(R.id.lin_ml250).setOnClickListener(this);
        view.findViewById(R.id.lin_ml_diy).setOnClickListener(this);
        view.findViewById(R.id.share_link).setOnClickListener(this);

        // Shows the reminder prompt only while firstReminder is unset. Accepting schedules an
        // 8:00–21:00 alarm with interval 2 and clears isClose.
        if (Pref.get("wave" + UserManager.getUserId()).getBoolean("firstReminder", true)) {
            DialogUtils.showPromptDialog(mActivity, ResUtil.getString(R.string.is_open_reminder), R.string.add_reminder, R.string.not_add_reminder, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Alarms.addOrUpdateWaterAlarm(getContext(), new WaterAlarm("8:00", "21:00", 2));
                    Pref.get("wave" + UserManager.getUserId()).put("isClose", false);
                }
            }, new View.OnClickListener() { // 这里记录用户点击了不设置 消息隐藏掉
                @Override
                public void onClick(View v) {
                    Pref.get("wave" + UserManager.getUserId()).put("isClose", true);
                    mLinInfo.setVisibility(View.INVISIBLE);
                }
            });
        }
        // Cleared right after the prompt is shown, whichever button is pressed, so the prompt
        // appears at most once per user.
        Pref.get("wave" + UserManager.getUserId()).put("firstReminder", false);
        fillData();
    }

    /**
     * Date rollover check. oldDate is the last day the amount was reset; only a day change
     * rewrites today_need and oldDate, so amounts logged earlier the same day survive.
     */
    private void fillData() { // 每次进行页面 都要保证数据在此时刻  是今天的
        mWaterWaveProgress.animateWave();
        Calendar currentCalendar = Calendar.getInstance();

        // A missing oldDate defaults to 0 (the epoch), so the first run takes the reset branch.
        long oldTime = Pref.get("wave" + UserManager.getUserId()).getLong("oldDate", 0);
        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldTime);

        if (DateUtil.isSameDay(currentCalendar, oldCalendar)) {
            handlerData();
        } else { // 说明 不是 同一天了 所以  修改 oldDate 以及当天的待喝水量
            Pref.get("wave" + UserManager.getUserId()).put("today_need", TODAY_NEED_WAVE_SIZE);
            Pref.get("wave" + UserManager.getUserId()).put("oldDate", currentCalendar.getTimeInMillis());
            handlerData();
        }

        // isClose is set by the prompt's decline button and by WaveSetting; it hides the reminder
        // info block.
        if (Pref.get("wave" + UserManager.getUserId()).getBoolean("isClose", false)) {
            mLinInfo.setVisibility(View.INVISIBLE);
        } else {
            mLinInfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the view from preferences only; it never writes them. Progress is the share already
     * drunk, so a full remaining need gives 0%.
     */
    private void handlerData() {

        int todayNeed = Pref.get("wave" + UserManager.getUserId()).getInt("today_need", TODAY_NEED_WAVE_SIZE);
        // Example: today_need 2225 gives 2225/2475 ≈ 0.899, then 1 − 0.899 ≈ 0.101, so progress is
        // 10.
        float tmp = todayNeed * 1.0f / TODAY_NEED_WAVE_SIZE;
        tmp = 1.0f - tmp;
        mWaterWaveProgress.setProgress((int) (100 * tmp));
        mTvWaveNum.setText(String.format(ResUtil.getString(R.string.today_need_drink), todayNeed));
        // Defaults match the alarm the first-run prompt schedules, so the labels are right before
        // WaveSetting has saved anything.
        String startTime = Pref.get("wave" + UserManager.getUserId()).getString("startTime", "8:00");
        String endTime = Pref.get("wave" + UserManager.getUserId()).getString("endTime", "21:00");
        mTvReminderTime.setText(String.format(ResUtil.getString(R.string.reminder_time), startTime, endTime));
        int interval = Pref.get("wave" + UserManager.getUserId()).getInt("interval", 1);
        // The stored value is a picker index from 0 to 5; it is shown plus one, the same +1
        // WaveSetting applies to the scheduled alarm interval.
        mTvReminderinterval.setText(String.format(ResUtil.getString(R.string.reminder_interval), interval + 1));
    }


    @Override
    public void onResume() {
        super.onResume();
        isWaveFragmentShown = true;
        // Runs again after onViewCreated's call, so changes made in WaveSetting and a day change
        // while in the background show up.
        fillData();
    }



    /**
     * The player is created lazily on first use and reused afterwards; onDestroy releases it.
     */
    public void playWaveSound() {
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(getContext(), R.raw.wave);
        }

        mPlayer.start();
    }


    @Override
    public boolean isLoadingShow() {
        return false;


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_link:
                ShareUtils.shareAppWithServer(getActivity(), ShareParams.TYPE_SHARE_WATER, null);
                break;
            case R.id.lin_ml30:
                addMl(-30);
                break;
            case R.id.lin_ml220: // 直接记录 220ml
                addMl(-220);
                break;
            case R.id.lin_ml250: // 直接记录250 ml
                addMl(-250);
                break;
            // The dialog is built once with its limit and callback, then reused; the isShow guard
            // keeps a quick second tap from showing it twice.
            case R.id.lin_ml_diy:
                if (mInputNumberDialog == null) {
                    mInputNumberDialog = new InputNumberDialog();
                    Bundle bd = new Bundle();
                    bd.putInt("max_value", TODAY_NEED_WAVE_SIZE);
                    mInputNumberDialog.setArguments(bd);
                    mInputNumberDialog.setOnDialogDismiss(mOnDialogDismiss);
                }

                if (!mInputNumberDialog.isShow()) {
                    mInputNumberDialog.show(getChildFragmentManager(), "input");
                }
                break;
            // Opens the reminder settings screen.
            case R.id.tv_ext:
                startFragment(WaveSetting.class);
                break;
        }
    }

    /**
     * ml is negative for water drunk. It reads today_need (0 if absent) and clamps at 0, so
     * drinking past the target shows 100% instead of a negative amount. It then saves the value
     * and updates the label and progress directly, without calling handlerData.
     */
    private void addMl(int ml) {
        int todayNeed = Pref.get("wave" + UserManager.getUserId()).getInt("today_need", 0);
        todayNeed += ml;
        if (todayNeed < 0) {
            todayNeed = 0;
        }

        Pref.get("wave" + UserManager.getUserId()).put("today_need", todayNeed);
        mTvWaveNum.setText(String.format(ResUtil.getString(R.string.today_need_drink), todayNeed));
        float tmp = todayNeed * 1.0f / TODAY_NEED_WAVE_SIZE;
        tmp = 1.0f - tmp;
        mWaterWaveProgress.setProgress((int) (100 * tmp));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player here frees the native audio resources, and nulling it lets
        // playWaveSound build a fresh player if needed.
        isWaveFragmentShown = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static boolean isWaveFragmentShown() {
        return isWaveFragmentShown;
    }
}
