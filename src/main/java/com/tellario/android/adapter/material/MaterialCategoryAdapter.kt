package com.tellario.android.adapter.material

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of the material mall's category tabs: one page per category name; subclasses create
 * each page's fragment (createFragment) for getCategory(position).
 */
abstract class MaterialCategoryAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val mCategories = mutableListOf<String>()

    /**
     * Replaces the categories; the caller then notifies the change.
     */
    fun setCategory(categories: List<String>) {
        mCategories.clear()
        mCategories.addAll(categories)
    }

    fun getCategory(position: Int): String = mCategories[position]

    override fun getItemCount(): Int = mCategories.size
}
