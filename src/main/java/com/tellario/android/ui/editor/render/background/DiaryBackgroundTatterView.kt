/*
 * A plain View whose background is an image fetched with Glide. setImageSign turns a sign into a
 * URL through DiaryComponent, setImageUrl parses it, and setImageUri starts the load. The target
 * field holds the pending request, which each new load and reset clears first, so an older load
 * cannot replace a newer image. Loads are bound to the application context, not the hosting
 * screen.
 */
package com.tellario.android.ui.editor.render.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellario.android.component.DiaryComponent

/**
 * 以图片作为 Background Drawable 的自定义 View
 *
 */
class DiaryBackgroundTatterView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Current Glide request; null before the first load and after reset.
     */
    private var target: CustomTarget<Drawable?>? = null

    /**
     * 代码设置background
     */
    fun setBackgroundDrawableCompat(drawable: Drawable?) {
        super.setBackground(drawable)
    }

    fun setImageUri(uri: Uri?) {
        Glide.with(context.applicationContext).clear(target)
        target = Glide.with(context.applicationContext).load(uri).into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable,
                                transition: Transition<in Drawable?>?) {
                setBackgroundDrawableCompat(resource)
            }

            // Drops the drawable when Glide clears the request, so the view does not keep drawing
            // a released resource.
            override fun onLoadCleared(placeholder: Drawable?) {
                setBackgroundDrawableCompat(null)
            }
        })
    }

    fun setImageUrl(url: String?) {
        setImageUri(Uri.parse(url))
    }

    fun setImageSign(imageSign: String?) {
        // An empty sign returns early and leaves any image already shown; reset is what blanks the
        // view.
        if (TextUtils.isEmpty(imageSign)) return
        setImageUrl(DiaryComponent.getUrl(imageSign))
    }

    fun reset() {
        Glide.with(context.applicationContext).clear(target)
        target = null
        setBackgroundDrawableCompat(null)
    }

}
