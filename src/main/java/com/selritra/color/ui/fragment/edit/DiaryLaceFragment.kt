/*
 * Lace panel: the mine page is a MyLaceFragment, and the more page comes from
 * MoreMaterialFragment.make with the "lace" key. Each page is created lazily, without locking, the
 * first time the adapter asks for it. A click on the more tab logs the "lace_more" statistics
 * event.
 */
package com.selritra.color.ui.fragment.edit

import androidx.fragment.app.Fragment
import com.tellario.android.utils.StatisticsUtils
import kotlin.LazyThreadSafetyMode

/**
 * @desc 日记蕾丝
 *
 */
class DiaryLaceFragment : BaseDiaryMaterialFragment() {

    override val mineFragment: MyLaceFragment by lazy(LazyThreadSafetyMode.NONE) {
        MyLaceFragment()
    }

    override val moreFragment: Fragment by lazy(LazyThreadSafetyMode.NONE) {
        MoreMaterialFragment.make(
            childFragmentManager,
            "lace"
        )
    }

    override fun onMaterialMoreClick() {
        super.onMaterialMoreClick()
        StatisticsUtils.onEvent(context, "lace_more")
    }

    companion object {
        const val TAG = "DiaryLacesFragment"

        const val KEY_LACE_SHARED = "DiaryBgFragment.key_lace_shared"
    }
}
