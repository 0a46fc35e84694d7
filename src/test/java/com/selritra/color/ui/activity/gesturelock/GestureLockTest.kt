/*
 * Tests the gesture lock against a fake logged-in account. Setting a lock from SettingsActivity
 * means drawing the same pattern twice. An unlock shows the tries left after a wrong pattern; four
 * wrong draws count 4 down to 1, and the fifth forces exit and logs out. A second test checks that
 * no unlock screen starts right after an unlock, but one does once the stored unlock time is
 * eleven minutes old. lockScreen takes each screen from the application's queue of started
 * intents, and draw feeds it touch events.
 */
package com.selritra.color.ui.activity.gesturelock

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.andrognito.patternlockview.PatternLockView
import com.lannovo.girldiary.R
import com.selritra.color.app.App
import com.selritra.color.ui.activity.setting.SettingsActivity
import com.zcw.togglebutton.ToggleButton
import com.tellario.android.account.AccountManager
import com.tellario.android.model.account.Account
import com.tellario.android.utils.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GestureLockTest {

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Clearing started activities after the account update leaves only intents started by the test
     * for lockScreen to read.
     */
    @Before fun signIn() {
        app.initComponents()
        AccountManager.notifyAccountUpdate(Account(userId = 1001, SPSSID = "sid", isLogin = true, phoneNum = "+86-13800138000"))
        shadowOf(app).clearNextStartedActivities()
    }

    /** The screen the app started last, built from its intent. */
    private fun lockScreen(): GestureLockActivity {
        // Removes the next queued intent; if nothing was started it is null and the line throws.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(GestureLockActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(GestureLockActivity::class.java, intent).setup().get()
    }

    /** Drags a finger over the dots (row * 3 + column) of the screen's pattern view. */
    private fun draw(screen: GestureLockActivity, dots: String) {
        val view = screen.findViewById<PatternLockView>(R.id.pattern_lock_view)
        val cell = view.width / 3f to view.height / 3f
        val at = dots.map { (it - '0') % 3 * cell.first + cell.first / 2 to (it - '0') / 3 * cell.second + cell.second / 2 }
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0].first, at[0].second, 0))
        at.drop(1).forEach { view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, it.first, it.second, 0)) }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.last().first, at.last().second, 0))
    }

    private fun message(screen: GestureLockActivity) = screen.findViewById<TextView>(R.id.view_message).text.toString()

    @Test
    fun setFromSettingsThenUnlockAndWrongPatternsCountUpToTheMax() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Turning the toggle on starts the lock screen for setting a pattern.
        settings.findViewById<ToggleButton>(R.id.tb_using_pwd).performClick()
        val setting = lockScreen()
        draw(setting, "0124")
        // The second identical draw confirms the pattern; the screen then finishes and a lock
        // exists.
        draw(setting, "0124")
        assertTrue(setting.isFinishing)
        assertTrue(GestureLocker.hasGestureLock())

        var unlocked = 0
        var forced = 0
        val callback = object : LockerCallback() {
            override fun onLockSuccess() { unlocked++ }
            override fun onForciblyExit() { forced++ }
        }
        GestureLocker.launch(app, GestureLocker.TYPE_UNLOCK, callback)
        val unlock = lockScreen()
        draw(unlock, "0125")
        // One wrong pattern leaves 4 tries, shown with lock_wrong_pattern.
        assertEquals(app.getString(R.string.lock_wrong_pattern, 4), message(unlock))
        draw(unlock, "0124")
        assertTrue(unlock.isFinishing)
        assertEquals(1, unlocked)
        // A correct unlock resets the error count to 0.
        assertEquals(0, GestureLocker.gestureLockErrorCount)

        GestureLocker.launch(app, GestureLocker.TYPE_UNLOCK, callback)
        val wrong = lockScreen()
        // Each wrong draw lowers the tries shown, from 4 down to 1.
        for (left in 4 downTo 1) {
            draw(wrong, "8765")
            assertEquals(app.getString(R.string.lock_wrong_pattern, left), message(wrong))
        }
        // The fifth wrong draw finishes the screen, calls onForciblyExit once and logs the account
        // out.
        draw(wrong, "8765")
        assertTrue(wrong.isFinishing)
        assertEquals(1, forced)
        assertFalse(AccountManager.isLogin())
    }

    @Test
    fun aScreenAsksToUnlockOnlyAfterTenMinutes() {
        GestureLocker.gesturePassword = "0124"
        // Records an unlock, so a screen built right away starts no lock screen.
        GestureLocker.accessGestureUnlock()
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity)

        // Sets the stored unlock time to eleven minutes ago, past the ten-minute window, so the
        // next screen asks for an unlock.
        Pref.getAccount().put("key_gesture_pass_unlock_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11))
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        assertEquals(GestureLocker.TYPE_UNLOCK, lockScreen().intent.getStringExtra("extra_type"))
    }
}
