package com.tellario.android.ui.editor

import android.view.View
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.ui.editor.render.elements.ElementsRender
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What the editor's page holds is what publishing sends: stickers added, moved by the frame and
 * deleted end in the content JSON as placed (positions as fractions of the page width).
 */
@RunWith(RobolectricTestRunner::class)
class EditorContentTest {

    private fun sticker(sign: String) = DiaryItem(type = "tag_system", imageSign = sign,
            width = 0.2f, height = 0.2f, xRate = 0.5f, yRate = 0.5f, scale = 1f)

    @Test
    fun addedMovedAndDeletedStickersEndInTheContentJson() {
        val render = ElementsRender(RuntimeEnvironment.getApplication(), 1000f)
        val kept = render.addElement(sticker("sticker-kept"))!!
        val deleted = render.addElement(sticker("sticker-deleted"))!!
        render.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        render.layout(0, 0, 1000, 3000)

        // The transform frame moves the sticker to (600, 1200) px: event 7, the end of a drag.
        kept.onEvent(render, MsgEvent(7, 600f, 1200f, true))
        render.removeElement(deleted)

        val content = JSONObject(JsonFormat.toJson(Diary(totalHeight = 3f, datas = ArrayList(render.employRenderData()))))
        val datas = content.getJSONArray("datas")
        assertEquals(1, datas.length())
        val item = datas.getJSONObject(0)
        assertEquals("sticker-kept", item.getString("imageSign"))
        assertEquals(200, kept.width)
        // The centre, as a fraction of the page width: (600 + 200 / 2) / 1000.
        assertEquals(0.7, item.getDouble("xRate"), 1e-4)
        assertEquals(1.3, item.getDouble("yRate"), 1e-4)
    }
}
