/*
 * Shows template categories as swipeable pages. The lazily built adapter creates, for each page
 * position, a TemplateCategoryListFragment whose arguments carry that position's category, the
 * fixed type tag diaryTemplate and this fragment's material type. The base class reaches the
 * adapter through materialCategoryAdapter.
 */
package com.selritra.color.ui.fragment.material.category

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tellario.android.adapter.material.MaterialCategoryAdapter

class TemplateCategoryPagerListFragment : BaseCategoryPageListFragment() {

    override val materialType: String = "template"

    /**
     * Lazy so that requireActivity() runs on first use, not at construction, when the fragment is
     * not yet attached and the call would throw.
     */
    private val adapter by lazy {
        object : MaterialCategoryAdapter(requireActivity()) {
            override fun createFragment(position: Int): Fragment {
                val bundle = Bundle()
                bundle.putString("extra_data", getCategory(position))
                bundle.putString("extra_type", "diaryTemplate")
                bundle.putString("extra_ext", materialType)
                // The fragment is built by class name through the child fragment factory, and its
                // arguments are set before it is returned so it can read them once created.
                val fragment = childFragmentManager.fragmentFactory.instantiate(
                    requireContext().classLoader, TemplateCategoryListFragment::class.java.name
                ).apply {
                    arguments = bundle
                }
                return fragment
            }
        }
    }

    override val materialCategoryAdapter: MaterialCategoryAdapter
        get() = adapter
}
