package com.tellario.android.alarmclock;

import android.content.Context;

import com.tellario.android.model.alarm.Alarm;

/**
 * description：添加、删除、更新闹铃后的回调
 */

public interface AlarmDatabaseCallBack {

    /**
     * 添加完日记后，插入提醒，各自回调里面处理各自的业务
     *
     * @param context
     */
    void addAndUpdateOnceAlarmsCallBack(Context context);

    /**
     * 添加连续提醒完成
     *
     * @param context
     * @param newAlarm
     */
    void addRepeatAlarmCallBack(Context context, Alarm newAlarm);

    /**
     * 删除闹铃回调
     *
     * @param context
     * @param alarm
     */
    void delRepeatAlarmCallBack(Context context, Alarm alarm);

    /**
     * 更新闹铃回调
     *
     * @param context
     * @param alarm
     */
    void updateRepeatAlarmCallBack(Context context, Alarm alarm);


}
