/*
 * Tests the draft box: drafts for account 1001 are written directly through DraftBoxConnector and
 * then reached from SettingsActivity or by opening DraftListActivity directly. The first test
 * follows the settings entry, checks that rows are newest first, and removes one row with a long
 * press and the confirm action of MessageDialog, checking both storage and the list. The second
 * stores a draft without content next to a normal one and checks that the list still shows two
 * rows. The third logs out and checks that the same entry starts LoginActivity. Each test calls
 * initComponents and sets or clears the account itself.
 */
package com.selritra.color.ui.activity.setting

import com.selritra.color.LoggedInUser
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import com.selritra.color.app.App
import com.selritra.color.db.DraftBoxConnector
import com.selritra.color.ui.activity.account.LoginActivity
import com.tellario.android.account.AccountManager
import com.tellario.android.model.account.Account
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.ui.dialog.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DraftListTest {

    /**
     * The Robolectric application, cast to App so that initComponents can be called on it.
     */
    private val app = RuntimeEnvironment.getApplication() as App


    /**
     * Saves a draft for a showDate such as 20261214 whose content is a single text item.
     */
    private fun draft(showDate: String, text: String) =
        DraftBoxConnector.addOrUpdateDraft(DiaryResponse(showDate = showDate, contentJson = Diary(datas = arrayListOf(DiaryItem(type = "text", text = text)))))

    @Test
    fun settingsOpensTheDraftsSavedThroughTheConnectorAndOneIsRemoved() {
        app.initComponents()
        // The account must be logged in before settings opens, because for a logged-out user the
        // drafts entry starts LoginActivity instead, as the third test shows.
        AccountManager.notifyAccountUpdate(Account(userId = 1001, SPSSID = "sid", isLogin = true, phoneNum = "+86-13800138000"))
        draft("20261214", "first")
        draft("20261215", "second")

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The logout label confirms that settings sees the logged-in account.
        assertEquals(app.getString(R.string.logout), settings.findViewById<TextView>(R.id.tv_logout).text.toString())
        // Empties the queue of started activities so that nextStartedActivity returns the one
        // started by the click.
        shadowOf(app).clearNextStartedActivities()
        settings.findViewById<View>(R.id.st_draft_layout).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DraftListActivity::class.java.name, intent.component!!.className)

        val drafts = Robolectric.buildActivity(DraftListActivity::class.java, intent).setup().get()
        val list = drafts.findViewById<RecyclerView>(R.id.recyclerView)
        LoggedInUser.idleUntil("the drafts") { list.childCount == 2 }
        // Each row shows the draft's text followed by 。, so the draft for 20261215 reads second。
        // and comes first.
        assertEquals(listOf("second。", "first。"), // newest first
            (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.diary_text).text.toString() })

        // a long press on the first row (the 15th) asks, and confirming removes that draft
        val row = list.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A single ACTION_DOWN with no ACTION_UP, held past the long-press timeout by advancing
        // the looper, makes the long press; the touch point sits 10 px inside the row's top-left
        // corner so it lands on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.left + 10f, row.top + 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        (ShadowDialog.getLatestDialog() as MessageDialog).action2.performClick()
        // Storage is checked right after the confirm action, before the list has updated:
        // findAll(true) must leave only 20261214.
        assertEquals(listOf("20261214"), DraftBoxConnector.findAll(true)!!.map { it.showDate })
        // The row leaves the list later than the stored draft does, so the test waits for it.
        LoggedInUser.idleUntil("the row to go") { list.childCount == 1 }
    }

    @Test
    fun aDraftSavedWithoutContentLeavesTheOtherDraftsListed() {
        app.initComponents()
        AccountManager.notifyAccountUpdate(Account(userId = 1001, SPSSID = "sid", isLogin = true, phoneNum = "+86-13800138000"))
        // Only showDate is set; the draft has no contentJson.
        DraftBoxConnector.addOrUpdateDraft(DiaryResponse(showDate = "20261214")) // a draft with no content
        draft("20261215", "second")

        val drafts = Robolectric.buildActivity(DraftListActivity::class.java).setup().get()
        val list = drafts.findViewById<RecyclerView>(R.id.recyclerView)
        LoggedInUser.idleUntil("the drafts") { list.childCount == 2 }
        // The row without content still counts among the two, and the draft with text is shown
        // first.
        assertEquals("second。", list.getChildAt(0).findViewById<TextView>(R.id.diary_text).text.toString())
    }

    @Test
    fun aLoggedOutUserIsSentToLoginFromTheDraftsEntry() {
        app.initComponents()
        AccountManager.logout() // the singleton outlives the other test of this class
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The login label shows that settings sees no logged-in account.
        assertEquals(app.getString(R.string.login), settings.findViewById<TextView>(R.id.tv_logout).text.toString())
        settings.findViewById<View>(R.id.st_draft_layout).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
