package com.selritra.color.ui.activity.account

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import com.selritra.color.LoggedIn
import com.selritra.color.ui.activity.personal.PersonalCountingActivity
import com.tellario.android.model.personal.PersonalCount
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {

    @Before fun signIn() { LoggedIn.start() }

    private fun <V : View> find(view: View, type: Class<V>, ok: (V) -> Boolean = { true }): V? {
        if (type.isInstance(view) && ok(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, ok)?.let { return it }
        return null
    }

    @Test
    fun thePersonalPageCountsTheDiariesAndOpensTheCountingStatistics() {
        // a diary with a day-counting tag, as the editor saves it
        LoggedIn.post("cmd" to "Secret.addDiary", "type" to "new_handaccount", "title" to "Run", "showDate" to "20261214", "auth" to "P", "supportMultiple" to "Y",
            "content" to """{"totalHeight":100,"datas":[{"type":"tag_counting","text":"Running","specialTagData":{"date":1765670400}}]}""")
        val personal = Robolectric.buildActivity(PersonalActivity::class.java).setup().get()
        val list = personal.findViewById<RecyclerView>(R.id.recycler_view)
        LoggedIn.idleUntil { personal.findViewById<TextView?>(R.id.view_diary_count)?.text?.startsWith("1") == true && find(list, ListView::class.java) { it.adapter != null } != null }
        assertEquals("1" + personal.getString(R.string.piece), personal.findViewById<TextView>(R.id.view_diary_count).text.toString())

        // the counting card opens its statistics screen, which lists the tagged days
        val counting = find(list, ListView::class.java) { it.adapter != null }!!
        counting.adapter.getView(0, null, counting).findViewById<View>(R.id.action_text).performClick()
        val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PersonalCountingActivity::class.java.name, next.component!!.className)
        @Suppress("DEPRECATION") val count = next.getParcelableExtra<PersonalCount>("extra_ext")!!
        assertEquals("Running", count.name)
        assertEquals(listOf("20261214"), count.data)
        val stats = Robolectric.buildActivity(PersonalCountingActivity::class.java, next).setup().get()
        LoggedIn.idleUntil { (stats.findViewById<View>(R.id.fragment_container)?.let { find(it, RecyclerView::class.java) }?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(stats.getString(R.string.counting_data_name, "Running"), stats.findViewById<TextView>(R.id.view_name).text.toString())
    }
}
