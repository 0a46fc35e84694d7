package com.selritra.color.ui.activity.diary

import android.content.Intent
import android.view.View
import com.lannovo.girldiary.R
import com.selritra.color.SignedIn
import com.tellario.android.api.DiaryApi
import com.tellario.android.event.DiaryTextEvent
import com.tellario.android.model.diary.DiaryItem
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B1: a logged-in user writes a diary in the editor and publishes it. */
@RunWith(RobolectricTestRunner::class)
class CreateDiaryActivityTest {

    private val server = SignedIn.startServer()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = server.stop()

    private fun startedActivities(): List<String> = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    @Test
    fun publishingANewDiaryStoresItOnTheServerAndShowsTheSuccessScreen() {
        SignedIn.logIn(server)
        val editor = Robolectric.buildActivity(CreateDiaryActivity::class.java,
            Intent(app, CreateDiaryActivity::class.java).putExtra("extra_type", CreateDiaryActivity.FLAG_FROM_CREATE)).setup().get()
        SignedIn.idleUntil("the editor's content") { editor.findContent()?.datas?.isNotEmpty() == true }
        EventBus.getDefault().post(DiaryTextEvent(DiaryTextEvent.EVENT_ID_ADD_TEXT, DiaryItem(type = "text", text = "Hello B1", color = "#333333")))

        editor.findViewById<View>(R.id.right_save).performClick()
        val started = ArrayList<String>()
        SignedIn.idleUntil("the success screen") { started += startedActivities(); PublishSuccessActivity::class.java.name in started }

        val today = DiaryApi.formatShowDate(System.currentTimeMillis())
        val diary = SignedIn.serverMonth(today, today).single()
        assertEquals("Hello B1", diary.contentJson!!.datas!!.single { it.isText }.text)
        assertFalse(diary.renderImageSign.isNullOrEmpty())
    }
}
