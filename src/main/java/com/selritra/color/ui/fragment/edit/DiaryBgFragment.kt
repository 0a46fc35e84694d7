/*
 * Background panel: the mine page is a MyBackgroundFragment, and the more page comes from
 * MoreMaterialFragment.make with the "background" key. Each page is created lazily, without
 * locking, the first time the adapter asks for it. A click on the more tab logs the "bg_more"
 * statistics event.
 */
package com.selritra.color.ui.fragment.edit

import androidx.fragment.app.Fragment
import com.tellario.android.utils.StatisticsUtils
import kotlin.LazyThreadSafetyMode

/**
 * @desc 日记背景
 *
 */
class DiaryBgFragment : BaseDiaryMaterialFragment() {

    override val mineFragment: MyBackgroundFragment by lazy(LazyThreadSafetyMode.NONE) {
        MyBackgroundFragment()
    }

    override val moreFragment: Fragment by lazy(LazyThreadSafetyMode.NONE) {
        MoreMaterialFragment.make(
            childFragmentManager,
            "background"
        )
    }

    override fun onMaterialMoreClick() {
        super.onMaterialMoreClick()
        StatisticsUtils.onEvent(context, "bg_more")
    }

    companion object {
        const val TAG = "DiaryBgFragment"
    }
}
