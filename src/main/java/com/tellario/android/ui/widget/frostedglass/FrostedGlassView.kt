/*
 * Shows a blurred copy of an image as its own background. setImageSign turns a non-empty sign into
 * a URL and passes it to setImageUri, which loads a bitmap through Glide. The bitmap is blurred on
 * an IO coroutine, and the result is set as the background on the main thread. An empty sign
 * clears the Glide request instead.
 */
package com.tellario.android.ui.widget.frostedglass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellario.android.utils.BitmapUtils
import com.selritra.color.network.Http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @package: com.tellario.android.ui.widget.frostedglass
 * @description: 高斯模糊背景；
 */
class FrostedGlassView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Holds the last target handed to Glide, so setImageSign can clear it.
     */
    private var target: CustomTarget<Bitmap>? = null

    fun setImageUri(uri: Uri?) {
        target = Glide.with(context).asBitmap().load(uri)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    setBlurBg(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // When Glide clears the load, the blurred background is dropped along with it.
                    background = null
                }
            })
    }

    private fun setBlurBg(bitmap: Bitmap) {
        // Each bitmap gets its own new scope, so blurring runs off the main thread and only the
        // background assignment returns to Main.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val blur = BitmapUtils.blur(context, bitmap)
            withContext(Dispatchers.Main) {
                background = BitmapDrawable(
                    resources,
                    blur
                )
            }

        }

    }

    fun setImageSign(sign: String?) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the clearing
        // branch.
        return if (!TextUtils.isEmpty(sign)) {
            val parse: Uri? =
                Uri.parse(Http.getImageUrl(sign))
            setImageUri(parse!!)
        } else {
            Glide.with(this).clear(target)
            Glide.with(this).clear(this)
        }
    }
}
