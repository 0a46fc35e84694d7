/*
 * Reads and writes reminder alarms in the current user's database, converting rows between
 * AlarmBean and Alarm. Deletion is soft: rows get status "D", and every listing query except
 * getNeedUpdateAlarms filters them out. addOrUpdateAlarm is the batch entry point: it looks each
 * alarm up by id, sends it to addAlarm or updateAlarm, and reports changes to an
 * AlarmDatabaseCallBack. Each public method catches database exceptions itself and prints them;
 * lookups then answer with an empty list, null or false.
 */
package com.selritra.color.db;

import android.content.Context;
import android.text.TextUtils;

import com.selritra.color.db.bean.AlarmBean;
import com.tellario.android.alarmclock.AlarmDatabaseCallBack;
import com.tellario.android.model.alarm.Alarm;

import net.evtatec.nanodb.DbManager;
import net.evtatec.nanodb.Selector;
import net.evtatec.nanodb.sqlite.WhereBuilder;
import net.evtatec.nanodb.utils.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒DAO: the alarms of table diary_alarm_v2 ({@link AlarmBean}). Status "D" marks a deleted alarm,
 * dataSource "L" one changed locally and not yet synced.
 */
public final class AlarmsConnector {

    /**
     * 获取所有闹铃, the most recently inserted first
     */
    public List<Alarm> getAllAlarms() {
        // A failed query, including one made before DbComponent has opened a database (db() is
        // then null), yields an empty list, the same as having no alarms.
        try {
            // The true flag of orderBy gives descending order, so the highest rowid, the latest
            // insert, comes first.
            return toAlarms(db().selector(AlarmBean.class)
                    .where("status", "<>", "D")
                    .orderBy("rowid", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 获取所有一次闹铃 (interval 0)
     */
    public List<Alarm> getAllOnceAlarms() {
        try {
            // An alarmInterval of 0 marks a one-time alarm; getAllRepeatAlarms takes the
            // complement, so the two together cover every non-deleted row.
            return toAlarms(db().selector(AlarmBean.class)
                    .where("status", "<>", "D")
                    .and("alarmInterval", "=", 0)
                    .orderBy("alarmId", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 获取所有的重复闹铃 (interval not 0)
     */
    public List<Alarm> getAllRepeatAlarms() {
        try {
            return toAlarms(db().selector(AlarmBean.class)
                    .where("status", "<>", "D")
                    .and("alarmInterval", "<>", 0)
                    .orderBy("alarmId", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 获取指定日记的闹铃, together with the alarms bound to no diary
     */
    public List<Alarm> getAlarmByDiary(String diaryId) {
        // A blank id returns nothing at all, not even the alarms bound to no diary.
        if (TextUtils.isEmpty(diaryId)) {
            return new ArrayList<>();
        }
        try {
            // The four diary id cases sit in one nested WhereBuilder, so they are bracketed
            // together and the status filter applies to each; as flat or calls, a deleted alarm
            // with no diary would match.
            return toAlarms(db().selector(AlarmBean.class)
                    .where("status", "<>", "D")
                    .and(WhereBuilder.b("diaryId", "=", diaryId)
                            .or("diaryId", "=", "0")
                            .or("diaryId", "=", "")
                            .or("diaryId", "=", null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 获取需要更新的闹铃 (dataSource "L", deleted ones too)
     */
    public List<Alarm> getNeedUpdateAlarms() {
        try {
            return toAlarms(db().selector(AlarmBean.class)
                    .where("dataSource", "=", Alarm.ALARM_DATA_SOURCE_LOCAL)
                    .orderBy("rowid", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 根据alarmId获取Alarm; null for an unknown or deleted alarm
     */
    public Alarm getAlarmByAlarmId(String alarmId) {
        try {
            AlarmBean bean = db().selector(AlarmBean.class)
                    .where("alarmId", "=", alarmId)
                    .and("status", "<>", "D")
                    .findFirst();
            return bean == null ? null : bean.toAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加单个闹铃到数据库
     */
    public boolean addAlarm(Alarm alarm) {
        if (alarm == null || !alarm.isValid()) {
            return false;
        }
        try {
            db().saveOrUpdate(AlarmBean.from(alarm));
            // The row is then written as updateAlarm writes it, with the alarm's data source.
            return updateAlarm(alarm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加或更新闹铃: an alarm whose sign is unchanged is skipped. Repeating alarms are reported one by
     * one; once alarms with one addAndUpdateOnceAlarmsCallBack at the end.
     *
     * @param diaryId 闹铃没有日记 id 时设置的日记 id
     */
    public void addOrUpdateAlarm(Context context, AlarmDatabaseCallBack callBack, String diaryId, Alarm... alarmAry) {
        if (alarmAry == null || alarmAry.length == 0) {
            return;
        }
        // Set only when a one-time alarm was added or changed with both context and callBack
        // present; such changes are reported once, after the loop.
        boolean onceChanged = false;
        try {
            for (Alarm alarm : alarmAry) {
                if (alarm == null || !alarm.isValid()) {
                    continue;
                }
                // The fill-in changes the caller's Alarm object itself; an alarm already bound to
                // a diary other than "0" keeps its id.
                if (TextUtils.isEmpty(alarm.getDiaryId()) || "0".equals(alarm.getDiaryId())) {
                    if (!TextUtils.isEmpty(diaryId)) {
                        alarm.setDiaryId(diaryId);
                    }
                }
                // This lookup ignores status, so a soft-deleted row with the same alarmId counts
                // as stored and goes through updateAlarm, which writes the incoming status over
                // it.
                AlarmBean stored = db().selector(AlarmBean.class)
                        .where("alarmId", "=", alarm.getAlarmId())
                        .findFirst();
                if (stored != null) {
                    // Skipped only when the sign is non-empty and equal to the stored soundSign:
                    // sign "s1" against stored "s1" does nothing, while an empty sign always goes
                    // on to the update.
                    if (!(TextUtils.isEmpty(alarm.getSign()) || !alarm.getSign().equals(stored.soundSign))) {
                        continue;
                    }
                    // Callbacks fire only when the update matched a row and both context and
                    // callBack are given; with a null context the row still changes.
                    if (updateAlarm(alarm) && context != null && callBack != null) {
                        if (alarm.isRepeatSet()) {
                            // A repeating alarm arriving with status "D" has just been
                            // soft-deleted by the update, so the delete callback is sent instead
                            // of the update one.
                            if ("D".equals(alarm.getStatus())) {
                                callBack.delRepeatAlarmCallBack(context, alarm);
                            } else {
                                callBack.updateRepeatAlarmCallBack(context, alarm);
                            }
                        } else {
                            onceChanged = true;
                        }
                    }
                } else if (addAlarm(alarm) && context != null && callBack != null) {
                    if (alarm.isRepeatSet()) {
                        callBack.addRepeatAlarmCallBack(context, alarm);
                    } else {
                        onceChanged = true;
                    }
                }
            }
            // onceChanged is set only where context was checked non-null, so this callback never
            // gets a null context.
            if (callBack != null && onceChanged) {
                callBack.addAndUpdateOnceAlarmsCallBack(context);
            }
        } catch (Exception e) {
            // An exception ends the whole batch: later alarms are not processed and the once-alarm
            // callback is not sent, though rows written earlier stay.
            e.printStackTrace();
        }
    }

    /**
     * 更新对应id的闹铃; a blank or "0" diary id keeps the stored one
     */
    public boolean updateAlarm(Alarm alarm) {
        if (alarm == null || !alarm.isValid()) {
            return false;
        }
        // Every column except a blank or "0" diaryId is taken from the alarm, so the row is
        // rewritten as a whole rather than merged with changed fields.
        List<KeyValue> values = new ArrayList<>();
        values.add(new KeyValue("alarmId", alarm.getAlarmId()));
        if (!TextUtils.isEmpty(alarm.getDiaryId()) && !"0".equals(alarm.getDiaryId())) {
            values.add(new KeyValue("diaryId", alarm.getDiaryId()));
        }
        values.add(new KeyValue("setTime", alarm.getSetTime()));
        values.add(new KeyValue("alarmTime", alarm.getAlarmTime()));
        values.add(new KeyValue("title", alarm.getTitle()));
        values.add(new KeyValue("content", alarm.getContent()));
        values.add(new KeyValue("alarmInterval", alarm.getAlarmInterval()));
        values.add(new KeyValue("alarmSoundName", alarm.getAlarmSoundName()));
        values.add(new KeyValue("alarmTag", alarm.getAlarmTag()));
        values.add(new KeyValue("alarmUnit", alarm.getAlarmUnit()));
        values.add(new KeyValue("soundType", alarm.getSoundType()));
        values.add(new KeyValue("status", alarm.getStatus()));
        values.add(new KeyValue("dataSource", alarm.getMDataSource()));
        values.add(new KeyValue("sign", alarm.getSign()));
        values.add(new KeyValue("action", alarm.getAction()));
        values.add(new KeyValue("params", alarm.getParams()));
        try {
            // True only when a row with this alarmId exists; an unknown id updates nothing and
            // gives false, which addOrUpdateAlarm reads as no change.
            return db().update(AlarmBean.class, WhereBuilder.b("alarmId", "=", alarm.getAlarmId()),
                    values.toArray(new KeyValue[0])) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新闹铃的状态 (each alarm's whole row is written)
     */
    public void updateAlarmStatus(Alarm... alarms) {
        if (alarms != null) {
            for (Alarm alarm : alarms) {
                updateAlarm(alarm);
            }
        }
    }

    /**
     * Marks the alarms deleted (status "D").
     */
    public void deleteAlarmById(String... alarmIds) {
        if (alarmIds == null || alarmIds.length == 0) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (String alarmId : alarmIds) {
            if (!TextUtils.isEmpty(alarmId)) {
                ids.add(alarmId);
            }
        }
        try {
            // Only status changes: dataSource and the other columns keep their values, and the
            // rows stay in the table, hidden from the listing queries.
            db().update(AlarmBean.class, WhereBuilder.b("alarmId", "in", ids),
                    new KeyValue("status", Alarm.ALARM_STATUS_DELETED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<Alarm> toAlarms(Selector<AlarmBean> selector) throws Exception {
        List<Alarm> alarms = new ArrayList<>();
        for (AlarmBean bean : selector.findAll()) {
            alarms.add(bean.toAlarm());
        }
        return alarms;
    }

    /**
     * Looked up on each call, so queries follow whichever database DbComponent has open, which
     * changes when another user's database is opened.
     */
    private static DbManager db() {
        return DbComponent.getDbManager();
    }
}
