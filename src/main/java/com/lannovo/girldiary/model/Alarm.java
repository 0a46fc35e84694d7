/*
 * Alarm model that adds repeat settings, status and data source to the stored BaseAlarm fields and
 * answers questions about them. alarmTime is kept in seconds, while getAlarmTimeMillis,
 * getNextAlarmTime and isEnable work in milliseconds by multiplying it by 1000. Repeating alarms
 * instead report the locally held mAlarmTimeMillis. The status strings N, C and D are the only
 * ones isStatusValid accepts, and only N counts as normal or enabled.
 */
package com.lannovo.girldiary.model;

import android.content.Context;
import android.text.TextUtils;

import com.lannovo.girldiary.R;

/**
 * 闹钟实体.
 */
public class Alarm extends BaseAlarm {

    /**
     * 闹钟状态 - 正常
     */
    public static final String ALARM_STATUS_NORMAL = "N";
    /**
     * 闹钟状态 - 废弃
     */
    public static final String ALARM_STATUS_CANCELED = "C";
    /**
     * 闹钟状态 - 删除
     */
    public static final String ALARM_STATUS_DELETED = "D";

    /**
     * 闹钟数据来源 - 网络
     */
    public static final String ALARM_DATA_SOURCE_NET = "N";

    /**
     * 闹钟数据来源 - 本地
     */
    public static final String ALARM_DATA_SOURCE_LOCAL = "L";

    private static final long serialVersionUID = -2073250656646273290L;

    //闹钟设定
    public String alarmUnit = "";//重复设定单位(天/周/月/年)
    public int alarmInterval;//间隔次数
    //--

    public String alarmTag = "";//闹钟标签
    public String sign = "";

    /**
     * New alarms start as normal; isNormal and isEnable compare against this exact string, so C, D
     * or any other value counts as not normal.
     */
    public String status = ALARM_STATUS_NORMAL;//状态(N:正常，C:废弃，D:删除)

    //自定义字段
    public String mDataSource = ALARM_DATA_SOURCE_NET;//闹钟数据来源
    //--

    //闹钟时间的秒数
    public long alarmTime;

    public long setTime;

    //下次闹钟时间的毫秒值（本地字段）
    public long mAlarmTimeMillis;

    //循环间隔的毫秒值
    public long mIntervalMillis;

    public Alarm() {
        super();
    }

    /**
     * Takes the time in seconds, not milliseconds; for example 3600 gives getAlarmTimeMillis() of
     * 3600000.
     */
    public Alarm(final long alarmTimeSec, final String content) {
        this();
        this.alarmTime = alarmTimeSec;
        this.content = content;
    }

    /**
     * 判断该闹钟状态是否正常
     *
     * @return true，闹钟正常; false，闹钟非正常
     */
    public boolean isNormal() {
        return ALARM_STATUS_NORMAL.equals(status);
    }

    /**
     * 判断该闹钟是否没有id
     *
     * @return true，闹钟无id; false,闹钟有id;
     */
    public boolean isNoId() {
        // Both "0", the default inherited from BaseAlarm, and a null or empty id count as having
        // no id.
        return "0".equals(alarmId) || TextUtils.isEmpty(alarmId);
    }

    /**
     * 判断闹钟是否有效
     *
     * @return
     */
    public boolean isValid() {
        // Requires a real id and a positive time; unlike isEnable, the time is not compared with
        // the clock.
        return !isNoId() && (alarmTime > 0);
    }

    /**
     * 判断是否设置了重复闹钟
     *
     * @return TRUE：有设置间隔时间单位；FALSE：无设置间隔时间单位
     */
    public boolean isRepeatSet() {
        // A unit without a positive interval, or an interval without a unit, is treated as a
        // one-time alarm.
        return !TextUtils.isEmpty(alarmUnit) && (alarmInterval > 0);
    }

    /**
     * 判断是否可用.循环闹钟状态正常即可用,单次闹钟需状态正常且未过期
     *
     * @return
     */
    public boolean isEnable() {
        // Repeating alarms only need normal status; one-time alarms also need their time scaled to
        // milliseconds to be now or later, e.g. alarmTime 100 stays enabled only while
        // currentTimeMillis is at most 100000.
        return isRepeatSet() ? ALARM_STATUS_NORMAL.equals(status) : (ALARM_STATUS_NORMAL.equals(status)
                && alarmTime * 1000 >= System.currentTimeMillis());
    }

    /**
     * 获取闹钟间隔时间单位的字符串描述
     *
     * @param context
     * @return
     */
    public String getAlarmUnitStr(Context context) {
        String alarmUnitStr;
        // An interval of 0 returns an empty string before alarmUnit is examined; an unknown unit
        // also yields an empty string.
        if (alarmInterval == 0) {
            alarmUnitStr = "";
        } else {
            switch (alarmUnit) {
                case "day":
                    // Only the day unit uses the count: 1 gives the every-day string and, for
                    // example, 3 is filled into the every-N-days format; week, month and year
                    // ignore the count, and each non-empty result ends with a space.
                    alarmUnitStr = alarmInterval == 1 ? context.getResources().getString(R.string.diary_every_day) + " " : String.format(context.getResources().getString (R.string.diary_every_num_day),alarmInterval)+ " ";
                    break;
                case "week":
                    alarmUnitStr = context.getResources().getString(R.string.diary_every_week) + " ";
                    break;
                case "month":
                    alarmUnitStr = context.getResources().getString(R.string.diary_every_month) + " ";
                    break;
                case "year":
                    alarmUnitStr = context.getResources().getString(R.string.diary_every_year) + " ";
                    break;
                default:
                    alarmUnitStr = "";
                    break;
            }
        }
        return alarmUnitStr;
    }

    /**
     * 获取闹钟时间的毫秒值
     *
     * @return
     */
    public long getAlarmTimeMillis() {
        return alarmTime * 1000;
    }

    /**
     * 获取下次的闹钟时间
     *
     * @return 时间的毫秒值
     */
    public long getNextAlarmTime() {
        // Repeating alarms return mAlarmTimeMillis as stored, already in milliseconds; one-time
        // alarms derive the value from alarmTime.
        return isRepeatSet() ? mAlarmTimeMillis : alarmTime * 1000;
    }

    /**
     * 判断闹钟状态是否有效
     *
     * @param status 需要判断的状态
     * @return true#状态有效, false#状态无效
     */
    public static boolean isStatusValid(String status) {
        // Static check for a raw status value: accepts exactly N, C or D, case-sensitively, and
        // returns false for null.
        return ALARM_STATUS_NORMAL.equals(status) || ALARM_STATUS_CANCELED.equals(status)
                || ALARM_STATUS_DELETED.equals(status);
    }

    @Override
    public String toString() {
        // Omits diaryId, title, noticeType, action, params, sign and the two millisecond fields.
        return "Alarm{"
                + "userId='" + userId + '\''
                + ", alarmId='" + alarmId + '\''
                + ", content='" + content + '\''
                + ", alarmSoundName='" + alarmSoundName + '\''
                + ", soundType=" + soundType
                + ", alarmTime=" + alarmTime
                + ", setTime=" + setTime
                + ", alarmInterval=" + alarmInterval
                + ", status=" + status
                + ", alarmUnit=" + alarmUnit
                + ", alarmTag='" + alarmTag + '\''
                + ", mDataSource=" + mDataSource
                + '}';
    }
}
