/*
 * Orders alarms by next alarm time, ascending or descending according to the constructor's type,
 * and breaks ties by alarm interval in the same direction.
 */
package com.lannovo.girldiary.utils;

import com.lannovo.girldiary.model.Alarm;

import java.util.Comparator;

public class ComparatorAlarm implements Comparator<Alarm> {
	public static final int TYPE_SORT_UP = 0x01;
	public static final int TYPE_SORT_DOWN = 0x02;
	
	private int sortType;
	
	public ComparatorAlarm(int type) {
		sortType = type;
	}

	@Override
	public int compare(Alarm lhs, Alarm rhs) {
		if (lhs.getNextAlarmTime() == rhs.getNextAlarmTime()) {
			// When times are equal, the interval difference decides: intervals 5 and 3 give 2 when
			// sorting up.
			return TYPE_SORT_UP == sortType ? (lhs.alarmInterval - rhs.alarmInterval): (rhs.alarmInterval - lhs.alarmInterval);
		} else {
			if (TYPE_SORT_UP == sortType) {
				return lhs.getNextAlarmTime() <= rhs.getNextAlarmTime() ? -1 : 1;
			} else {
				return lhs.getNextAlarmTime() <= rhs.getNextAlarmTime() ? 1 : -1;
			}
		}
	}	
}
