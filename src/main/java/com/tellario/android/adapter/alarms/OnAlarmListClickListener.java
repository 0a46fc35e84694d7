/*
 * Callbacks for reporting a delete tap or an item tap on one alarm.
 */
package com.tellario.android.adapter.alarms;

import com.tellario.android.model.alarm.Alarm;

public interface OnAlarmListClickListener {
    void onAlarmDelClick(Alarm alarm);

    void onAlarmItemClick(Alarm alarm);
}
