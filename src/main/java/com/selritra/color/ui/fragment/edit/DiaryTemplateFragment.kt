/*
 * Configures the diary-template version of the material screen. The user's own templates come from
 * MyTemplateFragment and the online catalogue from MoreMaterialFragment with type "diaryTemplate".
 * The companion holds cache settings that MyTemplateFragment reads.
 */
package com.selritra.color.ui.fragment.edit

import androidx.fragment.app.Fragment
import com.tellario.android.utils.StatisticsUtils
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class DiaryTemplateFragment : BaseDiaryMaterialFragment() {
    override val mineFragment by lazy(LazyThreadSafetyMode.NONE) { MyTemplateFragment() }

    override val moreFragment: Fragment by lazy(LazyThreadSafetyMode.NONE) {
        MoreMaterialFragment.make(childFragmentManager, "diaryTemplate")
    }

    override fun getFragmentCount(): Int {
        return 1
    }

    override fun onMaterialMoreClick() {
        super.onMaterialMoreClick()
        StatisticsUtils.onEvent(context, "template_more")
    }

    companion object {
        @JvmField
        val DEFAULT_TEMPLATE_CACHE_TIMEOUT = TimeUnit.DAYS.toMillis(1)
        /**
         * MyTemplateFragment reads this file from Directory.DOWNLOAD_JSON to add default
         * templates.
         */
        const val DEFAULT_TEMPLATE_CACHE_NAME = "default_template.json"
    }
}
