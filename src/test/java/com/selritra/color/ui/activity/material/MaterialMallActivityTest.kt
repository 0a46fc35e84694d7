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
import org.junit.Assert.assertFalse
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.model.material.AbsDiaryMaterial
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

    @Test
    fun mallOpensWithItsTabsListsTheCatalogueAndAMaterialDownloadsIntoTheDatabase() {
        val mall = Robolectric.buildActivity(MaterialMallActivity::class.java).setup().get()
        assertEquals(listOf(2, -1), mall.findViewById<MaterialBar>(R.id.material_bar).tabs!!.map { it.flag })
        val pager = mall.supportFragmentManager.fragments.filterIsInstance<MaterialPagerFragment>().single()
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.tab_layout)
        SignedIn.until("the material tabs") { tabs.tabCount == 3 }
        pager.requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        var list: BackgroundMaterialListFragment? = null
        SignedIn.until("the background list") { list = mall.supportFragmentManager.fragments.filterIsInstance<BackgroundMaterialListFragment>().firstOrNull(); list != null }
        val backgrounds = list!!
        // a pull down on the list
        backgrounds.onRefresh(backgrounds.binding.refreshContainer.refreshLayout)
        SignedIn.until("the backgrounds") { backgrounds.binding.refreshContainer.recyclerView.adapter!!.itemCount == 2 }
        assertEquals(listOf("101", "102"), backgrounds.listData.map { it.id })

        val material = backgrounds.listData[0]
        assertFalse(MaterialConnector.hasMaterial(material))
        var done = false
        MaterialDownloader.download(material, object : MaterialDownloader.Callback<AbsDiaryMaterial> {
            override fun onDownloadStart() {}
            override fun onDownloadFinish(result: AbsDiaryMaterial?) { MaterialConnector.addMaterial(result); done = true }
            override fun onDownloadFail(e: Throwable) = throw AssertionError(e)
            override fun onDownloadLoading(progress: Float) {}
        })
        SignedIn.until("the download") { done }
        assertTrue(MaterialConnector.hasMaterial(material))
        assertEquals("101", MaterialConnector.findAllByType("background", true)!!.single().id)
    }
}
