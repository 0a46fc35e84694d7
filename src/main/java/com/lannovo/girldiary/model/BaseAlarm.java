/*
 * Serializable set of alarm fields that Alarm extends; every String starts non-null, and alarmId
 * starts as "0", which Alarm.isNoId treats as having no id.
 */
package com.lannovo.girldiary.model;

import java.io.Serializable;

/**
 * 闹钟的基本字段，也可以说是需要保存的字段
 */
public class BaseAlarm implements Serializable {

    public String userId = "";//用户Id

    public String diaryId = "";//日记ID

    public String alarmId = "0";//闹钟id

    public String title = "";//闹钟标题

    public String content = "";//日记内容

    public String alarmSoundName = "";//闹钟铃声名称

    public int soundType;//闹钟铃声Id

    public String noticeType = "A";

    public String action = "";
    public String params = "";
}
