/*
 * Base for a tabbed pager of material categories. Subclasses give a type string and a pager
 * adapter. onViewCreated installs the adapter on the ViewPager and attaches a TabLayoutMediator
 * that labels each tab from the shared categories list. When onLazyVisible fires, getCategory
 * requests the category names for the type, refills that list and hands it to the adapter. The
 * list must be filled before the adapter is notified, or tab labels would index past its end.
 */
package com.selritra.color.ui.fragment.material.category

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.fast.http.errUserMsg
import android.os.Bundle
import android.view.View

import com.tellario.android.adapter.material.MaterialCategoryAdapter
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialCategoryBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.selritra.color.network.Http
import com.selritra.color.ui.fragment.LazyFragment

import java.util.concurrent.TimeUnit

/**
 * 素材分类的tab页
 */
abstract class BaseCategoryPageListFragment : LazyFragment() {

    abstract val materialType: String

    abstract val materialCategoryAdapter: MaterialCategoryAdapter

    override val binding by lazy { FragmentMaterialCategoryBinding.inflate(layoutInflater) }

    private val categories = mutableListOf<String>()

    /**
     * Attached once in onViewCreated while categories is still empty; the mediator rebuilds its
     * tabs when the adapter reports changes, reading categories[i] each time.
     */
    private val mediator by lazy {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, i ->
            tab.text = categories[i]
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.setAdapter(materialCategoryAdapter)
        mediator.attach()
    }

    override fun onLazyVisible() {
        getCategory()
    }

    private fun getCategory() {
        Http.api<Data<DataList<String>>> {
            // Asks for a cache lifetime of one hour, 3,600,000 ms.
            forceCache(TimeUnit.HOURS.toMillis(1))

            params {
                put("cmd", "MaterialCategory.getNames")
                put("type", materialType)
            }

            onSuccess {
                (it.res?.datas)?.let {
                    categories.clear()
                    categories.addAll(it)

                    materialCategoryAdapter.run {
                        setCategory(categories)
                        // Keeps half the pages alive off screen, at least one: 7 items give 3,
                        // while 0 or 1 items give 0, which is raised to 1.
                        binding.viewPager.offscreenPageLimit = (itemCount / 2).coerceAtLeast(1)
                        notifyDataSetChanged()
                    }
                }
            }

            onError {
                // Uses the error's user message when it has one, otherwise the generic load
                // failure text.
                ToastUtils.shortToast(context, it.errUserMsg ?: getString(R.string.load_data_fail))
            }
        }
    }

}
