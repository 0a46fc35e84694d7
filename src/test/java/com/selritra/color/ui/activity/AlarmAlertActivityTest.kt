package com.selritra.color.ui.activity

import android.content.Intent
import com.tellario.android.alarmclock.AlarmKlaxon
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

@RunWith(RobolectricTestRunner::class)
class AlarmAlertActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test fun alertRingsTheKlaxonAndStopsItOnDismiss() {
        val alarm = Alarm(alarmTime = System.currentTimeMillis() / 1000).apply { alarmId = "7"; title = "Drink" }
        val activity = Robolectric.buildActivity(AlarmAlertActivity::class.java,
            Intent(app, AlarmAlertActivity::class.java).putExtra(Alarms.ALARM_INTENT_EXTRA, alarm)).setup().get()
        val ring = shadowOf(app).nextStartedService
        assertEquals(AlarmKlaxon::class.java.name, app.packageManager.resolveService(ring, 0)!!.serviceInfo.name)
        assertEquals("7", ring.getParcelableExtra<Alarm>(Alarms.ALARM_INTENT_EXTRA)!!.alarmId)

        app.sendBroadcast(Intent(Alarms.ALARM_DISMISS_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(AlarmKlaxon::class.java.name, app.packageManager.resolveService(shadowOf(app).nextStoppedService, 0)!!.serviceInfo.name)
        assertTrue(activity.isFinishing)
    }
}
