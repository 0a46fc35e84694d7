/*
 * Drives the material screens against the fake server started before each test. In the mall, the
 * free and paid tabs each list their own catalogue, and a downloaded background ends up in
 * MaterialConnector. Which tab the mall opens on depends on a stored first-visit flag.
 * MaterialUnlockDialog shows the pay option for a paid sticker. In the manager, a template ticked
 * for removal is still removed after its row's view was reused by scrolling. A ticked material's
 * set entry stays findable after its download progress changes.
 */
package com.selritra.color.ui.activity.material

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.selritra.color.ui.fragment.material.manage.TemplateManagerFragment
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.db.MaterialConnector
import com.selritra.color.server.AppServer
import com.selritra.color.ui.fragment.material.BackgroundMaterialListFragment
import com.selritra.color.ui.fragment.material.MaterialPagerFragment
import com.selritra.color.ui.widget.titlebar.MaterialBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.DiaryMaterial
import com.selritra.color.ui.dialog.MaterialUnlockDialog
import org.junit.Before
import com.tellario.android.utils.Pref
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialMallActivityTest {

    private lateinit var server: AppServer

    @Before fun start() { server = LoggedInUser.start() }

    @Test
    fun mallOpensWithItsTabsListsTheCatalogueAndAMaterialDownloadsIntoTheDatabase() {
        val mall = Robolectric.buildActivity(MaterialMallActivity::class.java).setup().get()
        // The bar offers exactly two tabs, the paid one first.
        assertEquals(listOf(MaterialBar.TAB_FLAG_QUANTUM, MaterialBar.TAB_FLAG_FREE), mall.findViewById<MaterialBar>(R.id.material_bar).tabs!!.map { it.flag })
        // the banners take their room above the list (320x470 screen)
        LoggedInUser.idleUntil("the banners") { mall.findViewById<ImageView>(R.id.sd_commercial_banner3).drawable != null }
        // Returns the background list of the pager shown for the given tab flag. It waits for the
        // pager's three tabs and switches to page 1. Then it polls the child fragments until the
        // list with that flag exists and has items.
        fun backgroundsOf(flag: Int): BackgroundMaterialListFragment {
            val pager = mall.supportFragmentManager.fragments.filterIsInstance<MaterialPagerFragment>().single()
            val tabs = pager.requireView().findViewById<TabLayout>(R.id.tab_layout)
            LoggedInUser.idleUntil("the material tabs") { tabs.tabCount == 3 }
            pager.requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
            var list: BackgroundMaterialListFragment? = null
            LoggedInUser.idleUntil("the background list") { list = pager.childFragmentManager.fragments.filterIsInstance<BackgroundMaterialListFragment>().firstOrNull { it.mTypeFlag == flag }; list != null }
            LoggedInUser.idleUntil("the backgrounds") { list!!.binding.refreshContainer.recyclerView.adapter!!.itemCount > 0 }
            return list!!
        }
        // each tab lists by its flag: 免费 the free materials, 会员 the paid ones
        val backgrounds = backgroundsOf(MaterialBar.TAB_FLAG_FREE)
        assertEquals(listOf("101"), backgrounds.listData.map { it.id })
        mall.findViewById<View>(R.id.material_mall_tab_1).performClick()
        // Runs the tab switch's fragment transaction now, so the next lookup finds the paid tab's
        // pager.
        mall.supportFragmentManager.executePendingTransactions()
        assertEquals(listOf("102"), backgroundsOf(MaterialBar.TAB_FLAG_QUANTUM).listData.map { it.id })

        val material = backgrounds.listData[0]
        // The free background is not stored before the download.
        assertFalse(MaterialConnector.hasMaterial(material))
        var done = false
        MaterialDownloader.download(material, object : MaterialDownloader.Callback<AbsDiaryMaterial> {
            override fun onDownloadStart() {}
            // A finished download is stored by the test itself, and any failure fails the test.
            override fun onDownloadFinish(result: AbsDiaryMaterial?) { MaterialConnector.addMaterial(result); done = true }
            override fun onDownloadFail(e: Throwable) = throw AssertionError(e)
            override fun onDownloadLoading(progress: Float) {}
        })
        LoggedInUser.idleUntil("the download") { done }
        assertTrue(MaterialConnector.hasMaterial(material))
        // After the download exactly one background is stored, with id "101".
        assertEquals("101", MaterialConnector.findAllByType("background", true)!!.single().id)
    }

    @Test
    fun aPaidMaterialsUnlockDialogShows() {
        val search = Robolectric.buildActivity(SearchMaterialActivity::class.java).setup().get()
        // A paid sticker priced 200 with unlockType "pay" must show the pay-unlock button.
        val dialog = MaterialUnlockDialog.launch(search.supportFragmentManager, DiaryMaterial(id = "202", type = "pasterTag", unlockType = "pay", price = 200))
        dialog.show()
        LoggedInUser.idleUntil("the unlock dialog") { dialog.dialog?.isShowing == true }
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.unlock_pay_unlock).visibility)
    }

    @Test
    fun theFreeTabShowsOnTheFirstVisitOnlyTheVipTabAfterwards() {
        // Builds a new mall on every call and reads the flag the pager fragment was created with.
        fun shownFlag() = Robolectric.buildActivity(MaterialMallActivity::class.java).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<MaterialPagerFragment>().single().requireArguments().getInt("extra_flag")
        Pref.getAccount().put("material_tab_free_show", 0) // a user who never opened the mall
        assertEquals(MaterialBar.TAB_FLAG_FREE, shownFlag())
        // After the first visit, each later visit opens on the paid tab.
        assertEquals(MaterialBar.TAB_FLAG_QUANTUM, shownFlag())
        assertEquals(MaterialBar.TAB_FLAG_QUANTUM, shownFlag())
    }

    @Test
    fun aTemplateTickedForRemovalIsRemovedAfterItsRowScrollsAway() {
        // 90 templates with ids 701 to 790, enough rows for scrolling to push the first out of
        // view.
        val templates = (1..90).map { DiaryMaterial(id = "${700 + it}", type = "diaryTemplate", name = "T$it") }
        templates.forEach { MaterialConnector.addMaterial(it) }
        val manager = Robolectric.buildActivity(MaterialManagerActivity::class.java).setup().get()
        manager.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        var list: RecyclerView? = null
        LoggedInUser.idleUntil("the templates") {
            list = manager.supportFragmentManager.fragments.filterIsInstance<TemplateManagerFragment>().firstOrNull()?.view?.findViewById(R.id.recycler_view)
            (list?.childCount ?: 0) > 0
        }
        val menu = manager.findViewById<ViewGroup>(R.id.title_menu_container).getChildAt(0)
        menu.performClick() // edit
        // The checkboxes appear only after the edit menu is clicked, so the first row is polled
        // until its box is visible.
        LoggedInUser.idleUntil("the checkboxes") { list!!.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<CheckBox>(R.id.cb_checkbox)?.visibility == View.VISIBLE }
        val first = list!!.findViewHolderForAdapterPosition(0)!!
        first.itemView.findViewById<CheckBox>(R.id.cb_checkbox).performClick()
        // the user scrolls on until the ticked row's view shows another template
        repeat(200) { if (first.bindingAdapterPosition <= 0) list!!.scrollBy(0, 20) }
        assertTrue(first.bindingAdapterPosition > 0)
        menu.performClick() // finish
        // Finishing the edit must remove only the first template; the other 89 stay stored.
        LoggedInUser.idleUntil("the removal") { !MaterialConnector.hasMaterial(templates[0]) }
        assertEquals(templates.drop(1).map { it.id }.toSet(), MaterialConnector.findAllByType("diaryTemplate", false)!!.map { it.id }.toSet())
    }

    @Test
    fun aTickedMaterialIsUntickedAfterItsDownloadProgressMoves() {
        val material = DiaryMaterial(id = "301", type = "pasterTag", name = "S")
        val ticked = hashSetOf(material)
        material.mDownloadProgress = 40
        // Progress and selection change after the material was put in the set, and remove must
        // still find it.
        material.selected = true
        assertTrue(ticked.remove(material))
    }
}
