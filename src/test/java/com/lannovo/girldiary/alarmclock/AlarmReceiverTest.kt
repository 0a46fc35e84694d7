/*
 * Delivers alarm broadcasts straight to AlarmReceiver under Robolectric and checks which screen it
 * opens. The helper first confirms the manifest resolves the intent to exactly AlarmReceiver. It
 * then calls onReceive and polls the main looper and the started-activity queue. One test expects
 * a one-off alarm to open AlarmAlertActivity, carrying the same alarm. The other expects a period
 * alarm to start nothing outside its time window and to start the alert inside it.
 */
package com.lannovo.girldiary.alarmclock

import android.content.Intent
import android.os.Looper
import com.selritra.color.ui.activity.AlarmAlertActivity
import com.tellario.android.component.Alarms
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.alarm.BaseAlarm
import com.tellario.android.model.alarm.PeriodAlarm
import com.tellario.android.utils.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Delivers an ALARM_ALERT broadcast of type "A" (as Alarms schedules it) to the manifest's receiver. */
    private fun alert(alarm: BaseAlarm): Intent? {
        // Naming the package limits the receiver query to this app.
        val intent = Intent(Alarms.ALARM_ALERT_ACTION).setPackage(app.packageName)
            .putExtra(Alarms.ALARM_RAW_DATA, alarm).putExtra(Alarms.ALARM_NOTIFY_TYPE, Alarms.TYPE_ALARM_NOTIFY_RING_ALERT)
        val receivers = app.packageManager.queryBroadcastReceivers(intent, 0)
        // single() fails when zero or several receivers match.
        assertEquals(AlarmReceiver::class.java.name, receivers.single().activityInfo.name)
        AlarmReceiver().onReceive(app, intent)
        // Up to 40 rounds of 50 ms looper time plus a 100 ms sleep, about 6 seconds of real time;
        // returns null if nothing starts.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Reading nextStartedActivity consumes it, so each alert call sees only the activity
            // it caused.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    @Test fun firedAlarmOpensTheAlertScreen() {
        // The alarm time is the current time in seconds.
        val started = alert(Alarm(alarmTime = System.currentTimeMillis() / 1000).apply { alarmId = "7"; title = "Drink" })
        assertEquals(AlarmAlertActivity::class.java.name, started!!.component!!.className)
        // The receiver's intent must carry the same alarm back as a parcelable extra.
        assertEquals("7", started.getParcelableExtra<BaseAlarm>(Alarms.ALARM_INTENT_EXTRA)!!.alarmId)
    }

    @Test fun periodAlarmAlertsOnlyInsideItsWindow() {
        // Sets push_time slot 0 to span the whole day.
        Pref.get("push_time").put("start_time0", "00:00")
        Pref.get("push_time").put("end_time0", "23:59")
        val h = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        // Picks a one-hour window in the half of the day the current hour isn't in: at 09h it uses
        // 13:00–14:00, at 15h it uses 01:00–02:00.
        val outside = if (h < 12) PeriodAlarm(0, "13:00", "14:00") else PeriodAlarm(0, "01:00", "02:00")
        assertNull(alert(outside))
        // A 00:00–23:59 window contains the current time, so the alert must start.
        assertEquals(AlarmAlertActivity::class.java.name, alert(PeriodAlarm(0, "00:00", "23:59"))!!.component!!.className)
    }
}
