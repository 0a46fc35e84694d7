/*
 * Draws lace strokes on a LaceBrushRender with made-up touch events, then turns employRenderData
 * into a Diary's JSON through JsonFormat and reads each lace's first point. The undo/redo test
 * checks that the published list follows the undo stack. A second test counts an adapter's ranged
 * insert and remove notices against its itemCount as the lace list is replaced.
 */
package com.tellario.android.ui.editor

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.adapter.material.LaceMaterialAdapter
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.LightPen
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.ui.editor.render.brush.LaceBrushRender
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Lace strokes drawn with the light pen, undone and redone, decide the laces that publishing
 * sends (points as fractions of the page width); a new stroke drops what could be redone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LaceUndoRedoTest {

    /**
     * One horizontal stroke from x 100 to 300 at height y: down, move, up at t, t + 10 and t + 20
     * ms.
     */
    private fun stroke(render: LaceBrushRender, y: Float) {
        val t = SystemClock.uptimeMillis()
        render.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, y, 0))
        render.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200f, y, 0))
        render.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300f, y, 0))
    }

    /** The y (page-width fraction) of each published lace's first point. */
    private fun publishedLaces(render: LaceBrushRender): List<Double> {
        // optJSONArray gives null when there is no laces key, and that case returns an empty list.
        val laces = JSONObject(JsonFormat.toJson(Diary(totalHeight = 2f, laces = render.employRenderData())))
                .optJSONArray("laces") ?: return emptyList()
        // For example, a stroke at y = 500 px on the 1000 px page reads back as 0.5.
        return (0 until laces.length()).map { laces.getJSONObject(it).getJSONArray("points").getJSONObject(0).getDouble("y") }
    }

    @Test
    fun undoAndRedoDecideThePublishedLaces() {
        val context = RuntimeEnvironment.getApplication()
        val render = LaceBrushRender(context, 1000f)
        FrameLayout(context).addView(render)
        val pen = LightPen().apply { lightShape = "round"; lightColor = "#ff0000"; lightAlpha = 1f }
        // Gives the render a lace that carries the pen, through onEvent, before any stroke is
        // drawn.
        render.onEvent(this, MsgEvent(17, 2, DiaryLace(lightPen = pen)))

        stroke(render, 100f)
        stroke(render, 500f)
        assertEquals(listOf(0.1, 0.5), publishedLaces(render))

        render.undo()
        assertEquals(listOf(0.1), publishedLaces(render))
        render.redo()
        assertEquals(listOf(0.1, 0.5), publishedLaces(render))

        render.undo()
        // A stroke after an undo drops the undone 0.5 stroke for good: redo is no longer possible
        // and 0.8 takes its place.
        stroke(render, 800f)
        assertFalse(render.canRedo())
        assertEquals(listOf(0.1, 0.8), publishedLaces(render))
    }

    /** The lace picker's row count, as the list learns it from the adapter's notices, follows each new set of image laces. */
    @Test
    fun theLacePickerListsEachNewSetOfImageLaces() {
        val adapter = LaceMaterialAdapter(RuntimeEnvironment.getApplication(), null)
        // rows changes only through ranged insert and remove notices. Other notices leave it
        // unchanged, so the checks pass only if setNewData reports the exact change, for example a
        // net -2 going from three laces to one.
        var rows = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })
        adapter.setNewData(listOf(DiaryLace(name = "a"), DiaryLace(name = "b"), DiaryLace(name = "c")))
        assertEquals(adapter.itemCount, rows)
        adapter.setNewData(listOf(DiaryLace(name = "d")))
        assertEquals(adapter.itemCount, rows)
    }
}
