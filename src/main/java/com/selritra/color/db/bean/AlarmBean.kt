/*
 * Maps one row of the diary_alarm_v2 table to fields through nanodb @Column annotations and
 * converts between that row and the Alarm model. Rows come in through from(cursor), which reads
 * the same column names the annotations declare; alarms reach storage through from(alarm) and
 * return to the model through toAlarm. The conversions do not line up field for field: the
 * interval is a Long here and an Int in Alarm, and the sound sign is soundSign here but sign in
 * Alarm.
 */
package com.selritra.color.db.bean

import android.database.Cursor
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.utils.CursorUtils
import net.evtatec.nanodb.annotation.Column
import net.evtatec.nanodb.annotation.Table

/**
 * 提醒实体信息
 *
 * @see com.tellario.android.model.alarm.Alarm
 */
@Table(
        name = "diary_alarm_v2"
)
class AlarmBean {

    /**
     * 提醒ID
     */
    @Column(
            autoGen = false,
            isId = true,
            name = "alarmId"
    )
    /**
     * Primary key with autoGen off, so the table does not generate it; it is filled from an Alarm
     * or a cursor.
     */
    var alarmId: String? = null

    /**
     * 日记ID
     */
    @Column(name = "diaryId")
    var diaryId: String? = null

    /**
     * 设置时间戳
     */
    @Column(name = "setTime")
    var setTime: Long = 0

    /**
     * 提醒时间戳
     */
    @Column(name = "alarmTime")
    var alarmTime: Long = 0

    /**
     * 提醒间隔（循环间隔）
     */
    @Column(name = "alarmInterval")
    var alarmInterval: Long = 0

    /**
     * 提醒单位
     */
    @Column(name = "alarmUnit")
    var alarmUnit: String? = null

    /**
     * 提醒标签
     */
    @Column(name = "alarmTag")
    var alarmTag: String? = null

    /**
     * 提醒标题
     */
    @Column(name = "title")
    var title: String? = null

    /**
     * 提醒内容
     */
    @Column(name = "content")
    var content: String? = null

    /**
     * 提醒动作
     */
    @Column(name = "action")
    var action: String? = null

    /**
     * 提醒扩展参数
     */
    @Column(name = "params")
    var params: String? = null

    /**
     * 提醒音乐名称
     */
    @Column(name = "alarmSoundName")
    var alarmSoundName: String? = null

    /**
     * 提醒音乐资源类型
     */
    @Column(name = "soundType")
    var soundType: Int = 0

    /**
     * 提醒音乐资源标识
     */
    @JvmField
    @Column(name = "sign")
    var soundSign: String? = null

    /**
     * 提醒状态
     */
    @Column(name = "status")
    var status: String? = null

    /**
     * 数据来源
     */
    @Column(name = "dataSource")
    var dataSource: String? = null

    /**
     * Builds an Alarm from this row. Every String field except dataSource is forced non-null with
     * !!, so a bean with any of those fields null throws NullPointerException here, even if it
     * came straight from from(cursor).
     */
    fun toAlarm(): Alarm {
        return Alarm().apply {
            this.alarmId = this@AlarmBean.alarmId!!
            this.diaryId = this@AlarmBean.diaryId!!
            this.setTime = this@AlarmBean.setTime
            this.alarmTime = this@AlarmBean.alarmTime
            // Long to Int keeps only the low 32 bits: an interval of 4294967297 becomes 1.
            this.alarmInterval = this@AlarmBean.alarmInterval.toInt()
            this.alarmUnit = this@AlarmBean.alarmUnit!!
            this.alarmTag = this@AlarmBean.alarmTag!!
            this.title = this@AlarmBean.title!!
            this.content = this@AlarmBean.content!!
            this.action = this@AlarmBean.action!!
            this.params = this@AlarmBean.params!!
            this.alarmSoundName = this@AlarmBean.alarmSoundName!!
            this.soundType = this@AlarmBean.soundType
            this.sign = this@AlarmBean.soundSign!!
            this.status = this@AlarmBean.status!!
            // The only field allowed to be null: a missing source falls back to
            // ALARM_DATA_SOURCE_NET.
            this.mDataSource = this@AlarmBean.dataSource ?: Alarm.ALARM_DATA_SOURCE_NET
        }
    }

    /**
     * dataSource is copied by neither conversion, so beans built here keep null; AlarmsConnector
     * writes it with the alarm's data source instead.
     */
    companion object {

        /**
         * Copies the Alarm field by field, widening the Int interval to Long so it comes back
         * unchanged through toAlarm, and putting sign into soundSign.
         */
        @JvmStatic
        fun from(alarm: Alarm): AlarmBean {
            return AlarmBean().apply {
                this.alarmId = alarm.alarmId
                this.diaryId = alarm.diaryId
                this.setTime = alarm.setTime
                this.alarmTime = alarm.alarmTime
                this.alarmInterval = (alarm.alarmInterval).toLong()
                this.alarmUnit = alarm.alarmUnit
                this.alarmTag = alarm.alarmTag
                this.title = alarm.title
                this.content = alarm.content
                this.action = alarm.action
                this.params = alarm.params
                this.alarmSoundName = alarm.alarmSoundName
                this.soundType = alarm.soundType
                this.soundSign = alarm.sign
                this.status = alarm.status
            }
        }

        @JvmStatic
        fun from(cursor: Cursor): AlarmBean {
            return AlarmBean().apply {
                this.alarmId = CursorUtils.getString(cursor, "alarmId")
                this.diaryId = CursorUtils.getString(cursor, "diaryId")
                this.setTime = CursorUtils.getLong(cursor, "setTime")
                this.alarmTime = CursorUtils.getLong(cursor, "alarmTime")
                this.alarmInterval = CursorUtils.getLong(cursor, "alarmInterval")
                this.alarmUnit = CursorUtils.getString(cursor, "alarmUnit")
                this.alarmTag = CursorUtils.getString(cursor, "alarmTag")
                this.title = CursorUtils.getString(cursor, "title")
                this.content = CursorUtils.getString(cursor, "content")
                this.action = CursorUtils.getString(cursor, "action")
                this.params = CursorUtils.getString(cursor, "params")
                this.alarmSoundName = CursorUtils.getString(cursor, "alarmSoundName")
                this.soundType = CursorUtils.getInt(cursor, "soundType")
                this.soundSign = CursorUtils.getString(cursor, "sign")
                this.status = CursorUtils.getString(cursor, "status")
            }
        }
    }
}
