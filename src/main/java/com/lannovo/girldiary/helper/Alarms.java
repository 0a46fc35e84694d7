/*
 * Keeps the Android AlarmManager in step with the app's stored reminders: diary alarms read
 * through a shared AlarmSqlManager, a drinking-water reminder kept as JSON in preferences, and a
 * period reminder computed by PeriodUtil. Each repeating diary alarm is registered under its own
 * numeric alarm id. Of the one-time alarms, only the earliest upcoming one is registered, and its
 * id is remembered in a per-user preference built from the user id and KEY_ONCE_ALARM_ID. The add,
 * update, delete, stop and sync entry points change the database, or let AlarmSqlManager change it
 * and call back, then register the alarm directly or call setNextOnceAlarmAlert to pick the
 * earliest one-time alarm again. Cancelling rebuilds a PendingIntent with the same request code
 * and action so AlarmManager can match it, and getAlarmsListData groups alarms by day for display.
 */
package com.lannovo.girldiary.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.alarmclock.AlarmDatabaseCallBack;
import com.lannovo.girldiary.database.AlarmSqlManager;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.PeriodAlarm;
import com.lannovo.girldiary.model.WaterAlarm;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.PeriodUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 闹钟管理类
 */
public class Alarms {
    public static final String TAG = "AlarmClock";

    // 初始化闹钟的广播Action
    public static final String ALARM_INIT_ACTION = "com.lannovo.girldiary.ALARM_INIT";
    // 闹钟提醒的广播Action
    public static final String ALARM_ALERT_ACTION = "com.lannovo.girldiary.android.ALARM_ALERT";
    public static final String ALARM_KILLED = "com.lannovo.girldiary.android.alarm_killed";
    public static final String ALARM_DISMISS_ACTION = "com.lannovo.girldiary.android.ALARM_DISMISS";
    public static final String ALARM_DONE_ACTION = "com.lannovo.girldiary.android.ALARM_DONE";
    public static final String ALARM_KLAXON_ACTION = "com.lannovo.girldiary.android.ALARM_KLAXON";

    public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";

    // 闹钟原始数据的key
    public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

    // 闹钟通知类型
    public static final String ALARM_NOTIFY_TYPE = "intent.extra.notifytype";

    public static final String ALARM_KILLED_TIMEOUT = "alarm_killed_timeout";

    // 闹钟通知类型--通知栏通知
    public static final String TYPE_ALARM_NOTIFY_NOTIFYCATION = "N";
    // 闹钟通知类型--铃声提示
    public static final String TYPE_ALARM_NOTIFY_RING_ALERT = "A";

    // 闹钟重复周期单位-日
    public static final String REPEAT_UNIT_DAY = "day";
    // 闹钟重复周期单位-周
    public static final String REPEAT_UNIT_WEEK = "week";
    // 闹钟重复周期单位-月
    public static final String REPEAT_UNIT_MONTH = "month";
    // 闹钟重复周期单位-年
    public static final String REPEAT_UNIT_YEAR = "year";

    // 自动静音
    public static final String KEY_AUTO_SILENCE = "auto_silence";
    // 闹钟铃声形式：随机
    public static final int RING_TONE_TYPE_RANDOM = 1;
    // 上次同步闹钟的时间
    public static final String KEY_LAST_SYNC_TIMEMILLIS = "lastSyncTime";
    // 缓存用户闹钟
    public static String ALARM_PREF_NAME = "alarm_pref";

    /**
     * Suffix of the per-user preference key ("userId:waterAlarm") that holds the water reminder as
     * WaterAlarm JSON; cancelWaterAlarm stores an empty string there to mean no water reminder.
     */
    private static final String KEY_WATERALARM = "waterAlarm";

    /**
     * One database manager shared by every static method here, so all reads and writes of alarm
     * rows go through this instance.
     */
    private static AlarmSqlManager mAlarmSqlManager = new AlarmSqlManager();

    /**
     * 最近的一条单次闹钟的id
     */
    private static String KEY_ONCE_ALARM_ID = "once_alarm_id";

    //一周的时间间隔，以秒为单位
    private static final long MILLIS_ALARM_INTERVAL_WEEK = 7 * 24 * 60 * 60;

    /**
     * 添加或更新多个闹钟
     *
     * @param context
     * @param oldDiaryId 旧的日记ID。
     * @param alarms     待更新的闹钟
     */
    public static void addOrUpdateAlarms(Context context, final String oldDiaryId, final Alarm... alarms) {
        // AlarmSqlManager drives this call and reports back through the callbacks below. Each
        // callback passes needUpdateDatabase = false, so the Alarms methods only touch
        // AlarmManager and the once-alarm preference and leave database writes to the manager's
        // own call.
        mAlarmSqlManager.addOrUpdateAlarm(context, new AlarmDatabaseCallBack() {
            @Override
            public void addRepeatAlarmCallBack(Context context, Alarm alarm) {
                // 添加重复闹钟
                Alarms.addAlarm(context, alarm, false);
            }

            @Override
            public void updateRepeatAlarmCallBack(Context context, Alarm alarm) {
                // 更新重复闹钟
                Alarms.updateAlarm(context, alarm, false);
            }

            @Override
            public void delRepeatAlarmCallBack(Context context, Alarm alarm) {
                Alarms.deleteAlarm(context, alarm, false);
            }

            @Override
            public void addAndUpdateOnceAlarmsCallBack(Context context) {
                // Once-alarm changes arrive as a single callback, and the earliest one-time alarm
                // is recomputed from the database instead of being registered alarm by alarm.
                Alarms.setNextOnceAlarmAlert(context);
            }

        }, oldDiaryId, alarms);
    }

    /**
     * 设置所有闹钟
     *
     * @param context
     */
    public static void setAllAlarms(Context context) {
        //设置亲密期闹钟
        setPeriodAlarm(context);

        //设置下一个饮水闹钟
        setWaterClock(context);

        //设置最近的一条单次闹钟
        setNextOnceAlarmAlert(context);

        //设置所有重复闹钟
        List<Alarm> alarmList = mAlarmSqlManager.getAllAlarms();
        // Only repeating alarms are handled in this loop; one-time alarms were covered by
        // setNextOnceAlarmAlert above, which registers just the earliest one.
        for (Alarm alarm : alarmList) {
            if (alarm.isRepeatSet()) {
                if (alarm.isEnable()) {
                    // Enabled repeating alarms get their next trigger time recomputed from the
                    // current time, so calling this after a reboot or a time change moves past
                    // occurrences forward.
                    calculateAndSetRepeatAlarm(context, alarm);
                } else {
                    cancelAlarm(context, alarm);
                }
            }
        }

        // Global flag read elsewhere to know whether the alarms are currently registered;
        // cancelAllAlarms sets it back to false.
        Constants.HAS_SET_ALARMS = true;
    }

