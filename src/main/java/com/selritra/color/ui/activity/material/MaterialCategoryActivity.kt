/*
 * Shows material categories in two tabs: a ViewPager2 fed by a FragmentStateAdapter and labelled
 * through a TabLayoutMediator, both sized by mTabs. onCreate must set the content view and the
 * adapter before it attaches the mediator. The title bar's menu opens the material search screen
 * and records a statistics event.
 */
package com.selritra.color.ui.activity.material

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tellario.android.extension.startActivity
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialCategoryExtBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.material.category.BackgroundCategoryPagerListFragment
import com.selritra.color.ui.fragment.material.category.StickerCategoryPageListFragment
import com.selritra.color.ui.widget.titlebar.MCategoryBar
import com.selritra.color.ui.widget.titlebar.MenuItem

class MaterialCategoryActivity : BaseActivity() {

    /**
     * Order matters here: index 0 is the sticker tab and index 1 the background tab. The same
     * array gives both the page count and each tab's title.
     */
    internal val mTabs =
        intArrayOf(R.string.tag, R.string.background)

    private val mAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this@MaterialCategoryActivity) {

            override fun getItemCount(): Int {
                return mTabs.size
            }

            override fun createFragment(position: Int): Fragment {
                // Position 0 maps to the sticker list, and any other position maps to the
                // background list.
                val className = if (position == 0)
                    StickerCategoryPageListFragment::class.java.name
                else
                    BackgroundCategoryPagerListFragment::class.java.name
                // Built through the manager's fragmentFactory by class name, so a custom factory
                // installed on supportFragmentManager is used.
                return supportFragmentManager.fragmentFactory.instantiate(
                    classLoader,
                    className
                )
            }

        }
    }


    /**
     * NONE skips synchronisation, so the first access must come from a single thread; here that is
     * onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentMaterialCategoryExtBinding.inflate(
            layoutInflater
        )
    }

    private val mediator by lazy {
        TabLayoutMediator(
            titleBar.tabLayout,
            binding.viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = getString(mTabs[position])
            }
        )
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: MCategoryBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.addMenu().setIcon(R.mipmap.search_icon)
        binding.viewPager.adapter = mAdapter
        // TabLayoutMediator.attach throws if the ViewPager2 has no adapter, so this call must
        // follow the adapter assignment.
        mediator.attach()
    }

    /**
     * Neither item nor position is checked, so any menu click opens search.
     */
    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        startActivity(SearchMaterialActivity::class.java)
        StatisticsUtils.onEvent(context, "material_classify_search")
    }


}
