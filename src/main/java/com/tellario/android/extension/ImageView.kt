/*
 * Extension functions load images into ImageView and RatioImageView with Glide from a sign string,
 * a Uri, a File or a resource id. Sign and File inputs are turned into a Uri and passed to the Uri
 * overloads, which do the loading. A null or empty input clears the view's Glide request instead.
 * The rounded-corner variants set an ImageViewOutlineProvider and switch clipToOutline before each
 * load.
 */
package com.tellario.android.extension

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.lannovo.girldiary.R
import com.selritra.color.network.Http
import java.io.File
import net.evtatec.widget.ratiolayout.RatioDatumMode
import net.evtatec.widget.ratiolayout.widget.RatioImageView

fun ImageView.setAnimatedImage(
    sign: String,
    cornersInPx: Float = 10.dp
) {
    // No emptiness check here: even an empty sign goes through Http.getImageUrl and Uri.parse.
    setAnimatedImage(Uri.parse(Http.getImageUrl(sign)), cornersInPx)
}

fun ImageView.setAnimatedImage(
    uri: Uri?,
    cornersInPx: Float = 10.dp
) {
    // A null uri clears the view's current Glide request and image instead of loading.
    if (uri == null) {
        Glide.with(context).clear(this)
        return
    }
    // Clipping is switched off explicitly for zero or negative corners, so a view that earlier got
    // rounded corners shows square ones now.
    if (cornersInPx > 0) {
        outlineProvider = ImageViewOutlineProvider(
            width,
            height,
            cornersInPx
        )
        clipToOutline = true
    } else {
        clipToOutline = false
    }
    Glide.with(context)
        .load(uri)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.setAnimatedImage(
    resId: Int,
    cornersInPx: Float = 10.dp
) {
    if (cornersInPx > 0) {
        outlineProvider = ImageViewOutlineProvider(
            width,
            height,
            cornersInPx
        )
        clipToOutline = true
    } else {
        clipToOutline = false
    }
    // optionalTransform registers the same CenterCrop for animated WebpDrawable results, so they
    // are cropped too. The loading image is both placeholder and error image.
    Glide.with(context)
        .load(resId)
        .centerCrop()
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(R.mipmap.image_loading)
        .placeholder(R.mipmap.image_loading)
        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
        .into(this)
}

fun ImageView.setImageSign(
    sign: String?,
    cornersInPx: Float = 0f,
    w: Int = 0,
    h: Int = 0
) {
    // TextUtils.isEmpty is true for both null and "", so either one clears the view.
    if (TextUtils.isEmpty(sign)) {
        Glide.with(context).clear(this)
        return
    }
    setImageUri(
        uri = Uri.parse(Http.getImageUrl(sign)),
        cornersInPx = cornersInPx,
        w = w,
        h = h
    )
}

fun ImageView.setImageFile(
    file: File?,
    cornersInPx: Float = 0f,
    w: Int = 0,
    h: Int = 0
) {
    if (file == null) {
        Glide.with(context).clear(this)
        return
    }
    setImageUri(
        uri = Uri.fromFile(file),
        cornersInPx = cornersInPx,
        w = w,
        h = h
    )
}

/**
 * Shared loader behind both setImageSign and setImageFile: corner clipping, cross-fade,
 * note_image_dismiss on failure, and the listener when one is given.
 */
fun ImageView.setImageUri(
    uri: Uri?,
    cornersInPx: Float = 0f,
    w: Int = 0,
    h: Int = 0,
    placeHolderResId: Int = 0,
    listener: RequestListener<Drawable>? = null
) {
    if (uri == null) {
        Glide.with(context).clear(this)
        return
    }

    if (cornersInPx > 0) {
        outlineProvider = ImageViewOutlineProvider(width, height, cornersInPx)
        clipToOutline = true
    } else {
        clipToOutline = false
    }

    // override applies only when both w and h are positive; with w = 200 and h = 0 the size comes
    // from the view.
    val builder = Glide.with(context)
        .load(uri)
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(R.mipmap.note_image_dismiss)
    if (listener != null) {
        builder.listener(listener)
    }
    (if (w > 0 && h > 0) builder.override(w, h) else builder).into(this)
}

fun RatioImageView.setImageSign(
    sign: String?,
    cornersInPx: Float = 0f,
    w: Int = 0,
    h: Int = 0,
    autoRatio: Boolean = false
) {
    // An empty or null sign becomes a null Uri, which setImageUri turns into a clear.
    setImageUri(
        if (!TextUtils.isEmpty(sign)) {
            Uri.parse(Http.getImageUrl(sign))
        } else {
            null
        },
        cornersInPx,
        w,
        h,
        autoRatio
    )
}

fun RatioImageView.setImageFile(
    file: File?,
    cornersInPx: Float = 0f,
    w: Int = 0,
    h: Int = 0,
    autoRatio: Boolean = false
) {
    setImageUri(
        file?.let {
            Uri.fromFile(file)
        },
        cornersInPx,
        w,
        h,
        autoRatio
    )
}

fun RatioImageView.setImageUri(
    uri: Uri?,
    cornersInPx: Float = 0f,
    w: Int = 0,
    h: Int = 0,
    autoRatio: Boolean = false
) {
    if (uri == null) {
        Glide.with(context).clear(this)
        return
    }
    // asBitmap hands onResourceReady a decoded Bitmap whose pixel width and height the ratio step
    // needs.
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .transition(BitmapTransitionOptions.withCrossFade())
        .error(R.mipmap.note_image_dismiss)
        .into(object : CustomViewTarget<RatioImageView, Bitmap>(this) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                setImageDrawable(errorDrawable)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Adapt the view's ratio to the loaded bitmap, keeping the width as datum
                if (autoRatio) {
                    // An 800 x 600 bitmap passes 800 and 600; without autoRatio the view keeps its
                    // existing ratio.
                    setRatio(RatioDatumMode.DATUM_WIDTH, resource.width, resource.height)
                }
                setImageBitmap(resource)
            }

        })
}

fun ImageView.setCircleImage(
    sign: String?,
    size: Int = 0
) {
    if (TextUtils.isEmpty(sign)) {
        Glide.with(context).clear(this)
        return
    }

    // size > 0 requests a square load, for example 96 gives 96 x 96.
    val builder = Glide.with(context)
        .load(Http.getImageUrl(sign))
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(R.mipmap.image_loading)
        .placeholder(R.mipmap.image_loading)
        .circleCrop()
    (if (size > 0) builder.override(size) else builder).into(this)
}

/**
 * The File cannot be null, so unlike the sign overload there is no clearing branch.
 */
fun ImageView.setCircleImage(
    file: File,
    size: Int = 0
) {
    val builder = Glide.with(context)
        .load(file)
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(R.mipmap.image_loading)
        .placeholder(R.mipmap.image_loading)
        .circleCrop()
    (if (size > 0) builder.override(size) else builder).into(this)
}
