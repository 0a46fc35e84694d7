/*
 * Shows one page of a guide, using the index from the arguments. Index 0 picks the first image,
 * title and description, and any other value picks the second. The next button posts a GuideIndex
 * with that index on the default EventBus for a subscriber to act on.
 */
package com.selritra.color.ui.fragment

import android.os.Bundle
import android.view.View
import com.tellario.android.event.GuideIndex
import com.tellario.android.extension.setOnClickListenerWithEffect
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentGuidePageBinding
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

class GuidePageFragment : BaseFragment() {

    private var guideIndex = 0

    override val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentGuidePageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments; a missing
        // "extra_index" reads as 0.
        guideIndex = requireArguments().getInt("extra_index")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (guideIndex == 0){
            binding.guideImage.setImageResource(R.mipmap.guide_page_bg_1)
            binding.guideTitle.setText(R.string.guide_title_1)
            binding.guideDesc.setText(R.string.guide_desc_1)
        } else {
            binding.guideImage.setImageResource(R.mipmap.guide_page_bg_2)
            binding.guideTitle.setText(R.string.guide_title_2)
            binding.guideDesc.setText(R.string.guide_desc_2)
        }

        binding.actionNext.setOnClickListenerWithEffect {
            EventBus.getDefault().post(GuideIndex(guideIndex))
        }
    }
}
