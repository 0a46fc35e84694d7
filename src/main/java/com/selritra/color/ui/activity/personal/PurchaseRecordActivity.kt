/*
 * Shows a purchase record screen as five swipeable tabs, one per material kind, each backed by a
 * list fragment. TITLES and TYPES are parallel arrays: position i takes its tab label from
 * TITLES[i] and its type string from TYPES[i]. That type string both picks the fragment class and
 * is passed to the fragment as its "extra_type" argument. In onCreate the pager adapter must be
 * set before the tab mediator is attached, because attach reads the adapter.
 */
package com.selritra.color.ui.activity.personal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialRecordBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.material.purchanse.PurchaseBackgroundListFragment
import com.selritra.color.ui.fragment.material.purchanse.PurchaseFontListFragment
import com.selritra.color.ui.fragment.material.purchanse.PurchaseLaceListFragment
import com.selritra.color.ui.fragment.material.purchanse.PurchaseStickerListFragment
import com.selritra.color.ui.fragment.material.purchanse.PurchaseTemplateListFragment
import com.selritra.color.ui.widget.titlebar.TitleBar

class PurchaseRecordActivity : BaseActivity() {

    /**
     * Both arrays must keep the same length and order, since the adapter counts pages by TITLES
     * but indexes TYPES at the same position.
     */
    companion object {
        val TITLES = intArrayOf(R.string.tag, R.string.template, R.string.background, R.string.lace,
                R.string.font)
        val TYPES = arrayOf("pasterTag", "diaryTemplate", "background", "lace", "font")
    }

    private val binding by lazy {
        FragmentMaterialRecordBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    /**
     * JvmName keeps this property's getter from clashing on the JVM with the overridden
     * getTitleBar() method.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar
        get() = binding.titleBar

    private val mediator by lazy {
        TabLayoutMediator(binding.tabLayout, binding.materialPager) { tab, position ->
            tab.text = getString(TITLES[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.purchase_record)

        // With as many off-screen pages as there are tabs, every tab's fragment stays alive once
        // created instead of being rebuilt on swipe.
        binding.materialPager.offscreenPageLimit = TITLES.size
        binding.materialPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return TITLES.size
            }

            override fun createFragment(position: Int): Fragment {
                val arguments = Bundle()
                arguments.putString("extra_type", TYPES[position])

                // Position 0, "pasterTag", has no case of its own and falls to the else branch,
                // giving the sticker list; any unlisted type would do the same.
                val fragmentClassName = when (TYPES[position]) {
                    "background" -> {
                        PurchaseBackgroundListFragment::class.java.name
                    }

                    "lace" -> {
                        PurchaseLaceListFragment::class.java.name
                    }

                    "font" -> {
                        PurchaseFontListFragment::class.java.name
                    }

                    "diaryTemplate" -> {
                        PurchaseTemplateListFragment::class.java.name
                    }

                    else -> {
                        PurchaseStickerListFragment::class.java.name
                    }
                }

                // The fragment is built through the fragment factory from its class name, then
                // given its arguments before the pager receives it.
                val fragment = supportFragmentManager.fragmentFactory.instantiate(
                    classLoader, fragmentClassName)

                fragment.arguments = arguments
                return fragment
            }
        }

        mediator.attach()

    }
}
