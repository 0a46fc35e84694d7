/*
 * Runs DiaryDetailActivity under Robolectric in two ways. The first test seeds a diary on the
 * server and opens the screen with only its id in "extra_id", passing once the pager holds one
 * page. The second stores a diary only in the local database and opens it through
 * DiaryDetailActivity.launch. It then confirms removal and expects the local count to reach zero.
 */
package com.selritra.color.ui.activity.diary

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.db.DiaryLocalConnector
import com.tellario.android.api.DiaryApi
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.DiaryResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** B3: the detail screen loads a diary by its id (Secret.getDiaryById) and deletes a diary kept only on the device locally. */
@RunWith(RobolectricTestRunner::class)
class DiaryDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aDiaryOpenedByItsIdIsLoadedFromTheServer() {
        LoggedInUser.logIn()
        val id = LoggedInUser.addDiary(DiaryApi.formatShowDate(System.currentTimeMillis()), "By id")
        val detail = Robolectric.buildActivity(DiaryDetailActivity::class.java,
            Intent(app, DiaryDetailActivity::class.java).putExtra("extra_id", id)).setup().get()
        val pager = detail.findViewById<ViewPager2>(R.id.view_pager)
        // One page in the pager adapter means the diary fetched by id has arrived.
        LoggedInUser.idleUntil("the diary") { pager.adapter!!.itemCount == 1 }
    }

    @Test
    fun deletingADiaryKeptOnlyOnTheDeviceRemovesItLocally() {
        LoggedInUser.logIn()
        // A diary built on the device with one text item and a total height, never sent to the
        // server.
        val offline = DiaryResponse().apply {
            setData(System.currentTimeMillis()); mCreateTime = 1234L
            contentJson = Diary(totalHeight = 1f, datas = arrayListOf(DiaryItem(type = "text", text = "Local", color = "#333333")))
        }
        // addOrUpdateDiary must report success before the screen is launched.
        assertTrue(DiaryLocalConnector.addOrUpdateDiary(offline))
        // launch only starts an intent; the test takes it from the application's started queue and
        // builds the activity from it, so the extras launch set are used.
        DiaryDetailActivity.launch(app, DiaryLocalConnector.findAll()!!, 0)
        val screen = Robolectric.buildActivity(DiaryDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.action_remove).performClick()
        // button2 of the latest dialog confirms the removal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button2).performClick()
        LoggedInUser.idleUntil("the deletion") { screen.isFinishing }
        // The count is compared as a Long zero, matching getLocalDiaryCount's type.
        assertEquals(0L, DiaryLocalConnector.getLocalDiaryCount())
    }
}
