/*
 * Makes a server diary public through FindSquareApi and then opens DiscoveryActivity. It checks
 * the banner's shape and link, the two tabs, and that the diary appears in the owner's open list.
 * Then it likes the diary and checks the liked state after a refresh and the like count shown by
 * MyDiscoveryActivity. Finally it unlikes it twice. Each FindSquareApi call goes through answer,
 * which waits for its callback on the idled main looper.
 */
package com.selritra.color.ui.activity.discovery

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.fragment.discovery.MyDiscoveryListFragment
import com.tellario.android.api.Callback
import com.tellario.android.api.FindSquareApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryActivityTest {

    private lateinit var server: AppServer

    @Before fun start() { LoggedInUser.logIn(); server = LoggedInUser.server }

    /** The app's FindSquareApi call, run to its answer. */
    private fun answer(call: (Callback<Boolean>) -> Unit): Boolean? {
        var answer: Result<Boolean?>? = null
        call(object : Callback<Boolean> {
            override fun onSuccess(t: Boolean?) { answer = Result.success(t) }
            override fun onFailure(msg: String?) { answer = Result.failure(AssertionError(msg)) }
        })
        // Idles until either callback has run; answer stays null until then.
        LoggedInUser.idleUntil("the answer") { answer != null }
        return answer!!.getOrThrow()
    }

    @Test
    fun aDiaryMadePublicShowsInTheOwnersOpenListAndIsLikedThenUnliked() {
        val diaryId = LoggedInUser.addDiary("20261215", "Open day")
        // The diary must first be made public, with the "open" argument answered true, before the
        // square is built.
        assertEquals(true, answer { FindSquareApi.handlePublic(diaryId, "open", it) })

        val square = Robolectric.buildActivity(DiscoveryActivity::class.java).setup().get()
        val tabs = square.findViewById<TabLayout>(R.id.tab_layout)
        val banner = square.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)
        // The banner must be laid out and twice as wide as it is tall.
        assertTrue(banner.height > 0 && banner.width == 2 * banner.height)
        // The first child of the banner's ViewPager2 holds its pages; the first page, once added,
        // is clicked and must start BrowserActivity.
        val pages = banner.viewPager2.getChildAt(0) as android.view.ViewGroup
        LoggedInUser.idleUntil("the banner page") { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        assertEquals(BrowserActivity::class.java.name, org.robolectric.Shadows.shadowOf(square).nextStartedActivity.component!!.className)
        // Exactly two tabs, in this order: hot, then the user's open list.
        assertEquals(listOf(square.getString(R.string.hot), square.getString(R.string.mine_open)), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        square.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        var mine: MyDiscoveryListFragment? = null
        // The fragment for page 1 may not exist right after switching, so it is looked up on every
        // poll.
        LoggedInUser.idleUntil("the open list") { mine = square.supportFragmentManager.fragments.filterIsInstance<MyDiscoveryListFragment>().firstOrNull(); mine != null }
        LoggedInUser.idleUntil("the open diary") { mine!!.adapter.itemCount == 1 }
        assertEquals(diaryId, mine!!.adapter.getItem(0)!!.diaryId)

        assertEquals(true, answer { FindSquareApi.handleLike(diaryId, false, it) })
        // after a refresh the post shows as liked; 公开记录 lists it under its like count
        mine!!.refreshLayout.autoRefresh()
        LoggedInUser.idleUntil("the liked post") { mine!!.adapter.getItem(0)?.isLike_2() == true }
        val open = Robolectric.buildActivity(MyDiscoveryActivity::class.java).setup().get()
        LoggedInUser.idleUntil("the like banner") { open.findViewById<View>(R.id.view_like_num_layout).visibility == View.VISIBLE }
        // The like count text must read the have_number_like string formatted with 1.
        assertEquals(open.getString(R.string.have_number_like, 1), open.findViewById<TextView>(R.id.tv_like_number).text.toString())
        LoggedInUser.idleUntil("the 公开记录 list") { open.supportFragmentManager.fragments.filterIsInstance<MyDiscoveryListFragment>().firstOrNull()?.adapter?.itemCount == 1 }
        assertEquals(true, answer { FindSquareApi.handleLike(diaryId, true, it) })
        // Repeating the same call answers false.
        assertEquals(false, answer { FindSquareApi.handleLike(diaryId, true, it) })
    }
}
