/*
 * Schedules and cancels every reminder kind the app keeps in AlarmManager: a period reminder, a
 * water reminder stored as JSON in per-user preferences, and the one-shot and repeating alarms
 * held by AlarmsConnector. Each registration is a broadcast PendingIntent for ALARM_ALERT_ACTION
 * in this package, carrying the alarm as a Parcelable and keyed by a request code: -20 for the
 * period reminder, -10 for water and the numeric alarmId otherwise. Cancelling rebuilds a
 * PendingIntent with the same action, package and request code. Only one one-shot alarm is
 * registered at a time; its id sits in preferences, and the add, update, delete and stop paths
 * refill that slot through setNextOnceAlarmAlert or an earlier-time comparison. Repeating alarms
 * take a first trigger and interval from calculateNextRepeatAlarm, which alarmsListData reuses to
 * build day-grouped lists.
 */
package com.tellario.android.component

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import com.tellario.android.Constants
import com.tellario.android.account.AccountManager
import com.tellario.android.alarmclock.AlarmDatabaseCallBack
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.alarm.WaterAlarm
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.PeriodUtils
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.selritra.color.db.AlarmsConnector
import com.selritra.color.network.Http
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date

/**
 * 这是一个操作闹钟的工具类
 */
object Alarms {

    /**
     * Connector shared by every method of this object for reading and persisting user alarms;
     * scheduling decisions here are made from what it returns at call time.
     */
    private val mAlarmsConnector = AlarmsConnector()

    /**
     * Water reminder JSON is stored in the ALARM_PREF_NAME preferences under the current user id,
     * a colon and this key, so each account keeps its own reminder; an empty string means no
     * reminder.
     */
    private const val KEY_WATERALARM = "waterAlarm"
    /**
     * Under the same per-user key format, holds the alarmId of the one-shot alarm currently
     * registered with AlarmManager, or an empty string when none is; setOnceAlarm writes it, and
     * cancelAlarm, cancelOnceAlarm and onAlarmStop clear it.
     */
    private const val KEY_ONCE_ALARM_ID = "once_alarm_id"

    //一周的毫秒数
    private const val MILLIS_ALARM_INTERVAL_WEEK = 7 * 24 * 60 * 60 * 1000L

    /**
     * Values matched against alarm.alarmUnit in calculateNextRepeatAlarm; any other unit leaves
     * the interval at zero, so the alarm gets no next time and is neither scheduled nor listed as
     * active.
     */
    const val REPEAT_UNIT_DAY = "day"
    const val REPEAT_UNIT_WEEK = "week"
    const val REPEAT_UNIT_MONTH = "month"
    const val REPEAT_UNIT_YEAR = "year"

    const val RING_TONE_TYPE_RANDOM = 1

    /**
     * Sent in the ALARM_NOTIFY_TYPE extra; every scheduling intent built in this object uses the
     * ring-alert value.
     */
    const val TYPE_ALARM_NOTIFY_RING_ALERT = "A"
    const val TYPE_ALARM_NOTIFY_NOTIFYCATION = "N"

    /**
     * 闹钟的SharedPreferences文件名
     */
    @JvmField
    var ALARM_PREF_NAME = "alarm_pref"

    const val KEY_AUTO_SILENCE = "auto_silence"

    const val KEY_LAST_SYNC_TIMEMILLIS = "lastSyncTime"

    const val TAG = "AlarmClock"

    /**************广播Actions****************/

    const val ALARM_INIT_ACTION = "com.lannovo.girldiary.ALARM_INIT"

    const val ALARM_KILLED = "com.lannovo.girldiary.android.alarm_killed"

    /**
     * 关闭闹钟
     */
    const val ALARM_DISMISS_ACTION = "com.lannovo.girldiary.android.ALARM_DISMISS"

    const val ALARM_DONE_ACTION = "com.lannovo.girldiary.android.ALARM_DONE"

    const val ALARM_KLAXON_ACTION = "com.lannovo.girldiary.android.ALARM_KLAXON"

    const val ALARM_KILLED_TIMEOUT = "alarm_killed_timeout"

    /**
     * 闹钟响起
     */
    const val ALARM_ALERT_ACTION = "com.lannovo.girldiary.android.ALARM_ALERT"
    /**
     * Extra keys for scheduled broadcasts: the notify type and, under ALARM_RAW_DATA, the
     * Parcelable alarm; the cancel intents carry neither, and PendingIntent matching ignores
     * extras.
     */
    const val ALARM_NOTIFY_TYPE = "intent.extra.notifytype"

    const val ALARM_RAW_DATA = "intent.extra.alarm_raw"

    const val ALARM_INTENT_EXTRA = "intent.extra.alarm"

    /**
     * Hands the alarms to AlarmsConnector, which chooses which callback runs for each alarm; the
     * callbacks only schedule or cancel, passing false for needUpdateDatabase so they do not write
     * to the connector themselves, and one-shot changes are answered by recomputing the next
     * one-shot alarm.
     */
    @JvmStatic
    fun addOrUpdateAlarms(context: Context?, diaryId: String?, alarms: Array<Alarm>) {
        mAlarmsConnector.addOrUpdateAlarm(context, object : AlarmDatabaseCallBack {
            override fun addRepeatAlarmCallBack(context: Context, alarm: Alarm) {
                addAlarm(context, alarm, false)
            }

            override fun updateRepeatAlarmCallBack(context: Context, alarm: Alarm) {
                updateAlarm(context, alarm, false)
            }

            override fun delRepeatAlarmCallBack(context: Context, alarm: Alarm) {
                deleteAlarm(context, alarm, false)
            }

            override fun addAndUpdateOnceAlarmsCallBack(context: Context) {
                setNextOnceAlarmAlert(context)
            }

        }, diaryId, *alarms)
    }

