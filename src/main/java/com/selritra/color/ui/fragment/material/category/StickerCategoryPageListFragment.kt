/*
 * Supplies the sticker variant of the category pager: material type "paster" and an adapter that
 * builds one StickerCategoryListFragment per category page. Each page gets the category name, a
 * tag type and the material type as arguments.
 */
package com.selritra.color.ui.fragment.material.category

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tellario.android.adapter.material.MaterialCategoryAdapter

class StickerCategoryPageListFragment : BaseCategoryPageListFragment() {


    override val materialType: String = "paster"

    /**
     * Lazy so requireActivity is only called on first use, once the fragment is attached.
     */
    override val materialCategoryAdapter: MaterialCategoryAdapter by lazy {
        object : MaterialCategoryAdapter(requireActivity()) {
            override fun createFragment(position: Int): Fragment {
                val bundle = Bundle()
                bundle.putString("extra_data", getCategory(position))
                bundle.putString("extra_type", "pasterTag")
                bundle.putString("extra_ext", materialType)
                return childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, StickerCategoryListFragment::class.java.name).apply {
                    arguments = bundle
                }
            }
        }
    }
}
