/*
 * Result of saving a diary entry: its id, a total count kept as a string, and an array of Alarm
 * objects.
 */
package com.tellario.android.model.diary;

import com.tellario.android.model.BaseData;
import com.tellario.android.model.alarm.Alarm;

public class EditDiaryResult extends BaseData {
	public String diaryId;
	public String totalCount;
	public Alarm[] alarms;
}
