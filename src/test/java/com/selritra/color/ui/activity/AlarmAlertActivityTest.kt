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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.view.View
import android.widget.TextView
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.setting.AllAlarmsActivity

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

    @Test fun alertShowsTheAlarmAndLeadsToTheAlarmList() {
        val alarm = Alarm(alarmTime = System.currentTimeMillis() / 1000).apply { alarmId = "8"; title = "Drink"; content = "A glass of water" }
        Robolectric.buildActivity(AlarmAlertActivity::class.java,
            Intent(app, AlarmAlertActivity::class.java).putExtra(Alarms.ALARM_INTENT_EXTRA, alarm)).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Drink\nA glass of water", dialog.findViewById<TextView>(R.id.content).text.toString())
        dialog.findViewById<View>(R.id.button2).performClick()
        var next: Intent? = null
        repeat(60) {
            next = next ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == AllAlarmsActivity::class.java.name }
            if (next == null) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        }
        assertEquals(AllAlarmsActivity::class.java.name, next!!.component!!.className)
    }
}
