/*
 * Publishes a one-text diary from a fully set up CreateDiaryActivity against a local HTTP server
 * that answers Secret.addDiary with err.input.alreadyExist. The server records each request's cmd
 * field, so the test can check the publish order. It then accepts the offline prompt and checks
 * that the local store holds the diary's text.
 */
package com.tellario.android.ui.editor.executor

import android.content.Intent
import android.view.View
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.app.App
import com.selritra.color.db.DiaryLocalConnector
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.sun.net.httpserver.HttpServer
import com.tellario.android.event.DiaryTextEvent
import com.tellario.android.model.diary.DiaryItem
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The publish rule the server stand-in never triggers (it takes several diaries a day): a server that
 * answers err.input.alreadyExist to Secret.addDiary makes the editor offer the offline save.
 */
@RunWith(RobolectricTestRunner::class)
class PublishExecutorTest {

    /**
     * Filled by server threads and read by the test thread, so both sides lock on it.
     */
    private val cmds = ArrayList<String>()
    /**
     * A property, so each test instance starts its own server; stop() shuts it down after the
     * test.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val cmd = Regex("name=\"cmd\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").find(String(ex.requestBody.readBytes(), Charsets.ISO_8859_1))!!.groupValues[1]
            synchronized(cmds) { cmds += cmd }
            val body = when (cmd) {
                "Image.add" -> """{"err":"ok","res":{"sign":"render1"}}"""
                "Secret.addDiary" -> """{"err":"err.input.alreadyExist","errType":"err.input","errMsg":"exists","errUserMsg":"exists"}"""
                else -> """{"err":"ok","res":null}"""
            }.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body); ex.close()
        }
        start()
        System.setProperty("color.host", "http://127.0.0.1:${address.port}")
        // Both hosts point at this server, so every request from the app has to come through the
        // handler.
        System.setProperty("color.cdnhost", "http://127.0.0.1:${address.port}")
    }

    /**
     * Stops at once, with no delay for open exchanges.
     */
    @After fun stop() = server.stop(0)

    @Test
    fun aDiaryTheServerAlreadyHasIsSavedOffline() {
        val app = RuntimeEnvironment.getApplication()
        (app as App).initComponents()
        val editor = Robolectric.buildActivity(CreateDiaryActivity::class.java, Intent(app, CreateDiaryActivity::class.java)).setup().get()
        // Posts a text item through EventBus to the editor that was just set up.
        EventBus.getDefault().post(DiaryTextEvent(DiaryTextEvent.EVENT_ID_ADD_TEXT, DiaryItem(type = "text", text = "Twice", color = "#333333")))
        editor.findViewById<View>(R.id.right_save).performClick()
        // Waits for a showing dialog that has a button2, the offline prompt's button that is
        // pressed below.
        LoggedInUser.idleUntil("the offline prompt") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.button2) != null } == true }
        // Only the publish commands are kept: one upload, then the add that was refused, and no
        // modifyDiary.
        assertEquals(listOf("Image.add", "Secret.addDiary"), synchronized(cmds) { cmds.filter { it in setOf("Image.add", "Secret.addDiary", "Secret.modifyDiary") } })

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button2).performClick()
        LoggedInUser.idleUntil("the offline save") { DiaryLocalConnector.getLocalDiaryCount() == 1L }
        // Exactly one local diary, holding exactly one text item with the posted text.
        assertEquals("Twice", DiaryLocalConnector.findAll()!!.single().contentJson!!.datas!!.single { it.isText }.text)
    }
}
