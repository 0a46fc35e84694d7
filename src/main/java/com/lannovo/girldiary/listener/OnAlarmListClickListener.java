/*
 * Receives the Alarm of a list item for a delete click or an item click.
 */
package com.lannovo.girldiary.listener;

import com.lannovo.girldiary.model.Alarm;

public interface OnAlarmListClickListener {
    void onAlarmDelClick(Alarm alarm);

    void onAlarmItemClick(Alarm alarm);
}
