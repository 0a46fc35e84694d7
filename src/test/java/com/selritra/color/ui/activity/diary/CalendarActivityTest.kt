/*
 * Adds a diary dated today, finds it in CalendarActivity, follows it into DiaryDetailActivity,
 * deletes it there, and then checks that the server's month no longer lists it. nextStarted and
 * idleUntil carry each step on to the next screen.
 */
package com.selritra.color.ui.activity.diary

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.tellario.android.api.DiaryApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** B3: the month calendar lists the user's diaries; a diary opens in the detail screen, which deletes it. */
@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Dating the diary today puts it in the month the calendar is expected to show when it opens.
     */
    private val today = DiaryApi.formatShowDate(System.currentTimeMillis())

    private fun nextStarted(): Intent {
        // nextStartedActivity takes the intent off the queue, so the intent read here is kept in a
        // local variable rather than asked for twice.
        var next: Intent? = null
        LoggedInUser.idleUntil("the next screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun theDiaryOfTheMonthShowsInTheCalendarOpensInDetailAndIsDeleted() {
        LoggedInUser.logIn()
        val id = LoggedInUser.addDiary(today, "Browse B3")
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val list = calendar.findViewById<RecyclerView>(R.id.recycler_view)
        // Both counts must be 1: the adapter holds the one diary and its row has been laid out, so
        // getChildAt(0) below exists.
        LoggedInUser.idleUntil("the month's diaries") { list.adapter!!.itemCount == 1 && list.childCount == 1 }

        list.getChildAt(0).findViewById<View>(R.id.view_img).performClick()
        val detailIntent = nextStarted()
        assertEquals(DiaryDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(DiaryDetailActivity::class.java, detailIntent).setup().get()
        assertEquals(1, detail.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)

        detail.findViewById<View>(R.id.action_remove).performClick()
        // Clicking button2 of the confirmation dialog carries out the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button2).performClick()
        LoggedInUser.idleUntil("the deletion") { detail.isFinishing }
        // The server is asked for today's diaries to show the deleted id is gone.
        assertTrue(LoggedInUser.serverMonth(today, today).none { it.diaryId == id })
    }
}
