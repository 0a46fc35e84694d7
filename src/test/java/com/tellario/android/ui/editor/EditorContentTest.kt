/*
 * Runs the editor's element layer (ElementsRender and its elements) on a 1000 px wide page and
 * reads back what it would publish. A local HTTP server in the companion answers every request:
 * uploads get numbered signs and the first upload's answer is held back. That lets one test pick a
 * second image while the first is still uploading. The other tests place, move and delete stickers
 * and compare the JSON from JsonFormat, or check a course tag's text sizes.
 */
package com.tellario.android.ui.editor

import android.graphics.Bitmap
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selritra.color.LoggedInUser
import com.sun.net.httpserver.HttpServer
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.elements.ImageElement
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.ui.editor.render.elements.ElementsRender
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * What the editor's page holds is what publishing sends: stickers added, moved by the frame and
 * deleted end in the content JSON as placed (positions as fractions of the page width).
 */
@RunWith(RobolectricTestRunner::class)
class EditorContentTest {

    /**
     * Companion fields are static, so the server, counter and latch are shared by every test in
     * the class and start once, when the class is initialised.
     */
    companion object {
        /** Image.add answers sign-1, sign-2, ... in turn; the first answer waits for [firstAnswer]. */
        private val uploads = AtomicInteger()
        /**
         * Counted down once, by the upload test. Until then the first Image.add answer waits up to
         * 30 seconds; after that the wait returns at once.
         */
        private val firstAnswer = CountDownLatch(1)
        /**
         * Bound to loopback on port 0, so the system picks a free port; a backlog of 0 takes the
         * system default.
         */
        private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                val n = if ("Image.add" in String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)) uploads.incrementAndGet() else 0
                if (n == 1) firstAnswer.await(30, TimeUnit.SECONDS)
                // For example, the second upload gets {"sign":"sign-2"} and a non-upload gets a
                // null res.
                val body = (if (n > 0) """{"err":"ok","res":{"sign":"sign-$n"}}""" else """{"err":"ok","res":null}""").toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body); ex.close()
            }
            // A cached pool runs each exchange on its own thread, so the held first upload does
            // not hold up the second. The default executor would run them one after another.
            executor = Executors.newCachedThreadPool()
            start()
            // Points the color.host property at this server's loopback port.
            System.setProperty("color.host", "http://127.0.0.1:${address.port}")
        }
    }

    /**
     * At 1000 px page width, 0.2 gives a 200 px sticker (checked at 243); centred at 0.5.
     */
    private fun sticker(sign: String) = DiaryItem(type = "tag_system", imageSign = sign,
            width = 0.2f, height = 0.2f, xRate = 0.5f, yRate = 0.5f, scale = 1f)

    @Test
    fun addedMovedAndDeletedStickersEndInTheContentJson() {
        val render = ElementsRender(RuntimeEnvironment.getApplication(), 1000f)
        val kept = render.addElement(sticker("sticker-kept"))!!
        val deleted = render.addElement(sticker("sticker-deleted"))!!
        // An exact 1000 x 3000 measure and layout give the elements real sizes before the move
        // event.
        render.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        render.layout(0, 0, 1000, 3000)

        // The transform frame moves the sticker to (600, 1200) px: event 7, the end of a drag.
        kept.onEvent(render, MsgEvent(7, 600f, 1200f, true))
        render.removeElement(deleted)

        // totalHeight 3f is the 3000 px layout height over the 1000 px width.
        val content = JSONObject(JsonFormat.toJson(Diary(totalHeight = 3f, datas = ArrayList(render.employRenderData()))))
        val datas = content.getJSONArray("datas")
        assertEquals(1, datas.length())
        val item = datas.getJSONObject(0)
        assertEquals("sticker-kept", item.getString("imageSign"))
        assertEquals(200, kept.width)
        // The centre, as a fraction of the page width: (600 + 200 / 2) / 1000.
        assertEquals(0.7, item.getDouble("xRate"), 1e-4)
        // (1200 + 200 / 2) / 1000 = 1.3, the same rule as xRate with the 200 px sticker height.
        assertEquals(1.3, item.getDouble("yRate"), 1e-4)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImagePickedWhileTheLastOneUploadsIsTheOneSaved() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // Writes two 60 x 40 PNG files, so each image path points at a real decodable file.
        val (first, second) = listOf("first.png", "second.png").map { name ->
            File(dir, name).apply { outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        val render = ElementsRender(RuntimeEnvironment.getApplication(), 1000f)
        // The item has a local path and no sign, so adding it starts the first upload.
        val photo = render.addElement(DiaryItem(type = "photo", __imagePath = first.path,
                width = 0.6f, height = 0.6f, xRate = 0.5f, yRate = 0.5f, scale = 1f)) as ImageElement
        // Once the counter reads 1, the first upload has reached the server and its answer is
        // being held.
        LoggedInUser.idleUntil("the first upload") { uploads.get() == 1 }
        // Runs work posted to the main looper, so the element has handled its first upload start
        // before the path changes.
        shadowOf(Looper.getMainLooper()).idle()

        // The user picks another image while the first one still uploads.
        photo.setImagePath(second.path)
        // Releases sign-1 after the second upload has started, so the stale answer arrives late;
        // the element has to keep sign-2.
        firstAnswer.countDown()
        LoggedInUser.idleUntil("the upload's sign") { photo.employElementData()!!.imageSign != null }
        assertEquals("sign-2", photo.employElementData()!!.imageSign)
    }

    @Test
    fun aCourseTagsTextsAreSizedForTheTagsHeight() {
        val render = ElementsRender(RuntimeEnvironment.getApplication(), 1000f)
        // At 1000 px page width, 0.35 makes the tag 350 px wide.
        val course = render.addElement(DiaryItem(type = "tag_lesson", imageSign = "course",
                width = 0.35f, height = 0.35f, xRate = 0.5f, yRate = 0.5f, scale = 1f))!!
        // Collects TextViews depth-first in child order, so the list order is the views' layout
        // order.
        fun texts(v: View): List<TextView> = if (v is TextView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        // textSize is in pixels, so the expected sp sizes are converted with the tag's display
        // metrics.
        fun sp(size: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, course.resources.displayMetrics)
        // at the tag's own height: the number 25sp, the event 35sp
        assertEquals(listOf(sp(25f), sp(35f)), texts(course).map { it.textSize })
    }
}
