/*
 * Tests DiarySyncService with a user logged in through LoggedInUser before each test. saveOffline
 * puts a diary into the local table, and sync builds the service with a given intent and sends it
 * one start command. Because uploads finish off the test thread, each test then waits through
 * LoggedInUser.idleUntil for the local count to drop or the pass to end. Finally it compares
 * against the server's diaries for today.
 */
package com.selritra.color.service

import android.content.Intent
import android.graphics.Bitmap
import com.selritra.color.LoggedInUser
import com.selritra.color.db.DiaryLocalConnector
import com.selritra.color.ui.activity.MainActivity
import com.tellario.android.Constants
import com.tellario.android.api.DiaryApi
import com.tellario.android.event.FakeDiaryEvent
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.utils.Pref
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** B2: diaries saved offline are uploaded by DiarySyncService, which MainActivity starts for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class DiarySyncServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Today's show date in the API's format, used as both ends of the serverMonth range.
     */
    private val today = DiaryApi.formatShowDate(System.currentTimeMillis())

    @Before fun logIn() = LoggedInUser.logIn()

    /** A diary as the editor's offline save leaves it: content, show date, create time, rendered preview file. */
    private fun saveOffline(text: String, preview: File = File(app.cacheDir, "$text.png").also { f ->
        f.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } },
        createTime: Long = System.currentTimeMillis() / 1000) {
        val response = DiaryResponse()
        // setData takes the current time in milliseconds, while createTime is in seconds.
        response.setData(System.currentTimeMillis())
        response.initTitle()
        response.mCreateTime = createTime
        response.previewImagePath = preview.absolutePath
        response.contentJson = Diary(totalHeight = 1f, datas = arrayListOf(DiaryItem(type = "text", text = text, color = "#333333")))
        // The local save must report success, or the test stops here before any sync.
        assertTrue(DiaryLocalConnector.addOrUpdateDiary(response))
    }

    /**
     * Sends a single start command with startId 1 and returns the service, so tests can read
     * isRunning or whether it stopped itself.
     */
    private fun sync(intent: Intent): DiarySyncService =
        Robolectric.buildService(DiarySyncService::class.java, intent).create().startCommand(0, 1).get()

    @Test
    fun theHomeScreenStartsTheSyncWhichUploadsOfflineDiariesAndRemovesThemLocally() {
        saveOffline("Synced B2")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Drains every started service intent. single fails if the home screen started the sync
        // twice or not at all.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        val intent = started.single { it.action == DiarySyncService.ACTION_DIARY_SYNC }

        sync(intent)
        LoggedInUser.idleUntil("the upload") { DiaryLocalConnector.getLocalDiaryCount() == 0L }
        val diary = LoggedInUser.serverMonth(today, today).single()
        assertEquals("Synced B2", diary.contentJson!!.datas!!.single { it.isText }.text)
        assertFalse(diary.renderImageSign.isNullOrEmpty())
    }

    @Test
    fun aDiaryWhoseUploadFailsStaysOnTheDevice() {
        // The preview path names a file that is never written, so this diary's upload fails and it
        // stays local.
        saveOffline("Unsent B2", File(app.cacheDir, "gone.png"))
        // Forced, as in the auto-sync test, so the pass runs whatever the auto-sync setting holds.
        val service = sync(Intent(DiarySyncService.ACTION_DIARY_SYNC).putExtra(DiarySyncService.FORCIBLY_SYNC, true))
        LoggedInUser.idleUntil("the sync pass ending") { !service.isRunning }
        assertEquals(1L, DiaryLocalConnector.getLocalDiaryCount())
        assertTrue(LoggedInUser.serverMonth(today, today).isEmpty())
    }

    @Test
    fun withAutoSyncSwitchedOffOnlyAForcedSyncUploads() {
        // With auto sync off, a plain DIARY_SYNC start stops the service itself and leaves the
        // diary local.
        Pref.getAccount().put(Constants.Key.WIFI_AUTO_SYNC_DIARY, false)
        saveOffline("Manual B2")
        assertTrue(shadowOf(sync(Intent(DiarySyncService.ACTION_DIARY_SYNC))).isStoppedBySelf)
        assertEquals(1L, DiaryLocalConnector.getLocalDiaryCount())

        sync(Intent(DiarySyncService.ACTION_DIARY_SYNC).putExtra(DiarySyncService.FORCIBLY_SYNC, true))
        LoggedInUser.idleUntil("the forced upload") { DiaryLocalConnector.getLocalDiaryCount() == 0L }
        assertEquals(1, LoggedInUser.serverMonth(today, today).size)
    }

    @Test
    fun aPassThatUploadsItsDiariesReportsThemAllAndStopsTheService() {
        saveOffline("First B2")
        // Created a minute before the first diary. The sorted comparison below makes the report
        // order irrelevant.
        saveOffline("Second B2", createTime = System.currentTimeMillis() / 1000 - 60)
        val calendar = SyncReports()
        EventBus.getDefault().register(calendar)
        try {
            val service = sync(Intent(DiarySyncService.ACTION_DIARY_SYNC))
            LoggedInUser.idleUntil("the sync pass ending") { !service.isRunning }
            assertEquals(listOf("First B2", "Second B2"), calendar.texts.sortedBy { it })
            assertTrue(shadowOf(service).isStoppedBySelf)
        } finally {
            EventBus.getDefault().unregister(calendar)
        }
    }

    /** Takes the SYNC events as the calendar screen does. */
    class SyncReports {
        /**
         * A synchronized list, because EventBus may call onEvent on another thread while the test
         * reads it.
         */
        val texts: MutableList<String?> = java.util.Collections.synchronizedList(ArrayList())
        fun onEvent(event: FakeDiaryEvent) {
            event.mSyncDiaries?.forEach { d -> texts += d.contentJson!!.datas!!.single { it.isText }.text }
        }
    }
}
