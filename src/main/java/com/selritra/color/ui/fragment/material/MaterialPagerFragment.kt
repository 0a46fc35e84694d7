/*
 * Shows the material mall as tabs: a ViewPager2 of material list fragments, with TabLayout labels
 * from a shared, fixed list of titles. The flag read in onCreate is forwarded to every page. The
 * adapter and tab mediator are wired only when onLazyVisible runs, not when the view is created.
 */
package com.selritra.color.ui.fragment.material

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tellario.android.component.Res
import com.tellario.android.model.material.MaterialMallTitle
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialPagerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.selritra.color.ui.fragment.LazyFragment
import com.selritra.color.ui.widget.titlebar.MaterialBar

class MaterialPagerFragment : LazyFragment() {

    override val binding by lazy { FragmentMaterialPagerBinding.inflate(layoutInflater) }
    private val mediator by lazy { TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
        tab.text = materialTitles[position].title
    }}
    private val mAdapter by lazy { MaterialPagerAdapter() }
    /**
     * Replaced in onCreate. getInt gives 0 when "extra_flag" is missing, so this initial value
     * does not survive onCreate.
     */
    private var mTypeFlag: Int = MaterialBar.TAB_FLAG_QUANTUM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was created without arguments.
        mTypeFlag = requireArguments().getInt("extra_flag")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager saves and restores no view state of its own.
        binding.viewPager.isSaveEnabled = false
        // With three titles, every page is within this distance, so all three list fragments are
        // created once the adapter is set and stay alive.
        binding.viewPager.offscreenPageLimit = 3
    }

    override fun onLazyVisible() {
        // The adapter must be set before attach, which throws on a pager with no adapter. attach
        // also throws if it is called twice on the same mediator.
        binding.viewPager.adapter = mAdapter// 设置适配器
        mediator.attach()// 关联数据
    }

    /**
     * Pages use this fragment's child fragment manager and lifecycle.
     */
    inner class MaterialPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int {
            return materialTitles.size
        }
        override fun createFragment(position: Int): Fragment {
            val title = materialTitles[position]
            // Types match case-insensitively, and "pasterTag" or any unknown type falls through to
            // the sticker list. For example, position 1 has type "background" and gets
            // BackgroundMaterialListFragment.
            val fragment = if ("background".equals(title.type, true)) BackgroundMaterialListFragment()
                else if ("lace".equals(title.type, true)) LaceMaterialListFragment()
                else StickerMaterialListFragment()
            fragment.arguments = bundleOf("extra_type" to title.type, "extra_flag" to mTypeFlag, "CAN_DROP" to false)
            return fragment
        }
    }

    companion object {

        /**
         * The list is built once per process on first access and is shared by every instance. Its
         * order is the tab order.
         */
        private val materialTitles by lazy { listOf(
                MaterialMallTitle("pasterTag", Res.getString(R.string.tag)),
                MaterialMallTitle("background", Res.getString(R.string.background)),
                MaterialMallTitle("lace", Res.getString(R.string.lace)),
        ) }

    }


}
