/*
 * Covers the personal page and the screens it opens, for a user signed in before each test. The
 * first test saves a diary through LoggedInUser.call and reads the page's cards out of its
 * RecyclerView with the find helper. It then follows the period card to its statistics screen and
 * on to the editor. The other tests check how the account center reacts to account updates, that
 * the weight screen reads data handed over in a parcelled intent, and how the weight chart sizes
 * its viewports.
 */
package com.selritra.color.ui.activity.account

import android.content.Intent
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.personal.PersonalPeriodActivity
import com.selritra.color.ui.activity.personal.PersonalWeightActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.tellario.android.account.AccountManager
import com.tellario.android.model.common.Dictionary
import com.tellario.android.model.personal.Personal
import com.tellario.android.model.personal.PersonalWeight
import com.tellario.android.model.personal.Summary
import com.tellario.android.ui.editor.special.PeriodSpecialTagDialog
import com.tellario.android.ui.widget.personal.PersonalWeightView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {

    @Before fun signIn() { LoggedInUser.logIn() }

    /**
     * Searches depth first from view for the first view of type that ok accepts, checking the view
     * itself before its children in order, and returns null when none matches. The default ok
     * accepts any view of the type.
     */
    private fun <V : View> find(view: View, type: Class<V>, ok: (V) -> Boolean = { true }): V? {
        if (type.isInstance(view) && ok(type.cast(view)!!)) return type.cast(view)
        // A match in a child's subtree returns at once, so later siblings are not searched.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, ok)?.let { return it }
        return null
    }

    @Test
    fun thePersonalPageCountsTheDiariesAndOpensThePeriodStatisticsWhoseMenuAddsAPeriodTag() {
        // a diary with a day-counting tag (event "Running" since 2025-12-01), an expense of 36.5 and a period tag, as the editor saves them
        LoggedInUser.call<Any>(object : com.google.gson.reflect.TypeToken<android.fast.http.api.Data<Any>>() {}.type, "cmd" to "Secret.addDiary", "type" to "new_handaccount", "title" to "Tags", "showDate" to "20261201", "auth" to "P", "supportMultiple" to "Y",
            "content" to """{"totalHeight":100,"datas":[{"type":"tag_counting","text":"正数日","specialTagData":{"valueString":"Running","date":1764590400}},""" +
                """{"type":"tag_billout","text":"支出","specialTagData":{"valueString":"Lunch","valueInt":36,"decimal":5}},""" +
                """{"type":"tag_period","text":"period","specialTagData":{"date":1764547200,"cycle":28,"period":5}}]}""")
        val personal = Robolectric.buildActivity(PersonalActivity::class.java).setup().get()
        val list = personal.findViewById<RecyclerView>(R.id.recycler_view)
        // The page counts as loaded once some ListView in it has an adapter; that list is the
        // counting card.
        LoggedInUser.idleUntil("the screen") { find(list, ListView::class.java) { it.adapter != null } != null }
        // One diary has been saved, so the count reads 1 followed by the piece unit.
        assertEquals("1" + personal.getString(R.string.piece), personal.findViewById<TextView>(R.id.view_diary_count).text.toString())
        // the counting card counts from the event's start date to its last punched day
        val counting = find(list, ListView::class.java) { it.adapter != null }!!
        // Row 0 is built through the adapter's getView, not taken from the list's laid-out
        // children.
        val row = counting.adapter.getView(0, null, counting).findViewById<TextView>(R.id.view_text).text.toString()
        // The row must begin with the event name, then the number of days, then the day unit. The
        // row text is the failure message, so a mismatch prints it.
        assertTrue(row, row.startsWith("Running366" + personal.getString(R.string.day)))
        // the bill card shows the expense in yuan; with no countdown there is no countdown card (view type 4)
        val bill = find(list, TextView::class.java) { it.id == R.id.view_text && it.text.contains(personal.getString(R.string.expenditure)) }!!.text.toString()
        assertTrue(bill, bill.endsWith(personal.getString(R.string.expenditure) + "36.5" + personal.getString(R.string.yuan)))
        // Every adapter position is checked, so a countdown card anywhere in the list fails the
        // test.
        assertTrue((0 until list.adapter!!.itemCount).none { list.adapter!!.getItemViewType(it) == 4 })

        // the period card opens its statistics screen, which lists the period from the server
        find(list, View::class.java) { it.id == R.id.action_text && it.tag == 1 }!!.performClick()
        // The click only records the intent; the statistics screen is built from that intent
        // below, so it gets the same extras.
        val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PersonalPeriodActivity::class.java.name, next.component!!.className)
        val stats = Robolectric.buildActivity(PersonalPeriodActivity::class.java, next).setup().get()
        val records = stats.findViewById<RecyclerView>(R.id.recycler_view)
        LoggedInUser.idleUntil("the screen") { (records.adapter?.itemCount ?: 0) > 0 }
        // The info line joins the tag's cycle of 28 and period of 5 with a full-width comma.
        assertEquals(stats.getString(R.string.cycle_picker_item, 28) + "，" + stats.getString(R.string.period_days, 5), stats.findViewById<TextView>(R.id.view_info1).text.toString())

        // its menu ("记一笔") opens the editor, which adds the period tag through its dialog
        find(stats.window.decorView, TitleBar::class.java)!!.menuContainer.getChildAt(0).performClick()
        // The editor is built from the intent the menu click started, and the test ends once a
        // PeriodSpecialTagDialog is showing.
        Robolectric.buildActivity(CreateDiaryActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        LoggedInUser.idleUntil("the period dialog") { ShadowDialog.getShownDialogs().any { it is PeriodSpecialTagDialog && it.isShowing } }
    }

    @Test
    fun theSetPasswordRowComesBackWhenAnAccountWithoutPhoneOrEmailBindsAPhone() {
        val account = AccountManager.getAccount()
        // With hasPassword 0 and neither a phone nor an email, the password row must stay hidden.
        AccountManager.notifyAccountUpdate(account.copy(hasPassword = 0, phoneNum = null, email = null))
        val center = Robolectric.buildActivity(AccountCenterActivity::class.java).setup().get()
        // Running the main looper lets any update posted from the account change reach the screen
        // before the check.
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, center.findViewById<View>(R.id.rl_password).visibility)

        // Only the phone changes, so the row coming back depends on the bound phone alone.
        AccountManager.notifyAccountUpdate(account.copy(hasPassword = 0, phoneNum = "+86-13800138000", email = null))
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, center.findViewById<View>(R.id.rl_password).visibility)
    }

    @Test
    fun theWeightScreenShowsTheWeightChangeOfThePersonalPageItWasOpenedFrom() {
        // the personal page passes its data (a weight of 65.3 kg, a gain of 1.5 kg in the summary) as the
        // screen's extra; the system delivers the intent's extras as a parcel
        val weight = Dictionary().apply { put("value", "65300"); put("showDate", "20261201") }
        val personal = Personal(weight = PersonalWeight(data = listOf(weight))).apply { summary = Summary(weightChange = 1500f) }
        val parcel = Parcel.obtain()
        // The intent is written to a parcel and read back, so the screen gets Personal in its
        // unparcelled form rather than the object placed in the extra.
        Intent(RuntimeEnvironment.getApplication(), PersonalWeightActivity::class.java).putExtra("extra_data", personal).writeToParcel(parcel, 0)
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0)
        // Unparcelling the extras uses this class loader to find the Personal class.
        val delivered = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }
        val screen = Robolectric.buildActivity(PersonalWeightActivity::class.java, delivered).setup().get()
        assertEquals(screen.getString(R.string.current_weight) + "65.3kg，" + screen.getString(R.string.weight_gain) + "1.5kg",
            screen.findViewById<TextView>(R.id.view_info1).text.toString())
    }

    @Test
    fun theWeightChartScrollsToTheLastOfFortyWeights() {
        // forty daily weights of 50.0 to 53.9 kg, from 2026-01-01 on, as the personal page passes them
        val day = java.util.Calendar.getInstance().apply { set(2026, java.util.Calendar.JANUARY, 1) }
        // The index runs from 0 to 39, so the values go from 50000 to 53900 in steps of 100. The
        // calendar moves on one day after each entry, giving each weight its own date.
        val weights = (0 until 40).map {
            Dictionary().apply { put("value", (50000 + it * 100).toString()); put("showDate", android.text.format.DateFormat.format("yyyyMMdd", day).toString()) }
                .also { day.add(java.util.Calendar.DATE, 1) }
        }
        val chart = PersonalWeightView(RuntimeEnvironment.getApplication())
        chart.setWeightDatas(weights)
        // the 40th weight sits at x = 40, so the chart can be scrolled that far; 31 units show at once
        assertEquals(41f, chart.maximumViewport.right, 0f)
        // Only 31 of the 41 units show at once, so the chart has to scroll to reach the last
        // weight.
        assertEquals(31f, chart.currentViewport.width(), 0f)
    }
}
