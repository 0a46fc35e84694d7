/*
 * Holds a diary id together with an array of alarms tied to it.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class EditDiaryResult extends BaseData {
    public String diaryId;
    public Alarm[] alarms;
}
