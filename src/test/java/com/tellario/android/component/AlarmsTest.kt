/*
 * Tests the alarm component through Alarms and the shadow AlarmManager. Alarms are added per diary
 * id and stored through AlarmsConnector, and the next one due is scheduled with a PendingIntent to
 * AlarmReceiver that carries the alarm under ALARM_RAW_DATA. scheduled reads what the shadow
 * AlarmManager holds, and delivered copies an intent through a Parcel the way delivery does. The
 * tests cover daily and weekly repeats, picking the soonest one-time alarm, rescheduling after a
 * delete, period and water reminders, a period starting next year, stopping a local alarm, and
 * deletion. Each test calls initComponents first.
 */
package com.tellario.android.component

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import com.lannovo.girldiary.alarmclock.AlarmReceiver
import com.selritra.color.app.App
import com.selritra.color.db.AlarmsConnector
import com.tellario.android.Constants
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.alarm.BaseAlarm
import com.tellario.android.model.alarm.PeriodAlarm
import com.tellario.android.model.alarm.WaterAlarm
import com.tellario.android.model.diary.Period
import com.tellario.android.model.personal.PersonalPeriod
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.PeriodV2Utils
import com.tellario.android.utils.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, compared with trigger times and intervals, which are in
     * milliseconds.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before fun setUp() = (app as App).initComponents()

    /**
     * The alarms the shadow AlarmManager currently holds; tests that call single() on it expect
     * exactly one alarm to be due.
     */
    private fun scheduled() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    /** The intent as the system hands it to the receiver when the alarm goes off: its extras travel as a parcel. */
    private fun delivered(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        // Writing the intent out and reading it back sends its Parcelable extras through
        // writeToParcel and CREATOR, so only the fields the alarm classes write to the parcel
        // survive.
        intent.writeToParcel(parcel, 0)
        // Rewinds to the start before reading, because createFromParcel reads from the current
        // position, which is the end of the written data.
        parcel.setDataPosition(0)
        // The class loader lets getParcelableExtra find the alarm classes when it unparcels them;
        // the parcel is recycled once the copy exists.
        return Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }.also { parcel.recycle() }
    }

    @Test fun dailyAlarmIsStoredAndScheduledAtItsNextTime() {
        // Set three days ago plus one hour, so the next daily ring is setAt plus 3 days, which is
        // now + 1 h.
        val setAt = System.currentTimeMillis() / 1000 - 3 * 24 * 3600 + 3600
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = setAt, alarmInterval = 1, alarmUnit = Alarms.REPEAT_UNIT_DAY).apply { alarmId = "31"; title = "Pill" }))
        assertEquals("Pill", AlarmsConnector().allAlarms.single { it.alarmId == "31" }.title)
        val alarm = scheduled().single()
        assertEquals(setAt * 1000 + 3 * day, alarm.triggerAtTime)
        // An interval of 1 in REPEAT_UNIT_DAY repeats every 86 400 000 ms.
        assertEquals(day, alarm.interval)
        val intent = shadowOf(alarm.operation).savedIntent
        // The saved intent must resolve through the manifest to AlarmReceiver.
        assertEquals(AlarmReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name)
        assertEquals("31", intent.getParcelableExtra<Alarm>(Alarms.ALARM_RAW_DATA)!!.alarmId)
    }

    @Test fun weeklyAlarmRingsThisWeekWhileItsTimeIsStillAhead() {
        // Set two weeks ago plus one hour, so this week's ring, two weeks on, is still an hour
        // ahead.
        val setAt = System.currentTimeMillis() / 1000 - 14 * 24 * 3600 + 3600
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = setAt, alarmInterval = 1, alarmUnit = Alarms.REPEAT_UNIT_WEEK).apply { alarmId = "35"; title = "Yoga" }))
        val due = Calendar.getInstance().apply { timeInMillis = setAt * 1000; add(Calendar.WEEK_OF_YEAR, 2) }
        val ring = Calendar.getInstance().apply { timeInMillis = scheduled().single().triggerAtTime }
        // Comparing year, day, hour and minute instead of milliseconds checks the ring in local
        // time, where adding weeks keeps the clock time.
        val fields = listOf(Calendar.YEAR, Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
        assertEquals(fields.map { due[it] }, fields.map { ring[it] })
    }

    @Test fun onlyTheSoonestFutureOnceAlarmIsScheduledAndPastOnesAreMissed() {
        val now = System.currentTimeMillis() / 1000
        // Three one-time alarms: one an hour ago, one in two hours and one in one hour.
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(
            Alarm(alarmTime = now - 3600).apply { alarmId = "41"; title = "Past" },
            Alarm(alarmTime = now + 7200).apply { alarmId = "42"; title = "Later" },
            Alarm(alarmTime = now + 3600).apply { alarmId = "43"; title = "Soon" }))
        // Of the two future alarms, only the one due in an hour is given to AlarmManager.
        val alarm = scheduled().single()
        assertEquals((now + 3600) * 1000, alarm.triggerAtTime)
        val groups = Alarms.alarmsListData
        // In alarmsListData the groups before the last hold the upcoming alarms, soonest first;
        // the last group holds the past alarm, with status C.
        assertEquals(listOf("Soon", "Later"), groups.dropLast(1).flatten().map { it.title })
        assertTrue(groups.last().single().title == "Past" && groups.last().single().status == "C")
    }

    @Test fun deletingADiarysOnceAlarmSchedulesTheNextOnceAlarm() {
        val now = System.currentTimeMillis() / 1000
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = now + 3600).apply { alarmId = "61"; title = "Soon" }))
        // The second alarm belongs to diary 10, so deleting diary 9's alarms leaves it in place.
        Alarms.addOrUpdateAlarms(app, "10", arrayOf(Alarm(alarmTime = now + 7200).apply { alarmId = "62"; title = "Later" }))
        assertEquals((now + 3600) * 1000, scheduled().single().triggerAtTime)
        // Once diary 9's alarm is deleted, alarm 62 is the soonest left and takes the schedule.
        Alarms.deleteAlarm(app, "9", "")
        assertEquals((now + 7200) * 1000, scheduled().single().triggerAtTime)
    }

    @Test fun scheduledAlarmsArriveWholeWhenTheyGoOff() {
        val now = System.currentTimeMillis() / 1000
        val later = now + 3600
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = later).apply { alarmId = "71"; title = "Pill"; content = "One tablet" }))
        // a period tag that starts in two days, and a water reminder every two hours from 08:00 to 20:00
        val periodStart = Calendar.getInstance().apply { timeInMillis = now * 1000; add(Calendar.DAY_OF_YEAR, 2) }
        // startPeriodInS takes seconds, hence the division by 1000.
        DiaryComponent.savePeriod(app, Period().apply { startPeriodInS = periodStart.timeInMillis / 1000; cyclePeriod = 28; durationPeriod = 5 })
        Alarms.addOrUpdateWaterAlarm(app, WaterAlarm("08:00", "20:00", 2))
        // Each scheduled intent is passed through delivered, so each alarm is read back as it
        // would arrive at the receiver.
        val fired = scheduled().map { delivered(shadowOf(it.operation).savedIntent).getParcelableExtra<BaseAlarm>(Alarms.ALARM_RAW_DATA)!! }
        val once = fired.filterIsInstance<Alarm>().single()
        assertEquals(listOf("71", "Pill", "One tablet"), listOf(once.alarmId, once.title, once.content))
        // The once alarm keeps its alarmTime in seconds, the same value that was stored.
        assertEquals(later, once.alarmTime)
        val period = fired.filterIsInstance<PeriodAlarm>().single()
        assertEquals(PeriodAlarm.PERIOD_ALARM_ID, period.alarmId)
        // The period alarm's alarmTime is read here as milliseconds, and only its year and day are
        // compared with periodStart.
        val ring = Calendar.getInstance().apply { timeInMillis = period.alarmTime }
        assertEquals(listOf(Calendar.YEAR, Calendar.DAY_OF_YEAR).map { periodStart[it] }, listOf(Calendar.YEAR, Calendar.DAY_OF_YEAR).map { ring[it] })
        val water = fired.filterIsInstance<WaterAlarm>().single()
        assertEquals(listOf("08:00", "20:00", "2", WaterAlarm.WATER_ALARM_ID), listOf(water.startTime, water.endTime, water.intervalHour.toString(), water.alarmId))
    }

    @Test fun aPeriodStartingNextYearIsStillReminded() {
        // the saved period starts on 1 January of next year, so its first reminder lies past 31 December
        val newYear = Calendar.getInstance().apply { add(Calendar.YEAR, 1); set(Calendar.DAY_OF_YEAR, 1) }
        // Seconds since the epoch, which PersonalPeriod and Period both take as a start time.
        val start = newYear.timeInMillis / 1000
        val days = listOf(Calendar.YEAR, Calendar.DAY_OF_YEAR)
        // getPeriodNextAlarm reads the period from LAST_SAVED_PERIOD in the account preferences,
        // so storing it there is enough.
        Pref.getAccount().put(Constants.Key.LAST_SAVED_PERIOD, Gsons.stringify(PersonalPeriod(startPeriod = start, cyclePeriod = 28, durationPeriod = 5)))
        // The first reminder must fall on the start day itself, 1 January.
        val next = Calendar.getInstance().apply { timeInMillis = PeriodV2Utils.getPeriodNextAlarm()!!.alarmTime }
        assertEquals(days.map { newYear[it] }, days.map { next[it] })
        // saving it from a diary's period tag schedules that reminder
        DiaryComponent.savePeriod(app, Period().apply { startPeriodInS = start; cyclePeriod = 28; durationPeriod = 5 })
        // Only this period reminder is due, so single() holds it.
        val ring = Calendar.getInstance().apply { timeInMillis = scheduled().single().triggerAtTime }
        assertEquals(days.map { newYear[it] }, days.map { ring[it] })
    }

    @Test fun aStoppedOnceAlarmSetOnThePhoneIsStillSyncedAsClosed() {
        val later = System.currentTimeMillis() / 1000 + 3600
        // ALARM_DATA_SOURCE_LOCAL marks the alarm as one set on the phone.
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = later, mDataSource = Alarm.ALARM_DATA_SOURCE_LOCAL).apply { alarmId = "71"; title = "Soon" }))
        // Takes the alarm from the scheduled intent, as it is when it rings.
        val ringing = shadowOf(scheduled().single().operation).savedIntent.getParcelableExtra<Alarm>(Alarms.ALARM_RAW_DATA)
        Alarms.onAlarmStop(app, ringing)
        // After onAlarmStop, alarm 71 must be the only alarm needing sync, with status C.
        assertEquals(listOf("71" to "C"), AlarmsConnector().needUpdateAlarms.map { it.alarmId to it.status })
    }

    @Test fun aDeletedAlarmIsNotAmongItsDiarysAlarms() {
        val later = System.currentTimeMillis() / 1000 + 3600
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = later).apply { alarmId = "51"; title = "Gone" }))
        // Deleted directly through the connector rather than through Alarms.
        AlarmsConnector().deleteAlarmById("51")
        assertEquals(emptyList<String>(), AlarmsConnector().getAlarmByDiary("9").map { it.alarmId })
    }
}
