/*
 * Hosts a two-page pager of material lists for the type passed under "extra_type", with one free
 * tab and one VIP tab. onCreate fixes the tab order from a per-type marker in account preferences.
 * onViewCreated wires the labels, clicks and page callback. The pager adapter is attached only in
 * onLazyVisible. Each page gets a list fragment chosen by type and its tab's flag, and switchTab
 * recolours the labels to match the current page.
 */
package com.selritra.color.ui.fragment.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.component.Res
import com.tellario.android.model.material.MaterialTab
import com.tellario.android.utils.Pref
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentEditorMoreMaterialBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.fragment.LazyFragment
import com.selritra.color.ui.fragment.material.BackgroundMaterialListFragment
import com.selritra.color.ui.fragment.material.LaceMaterialListFragment
import com.selritra.color.ui.fragment.material.StickerMaterialListFragment
import com.selritra.color.ui.fragment.material.TemplateMaterialListFragment
import com.selritra.color.ui.widget.titlebar.MaterialBar
import kotlin.jvm.JvmStatic

class MoreMaterialFragment : LazyFragment() {

    /**
     * make stores the type under this key. requireArguments throws if the fragment has no
     * arguments.
     */
    private val mMaterialType by lazy { requireArguments().getString("extra_type") }

    override val binding: FragmentEditorMoreMaterialBinding by lazy {
        FragmentEditorMoreMaterialBinding.inflate(layoutInflater)
    }

    /**
     * onCreate fills this once with exactly two entries, and later code indexes it by page
     * position 0 and 1.
     */
    private val mTabs = mutableListOf<MaterialTab>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is per type, e.g. material_tab_free_show::lace, so each material type keeps its
        // own first-visit marker.
        val key = "material_tab_free_show::${mMaterialType}"
        // The free tab is shown first only on the very first visit for this material type
        if (Pref.getAccount().getInt(key, 0) < 1) {
            // The marker is written before the tabs are built, so any later onCreate for this
            // type, including after recreation, takes the else branch and puts VIP first.
            Pref.getAccount().put(key, 1)
            mTabs.add(MaterialTab(getString(R.string.free), MaterialBar.TAB_FLAG_FREE, true))
            mTabs.add(MaterialTab(getString(R.string.vip), MaterialBar.TAB_FLAG_QUANTUM, false))
        } else {
            mTabs.add(MaterialTab(getString(R.string.vip), MaterialBar.TAB_FLAG_QUANTUM, true))
            mTabs.add(MaterialTab(getString(R.string.free), MaterialBar.TAB_FLAG_FREE, false))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tab1.text = mTabs[0].text
        binding.tab2.text = mTabs[1].text
        // Both swipes and tab clicks reach switchTab through this callback, because clicks only
        // change currentItem.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                switchTab(position)
            }
        })
        binding.tab1.setOnClickListener(this)
        binding.tab2.setOnClickListener(this)
        // Colours the first label before any adapter exists, to match page 0.
        switchTab(0)
    }

    override fun onLazyVisible() {
        // The pager has no pages until this runs, so no list fragment is created earlier.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mTabs.size
            }

            override fun createFragment(position: Int): Fragment {
                // The list class depends only on the type, compared ignoring case. Any other type,
                // including null, falls back to stickers.
                val fragment =  when {
                    "diaryTemplate".equals(mMaterialType, true) -> {
                        TemplateMaterialListFragment()
                    }
                    "background".equals(mMaterialType, true) -> {
                        BackgroundMaterialListFragment()
                    }
                    "lace".equals(mMaterialType, true) -> {
                        LaceMaterialListFragment()
                    }
                    else -> {
                        StickerMaterialListFragment()
                    }
                }
                fragment.arguments = Bundle().apply {
                    putString("extra_type", mMaterialType)
                    // Only the flag differs between the two pages. For example, with VIP first,
                    // position 0 gets TAB_FLAG_QUANTUM and position 1 gets TAB_FLAG_FREE.
                    putInt("extra_flag", mTabs[position].flag)
                    putBoolean("CAN_DROP", true)
                }
                return fragment
            }

        }
    }

    /**
     * Tab clicks only move the pager, and the page callback updates the colours.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == binding.tab1) {
            binding.viewPager.currentItem = 0
        } else if (v == binding.tab2) {
            binding.viewPager.currentItem = 1
        }
    }

    /**
     * There are only two labels, so a position other than 0 or 1 leaves both in the normal colour.
     */
    private fun switchTab(position: Int) {
        val selected = Res.getColor(R.color.color_red_button_text_color)
        // 0xFF333333
        val normal = -0xcccccd
        binding.tab1.setTextColor(if (position == 0) selected else normal)
        binding.tab2.setTextColor(if (position == 1) selected else normal)
    }

    companion object {
        @JvmStatic
        fun make(fm: FragmentManager, type: String) : Fragment{
            // Creates the fragment through the manager's FragmentFactory, then stores the type
            // under the key mMaterialType reads.
            return fm.fragmentFactory.instantiate(Apps.context.classLoader, MoreMaterialFragment::class.java.name).apply {
                arguments = bundleOf("extra_type" to type)
            }
        }
    }
}
