/*
 * Shows one cover image in a puzzle child: a PuzzleImage cropped to fill its bounds, whose source
 * is chosen again and loaded with Glide each time the content size changes.
 */
package com.tellario.android.ui.widget.book.cover

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tellario.android.api.Api
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.Size
import java.io.File

/**
 * An image of the book cover: the item's local file (__imagePath) or its uploaded image
 * (imageSign), filling the child's bounds.
 */
class PuzzleChildImage : AbsPuzzleChild {

    constructor(context: Context?, editable: Boolean) : super(context, editable)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = PuzzleImage(parent.context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return view
    }

    override fun onContentSizeChanged(item: DiaryItem?, size: Size) {
        super.onContentSizeChanged(item, size)
        // A null item leaves the image as it was after the parent's handling.
        item ?: return
        val view = mContentView as ImageView
        // The local file takes priority over the uploaded image. The uploaded image is requested
        // at the child's own width and height.
        val source: Any? = when {
            !TextUtils.isEmpty(item.__imagePath) -> File(item.__imagePath!!)
            !TextUtils.isEmpty(item.imageSign) -> Api.img(item.imageSign).size(mSelfParams.width, mSelfParams.height).build()
            else -> null
        }
        // With neither source, clearing the view cancels any earlier load so that an old image
        // does not stay shown.
        if (source == null) {
            Glide.with(context).clear(view)
        } else {
            Glide.with(context).load(source).into(view)
        }
    }
}
