/*
 * Builds a RecyclerView DividerItemDecoration through chained setters. Orientation and drawable
 * are kept on the builder, and create() copies them into a new decoration. The last call that sets
 * a drawable wins. create() can be called more than once to get separate decorations from the same
 * settings.
 */
package android.fast.ui.recyclerview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class ItemDivider(val context: Context) {
    private var orientation = DividerItemDecoration.VERTICAL
    /**
     * Null leaves the decoration with its own default divider.
     */
    private var drawable: Drawable? = null

    fun orientation(orientation: Int): ItemDivider {
        this.orientation = orientation
        return this
    }


    fun drawable(@DrawableRes resId: Int): ItemDivider {
        drawable(ResourcesCompat.getDrawable(context.resources, resId, context.theme))
        return this
    }


    fun drawable(drawable: Drawable?): ItemDivider {
        this.drawable = drawable
        return this
    }


    fun colorRes(@ColorRes color: Int, size: Int): ItemDivider {
        return color(ContextCompat.getColor(context, color), size)
    }

    fun color(@ColorInt color: Int, size: Int): ItemDivider {
        // A plain ColorDrawable reports no intrinsic size, so both sizes return size. The
        // decoration uses that as the divider thickness, e.g. size 2 gives a 2px line.
        drawable = object : ColorDrawable(color) {
            override fun getIntrinsicWidth(): Int {
                return size
            }

            override fun getIntrinsicHeight(): Int {
                return size
            }
        }
        return this
    }


    fun create(): RecyclerView.ItemDecoration {
        val result = DividerItemDecoration(context, orientation)
        if (null != drawable) {
            result.setDrawable(drawable!!)
        }
        return result
    }

}
