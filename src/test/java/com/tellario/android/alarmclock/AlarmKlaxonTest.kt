/*
 * Starts AlarmKlaxon with an alarm intent and advances the main looper to check auto-silence. One
 * minute before AUTO_SILENCE_MINUTES there is no ALARM_KILLED broadcast. At the timeout there is
 * exactly one, carrying the same alarm id, and the service has stopped itself.
 */
package com.tellario.android.alarmclock

import android.content.Intent
import com.tellario.android.component.Alarms
import com.tellario.android.model.alarm.Alarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlarmKlaxonTest {

    @Test fun unansweredAlarmSilencesItselfAndReportsTheKill() {
        val app = RuntimeEnvironment.getApplication()
        val alarm = Alarm(alarmTime = 1).apply { alarmId = "7" }
        val service = Robolectric.buildService(AlarmKlaxon::class.java, Intent(Alarms.ALARM_KLAXON_ACTION)
            .putExtra(Alarms.ALARM_INTENT_EXTRA, alarm)).create().startCommand(0, 1).get()
        // Advances virtual time to one minute short of the silence timeout and runs everything due
        // by then.
        ShadowLooper.idleMainLooper(AlarmKlaxon.AUTO_SILENCE_MINUTES - 1L, java.util.concurrent.TimeUnit.MINUTES)
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == Alarms.ALARM_KILLED })
        // The last minute reaches the timeout, so exactly one kill broadcast must now exist.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES)
        val killed = shadowOf(app).broadcastIntents.single { it.action == Alarms.ALARM_KILLED }
        assertEquals("7", killed.getParcelableExtra<Alarm>(Alarms.ALARM_INTENT_EXTRA)!!.alarmId)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
