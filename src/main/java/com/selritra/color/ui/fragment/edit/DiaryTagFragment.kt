/*
 * Tag panel: the mine page is a MyDiaryTagFragment, and the more page comes from
 * MoreMaterialFragment.make with the "pasterTag" key. A click on the more tab logs the "bg_more"
 * event. The fragment stays registered on the default EventBus from onCreate to onDestroy. Each
 * DiaryStickerEvent switches the panel back to the mine tab 200 ms later.
 */
package com.selritra.color.ui.fragment.edit

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tellario.android.event.DiaryStickerEvent
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.databinding.LayoutDiaryMaterialTabBinding
import de.greenrobot.event.EventBus
import kotlin.LazyThreadSafetyMode

/**
 * @desc 日记标签
 *
 */
class DiaryTagFragment : BaseDiaryMaterialFragment() {

    override val mineFragment: MyDiaryTagFragment by lazy(LazyThreadSafetyMode.NONE) {
        MyDiaryTagFragment()
    }

    override val moreFragment: Fragment by lazy(LazyThreadSafetyMode.NONE) {
        MoreMaterialFragment.make(
            childFragmentManager,
            "pasterTag"
        )
    }

    /**
     * Overrides the base binding with its own lazy inflation, so every base-class use reads this
     * instance.
     */
    override val binding: LayoutDiaryMaterialTabBinding by lazy {
        LayoutDiaryMaterialTabBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onMaterialMoreClick() {
        super.onMaterialMoreClick()
        StatisticsUtils.onEvent(context, "bg_more")
    }

    /**
     * This EventBus finds handlers by the onEventMainThread name and delivers them on the main
     * thread.
     */
    fun onEventMainThread(event: DiaryStickerEvent) {
        // Goes through onClick, so the pager moves to TAB_ME and the highlight follows through the
        // page callback. Posting on the tab view delays this by 200 ms on the main thread.
        binding.myTextTab.postDelayed({ onClick(binding.myTextTab) }, 200L)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val TAG = "DiaryTagsFragment"
    }
}