    /**
     * 生成所有闹钟表中的闹钟
     */
    @JvmStatic
    fun setAllAlarms(context: Context) {
        //设置周期提醒 注意：如果尚未设置周期提醒时间则不设置
        setPeriodAlarm(context)
        //设置喝水提醒 注意：如果尚未设置喝水提醒时间则不设置
        setWaterClock(context)
        //设置下次单次闹钟 注意：如果AlarmsConnector中没有单次闹钟则不设置
        setNextOnceAlarmAlert(context)
        //设置重复闹钟 注意：如果AlarmsConnector中没有重复闹钟则不设置
        val alarms = mAlarmsConnector.allAlarms
        // Only repeating alarms are handled here, since one-shot ones were covered by
        // setNextOnceAlarmAlert above; disabled repeating alarms are cancelled so any registration
        // under their request code is removed.
        for (alarm in alarms) {
            if (alarm.isRepeatSet) {
                if (alarm.isEnable) {
                    calculateAndSetRepeatAlarm(context, alarm)
                } else {
                    cancelAlarm(context, alarm)
                }
            }
        }
        // Set only after every category has been scheduled; cancelAllAlarms sets it back to false.
        Constants.HAS_SET_ALARMS = true
    }

    /**
     * 取消所有闹钟
     */
    fun cancelAllAlarms(context: Context) {
        // cancelWaterAlarm also wipes the stored water JSON, and cancelOnceAlarm clears the stored
        // one-shot id, so a later setAllAlarms will not bring the water reminder back unless
        // addOrUpdateWaterAlarm stores it again; the period reminder and user alarms in the
        // connector can be rescheduled.
        cancelPeriodAlarm(context)
        cancelWaterAlarm(context)
        cancelOnceAlarm(context)
        // Uses allRepeatAlarms because the single one-shot registration was already cancelled
        // above.
        val alarms = mAlarmsConnector.allRepeatAlarms
        for (alarm in alarms) {
            cancelAlarm(context, alarm)
        }
        Constants.HAS_SET_ALARMS = false
    }

