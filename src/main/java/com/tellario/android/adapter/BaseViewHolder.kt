/*
 * View holder used by the list adapters: it wraps one item view and offers chainable setters that
 * find a child by id and change it. Instances come from the companion get operators, which either
 * inflate a layout into a parent or wrap an existing view. Most setters skip a missing child and
 * return this so calls can be chained. The image setters load through extension functions on
 * ImageView.
 */
package com.tellario.android.adapter

import android.content.Context
import android.fast.ui.adapter.ViewHolder
import android.graphics.Bitmap
import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tellario.android.extension.setAnimatedImage
import com.tellario.android.extension.setImageUri
import com.tellario.android.utils.UriUtils

class BaseViewHolder : ViewHolder {
    companion object {
        /**
         * Lets callers write BaseViewHolder[context, parent, layoutId]. Inflation uses
         * attachToRoot false, so the parent only supplies layout params and the adapter attaches
         * the view itself.
         */
        @JvmStatic
        operator fun get(context: Context, parent: ViewGroup, layoutId: Int): BaseViewHolder {
            return BaseViewHolder(context, parent, layoutId)
        }

        @JvmStatic
        operator fun get(view: View): BaseViewHolder {
            return BaseViewHolder(view)
        }
    }

    private val mViews = SparseArray<View>()
    /**
     * Holds views registered through setVariable, keyed by id, apart from the child lookup done by
     * getView.
     */
    private val mVariable = SparseArray<View>()

    protected constructor(view: View) : super(view) {}
    protected constructor(context: Context, parent: ViewGroup, layoutId: Int) : this(LayoutInflater.from(context).inflate(layoutId, parent, false))

    fun setVariable(viewId: Int, view: View) {
        mVariable.put(viewId, view)
    }

    /**
     * The stored view is cast to the caller's type without a type check, so asking for the wrong
     * type fails where the result is used.
     */
    fun <T : View> getVariable(viewId: Int): T {
        return mVariable.get(viewId) as T
    }

    fun setImageResource(id: Int, resId: Int): BaseViewHolder {
        val view = getView<ImageView>(id)
        view?.setImageResource(resId)
        return this
    }

    fun setImageBitmap(id: Int, bitmap: Bitmap?): BaseViewHolder {
        val view = getView<ImageView>(id)
        view?.setImageBitmap(bitmap)
        return this
    }

    fun setVisibility(id: Int, visibility: Int): BaseViewHolder {
        val view = getView<View>(id)
        view?.visibility = visibility
        return this
    }

    /**
     * A two-argument call with a String or a Uri resolves to these overloads, because Kotlin
     * prefers a candidate that needs no defaults. Only calls that pass w or h reach the String
     * overload that uses UriUtils.parseUriOrEmpty.
     */
    fun setImage(id: Int, url: String?): BaseViewHolder {
        return setImage(id, if (url != null) Uri.parse(url) else null)
    }

    fun setImage(id: Int, uri: Uri?): BaseViewHolder {
        setImage(id, uri, 0, 0)
        return this
    }

    fun setImage(resId: Int, uri: Uri?, w: Int = 0, h: Int = 0): BaseViewHolder {
        getView<ImageView>(resId).setImageUri(uri, w = w, h = h)
        return this
    }

    fun setImage(resId: Int, url: String?, w: Int = 0, h: Int = 0): BaseViewHolder {
        return setImage(resId, UriUtils.parseUriOrEmpty(url), w, h)
    }

    fun setGifImage(resId: Int, uri: Uri?): BaseViewHolder {
        val imageView = getView<ImageView>(resId)
        imageView.setAnimatedImage(uri)
        return this
    }

    /**
     * Hidden views use INVISIBLE, so unlike GONE they keep their space in the layout.
     */
    fun showOrHideView(id: Int, isShow: Boolean): BaseViewHolder {
        val view: View = getView(id) ?: return this
        if (isShow) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
        return this
    }

    /**
     * Stores the tag under the given key with View.setTag(key, tag), which leaves the view's plain
     * tag free; QuickAdapter keeps the holder in the item view's plain tag.
     */
    fun setTag(id: Int, key: Int, tag: Any?): BaseViewHolder {
        val view = getView<View>(id) ?: return this
        view.setTag(key, tag)
        return this
    }

    fun setClickable(id: Int, clickable: Boolean): BaseViewHolder {
        getView<View>(id)?.isClickable = clickable
        return this
    }
}
