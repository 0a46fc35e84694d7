/*
 * Background variant of the category pager: it fixes the material type to "bg" and supplies an
 * adapter that creates one BackgroundCategoryListFragment for each category tab.
 */
package com.selritra.color.ui.fragment.material.category

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.tellario.android.adapter.material.MaterialCategoryAdapter

/**
 * 背景素材分类的tab页
 */
class BackgroundCategoryPagerListFragment : BaseCategoryPageListFragment() {

    override val materialType: String get() = "bg"

    override val materialCategoryAdapter: MaterialCategoryAdapter by lazy {
        object : MaterialCategoryAdapter(requireActivity()) {
            override fun createFragment(position: Int): Fragment {
                val args = Bundle()
                // extra_data and extra_ext are the two keys that
                // BackgroundCategoryListFragment.onCreate reads, as category name and type.
                args.putString("extra_data", getCategory(position))
                args.putString("extra_type", "background")
                args.putString("extra_ext", materialType)
                // The fragment is created through the child fragment factory by class name, and
                // its arguments are set before it is returned.
                return childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, BackgroundCategoryListFragment::class.java.name)
                    .apply { arguments = args }
            }
        }
    }

}