    /**
     * 设置周期提醒
     *
     * @param context 上下文
     */
    @JvmStatic
    fun setPeriodAlarm(context: Context) {
        // With no next period alarm nothing is registered and any earlier period registration is
        // left as it is.
        val alarm = PeriodUtils.getPeriodNextAlarm() ?: return
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(ALARM_ALERT_ACTION).setPackage(context.packageName)
        intent.putExtra(ALARM_RAW_DATA, alarm as Parcelable)
        intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT)
        // From API level S a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
        // there; FLAG_CANCEL_CURRENT drops any existing PendingIntent with the same request code
        // so the new extras are used.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        } else
            PendingIntent.FLAG_CANCEL_CURRENT
        //周期提醒的请求码
        val sender = PendingIntent.getBroadcast(context, -20, intent, flag)
        // One-shot wakeup at the period alarm's time; onPeriodAlarmStop registers the following
        // one after it rings.
        am.set(AlarmManager.RTC_WAKEUP, alarm.alarmTime, sender)
    }

    /**
     * 取消周期提醒
     *
     * @param context 上下文
     */
    fun cancelPeriodAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Rebuilt with request code -20 and the same action and package as setPeriodAlarm so it
        // refers to that registration.
        val sender = getCancelPendingIntent(context, -20)
        am.cancel(sender)
    }

    /**
     * 周期提醒停止时重新设置周期提醒
     */
    @JvmStatic
    fun onPeriodAlarmStop(context: Context) {
        setPeriodAlarm(context)
    }

    /**
     * 添加或者更新喝水闹钟，会同时设置喝水闹钟并将喝水闹钟内容储存在SharedPreference中
     *
     * @param alarm 喝水闹钟
     */
    fun addOrUpdateWaterAlarm(context: Context?, alarm: WaterAlarm?) {
        // A null context or alarm makes the call a no-op. The JSON is saved before setWaterClock
        // because setWaterClock reads the reminder back from preferences rather than taking the
        // object.
        if (context != null && alarm != null) {
            Pref.get(ALARM_PREF_NAME).put(AccountManager.getUserId().toString() + ":" + KEY_WATERALARM, WaterAlarm.toJson(alarm))
            setWaterClock(context)
            // The statistics event is sent only the first time this account adds a water reminder;
            // the account flag then stays true.
            if (!Pref.getAccount().getBoolean(Constants.Key.HAD_ADD_DRINK_ALARM, false)) {
                StatisticsUtils.onEvent(context, "water_alarm_user_count")
                Pref.getAccount().put(Constants.Key.HAD_ADD_DRINK_ALARM, true)
            }
        }
    }

    /**
     * 取消喝水闹钟并从SharedPreference中清除
     *
     * @param context
     */
    fun cancelWaterAlarm(context: Context) {
        // Storing an empty string makes later setWaterClock and onWaterAlarmStop calls find no
        // reminder.
        Pref.get(ALARM_PREF_NAME).put(AccountManager.getUserId().toString() + ":" + KEY_WATERALARM, "")
        cancelWaterAlarmFromSys(context)
    }

    /**
     * 设置/更新喝水闹钟。
     * 喝水闹钟是从系统中取消之后重新生成。
     */
    private fun setWaterClock(context: Context) {
        // An empty or unparsable JSON, or an interval of zero or less, leaves scheduling
        // untouched.
        val waterAlarm = WaterAlarm.parseJson(Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_WATERALARM, ""))
        if (waterAlarm != null && waterAlarm.intervalHour > 0) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(ALARM_ALERT_ACTION).setPackage(context.packageName)
            intent.putExtra(ALARM_RAW_DATA, waterAlarm as Parcelable)
            intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT)
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            } else
                PendingIntent.FLAG_CANCEL_CURRENT
            //喝水提醒的请求码
            val sender = PendingIntent.getBroadcast(context, -10, intent, flag)
            //设置闹钟
            val now = System.currentTimeMillis()
            // startCal and endCal keep today's date and the current seconds and milliseconds; only
            // hour and minute come from the stored times, and a missing start means midnight.
            val startCal = Calendar.getInstance()
            startCal.timeInMillis = now
            val startTime = waterAlarm.startTime
            if (startTime != null) {
                // Times are read as HH:mm; a string without a colon, or with non-digits, makes the
                // index or Integer.valueOf throw.
                val times = startTime.split(":").toTypedArray()
                startCal[Calendar.HOUR_OF_DAY] = Integer.valueOf(times[0])
                startCal[Calendar.MINUTE] = Integer.valueOf(times[1])
            } else {
                startCal[Calendar.HOUR_OF_DAY] = 0
                startCal[Calendar.MINUTE] = 0
            }
            val endCal = Calendar.getInstance()
            endCal.timeInMillis = now
            val endTime = waterAlarm.endTime
            // With no end time endCal stays exactly at now, so the check below never moves to
            // tomorrow, but any target later than now is pushed to the next day's start.
            if (endTime != null) {
                val times = endTime.split(":").toTypedArray()
                endCal[Calendar.HOUR_OF_DAY] = Integer.valueOf(times[0])
                endCal[Calendar.MINUTE] = Integer.valueOf(times[1])
            }
            val interval = waterAlarm.intervalHour * 60 * 60 * 1000.toLong()
            // Past today's end, the first ring is tomorrow's start time. Example: start 08:00, end
            // 22:00, now 23:10 gives tomorrow 08:00.
            if (now > endCal.timeInMillis) {
                startCal.add(Calendar.DAY_OF_YEAR, 1)
                am.setRepeating(AlarmManager.RTC_WAKEUP, startCal.timeInMillis, interval, sender)
                return
            }
            // Steps from today's start in whole intervals to the first slot not before now.
            // Example: start 08:00, interval 2 h, now 09:30 gives 10:00; with 3 h and now 21:30
            // the slots run 08, 11, 14, 17, 20, 23, and 23:00 is past the 22:00 end, so the next
            // branch picks tomorrow 08:00.
            var target: Long = startCal.timeInMillis
            while (target < now) {
                target += interval
            }
            if (target > endCal.timeInMillis) {
                startCal.add(Calendar.DAY_OF_YEAR, 1)
                target = startCal.timeInMillis
            }
            // Repeats every interval from target with no end bound; onWaterAlarmStop re-registers
            // for the next day when a ring is stopped after the end time.
            am.setRepeating(AlarmManager.RTC_WAKEUP, target, interval, sender)
            Log.i("Alarms#setWaterClock", " 时间为 :" + target + "的喝水闹钟已设定")
        }
    }

    /**
     * 从系统中取消喝水闹钟
     */
    private fun cancelWaterAlarmFromSys(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Same request code -10 as setWaterClock and onWaterAlarmStop.
        val sender = getCancelPendingIntent(context, -10)
        am.cancel(sender)
    }

    /**
     * 喝水闹钟停止时重新设置喝水提醒（设置下次闹钟）
     */
    @JvmStatic
    fun onWaterAlarmStop(context: Context) {
        // Nothing happens if no reminder is stored; if today's end time has not passed yet, the
        // existing repeating registration keeps running.
        val alarmJson = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_WATERALARM, "")
        if (!TextUtils.isEmpty(alarmJson)) {
            val waterAlarm = WaterAlarm.parseJson(alarmJson)
            val now = System.currentTimeMillis()
            val endCal = Calendar.getInstance()
            endCal.timeInMillis = now
            var endTime = waterAlarm?.endTime
            if (endTime != null) {
                val times = endTime.split(":").toTypedArray()
                endCal[Calendar.HOUR_OF_DAY] = Integer.valueOf(times[0])
                endCal[Calendar.MINUTE] = Integer.valueOf(times[1])
            } else {
                // With no end time the end is midnight today, so the check below is true except
                // during the first minute of the day.
                endCal[Calendar.HOUR_OF_DAY] = 0
                endCal[Calendar.MINUTE] = 0
            }
            // Request code -10 with FLAG_CANCEL_CURRENT replaces the running water registration
            // with one whose first ring is tomorrow's start. Example: end 22:00, stopped at 22:05,
            // start 08:00 gives tomorrow 08:00 with the stored interval.
            if (endCal.timeInMillis < now) {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
                } else
                    PendingIntent.FLAG_CANCEL_CURRENT
                val sender = PendingIntent.getBroadcast(context, -10,
                        Intent(ALARM_ALERT_ACTION).setPackage(context.packageName)
                                .putExtra(ALARM_RAW_DATA, waterAlarm as Parcelable?)
                                .putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT), flag)
                val startCal = Calendar.getInstance()
                startCal.timeInMillis = now
                // endTime is reused to hold the start string; a missing start becomes midnight,
                // and the day added below makes it tomorrow's.
                endTime = waterAlarm?.startTime
                if (endTime != null) {
                    val times = endTime.split(":").toTypedArray()
                    startCal[Calendar.HOUR_OF_DAY] = Integer.valueOf(times[0])
                    startCal[Calendar.MINUTE] = Integer.valueOf(times[1])
                } else {
                    startCal[Calendar.HOUR_OF_DAY] = 0
                    startCal[Calendar.MINUTE] = 0
                }
                startCal.add(Calendar.DAY_OF_YEAR, 1)
                am.setRepeating(AlarmManager.RTC_WAKEUP, startCal.timeInMillis, (waterAlarm?.intervalHour ?: 0) * 60 * 60 * 1000.toLong(),
                        sender)
            }
        }
    }

    /**
     * 添加闹钟，并设置闹钟
     *
     * @param needUpdateDatabase 是否需要新增闹钟到数据库中，有时候只需要设置闹钟，不需要添加到数据库中
     */
    fun addAlarm(context: Context, alarm: Alarm, needUpdateDatabase: Boolean) {
        if (needUpdateDatabase) {
            mAlarmsConnector.addAlarm(alarm)
        }
        // Disabled repeating alarms are stored but not scheduled.
        if (alarm.isRepeatSet) {
            //创建重复闹钟
            if (alarm.isEnable) {
                calculateAndSetRepeatAlarm(context, alarm)
            }
        } else {
            //创建单次闹钟
            val onceAlarmId = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
            // No one-shot alarm is registered, so the earliest future one is picked from the
            // connector; this alarm is considered only if the connector returns it.
            if (TextUtils.isEmpty(onceAlarmId)) {
                setNextOnceAlarmAlert(context)
                return
            }
            val onceAlarm = mAlarmsConnector.getAlarmByAlarmId(onceAlarmId)
            // A registered id whose alarm is gone or disabled is cancelled, which clears the id,
            // before the earliest future one-shot alarm is chosen again.
            if (onceAlarm == null || !onceAlarm.isEnable) {
                if (onceAlarm != null) {
                    cancelAlarm(context, onceAlarm)
                }
                setNextOnceAlarmAlert(context)
                return
            }
            // Otherwise the new alarm replaces the registered one only if it is enabled and rings
            // earlier; a later alarm waits until the current one stops and setNextOnceAlarmAlert
            // runs.
            if (alarm.isEnable && alarm.alarmTimeMillis < onceAlarm.alarmTimeMillis) {
                cancelAlarm(context, onceAlarm)
                setOnceAlarm(context, alarm)
            }
        }
    }

    /**
     * 更新闹钟，并设置闹钟
     *
     * @param needUpdateDatabase 是否需要更新闹钟到数据库中，有时候只需要设置闹钟，不需要添加到数据库中
     */
    @JvmStatic
    fun updateAlarm(context: Context, alarm: Alarm, needUpdateDatabase: Boolean) {
        if (needUpdateDatabase) {
            mAlarmsConnector.updateAlarm(alarm)
        }
        // A disabled repeating alarm is cancelled; an enabled one gets a freshly computed next
        // time and is registered again under its alarmId request code.
        if (alarm.isRepeatSet) {
            //更新重复闹钟
            if (!alarm.isEnable) {
                cancelAlarm(context, alarm)
            } else {
                calculateAndSetRepeatAlarm(context, alarm)
            }
        } else {
            //更新单次闹钟
            val onceAlarmId = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
            if (TextUtils.isEmpty(onceAlarmId)) {
                setNextOnceAlarmAlert(context)
                return
            }
            val onceAlarm = mAlarmsConnector.getAlarmByAlarmId(onceAlarmId)
            if (onceAlarm == null) {
                setNextOnceAlarmAlert(context)
                return
            }
            // When the edited alarm is the registered one, cancelling it clears the stored id, and
            // the earliest future one-shot alarm is then picked from the connector; this covers a
            // new time, a disable, or another alarm now being earlier.
            if (onceAlarmId == alarm.alarmId) {
                cancelAlarm(context, alarm)
                setNextOnceAlarmAlert(context)
                return
            }
            // An edited alarm that is not registered takes the slot only when it is enabled and
            // earlier than the registered one.
            if (alarm.isEnable) {
                if (alarm.alarmTimeMillis < onceAlarm.alarmTimeMillis) {
                    cancelAlarm(context, onceAlarm)
                    setOnceAlarm(context, alarm)
                }
            }
        }
    }

    /**
     * 取消当前设置的单次闹钟并清除缓存的闹钟ID
     */
    private fun cancelOnceAlarm(context: Context) {
        // The id is cleared even when its alarm can no longer be found in the connector.
        val onceAlarmId = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
        if (!TextUtils.isEmpty(onceAlarmId)) {
            val onceAlarm = mAlarmsConnector.getAlarmByAlarmId(onceAlarmId)
            if (onceAlarm != null) {
                cancelAlarm(context, onceAlarm)
            }
        }
        Pref.get(ALARM_PREF_NAME).put(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
    }

    /**
     * Cancels each alarm's registration by its alarmId request code, and alarmId must parse as an
     * Int or toInt throws. Clearing the stored id for a non-repeating alarm with that id lets a
     * following setNextOnceAlarmAlert treat the slot as empty.
     */
    private fun cancelAlarm(context: Context, vararg alarms: Alarm) {
        val onceAlarmId = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
        for (alarm in alarms) {
            if (!alarm.isRepeatSet && onceAlarmId == alarm.alarmId) {
                Pref.get(ALARM_PREF_NAME).put(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
            }
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val sender = getCancelPendingIntent(context, alarm.alarmId.toInt())
            am.cancel(sender)
        }
    }

    /**
     * 删除闹钟
     *
     * @param needUpdateDatabase 是否需要删除数据库中数据，有时候只需要删除闹钟，不需要从数据库中删除
     */
    fun deleteAlarm(context: Context, alarm: Alarm, needUpdateDatabase: Boolean) {
        // Repeating alarms are only cancelled. A one-shot alarm needs work only when it is the
        // registered one; then the slot is cleared and refilled with the next earliest one-shot
        // alarm.
        if (needUpdateDatabase) {
            mAlarmsConnector.deleteAlarmById(alarm.alarmId)
        }
        if (alarm.isRepeatSet) {
            cancelAlarm(context, alarm)
        } else {
            //单次闹钟的ID被缓存在ONCE_ALARM_ID中，只需要判断是否是同一个闹钟即可
            val onceAlarmId = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
            if (!TextUtils.isEmpty(onceAlarmId) && alarm.alarmId == onceAlarmId) {
                cancelAlarm(context, alarm)
                setNextOnceAlarmAlert(context)
            }
        }
    }

    /**
     * 根据具体某天删除闹钟
     *
     * @param context       上下文
     * @param timeInSeconds 某天秒数
     */
    fun deleteAlarmByTime(context: Context?, timeInSeconds: Long) {
        // A null context or zero or negative seconds does nothing.
        if (context == null || timeInSeconds <= 0) {
            return
        }
        val tempAlarmList: MutableList<Alarm> = ArrayList()
        val allAlarms = mAlarmsConnector.allAlarms
        val calendar = Calendar.getInstance()
        // Both sides are compared as yyyyMMdd strings, so alarms match by the calendar day of
        // setTime (in seconds), not by their ring time.
        calendar.timeInMillis = timeInSeconds * 1000
        val date = DateUtils.format(calendar.time, "yyyyMMdd")
        for (alarm in allAlarms) {
            val alarmDate = DateUtils.format((alarm.setTime * 1000), "yyyyMMdd")
            if (date == alarmDate) {
                tempAlarmList.add(alarm)
            }
        }
        if (tempAlarmList.size > 0) {
            val now = System.currentTimeMillis()
            for (alarm in tempAlarmList) {
                alarm.mDataSource = "L"
                // Changes are marked as local (data source "L"); a repeating alarm whose time is
                // already past becomes "C" and every other match "D". The batch is then persisted,
                // each registration cancelled and the one-shot slot recomputed.
                if (alarm.isRepeatSet && (alarm.alarmTimeMillis < now)) {
                    alarm.status = "C"
                } else {
                    alarm.status = "D"
                }
            }
            mAlarmsConnector.updateAlarmStatus(*tempAlarmList.toTypedArray())
            cancelAlarm(context, *tempAlarmList.toTypedArray())
            setNextOnceAlarmAlert(context)
        }
    }

    /**
     * 根据日记Id或具体某天删除闹钟
     *
     * @param context  上下文
     * @param diaryId  日记Id
     * @param showDate 日期
     */
    fun deleteAlarm(context: Context?, diaryId: String, showDate: String) {
        // Returns when there is no context, or when neither a real diary id (not empty and not
        // "0") nor a showDate is given; showDate is compared with yyyyMMdd strings below.
        if (context == null || ((diaryId.isNullOrEmpty() || "0" == diaryId) && showDate.isNullOrEmpty())) {
            return
        }
        val allAlarms = mAlarmsConnector.getAlarmByDiary(diaryId)
        val tempAlarmList = arrayListOf<Alarm>()
        for (alarm in allAlarms) {
            // Alarms without a diary (empty or "0") match when the day of setTime equals showDate;
            // alarms with a diary must carry exactly diaryId.
            if (alarm.diaryId.isNullOrEmpty() || "0" == alarm.diaryId) {
                if (showDate == DateUtils.format((alarm.setTime * 1000), "yyyyMMdd")) {
                    tempAlarmList.add(alarm)
                }
            } else {
                if (alarm.diaryId == diaryId) {
                    tempAlarmList.add(alarm)
                }
            }
        }
        if (tempAlarmList.size > 0) {
            val now = System.currentTimeMillis()
            tempAlarmList.forEach {
                it.mDataSource = "L"
                //已过时的重复闹钟更新为已错过的状态，其余的标记为删除
                if (it.isRepeatSet && it.alarmTimeMillis < now) {
                    it.status = "C"
                } else {
                    it.status = "D"
                }
            }
            // Persist first, then cancel the registrations and refill the one-shot slot, which
            // cancelAlarm has emptied if one of these alarms held it.
            mAlarmsConnector.updateAlarmStatus(*tempAlarmList.toTypedArray())
            cancelAlarm(context, *tempAlarmList.toTypedArray())
            setNextOnceAlarmAlert(context)
        }
    }

    @JvmStatic
    val needUpdateAlarms: List<Alarm>
        get() = mAlarmsConnector.needUpdateAlarms

    /**
     * 同步闹钟
     */
    @JvmStatic
    fun syncAlarms(context: Context, needSyncAlarmListJson: String?) {
        // Without pending local changes the request only fetches the owner's alarms; with a JSON
        // list it sends the sync command carrying that list.
        Http.api<Data<DataList<Alarm>>> {
            params {
                put("ownerUserId", AccountManager.getUserId())
                put("status", "*")
                if (TextUtils.isEmpty(needSyncAlarmListJson)) {
                    put("cmd", "DiaryAlarm.getListByOwner")
                } else {
                    put("cmd", "DiaryAlarm.sync")
                    put("alarmList", needSyncAlarmListJson)
                }
            }
            // Returned alarms go to addOrUpdateAlarms with a null diary id, so scheduling follows
            // the connector's callbacks; an empty or missing list changes nothing.
            onSuccess { data ->
                if (data.res?.datas != null && !data.res?.datas.isNullOrEmpty()) {
                    addOrUpdateAlarms(context, null, data.res?.datas?.toTypedArray()!!)
                }
            }
        }
    }

    /**
     * 设置单次闹钟
     *
     * @param context 上下文
     */
    private fun setOnceAlarm(context: Context, alarm: Alarm?) {
        // Null is ignored.
        if (alarm == null) {
            return
        }
        // The id is stored first so the slot names this alarm; any previous one-shot registration
        // is not cancelled here, so callers cancel it when the id differs.
        Pref.get(ALARM_PREF_NAME).put(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, alarm.alarmId)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(ALARM_ALERT_ACTION).setPackage(context.packageName)
        intent.putExtra(ALARM_RAW_DATA, alarm as Parcelable)
        intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        } else
            PendingIntent.FLAG_CANCEL_CURRENT
        // The request code is the numeric alarmId, the same one cancelAlarm and setRepeatAlarm
        // use, so each user alarm has one registration slot.
        val sender = PendingIntent.getBroadcast(context, alarm.alarmId.toInt(), intent, flag)
        am.set(AlarmManager.RTC_WAKEUP, alarm.alarmTimeMillis, sender)
        Log.i("Alarms#setOnceAlarm", "闹钟id为" + alarm.alarmId + " 时间为 :" + alarm.alarmTimeMillis + "的单次闹钟已设定")
    }

    /**
     * 设置重复闹钟
     *
     * @param context 上下文
     */
    private fun setRepeatAlarm(context: Context, alarm: Alarm?, flag: Int, delayTime: Long, intervalMillis: Long) {
        // Uses the same request-code scheme as setOnceAlarm; delayTime is passed as the absolute
        // first trigger time in wall-clock milliseconds, and intervalMillis as the fixed repeat
        // period.
        if (alarm == null) {
            return
        }
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(ALARM_ALERT_ACTION).setPackage(context.packageName)
        intent.putExtra(ALARM_RAW_DATA, alarm as Parcelable)
        intent.putExtra(ALARM_NOTIFY_TYPE, TYPE_ALARM_NOTIFY_RING_ALERT)
        val flg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        } else
            PendingIntent.FLAG_CANCEL_CURRENT
        val sender = PendingIntent.getBroadcast(context, alarm.alarmId.toInt(), intent, flg)
        am.setRepeating(AlarmManager.RTC_WAKEUP, delayTime, intervalMillis, sender)
        Log.i("Alarms#setOnceAlarm", "闹钟id为" + alarm.alarmId + " 时间为 :" + delayTime + "的重复闹钟已设定")
    }

    /**
     * 设置下一个单次闹钟，会同时判断时候需要设置下个闹钟用以替换正在设置的闹钟，不一定一定会设置闹钟
     *
     * @param context 上下文
     */
    fun setNextOnceAlarmAlert(context: Context) {
        // The calculation also marks expired one-shot alarms as closed and writes them back.
        val tempAlarm = calculateNextOnceAlarmAlert()
        //如果只有重复闹钟，则不会有下一个闹钟
        if (tempAlarm == null) {
            // With no future one-shot alarm, the slot and any registration are left as they are.
            return
        }
        val onceAlarmId = Pref.get(ALARM_PREF_NAME).getString(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
        // Empty slot: register the candidate.
        if (TextUtils.isEmpty(onceAlarmId)) {
            setOnceAlarm(context, tempAlarm)
            return
        }
        val onceAlarm = mAlarmsConnector.getAlarmByAlarmId(onceAlarmId)
        //如果未取到则直接设置新的闹钟
        if (onceAlarm == null) {
            setOnceAlarm(context, tempAlarm)
            return
        }
        // The registered alarm is already past, so it is marked "C" locally and persisted, and the
        // candidate takes the slot.
        if (onceAlarm.alarmTimeMillis < System.currentTimeMillis()) {
            onceAlarm.status = "C"
            onceAlarm.mDataSource = "L"
            mAlarmsConnector.updateAlarm(onceAlarm)
            setOnceAlarm(context, tempAlarm)
            return
        }
        // For the same alarm it is registered again so a changed time or payload replaces the old
        // PendingIntent; for a different alarm they swap only if the candidate is earlier.
        // Example: registered 09:00 and candidate 08:00 swap, while a 10:00 candidate leaves 09:00
        // in place.
        if (tempAlarm.alarmId == onceAlarm.alarmId) {
            setOnceAlarm(context, tempAlarm)
        } else if (tempAlarm.alarmTimeMillis < onceAlarm.alarmTimeMillis) {
            cancelAlarm(context, onceAlarm)
            setOnceAlarm(context, tempAlarm)
        }
    }

    /**
     * 计算下一个单次闹钟，从单次闹钟里取一个
     *
     * @return 下一个单次闹钟
     */
    private fun calculateNextOnceAlarmAlert(): Alarm? {
        // Linear scan for the smallest alarmTimeMillis not before now; because the comparison is
        // strict, ties keep the first alarm returned by the connector, and null comes back when no
        // one-shot alarm lies in the future.
        val now = System.currentTimeMillis()
        var nextAlarmWeight = Long.MAX_VALUE
        var result: Alarm? = null
        val onceAlarms = mAlarmsConnector.allOnceAlarms
        for (alarm in onceAlarms) {
            // Past one-shot alarms are marked closed and written back during the scan, so this
            // read also updates the connector.
            if (alarm.alarmTimeMillis < now) {
                alarm.mDataSource = "L"
                alarm.status = "C"
                mAlarmsConnector.updateAlarm(alarm)
                continue
            }
            if (alarm.alarmTimeMillis < nextAlarmWeight) {
                nextAlarmWeight = alarm.alarmTimeMillis
                result = alarm
            }
        }
        return result
    }

    /**
     * 通过重复闹钟，计算闹钟下次响起时间，并调用闹钟
     *
     * @param context 上下文
     */
    fun calculateAndSetRepeatAlarm(context: Context, alarm: Alarm?) {
        // The alarm must not be null because of the !! assertion; a non-repeating alarm is handed
        // to setOnceAlarm instead.
        if (!alarm!!.isRepeatSet) {
            setOnceAlarm(context, alarm)
            return
        }
        // Nothing is registered when no next time or interval can be computed.
        val tempAlarm = calculateNextRepeatAlarm(alarm) ?: return
        if (tempAlarm.mAlarmTimeMillis == 0L
                || tempAlarm.mIntervalMillis == 0L) {
            return
        }
        setRepeatAlarm(context, tempAlarm,
                AlarmManager.RTC_WAKEUP, tempAlarm.mAlarmTimeMillis, tempAlarm.mIntervalMillis)
    }

    /**
     * 计算闹钟下次响起时间，用于设置闹钟或其他用途
     *
     * @return 设置了下次响起时间和间隔的闹钟，无法计算时为null
     */
    private fun calculateNextRepeatAlarm(alarm: Alarm): Alarm? {
        // The result is written onto the same Alarm instance (mAlarmTimeMillis, mIntervalMillis),
        // and that instance is returned, so callers share the mutated object.
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance()
        cal.timeInMillis = alarm.alarmTimeMillis
        // nowCal becomes today at the alarm's hour and minute, keeping the seconds and
        // milliseconds of now; the week, month and year branches move it to the right day.
        val nowCal = Calendar.getInstance()
        nowCal.timeInMillis = now
        nowCal[Calendar.HOUR_OF_DAY] = cal[Calendar.HOUR_OF_DAY]
        nowCal[Calendar.MINUTE] = cal[Calendar.MINUTE]
        //当闹钟设置时间大于当前时间时，计算下个闹钟响起时间时会进行一步多余的计算，不影响最终结果
        var nextAlarmTimeMillis: Long = if (alarm.alarmTimeMillis >= now) {
            alarm.alarmTimeMillis
        } else {
            0
        }
        var intervalMillis: Long = 0
        val unit = alarm.alarmUnit
        when(unit) {
            REPEAT_UNIT_DAY -> {
                //day
                intervalMillis = alarm.alarmInterval * 24 * 60 * 60 * 1000.toLong()
                if (nextAlarmTimeMillis == 0L) {
                    nextAlarmTimeMillis = (alarm.alarmTimeMillis
                            + Math.ceil((now - alarm.alarmTimeMillis) * 1.0 / intervalMillis).toLong() * intervalMillis)
                }
            }
            REPEAT_UNIT_WEEK -> {
                var interval = (alarm.alarmInterval)
                //week
                intervalMillis = interval * MILLIS_ALARM_INTERVAL_WEEK
                // Week repeat puts nowCal on the alarm's weekday in the current week and adds
                // alarmInterval weeks if that is already past. Example: a weekly Wednesday 07:00
                // alarm checked on Thursday gives next Wednesday; with interval 2, the Wednesday
                // two weeks later.
                if (nextAlarmTimeMillis == 0L) {
                    //使用本周时间
                    nowCal[Calendar.DAY_OF_WEEK] = cal[Calendar.DAY_OF_WEEK]
                    if (nowCal.timeInMillis < now) {
                        nowCal.add(Calendar.WEEK_OF_YEAR, interval)
                    }
                    nextAlarmTimeMillis = nowCal.timeInMillis
                }
            }
            REPEAT_UNIT_YEAR -> {
                // Year repeat uses this year's month and day of the original; if that is past,
                // alarmInterval years are added and the month and day are applied again.
                if (nextAlarmTimeMillis == 0L) {
                    nowCal[Calendar.MONTH] = cal[Calendar.MONTH]
                    nowCal[Calendar.DAY_OF_MONTH] = cal[Calendar.DAY_OF_MONTH]
                    if (nowCal.timeInMillis < now) {
                        nowCal.add(Calendar.YEAR, alarm.alarmInterval)
                        nowCal[Calendar.MONTH] = cal[Calendar.MONTH]
                        nowCal[Calendar.DAY_OF_MONTH] = cal[Calendar.DAY_OF_MONTH]
                    }
                    nextAlarmTimeMillis = nowCal.timeInMillis
                }
                // The interval is the calendar length of alarmInterval years from nowCal's date,
                // so a span containing a leap day yields 366 days.
                val intervalCal = Calendar.getInstance()
                intervalCal.set(nowCal[Calendar.YEAR], nowCal[Calendar.MONTH], nowCal[Calendar.DAY_OF_MONTH], nowCal[Calendar.HOUR_OF_DAY], nowCal[Calendar.MINUTE])
                intervalCal.add(Calendar.YEAR, alarm.alarmInterval)
                intervalMillis = intervalCal.timeInMillis - nowCal.timeInMillis
            }
            REPEAT_UNIT_MONTH -> {
                // Month repeat uses this month's day of the original; if that is past,
                // alarmInterval months are added and the day is applied again.
                if (nextAlarmTimeMillis == 0L) {
                    //使用本月时间
                    nowCal[Calendar.DAY_OF_MONTH] = cal[Calendar.DAY_OF_MONTH]
                    if (nowCal.timeInMillis < now) {
                        nowCal.add(Calendar.MONTH, alarm.alarmInterval)
                        nowCal[Calendar.DAY_OF_MONTH] = cal[Calendar.DAY_OF_MONTH]
                    }
                    nextAlarmTimeMillis = nowCal.timeInMillis
                }
                // The interval is the calendar length of alarmInterval months from nowCal's date;
                // for example, one month starting on the 10th of a 30-day month is 30 days of
                // milliseconds.
                val intervalCal = Calendar.getInstance()
                intervalCal.set(nowCal[Calendar.YEAR], nowCal[Calendar.MONTH], nowCal[Calendar.DAY_OF_MONTH], nowCal[Calendar.HOUR_OF_DAY], nowCal[Calendar.MINUTE])
                intervalCal.add(Calendar.MONTH, alarm.alarmInterval)
                intervalMillis = intervalCal.timeInMillis - nowCal.timeInMillis
            }
        }
        // An unknown unit or a zero interval gives null and leaves the alarm's scheduled fields
        // untouched.
        if (nextAlarmTimeMillis == 0L || intervalMillis == 0L) {
            return null
        }
        alarm.mAlarmTimeMillis = nextAlarmTimeMillis
        alarm.mIntervalMillis = intervalMillis
        return alarm
    }

    /**
     * 停止闹铃时，判断闹铃信息，进行下一步设置
     */
    @JvmStatic
    fun onAlarmStop(context: Context, alarm: Alarm?) {
        if (alarm == null) {
            return
        }
        // A one-shot alarm that has rung is finished: the slot is cleared, it is marked "C" and
        // persisted, and the next earliest one-shot alarm is registered.
        if (!alarm.isRepeatSet) {
            Pref.get(ALARM_PREF_NAME).put(AccountManager.getUserId().toString() + ":" + KEY_ONCE_ALARM_ID, "")
            alarm.status = "C"
            mAlarmsConnector.updateAlarm(alarm)
            setNextOnceAlarmAlert(context)
        } else {
            // An enabled repeating alarm keeps its setRepeating registration; only a disabled one
            // is cancelled.
            if (!alarm.isEnable) {
                cancelAlarm(context, alarm)
            }
        }
    }

    /**
     * 闹铃时间比较器
     */
    private class ComparatorAlarm(/**
                                  * 1升序，2降序
                                  */
            private val sortType: Int) : Comparator<Alarm> {

        /**
         * Orders by nextAlarmTime, ascending for sortType 1 and descending otherwise; equal times
         * fall back to alarmInterval in the same direction, and 0 comes back only when both time
         * and interval are equal.
         */
        override fun compare(alarm: Alarm, target: Alarm): Int {
            return if (alarm.nextAlarmTime == target.nextAlarmTime) {
                if (TYPE_SORT_UP == sortType) {     //升序
                    alarm.alarmInterval - target.alarmInterval
                } else {                      //降序
                    target.alarmInterval - alarm.alarmInterval
                }
            } else {
                if (TYPE_SORT_UP == sortType) {
                    if (alarm.nextAlarmTime > target.nextAlarmTime) {
                        1
                    } else {
                        -1
                    }
                } else {
                    if (alarm.nextAlarmTime > target.nextAlarmTime) {
                        -1
                    } else {
                        1
                    }
                }
            }
        }

        companion object {
            const val TYPE_SORT_UP = 1
            const val TYPE_SORT_DOWN = 2
        }
    }

    /**
     * 获得所有闹钟数据源，并且根据设定的闹钟时间根据天数划分为多组
     *
     * @return 按天数区分的闹钟组
     */
    val alarmsListData: List<List<Alarm>>
        get() {
            // Builds day groups: the active alarms first, in ascending order with one list per
            // yyyy-MM-dd of nextAlarmTime, then the closed alarms in descending order with one
            // list per day. Alarms with a status other than "N" or "C" are left out.
            val result: MutableList<List<Alarm>> = ArrayList<List<Alarm>>()
            //过期的（用于显示已错过）
            val closedList: MutableList<Alarm> = ArrayList<Alarm>()
            //进行中的(用于显示已设置)
            val needCalculateList: MutableList<Alarm> = ArrayList<Alarm>()
            val now = System.currentTimeMillis()
            val alarms = mAlarmsConnector.allAlarms
            for (alarm in alarms) {
                // Active repeating alarms are listed only when a next time can be computed, which
                // also sets their scheduled fields; active one-shot alarms already past are
                // switched to "C", persisted and shown as closed.
                if ("N" == alarm.status) {
                    if (alarm.isRepeatSet) {
                        //进行中的(用于显示已设置)
                        val nextRepeatAlarm = calculateNextRepeatAlarm(alarm)
                        if (nextRepeatAlarm != null) {
                            needCalculateList.add(nextRepeatAlarm)
                        }
                    } else if (alarm.nextAlarmTime < now) {
                        //单次闹钟已过期
                        alarm.status = "C"
                        mAlarmsConnector.updateAlarm(alarm)
                        closedList.add(alarm)
                    } else {
                        //进行中的(用于显示已设置)
                        needCalculateList.add(alarm)
                    }
                } else if ("C" == alarm.status) {
                    closedList.add(alarm)
                }
            }
            // The grouping below merges only consecutive alarms, so these sorts are what put
            // same-day alarms next to each other.
            Collections.sort(needCalculateList, ComparatorAlarm(ComparatorAlarm.TYPE_SORT_UP))
            Collections.sort(closedList, ComparatorAlarm(ComparatorAlarm.TYPE_SORT_DOWN))
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            var pre = ""
            // Alarms with nextAlarmTime 0 are skipped. Example: active times today 08:00, today
            // 20:00 and tomorrow 07:00 give the groups [08:00, 20:00] and [07:00].
            for (alarm in needCalculateList) {
                if (alarm.nextAlarmTime == 0L) {
                    continue
                }
                val date = (formatter.format(Date(alarm.nextAlarmTime)))
                if (pre == "") {
                    pre = date
                }
                var one: MutableList<Alarm>
                if (result.isEmpty()) {
                    one = ArrayList<Alarm>()
                    result.add(one)
                } else if (date == pre) {
                    one = result[result.size - 1] as MutableList<Alarm>
                } else {
                    one = ArrayList<Alarm>()
                    result.add(one)
                    pre = date
                }
                one.add(alarm)
            }
            //进行中的闹钟组数，之后的组为已错过的闹钟
            val total = result.size
            // Groups with an index below total hold active alarms; the groups added after them
            // hold closed ones.
            pre = ""
            for (alarm in closedList) {
                // Closed repeating alarms are dated by setTime in seconds and one-shot alarms by
                // alarmTimeMillis; a zero time skips the alarm.
                val alarmTime: Long = if (alarm.isRepeatSet) {
                    alarm.setTime * 1000
                } else {
                    alarm.alarmTimeMillis
                }
                if (alarmTime == 0L) {
                    continue
                }
                val date = formatter.format(Date(alarmTime))
                if (pre == "") {
                    pre = date
                }
                var one: MutableList<Alarm>
                // The first closed alarm always opens a new list, even when its date equals the
                // last active group's, which keeps active and closed groups apart.
                if (result.size > total) {
                    if (date == pre) {
                        one = result[result.size - 1] as MutableList<Alarm>
                    } else {
                        one = ArrayList<Alarm>()
                        result.add(one)
                        pre = date
                    }
                } else {
                    one = ArrayList<Alarm>()
                    result.add(one)
                }
                one.add(alarm)
            }
            return result
        }

    /**
     * String overload; the id must parse as an Int.
     */
    private fun getCancelPendingIntent(context: Context, alarmId: String): PendingIntent {
        return getCancelPendingIntent(context, alarmId.toInt())
    }

    private fun getCancelPendingIntent(context: Context, alarmId: Int): PendingIntent {
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        } else
            PendingIntent.FLAG_CANCEL_CURRENT
        // Carries the alert action, this package and the request code but no extras; extras play
        // no part in PendingIntent matching, so this stands for the registration made with the
        // same code.
        return PendingIntent.getBroadcast(context, alarmId,
                Intent(ALARM_ALERT_ACTION).setPackage(context.packageName), flag)
    }
}