    /**
     * 取消所有的闹钟
     *
     * @param context
     */
    public static void cancelAllAlarms(Context context) {
        // 取消亲密期闹钟
        cancelPeriodAlarm(context);

        // 取消饮水闹钟
        cancelWaterAlarm(context);

        //取消最近的一条单次闹钟
        cancelOnceAlarm(context);

        //取消所有重复闹钟
        List<Alarm> alarmList = mAlarmSqlManager.getAllRepeatAlarms();
        // Cancels each repeating alarm by its id through AlarmManager; the database rows stay as
        // they are.
        for (Alarm alarm : alarmList) {
            cancelAlarm(context, alarm);
        }

        Constants.HAS_SET_ALARMS = false;
    }


    /**
     * 设置亲密期通知
     *
     * @param context
     */
    public static void setPeriodAlarm(Context context) {
        // PeriodUtil supplies the next period reminder with its absolute trigger time; when there
        // is none, nothing is registered, and any earlier period alarm is left untouched.
        PeriodAlarm periodAlarm = PeriodUtil.getPeriodNextAlarm();
        if (null != periodAlarm) {
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(ALARM_ALERT_ACTION);
            // Store the alarm raw data in the intent.
            intent.putExtra(ALARM_RAW_DATA, periodAlarm);
            intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT);

            // Request code -20 is reserved for the period reminder; cancelPeriodAlarm builds its
            // PendingIntent with the same code and action. FLAG_CANCEL_CURRENT replaces an older
            // PendingIntent so the new extras are delivered.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, Integer.parseInt("-20")
                    , intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // One-shot alarm. setting it again with a matching PendingIntent replaces the earlier
            // one, so only one period reminder is pending at any time.
            am.set(AlarmManager.RTC_WAKEUP, periodAlarm.alarmTime, pendingIntent);
        }
    }

    /**
     * 取消亲密期通知
     *
     * @param context
     */
    public static void cancelPeriodAlarm(Context context) {
        AlarmManager systemManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so a bare intent with the same action and request
        // code -20 is enough to find the registered period alarm.
        systemManager.cancel(getCancelPendingIntent(context, Integer.parseInt("-20")));
    }

    /**
     * 亲密期提醒停止后，要重新设定一条下一次的提醒
     * @param context
     */
    public static void onPeriodAlarmStop(Context context) {
        // The period reminder is one-shot, so after it fires the next one has to be computed and
        // registered again.
        setPeriodAlarm(context);
    }

    /**
     * 添加或更新饮水通知
     *
     * @param alarm
     */
    public static void addOrUpdateWaterAlarm(Context context, WaterAlarm alarm) {
        // A null context or alarm is ignored silently, without storing anything or changing the
        // registered alarm.
        if (context != null && alarm != null) {
            // Stored per user, so switching users reads a different water reminder.
            Pref.get(ALARM_PREF_NAME).put(UserManager.getUserId() + ":" + KEY_WATERALARM, WaterAlarm.toJson(alarm));
            // 重定义闹钟(取消原来的)
            setWaterClock(context);

            // The statistics event is sent only the first time a drink alarm is added for the
            // user; the flag in the user preferences blocks later repeats.
            if (!Pref.getUser().getBoolean(Constants.Key.HAD_ADD_DRINK_ALARM, false)) {
                StatisticsUtil.onEvent(context, "water_alarm_user_count");
                Pref.getUser().put(Constants.Key.HAD_ADD_DRINK_ALARM, true);
            }
        }
    }

    /**
     * Computes the first water trigger inside today's start–end window and registers a repeating
     * alarm with intervalHour as the period. A missing reminder, unparsable JSON or an interval of
     * 0 or less registers nothing.
     */
    private static void setWaterClock(Context context) {
        String waterAlarmJson = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_WATERALARM, "");
        WaterAlarm waterAlarm = WaterAlarm.parseJson(waterAlarmJson);
        // The intervalHour > 0 check also keeps the stepping loop below from running forever on a
        // zero interval.
        if (waterAlarm != null && waterAlarm.intervalHour > 0) {
            AlarmManager systemManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            // 此处不需要设置id
            Intent intent = new Intent(ALARM_ALERT_ACTION);
            // Store the alarm raw data in the intent.
            intent.putExtra(ALARM_RAW_DATA, waterAlarm);
            intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT);

            // Request code -10 is reserved for the water reminder and is shared with
            // cancelWaterAlarmFromSys and onWaterAlarmStop.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    Integer.parseInt("-10")
                    , intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // First trigger time; every branch below sets it before the alarm is registered.
            long beginTime;
            long currentTime = System.currentTimeMillis();
            Calendar calendar_begin = Calendar.getInstance();
            calendar_begin.setTimeInMillis(currentTime);
            // startTime and endTime are read as "HH:mm". Only hour and minute are replaced, so
            // seconds and milliseconds keep the values of the current time for both calendars.
            calendar_begin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(waterAlarm.startTime.split(":")[0]));
            calendar_begin.set(Calendar.MINUTE, Integer.parseInt(waterAlarm.startTime.split(":")[1]));
            Calendar calendar_end = Calendar.getInstance();
            calendar_end.setTimeInMillis(currentTime);
            calendar_end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(waterAlarm.endTime.split(":")[0]));
            calendar_end.set(Calendar.MINUTE, Integer.parseInt(waterAlarm.endTime.split(":")[1]));

            // 设置第一次闹钟时间
            long interval = waterAlarm.intervalHour * 60L * 60 * 1000;
            // Today's window has already closed, so the alarm starts at tomorrow's start time.
            // Example: end 22:00, now 23:10, start 08:00, so the first trigger is 08:00 the next
            // day.
            if( currentTime > calendar_end.getTimeInMillis()){
                //当前时间大于结束时间则直接加第二天开始时间
                calendar_begin.add(Calendar.DATE, 1);
                beginTime = calendar_begin.getTimeInMillis();
                systemManager.setRepeating(AlarmManager.RTC_WAKEUP, beginTime, interval, pendingIntent);
            }else {
                beginTime = calendar_begin.getTimeInMillis();
                // Moves forward from today's start time one interval at a time until it is no
                // longer in the past. Example: start 08:00, interval 2 h, now 09:30 gives 08:00,
                // then 10:00.
                while (beginTime < currentTime) {
                    beginTime = beginTime + interval;
                }

                // If stepping passes today's end, the first trigger moves to tomorrow's start.
                // Example: start 08:00, end 21:00, interval 2 h, now 20:30 gives 22:00, which is
                // later than 21:00, so the alarm starts at 08:00 tomorrow. A time exactly equal to
                // the end is kept.
                if (beginTime > calendar_end.getTimeInMillis()) {
                    calendar_begin.add(Calendar.DATE, 1);
                    beginTime = calendar_begin.getTimeInMillis();
                }
                systemManager.setRepeating(AlarmManager.RTC_WAKEUP, beginTime, interval, pendingIntent);
                Log.i("Alarms#setWaterClock", " 时间为 :" + beginTime + "的喝水闹钟已设定");
            }
        }
    }

    /**
     * 取消饮水通知
     *
     * @param context
     */
    public static void cancelWaterAlarm(Context context) {
        // The stored JSON is blanked first, so a later setAllAlarms finds no water reminder and
        // does not register it again.
        Pref.get(ALARM_PREF_NAME).put(UserManager.getUserId() + ":" + KEY_WATERALARM, "");

        cancelWaterAlarmFromSys(context);
    }

    /**
     * Removes only the system alarm and leaves the stored reminder in place.
     */
    private static void cancelWaterAlarmFromSys(Context context) {
        AlarmManager systemManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        systemManager.cancel(getCancelPendingIntent(context, Integer.parseInt("-10")));
    }

    /**
     * 饮水闹钟停止后，需要跳过一天的闹钟，相当于忽略本次
     * @param context
     */
    public static void onWaterAlarmStop(Context context) {
        // An empty string means no water reminder is stored, and then nothing is done.
        String waterAlarmJson = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_WATERALARM, "");
        if (!TextUtils.isEmpty(waterAlarmJson)) {
            WaterAlarm waterAlarm = WaterAlarm.parseJson(waterAlarmJson);
            long currentTime = System.currentTimeMillis();
            Calendar calendar_end = Calendar.getInstance();
            calendar_end.setTimeInMillis(currentTime);
            calendar_end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(waterAlarm.endTime.split(":")[0]));
            calendar_end.set(Calendar.MINUTE, Integer.parseInt(waterAlarm.endTime.split(":")[1]));
            // Rescheduling happens only when today's end time has already passed when the reminder
            // is stopped. Otherwise the repeating alarm registered earlier keeps running
            // unchanged.
            if (calendar_end.getTimeInMillis() < currentTime) {
                AlarmManager systemManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                // 此处不需要设置id
                Intent intent = new Intent(ALARM_ALERT_ACTION);
                intent.putExtra(ALARM_RAW_DATA, waterAlarm);
                intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT);
                // Same request code -10 and FLAG_CANCEL_CURRENT as setWaterClock, so this
                // registration replaces the current water alarm instead of adding a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context,
                        Integer.parseInt("-10"), intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                long interval = waterAlarm.intervalHour * 60L * 60 * 1000;
                Calendar calendar_begin = Calendar.getInstance();
                calendar_begin.setTimeInMillis(currentTime);
                calendar_begin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(waterAlarm.startTime.split(":")[0]));
                calendar_begin.set(Calendar.MINUTE, Integer.parseInt(waterAlarm.startTime.split(":")[1]));

                // 第二天再启动
                calendar_begin.add(Calendar.DATE, 1);
                // Restarts the repeating water alarm at tomorrow's start time. Example: start
                // 08:00, end 22:00, stopped at 22:10 gives the first trigger at 08:00 the next
                // day, repeating every intervalHour.
                systemManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar_begin.getTimeInMillis(),
                        interval, pendingIntent);
            }
        }

    }


    /**
     * 添加闹钟(会设置最新的提醒时间)
     *
     * @param context
     * @param alarm               需要添加 或更新的闹钟
     * @param needUpdateDatabase
     */
    public static void addAlarm(Context context, Alarm alarm,
                                boolean needUpdateDatabase) {
        // When false, the caller has already written the row, as the AlarmSqlManager callbacks do.
        if (needUpdateDatabase) {
            mAlarmSqlManager.addAlarm(alarm);
        }
        // 分类重复闹钟和单次闹钟
        if (alarm.isRepeatSet()) {
            // A disabled repeating alarm is not registered here; it is not cancelled either,
            // unlike in updateAlarm.
            if (alarm.isEnable()) {
                calculateAndSetRepeatAlarm(context, alarm);
            }
            return;
        }

        // Id of the one-time alarm currently registered with AlarmManager for this user, or an
        // empty string when none is registered.
        String settedOnceAlarmId = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
        if (!TextUtils.isEmpty(settedOnceAlarmId)) {
            Alarm settedAlarm = mAlarmSqlManager.getAlarmByAlarmId(settedOnceAlarmId);
            if (null != settedAlarm && settedAlarm.isEnable()) {
                // The registered alarm is replaced only by an enabled alarm that fires earlier;
                // otherwise the earliest alarm stays registered and the new one waits its turn.
                if (alarm.isEnable() && (alarm.getAlarmTimeMillis() < settedAlarm.getAlarmTimeMillis())) {
                    //取消原来的闹钟，并设置新的闹钟
                    cancelAlarm(context, settedAlarm);
                    setOnceAlarm(context, alarm);
                }
            } else {
                // 保存的闹钟不存在或者未开启，需要取消，并重新设置最近的闹钟
                if (null != settedAlarm) {
                    // Clears the stale registration before recomputing; cancelAlarm also blanks
                    // the saved id, so setNextOnceAlarmAlert takes its "nothing registered"
                    // branch.
                    cancelAlarm(context, settedAlarm);
                }
                setNextOnceAlarmAlert(context);
            }
        } else {
            //还没有设置最近的闹钟，则设置最近的闹钟
            setNextOnceAlarmAlert(context);
        }
    }

    /**
     * 更新闹钟(会设置最新的提醒时间)
     *
     * @param context
     * @param alarm               需要添加 或更新的闹钟
     * @param needUpdateDatabase
     */
    public static void updateAlarm(Context context, Alarm alarm,
                                   boolean needUpdateDatabase) {
        // When needUpdateDatabase is true the row is written first, so any later recompute from
        // the database sees the new values.
        if (needUpdateDatabase) {
            mAlarmSqlManager.updateAlarm(alarm);
        }

        // 分类重复闹钟和单次闹钟
        if (alarm.isRepeatSet()) {
            if (alarm.isEnable()) {
                calculateAndSetRepeatAlarm(context, alarm);
            } else {
                // An update that disables a repeating alarm has to remove its system alarm,
                // because repeating alarms otherwise stay registered.
                cancelAlarm(context, alarm);
            }
            return;
        }

        // 当前的闹钟是单词闹钟
        String settedOnceAlarmId = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
        if (!TextUtils.isEmpty(settedOnceAlarmId)) {
            // Looks up the registered alarm so the updated alarm's time can be compared with it.
            Alarm settedAlarm = mAlarmSqlManager.getAlarmByAlarmId(settedOnceAlarmId);
            if(null == settedAlarm){
                //已保存的闹钟不存在，说明未设置过，需要重新设置新的闹钟
                setNextOnceAlarmAlert(context);
            }else if (settedOnceAlarmId.equals(alarm.alarmId)) {
                //如果保存的闹钟ID与当前的闹钟ID 相同，则需要取消原来的闹钟，并重新设置。
                cancelAlarm(context, alarm);
                // cancelAlarm has just blanked the saved id because it matched this alarm, so this
                // call picks the earliest alarm from scratch, which may again be this alarm at its
                // new time.
                setNextOnceAlarmAlert(context);
            } else if (alarm.isEnable() && (alarm.getAlarmTimeMillis() < settedAlarm.getAlarmTimeMillis())) {
                //不是保存的闹钟，但是当前闹钟提醒时间更早，且开启了，需要取消原来的闹钟，并设置当前更早时间的闹钟。
                cancelAlarm(context, settedAlarm);
                // The updated alarm is now the earliest enabled one-time alarm, so it takes over
                // the single once-alarm slot from the registered one.
                setOnceAlarm(context, alarm);
            }
        } else {
            //还没有设置最近的闹钟，则设置最近的闹钟
            setNextOnceAlarmAlert(context);
        }
    }

    /**
     * 取消最近的一条单次闹钟
     *
     * @param context
     */
    private static void cancelOnceAlarm(Context context) {
        // The registered alarm is cancelled only if its row still exists. The saved id is blanked
        // below in every case.
        String settedOnceAlarmId = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
        if (!TextUtils.isEmpty(settedOnceAlarmId)) {
            Alarm settedAlarm = mAlarmSqlManager.getAlarmByAlarmId(settedOnceAlarmId);
            if(null != settedAlarm){
                cancelAlarm(context,settedAlarm);
            }
        }

        // Blanked even when no row was found, so no stale id remains for the next
        // setNextOnceAlarmAlert.
        Pref.get(ALARM_PREF_NAME).put(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
    }

    /**
     * 取消指定 的闹钟
     * @param context
     * @param alarmList 需要取消的闹钟
     */
    private static void cancelAlarm(Context context, Alarm... alarmList) {
        // Shared cancel helper: it keeps the once-alarm preference consistent with AlarmManager,
        // and callers that need a replacement alarm call setNextOnceAlarmAlert afterwards.
        AlarmManager systemManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Read once before the loop, so an alarm later in the list is compared with the id that
        // was saved when the call began.
        String settedAlarmId = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
        for (Alarm alarm : alarmList) {
            if (!alarm.isRepeatSet()) {
                // The saved id is cleared only when the alarm is one-time and it is the one
                // currently registered; repeating alarms never occupy this slot.
                if(settedAlarmId.equals(alarm.alarmId)) {
                    Pref.get(ALARM_PREF_NAME).put(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
                }
            }

            // Every alarm id must be a numeric string, because it becomes the PendingIntent
            // request code; a non-numeric id throws NumberFormatException.
            systemManager.cancel(getCancelPendingIntent(context,alarm.alarmId));
        }
    }

    /**
     * 根据需要删除闹钟
     *
     * @param context            上下文
     * @param alarm              需要删除的闹钟
     * @param needUpdateDatabase 是否更新到数据库
     */
    public static void deleteAlarm(Context context, Alarm alarm,
                                   boolean needUpdateDatabase) {
        // 是否删除DB闹钟
        if (needUpdateDatabase) {
            // When needUpdateDatabase is true the row is removed first, so the recompute below
            // cannot pick this alarm again.
            mAlarmSqlManager.deleteAlarmById(alarm.alarmId);
        }

        // 分类重复闹钟和单次闹钟
        if (alarm.isRepeatSet()) {
            cancelAlarm(context, alarm);
        } else {
            // 当前删除的是单次闹钟
            String savedOnceAlarmId = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
            // Deleting a one-time alarm that is not the registered one needs no system change,
            // because only the earliest one-time alarm is ever registered.
            if (!TextUtils.isEmpty(savedOnceAlarmId) && alarm.alarmId.equals(savedOnceAlarmId)) {
                //如果保存的闹钟ID与当前的闹钟ID 相同，则需要取消原来的闹钟，并重新设置。
                cancelAlarm(context, alarm);
                setNextOnceAlarmAlert(context);
            }
        }
    }

    /**
     * 删除指定时间的闹钟
     *
     * @param date 时间，以秒为单位
     */
    public static void deleteAlarmByTime(Context context, long date) {
        // date is in seconds, unlike the millisecond times used elsewhere; a zero or negative
        // value returns without doing anything.
        if (null == context || date <= 0) {
            return;
        }
        List<Alarm> alarms = new ArrayList<Alarm>();

        List<Alarm> alarmList = mAlarmSqlManager.getAllAlarms();
        Calendar calDel = Calendar.getInstance();
        // Converts seconds to milliseconds and keeps only the calendar day as "yyyyMMdd", so every
        // alarm whose setTime falls on that day matches, whatever its time of day.
        calDel.setTimeInMillis(date * 1000);
        String dateTimeDel = DateUtil.format(calDel.getTime(), "yyyyMMdd");
        for (Alarm alarm : alarmList) {
            String dateTimeAlarm = DateUtil.format(
                    alarm.setTime * 1000L, "yyyyMMdd");
            if (dateTimeDel.equals(dateTimeAlarm)) {
                alarms.add(alarm);
            }
        }
        if (alarms.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Alarm alarm : alarms) {
                alarm.mDataSource = "L";
                // Repeating alarms whose stored alarm time is already past are marked "C"; all
                // other matches are marked "D". mDataSource "L" is set on each matched alarm.
                if (alarm.isRepeatSet() && alarm.getAlarmTimeMillis() < currentTime) {
                    alarm.status = "C";
                } else {
                    alarm.status = "D";
                }
            }

            // Statuses are written to the database before the system alarms are cancelled; the
            // rows are kept with their new status and are not removed.
            mAlarmSqlManager.updateAlarmStatus(alarms.toArray(new Alarm[0]));
            cancelAlarm(context, alarms.toArray(new Alarm[0]));
        }
    }

    /**
     * 删除日记相关闹钟
     *
     * @param diaryId   日记ID
     * @param showDate  显示日期
     */
    public static void deleteAlarm(Context context, String diaryId, String showDate) {
        // Because && binds tighter than ||, this returns only when context is null, or when
        // diaryId is empty or "0" and showDate is also empty.
        if (null == context || (TextUtils.isEmpty(diaryId) || "0".equals(diaryId))
                && TextUtils.isEmpty(showDate)) {
            return;
        }
        List<Alarm> alarms = new ArrayList<>();

        List<Alarm> alarmList = mAlarmSqlManager.getAlarmByDiary(diaryId);
        // Alarms without a diary (diaryId empty or "0") match by the day of setTime against
        // showDate, which must therefore use "yyyyMMdd"; alarms with a diary match by equal
        // diaryId.
        for (Alarm alarm : alarmList) {
            if (TextUtils.isEmpty(alarm.diaryId) || "0".equals(alarm.diaryId)) {
                String dateTimeAlarm = DateUtil.format(alarm.setTime * 1000L, "yyyyMMdd");
                if (showDate.equals(dateTimeAlarm)) {
                    alarms.add(alarm);
                }
            } else if (alarm.diaryId.equals(diaryId)) {
                alarms.add(alarm);
            }
        }

        if (alarms.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Alarm alarm : alarms) {
                alarm.mDataSource = "L";
                // Same status rule as deleteAlarmByTime: repeating alarms already past become "C",
                // everything else becomes "D".
                if (alarm.isRepeatSet() && alarm.getAlarmTimeMillis() < currentTime) {
                    alarm.status = "C";
                } else {
                    alarm.status = "D";
                }
            }

            mAlarmSqlManager.updateAlarmStatus(alarms.toArray(new Alarm[0]));
            cancelAlarm(context, alarms.toArray(new Alarm[0]));
        }
    }

    /**
     * Delegates to the database manager; the result is typically serialized and passed to
     * syncAlarms as needSyncAlarmListJson.
     */
    public static List<Alarm> getNeedUpdateAlarms() {
        return mAlarmSqlManager.getNeedUpdateAlarms();
    }

    /**
     * 同步闹钟
     *
     * @param needSyncAlarmListJson 是否需要同步闹钟，为空时只获取服务器数据，不为空时需要先同步。
     */
    public static void syncAlarms(final Context context, final String needSyncAlarmListJson) {
        // "status" "*" is sent with both commands, and the owner is the logged-in user.
        ParamBuild build = ParamBuild.create().add("ownerUserId", UserManager.getUserId())
                .add("status", "*");
        // With no local changes, the server list is only fetched; otherwise the local changes are
        // uploaded with the sync command, and the response list is applied the same way in both
        // cases.
        if (TextUtils.isEmpty(needSyncAlarmListJson)) {
            build.add("cmd", "DiaryAlarm.getListByOwner");
        } else {
            build.add("cmd", "DiaryAlarm.sync")
                    .add("alarmList", needSyncAlarmListJson);
        }

        BaseApi.requestApi(build, new BaseApiListener<ResList<Alarm>>() {

            @Override
            public Type getApiResponseType() {
                // Gives the generic response type so the JSON is parsed into a list of Alarm
                // objects.
                return new TypeToken<ApiResponse<ResList<Alarm>>>() {
                }.getType();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<Alarm>> request,
                                          ApiResponse<ResList<Alarm>> data) {

                // An empty or missing list changes nothing locally.
                List<Alarm> list = data.getRes().getDatas();
                if (list != null && list.size() > 0) {
                    // oldDiaryId is null because these alarms come from the server and are not
                    // being moved from another diary.
                    Alarms.addOrUpdateAlarms(context, null, list.toArray(new Alarm[0]));
                }
            }
        });
    }

    /**
     * 设置单次闹钟
     *
     * @param context
     * @param alarm
     */
    private static void setOnceAlarm(Context context, Alarm alarm) {
        // A null alarm is ignored and the saved once-alarm id is left unchanged.
        if (null != alarm) {
            // The id is saved before registering, which makes this alarm the single one-time alarm
            // that later comparisons in addAlarm, updateAlarm and setNextOnceAlarmAlert check
            // against.
            Pref.get(ALARM_PREF_NAME).put(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, alarm.alarmId);

            AlarmManager systemManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(ALARM_ALERT_ACTION);
            intent.putExtra(ALARM_RAW_DATA, alarm);
            intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT);

            // The alarm id becomes the request code, and FLAG_CANCEL_CURRENT drops an older
            // PendingIntent with the same id, so re-registering the same alarm delivers its
            // current data.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, Integer.parseInt(alarm.alarmId), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // One-shot trigger at the alarm's absolute time in milliseconds; a time already in the
            // past makes AlarmManager fire it right away.
            systemManager.set(AlarmManager.RTC_WAKEUP, alarm.getAlarmTimeMillis(), pendingIntent);
            Log.i("Alarms#setOnceAlarm", "闹钟id为" + alarm.alarmId + " 时间为 :" + alarm.getAlarmTimeMillis() + "的单次闹钟已设定");
        }
    }

    /**
     * 设置重复闹钟
     *
     * @param context
     * @param alarm
     * @param triggerAtMillis 第一次触发闹钟的时间 UTC time
     * @param intervalMillis  两次触发时间的间隔 unit millsecond
     */
    private static void setRepeatAlarm(Context context, Alarm alarm, int type, long triggerAtMillis, long intervalMillis) {
        // A null alarm registers nothing. The alarm passed in has already been given its next
        // trigger and interval by calculateNextRepeatAlarm.
        if (null != alarm) {
            AlarmManager systemManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(ALARM_ALERT_ACTION);
            intent.putExtra(ALARM_RAW_DATA, alarm);
            intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT);

            // Same request code scheme as one-time alarms (the numeric alarm id), so cancelAlarm
            // finds either kind the same way.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, Integer.parseInt(alarm.alarmId), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // AlarmManager repeats at the fixed millisecond interval computed once; for month and
            // year units the later repeats do not follow calendar month or year lengths.
            systemManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                    intervalMillis, pendingIntent);
            Log.i("Alarms#setOnceAlarm", "闹钟id为" + alarm.alarmId + " 时间为 :" + triggerAtMillis + "的重复闹钟已设定");
        }
    }

    /**
     * 计算并设置最近的一条提醒
     *
     * @param context
     */
    public static void setNextOnceAlarmAlert(Context context) {
        // This call also marks past one-time alarms "C" in the database as a side effect. A null
        // result (no future one-time alarm) leaves any registered alarm untouched.
        Alarm nextAlarm = calculateNextOnceAlarmAlert();
        if (nextAlarm != null) {
            String settedOnceAlarmId = Pref.get(ALARM_PREF_NAME).getString(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
            if (!TextUtils.isEmpty(settedOnceAlarmId)) {
                Alarm settedOnceAlarm = mAlarmSqlManager.getAlarmByAlarmId(settedOnceAlarmId);
                if (null != settedOnceAlarm) {
                    // The registered alarm has already fired or is past, so it is closed as "C"
                    // and the earliest remaining alarm takes its place; no cancel is needed for a
                    // one-shot alarm that is past.
                    if (settedOnceAlarm.getAlarmTimeMillis() < System.currentTimeMillis()) {
                        //已保存的闹钟已过期，需要重新设置最近的闹钟。
                        settedOnceAlarm.status = "C";
                        settedOnceAlarm.mDataSource = "L";
                        mAlarmSqlManager.updateAlarm(settedOnceAlarm);
                        setOnceAlarm(context, nextAlarm);
                    } else if (nextAlarm.alarmId.equals(settedOnceAlarm.alarmId)) {
                        //最近的闹钟与上次设置的闹钟是同一个,则重写设置闹钟。
                        setOnceAlarm(context, nextAlarm);
                    } else if (nextAlarm.getAlarmTimeMillis() < settedOnceAlarm.getAlarmTimeMillis()) {
                        //最近的闹钟比以设置的闹钟提前，需要取消之前提前，并设置新的闹钟
                        cancelAlarm(context, settedOnceAlarm);
                        // When neither branch applies, the registered alarm is still future and is
                        // no later than the computed one, so it stays registered as it is.
                        setOnceAlarm(context, nextAlarm);
                    }
                } else {
                    //不存在以设置的闹钟，直接设置最近闹钟。
                    setOnceAlarm(context, nextAlarm);
                }
            } else {
                // 不存在已设置的闹钟
                setOnceAlarm(context, nextAlarm);
            }
        }
    }

    /**
     * 计算最近的一条单次闹钟，已过期的闹钟标记为已完成
     *
     * @return
     */
    private static Alarm calculateNextOnceAlarmAlert() {
        // Linear scan for the smallest future trigger time; with equal times the first alarm in
        // the database order wins, because the comparison is strict.
        long min = Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        Alarm result = null;
        List<Alarm> list = mAlarmSqlManager.getAllOnceAlarms();
        for (Alarm alarm : list) {
            // An alarm due exactly now counts as future, so it can still be registered.
            if (alarm.getAlarmTimeMillis() < now) { // 闹钟提醒时间已过
                alarm.mDataSource = "L";
                alarm.status = "C";
                // Each past alarm is written back as "C" ("L" as data source), so a call with
                // nothing upcoming can still change several rows.
                mAlarmSqlManager.updateAlarm(alarm);
            } else if (alarm.getAlarmTimeMillis() < min) {
                min = alarm.getAlarmTimeMillis();
                result = alarm;
            }
        }

        return result;
    }

    /**
     * 计算并设置最近的一条重复的闹钟(注意参数为重复闹钟)
     *
     * @param context
     * @param alarm   重复闹钟
     */
    public static void calculateAndSetRepeatAlarm(Context context, Alarm alarm) {

        // Also accepts one-time alarms and registers them directly, which bypasses the
        // earliest-only check of setNextOnceAlarmAlert.
        if (!alarm.isRepeatSet()) {
            setOnceAlarm(context, alarm);
        } else {
            Alarm repeatNext = calculateNextRepeatAlarm(alarm);
            // A null result, a zero trigger or a zero interval (unknown unit or alarmInterval of
            // 0) registers nothing, and any earlier registration stays in place.
            if (repeatNext != null
                    && repeatNext.mAlarmTimeMillis != 0
                    && repeatNext.mIntervalMillis != 0) {
                setRepeatAlarm(context, repeatNext, 0,
                        repeatNext.mAlarmTimeMillis,
                        repeatNext.mIntervalMillis);
            }
        }
    }

    /**
     * 计算下一条最近的重复闹钟(注意参数为重复闹钟)
     *
     * @param alarm 重复闹钟
     * @return
     */
    private static Alarm calculateNextRepeatAlarm(Alarm alarm) {
        // 0 marks "not yet known": it stays 0 only if the alarm is past and the unit switch does
        // not fill it in.
        long nextAlertTime = 0L;
        long intervalTimeMillis = 0L;
        long now = System.currentTimeMillis();
        // current holds the alarm's original date and time; currentCalendar is today at the
        // alarm's hour and minute, with seconds and milliseconds from now. The week, month and
        // year branches build the next occurrence from these.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(alarm.getAlarmTimeMillis());
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(now);
        currentCalendar.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
        currentCalendar.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
        // A future alarm keeps its own time as the next trigger, and the branches below only
        // compute the interval.
        if (alarm.getAlarmTimeMillis() >= now) {
            nextAlertTime = alarm.getAlarmTimeMillis();
        }

        switch (alarm.alarmUnit) {
            case Alarms.REPEAT_UNIT_DAY:
                intervalTimeMillis = alarm.alarmInterval * 24L * 60L * 60L * 1000L;
                if (nextAlertTime == 0) {
                    // Counts whole intervals needed to get past now, rounding up. Example: alarm
                    // at 07:00 on day D, every 2 days, now 12:00 on D+3: 77 h / 48 h = 1.6, ceil
                    // gives 2, so the next trigger is 07:00 on D+4.
                    long days = (long) Math.ceil(((now - alarm.getAlarmTimeMillis()) * 1.0) / intervalTimeMillis);
                    // 取最新提醒时间
                    nextAlertTime = alarm.getAlarmTimeMillis() + days * intervalTimeMillis;
                }
                break;

            case Alarms.REPEAT_UNIT_WEEK:
                if (nextAlertTime == 0) {
                    // Sets the original weekday within this week, and moves alarmInterval weeks
                    // ahead when that time is already past. Example: alarm Tuesday 07:00, interval
                    // 1, today Thursday gives next week's Tuesday 07:00.
                    currentCalendar.set(Calendar.DAY_OF_WEEK, current.get(Calendar.DAY_OF_WEEK));
                    // DAY_OF_WEEK is set within the week of the default locale, which decides
                    // whether Sunday or Monday begins that week.
                    if (currentCalendar.getTimeInMillis() < now) {
                        currentCalendar.add(Calendar.WEEK_OF_YEAR, alarm.alarmInterval);
                    }
                    // 取最新提醒时间
                    nextAlertTime = currentCalendar.getTimeInMillis();
                }
                // The constant is in seconds, so ×1000 gives milliseconds; 1 week gives
                // 604,800,000 ms.
                intervalTimeMillis = MILLIS_ALARM_INTERVAL_WEEK * 1000L * alarm.alarmInterval;
                break;

            case Alarms.REPEAT_UNIT_MONTH:
                if (nextAlertTime == 0) {
                    // Sets the original day of month in this month, and adds alarmInterval months
                    // when that time is already past.
                    // Under the default lenient Calendar, a day past the end of the target month
                    // rolls over into the next month.
                    currentCalendar.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                    if (currentCalendar.getTimeInMillis() < now) {
                        // Adding months clamps the day to the target month's length, for example
                        // the 31st becoming the 30th, so the original day is set again afterwards.
                        currentCalendar.add(Calendar.MONTH, alarm.alarmInterval);
                        currentCalendar.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                    }
                    // 取最新提醒时间
                    nextAlertTime = currentCalendar.getTimeInMillis();
                }
                // The interval is the length from the next trigger day to the same day
                // alarmInterval months later. Example: 15th at 09:00, interval 1, in a 31-day
                // month gives 31 × 86,400,000 ms.
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.set(currentCalendar.get(Calendar.YEAR),
                        currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH),
                        currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE));
                tempCalendar.add(Calendar.MONTH, alarm.alarmInterval);
                // For a future alarm, currentCalendar is still today at the alarm's hour and
                // minute, so the interval is measured from today's date and not from the alarm's
                // own date.
                intervalTimeMillis = tempCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis();
                break;

            case Alarms.REPEAT_UNIT_YEAR:
                if (nextAlertTime == 0) {
                    // Moves today's calendar to the alarm's month and day, at its hour and minute,
                    // in the current year.
                    currentCalendar.set(Calendar.MONTH, current.get(Calendar.MONTH));
                    currentCalendar.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                    if (currentCalendar.getTimeInMillis() < now) {
                        // add(YEAR) turns 29 February into 28 February in a non-leap year; setting
                        // month and day again afterwards rolls it, under the lenient Calendar, to
                        // 1 March.
                        currentCalendar.add(Calendar.YEAR, alarm.alarmInterval);
                        currentCalendar.set(Calendar.MONTH, current.get(Calendar.MONTH));
                        currentCalendar.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                    }
                    // 取最新提醒时间
                    nextAlertTime = currentCalendar.getTimeInMillis();
                }

                Calendar tempCalendar2 = Calendar.getInstance();
                tempCalendar2.set(currentCalendar.get(Calendar.YEAR),
                        currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH),
                        currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE));
                tempCalendar2.add(Calendar.YEAR, alarm.alarmInterval);
                // Length of alarmInterval years from the next trigger date; one year across a 29
                // February comes to 366 days, otherwise 365.
                intervalTimeMillis = tempCalendar2.getTimeInMillis() - currentCalendar.getTimeInMillis();
                break;

            default:
                break;
        }

        // The same Alarm instance is changed and returned, so the callers see the computed
        // mAlarmTimeMillis and mIntervalMillis on the object they passed in.
        if (nextAlertTime == 0 || intervalTimeMillis == 0) {
            alarm = null;
        } else {
            alarm.mAlarmTimeMillis = nextAlertTime;
            alarm.mIntervalMillis = intervalTimeMillis;
        }

        return alarm;
    }

    /**
     * 闹钟停止后的复位设置
     *
     * @param alarm 已执行完的闹钟，需要区分重复和单次闹钟
     */
    public static void onAlarmStop(Context context, Alarm alarm) {
        // A null alarm does nothing and leaves the once-alarm slot as it is.
        if (alarm != null) {
            // An enabled repeating alarm needs nothing here, because setRepeating keeps it firing;
            // only a disabled one is cancelled.
            if (alarm.isRepeatSet()) {
                // 重复闹钟
                if (!alarm.isEnable()) {
                    // 停止闹钟
                    cancelAlarm(context, alarm);
                }
            } else {
                // 清除已保存的单次闹钟
                Pref.get(ALARM_PREF_NAME).put(UserManager.getUserId() + ":" + KEY_ONCE_ALARM_ID, "");
                // 单次闹钟一个生命周期就已完成
                alarm.status = "C";
                // The saved id is cleared before the alarm is marked "C" and written, so the
                // recompute below neither sees the finished alarm as registered nor picks it as
                // the next one.
                mAlarmSqlManager.updateAlarm(alarm);

                // 设置下一条最近的单次闹钟
                setNextOnceAlarmAlert(context);
            }
        }
    }

    /**
     * Parses the alarm id into the request code; throws NumberFormatException when the id is not
     * numeric.
     */
    private static PendingIntent getCancelPendingIntent(Context context, String id){
        return getCancelPendingIntent(context, Integer.parseInt(id));
    }

    /**
     * 获取取消闹钟的PendingIntent
     * @param context
     * @param id
     * @return
     */
    private static PendingIntent getCancelPendingIntent(Context context, int id){
        // A bare intent is enough, because PendingIntent matching compares action and request code
        // and ignores extras. FLAG_CANCEL_CURRENT also cancels the existing PendingIntent, so both
        // it and the AlarmManager entry are dropped.
        return PendingIntent.getBroadcast(
                context,
                id,
                new Intent(ALARM_ALERT_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 按状态获取列表数据
     *
     * @return
     */
    public static List<List<Alarm>> getAlarmsListData() {
        // The result is a list of day groups: groups of upcoming alarms in ascending time first,
        // then groups of finished alarms in descending time.
        List<List<Alarm>> alarmsList = new ArrayList<List<Alarm>>();

        List<Alarm> invalidAlarmList = new ArrayList<Alarm>();
        List<Alarm> validAlarmList = new ArrayList<Alarm>();
        long nowTime = System.currentTimeMillis();
        List<Alarm> baseAlarmList = mAlarmSqlManager.getAllAlarms();
        for (Alarm alarm : baseAlarmList) {
            // Only statuses "N" (active) and "C" (finished) are shown; rows with any other status,
            // such as "D" from the delete methods, are left out.
            if ("N".equals(alarm.status)) {
                if (alarm.isRepeatSet()) {
                    // 重复闹钟,需要计算下次提醒时间
                    alarm = Alarms.calculateNextRepeatAlarm(alarm);
                    if (alarm == null) {
                        continue;
                    }
                } else {
                    // 单次闹钟
                    if (alarm.getNextAlarmTime() < nowTime) {
                        // 将到过期的闹钟状态更新为已失效
                        alarm.status = "C";
                        // A past one-time alarm found here is written back as "C" so it shows as
                        // finished from now on.
                        mAlarmSqlManager.updateAlarm(alarm);

                        invalidAlarmList.add(alarm);
                        continue;
                    }
                }

                validAlarmList.add(alarm);
            } else if ("C".equals(alarm.status)) {
                // 已过期
                invalidAlarmList.add(alarm);
            }
        }

        // Upcoming alarms are sorted ascending and finished ones descending; alarms with equal
        // times are ordered by alarmInterval.
        Comparator<Alarm> comparatorValidAlarms = new ComparatorAlarm(ComparatorAlarm.TYPE_SORT_UP);
        Comparator<Alarm> comparatorInvalidAlarms = new ComparatorAlarm(ComparatorAlarm.TYPE_SORT_DOWN);
        // 排序
        Collections.sort(validAlarmList, comparatorValidAlarms);
        Collections.sort(invalidAlarmList, comparatorInvalidAlarms);

        String lastCalendar = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Grouping relies on the sorted order: consecutive alarms on the same "yyyy-MM-dd" share
        // the last group, and a new date opens a new group. An alarm whose next time is 0 is
        // skipped.
        for (Alarm alarm : validAlarmList) {
            long nextAlarmTime = alarm.getNextAlarmTime();
            if (nextAlarmTime != 0) {
                String tempCalendar = simpleDateFormat.format(new Date(nextAlarmTime));

                if (lastCalendar == null) {
                    lastCalendar = tempCalendar;
                }

                List<Alarm> temp = null;

                if (alarmsList.size() != 0) {
                    if (tempCalendar.equals(lastCalendar)) {
                        temp = alarmsList.get(alarmsList.size() - 1);
                    } else {
                        lastCalendar = tempCalendar;
                        temp = new ArrayList<Alarm>();
                        alarmsList.add(temp);
                    }

                } else {
                    temp = new ArrayList<Alarm>();
                    alarmsList.add(temp);
                }
                temp.add(alarm);
            }
        }
        // 取得下一条的开始位置
        int position = alarmsList.size();
        // position marks where the upcoming groups end, so the first finished alarm always opens a
        // new group, even when its date matches the last upcoming group.
        lastCalendar = null;
        for (Alarm alarm : invalidAlarmList) {
            //已过期的闹钟使用原定时间
            long nextAlarmTime;
            // Finished repeating alarms are shown at their setTime (seconds, hence ×1000);
            // finished one-time alarms at their own alarm time.
            if(alarm.isRepeatSet()){
                nextAlarmTime = alarm.setTime * 1000L;
            }else{
                nextAlarmTime = alarm.getAlarmTimeMillis();
            }
            if (nextAlarmTime != 0) {
                String tempCalendar = simpleDateFormat.format(new Date(
                        nextAlarmTime));

                if (lastCalendar == null) {
                    lastCalendar = tempCalendar;
                }

                List<Alarm> temp = null;

                if (alarmsList.size() > position) {
                    if (tempCalendar.equals(lastCalendar)) {
                        temp = alarmsList.get(alarmsList.size() - 1);
                    } else {
                        lastCalendar = tempCalendar;
                        temp = new ArrayList<Alarm>();
                        alarmsList.add(temp);
                    }

                } else {
                    temp = new ArrayList<Alarm>();
                    alarmsList.add(temp);
                }
                temp.add(alarm);
            }
        }

        return alarmsList;
    }

    /**
     * Orders alarms by getNextAlarmTime, ascending or descending according to sortType. Equal
     * times are ordered by alarmInterval, in the same direction.
     */
    private static class ComparatorAlarm implements Comparator<Alarm> {
        /**
         * 排序升序
         */
        public static final int TYPE_SORT_UP = 1;
        /**
         * 降序
         */
        public static final int TYPE_SORT_DOWN = 2;

        /**
         * 排序类型
         */
        private int sortType;

        public ComparatorAlarm(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(Alarm alarm1, Alarm alarm2) {
            int result = 0;

            // With equal times, the interval difference decides the order, so a shorter repeat
            // interval comes first when sorting ascending.
            if (alarm1.getNextAlarmTime() == alarm2.getNextAlarmTime()) {
                if (TYPE_SORT_UP == this.sortType) {
                    result = (int) (alarm1.alarmInterval - alarm2.alarmInterval);
                } else {
                    result = (int) (alarm2.alarmInterval - alarm1.alarmInterval);
                }
            } else {
                if (TYPE_SORT_UP == this.sortType) {
                    // Returns only -1 or 1 when the times differ, with no 0 result.
                    result = alarm1.getNextAlarmTime() <= alarm2
                            .getNextAlarmTime() ? -1 : 1;
                } else {
                    result = alarm1.getNextAlarmTime() <= alarm2
                            .getNextAlarmTime() ? 1 : -1;
                }
            }

            return result;
        }
    }
}
