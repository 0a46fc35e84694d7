/*
 * Opens the screen that a poster banner points to when it is tapped. access treats a missing type
 * as "banner" and opens the banner's URL in BrowserActivity, adding a HomeBanner's key as a query
 * parameter. For "material", it puts the banner's data in TemporaryProvider and starts one of four
 * material detail activities with the returned code. The method returns false on every path, even
 * after an activity has been started.
 */
package com.selritra.color.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.tellario.android.component.Res
import com.tellario.android.model.banner.HomeBanner
import com.tellario.android.model.banner.PosterBanner
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.activity.material.MaterialBackgroundDetailActivity
import com.selritra.color.ui.activity.material.MaterialLaceDetailActivity
import com.selritra.color.ui.activity.material.MaterialStickerDetailActivity
import com.selritra.color.ui.activity.material.MaterialTemplateDetailActivity

object BannerComponent {

    fun access(context: Context?, banner: PosterBanner?): Boolean {
        if (context == null || banner == null) {
            return false
        }
        if (banner.type == null) {
            banner.type = "banner"
        }
        // Any type other than "banner" or "material" falls through and opens nothing.
        if ("banner" == banner.type) {
            var url = banner.url
            if (banner is HomeBanner) {
                val bannerItem = banner as HomeBanner?
                if (!TextUtils.isEmpty(bannerItem!!.key)) {
                    // For example, url "a.html?x=1" with key "k" gives "a.html?x=1&key=k", and url
                    // "a.html" gives "a.html?key=k". The key is appended as it is, with no URL
                    // encoding.
                    url = if (url!!.contains("?")) {
                        url + "&key=" + bannerItem.key
                    } else {
                        "$url?key=${bannerItem.key}"
                    }
                }
            }
            BrowserActivity.launch(context, url, banner.title)
        } else if ("material" == banner.type) {
            if (banner.data == null) {
                return false
            }
            val data = ArrayList<Any>()
            data.add(banner.data!!)

            // The data itself never goes into the intent: it is pushed to TemporaryProvider, and
            // only the returned code travels, as extra_mask_code.
            val code: Long = TemporaryProvider.get().push(data)

            val bundle = Bundle()
            bundle.putInt("diary_material_position", 0)
            bundle.putString("diary_material_name", Res.getString(R.string.background))
            bundle.putLong("extra_mask_code", code)
            // materialType is compared ignoring case. Any other value, including null, opens the
            // sticker detail screen.
            val intent: Intent = if ("background".equals(banner.data!!.materialType, ignoreCase = true)) {
                Intent(context, MaterialBackgroundDetailActivity::class.java).putExtras(bundle)
            } else if ("diaryTemplate".equals(banner.data!!.materialType, ignoreCase = true)) {
                Intent(context, MaterialTemplateDetailActivity::class.java).putExtras(bundle)
            } else if ("lace".equals(banner.data!!.materialType, ignoreCase = true)) {
                Intent(context, MaterialLaceDetailActivity::class.java).putExtras(bundle)
            } else {
                Intent(context, MaterialStickerDetailActivity::class.java).putExtras(bundle)
            }
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        return false
    }
}
