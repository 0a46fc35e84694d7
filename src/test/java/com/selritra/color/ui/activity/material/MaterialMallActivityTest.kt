package com.selritra.color.ui.activity.material

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lannovo.girldiary.R
import com.selritra.color.SignedIn
import com.selritra.color.db.MaterialConnector
import com.selritra.color.server.AppServer
import com.selritra.color.ui.fragment.material.BackgroundMaterialListFragment
import com.selritra.color.ui.fragment.material.BaseMaterialListFragment
import com.selritra.color.ui.fragment.material.MaterialPagerFragment
import com.selritra.color.ui.fragment.material.StickerMaterialListFragment
import com.selritra.color.ui.widget.titlebar.MaterialBar
import com.tellario.android.ui.widget.ptrrefresh.RefreshContainerLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaterialMallActivityTest {

    private lateinit var server: AppServer

    @Before fun start() { server = SignedIn.start() }

    @After fun stop() = server.stop()

    /** The mall's list fragment of [type], once its list has loaded. */
    private fun <T : BaseMaterialListFragment> loaded(mall: MaterialMallActivity, type: Class<T>): T {
        var found: T? = null
        SignedIn.until("the ${type.simpleName}") { found = mall.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull(); found != null }
        val list = found!!
        SignedIn.until("the ${type.simpleName}'s items") {
            (list.view?.findViewById<RefreshContainerLayout>(R.id.refresh_container)?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }
        return list
    }

    @Test
    fun mallOpensWithItsTabsAndListsTheCataloguesMaterials() {
        val mall = Robolectric.buildActivity(MaterialMallActivity::class.java).setup().get()
        assertEquals(listOf(2, -1), mall.findViewById<MaterialBar>(R.id.material_bar).tabs!!.map { it.flag })
        val pager = mall.supportFragmentManager.fragments.filterIsInstance<MaterialPagerFragment>().single()
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.tab_layout)
        SignedIn.until("the material tabs") { tabs.tabCount == 3 }
        val stickers = loaded(mall, StickerMaterialListFragment::class.java)
        assertEquals(listOf("201", "202"), stickers.listData.map { it.id })
    }
}
