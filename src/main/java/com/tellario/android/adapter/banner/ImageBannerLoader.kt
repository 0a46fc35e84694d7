/*
 * Shows each poster banner as a bare ImageView built in code, with no layout file. The view holder
 * wraps that view directly, and binding writes the poster's image sign into it.
 */
package com.tellario.android.adapter.banner

import android.view.ViewGroup
import android.widget.ImageView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.banner.PosterBanner
import com.youth.banner.adapter.BannerAdapter

class ImageBannerLoader(banners: List<PosterBanner>) : BannerAdapter<PosterBanner, BaseViewHolder>(banners) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The image fills the whole banner page in both directions.
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder.get(imageView)
    }

    /**
     * The holder and data are nullable here, and nothing is bound when either one is null.
     */
    override fun onBindView(holder: BaseViewHolder?, data: PosterBanner?, position: Int, size: Int) {
        if (holder != null && data != null) {
            // This cast holds because onCreateHolder makes the ImageView itself the holder's
            // itemView.
            val imageView = (holder.itemView) as ImageView
            imageView.setImageSign(data.imageSign)
        }
    }
}
