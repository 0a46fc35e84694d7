/*
 * Stores one alarm for diary 9 through Alarms, due an hour from now, and checks that
 * AllAlarmsActivity shows its content text somewhere in the window's view tree. texts walks that
 * tree depth first and collects the text of each TextView. The test polls up to 60 times,
 * advancing the main looper by 100 ms and sleeping 150 ms of real time between tries so that
 * background loading can finish.
 */
package com.selritra.color.ui.activity.setting

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selritra.color.app.App
import com.tellario.android.component.Alarms
import com.tellario.android.model.alarm.Alarm
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AllAlarmsActivityTest {

    /**
     * Returns the view's own text if it is a TextView, followed by its children's texts in child
     * order; a view that is neither gives an empty list.
     */
    private fun texts(view: View): List<String> =
        (if (view is TextView) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    @Test fun listsTheStoredAlarms() {
        val app = RuntimeEnvironment.getApplication()
        (app as App).initComponents()
        Alarms.addOrUpdateAlarms(app, "9", arrayOf(Alarm(alarmTime = System.currentTimeMillis() / 1000 + 3600).apply { alarmId = "51"; content = "Take the pill" }))
        val activity = Robolectric.buildActivity(AllAlarmsActivity::class.java).setup().get()
        repeat(60) {
            if ("Take the pill" in texts(activity.window.decorView)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(150)
        }
        // The collected texts are the failure message, so a failure shows what the screen held
        // instead.
        assertTrue(texts(activity.window.decorView).toString(), "Take the pill" in texts(activity.window.decorView))
    }
}
