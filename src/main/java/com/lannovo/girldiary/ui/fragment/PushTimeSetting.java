/*
 * Lets the user pick a daily push window with two hour pickers and sends it to the server. Each
 * picker callback formats the picked hour and minute as zero-padded "HH:MM" text. It then writes
 * that text to the "push_time" preferences under a key ending in the current user id, so each
 * user's choice persists as soon as it changes. When the view is created, the stored start and end
 * times are parsed back into the pickers, with "9:00" and "22:00" as defaults. Tapping OK reads
 * the stored values again and sends them as one "start-end" setting, then closes the screen
 * whether the request succeeds or fails.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.widget.HourPicker;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;

public class PushTimeSetting extends BaseFragment {

    private HourPicker mStartHourPicker;
    private HourPicker mEndHourPicker;
    /**
     * Last formatted times from the pickers or from preferences; onClick reads preferences rather
     * than these fields.
     */
    private String mStartTime;
    private String mEndTime;
    private TextView mTvOk;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_push_time, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.set_push_time);
        mStartHourPicker = (HourPicker) view.findViewById(R.id.hp_start);
        mEndHourPicker = (HourPicker) view.findViewById(R.id.hp_end);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);

        // A pick is saved locally at once, so it survives leaving the screen without OK, but the
        // server only hears of it when OK is tapped.
        mStartHourPicker.setOnDatePickListener(new HourPicker.OnHourPickListener() {
            @Override
            public void onPickDate(int hour, int minter) {
                mStartTime = handleZero(hour, minter);
                Pref.get("push_time").put("start_time" + UserManager.getUserId() , mStartTime);
            }
        });
        mEndHourPicker.setOnDatePickListener(new HourPicker.OnHourPickListener() {
            @Override
            public void onPickDate(int hour, int minter) {
                mEndTime = handleZero(hour, minter);
                Pref.get("push_time").put("end_time" + UserManager.getUserId() , mEndTime);
            }
        });

        // Parsing below assumes "hour:minute" text, which both the defaults and handleZero
        // produce; a leading zero such as "09" still parses as 9.
        mStartTime = Pref.get("push_time").getString("start_time" + UserManager.getUserId() , "9:00");
        mEndTime = Pref.get("push_time").getString("end_time" + UserManager.getUserId() , "22:00");
        String[] split = mStartTime.split(":");
        mStartHourPicker.setData(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        split = mEndTime.split(":");
        mEndHourPicker.setData(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    }

    /**
     * Pads each part below 10 with a zero: hour 7, minter 5 gives "07:05", while 22 and 30 give
     * "22:30".
     */
    private String handleZero(int hour, int minter) {
        String hourStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        String minterStr;
        if (minter < 10) {
            minterStr = "0" + minter;
        } else {
            minterStr = minter + "";
        }
        return hourStr + ":" + minterStr;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                // Values come from preferences, so a user who never picked sends the defaults,
                // giving "9:00-22:00", while picks give text such as "08:30-21:00".
                String startTime = Pref.get("push_time").getString("start_time" + UserManager.getUserId() , "9:00");
                String endTime = Pref.get("push_time").getString("end_time" + UserManager.getUserId() , "22:00");
                BaseApi.requestApi(
                        ParamBuild.create()
                                .add("cmd", "UserSettings.set")
                                .add("ownerUserId", UserManager.getUserId())
                                .add("type", "pushTime")
                                .add("settings", startTime + "-" + endTime),
                        new BaseApiListener<JsonObject>() {
                            @Override
                            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                                ToastUtil.shortToast(getContext(),R.string.set_succeed);
                                finish();
                            }

                            @Override
                            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                                finish();
                            }

                            @Override
                            public void onError(ApiRequest<JsonObject> request, String errMsg) {
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
