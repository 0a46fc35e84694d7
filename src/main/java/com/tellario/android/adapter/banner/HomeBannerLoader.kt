/*
 * Shows each home banner by inflating the banner_home layout and loading its image sign into the
 * image view, passing 0f as the second argument to setImageSign.
 */
package com.tellario.android.adapter.banner

import android.view.ViewGroup
import android.widget.ImageView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.banner.HomeBanner
import com.lannovo.girldiary.R
import com.youth.banner.adapter.BannerAdapter

class HomeBannerLoader(datas: List<HomeBanner>) : BannerAdapter<HomeBanner, BaseViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.get(parent.context, parent, R.layout.banner_home)
    }

    override fun onBindView(holder: BaseViewHolder, data: HomeBanner, position: Int, size: Int) {
        // The image view comes from the inflated banner_home layout, so that layout must contain
        // an ImageView with the id image.
        val imageView = holder.getView<ImageView>(R.id.image)
        imageView.setImageSign(data.imageSign, 0f)
    }
}
