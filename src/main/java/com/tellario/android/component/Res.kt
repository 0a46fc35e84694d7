/*
 * Wraps resource lookups in the application-wide Apps.context and Apps.resources, so callers need
 * no Context except for the formatted getString. dp2px and sp2Px round the dp and sp extension
 * results to whole pixels.
 */
package com.tellario.android.component

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.tellario.android.extension.dp
import com.tellario.android.extension.sp
import com.selritra.color.app.Apps

import kotlin.math.roundToInt

object Res {
    fun getString(@StringRes textId: Int): String {
        return Apps.context.getString(textId)
    }

    fun getString(context: Context, @StringRes textId: Int, vararg formatArgs: Any?): String {
        return context.getString(textId, *formatArgs)
    }

    fun getColor(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(Apps.context, colorId)
    }

    fun getDimen(@DimenRes dimenId: Int): Int {
        // Returns whole pixels as getDimensionPixelSize does, keeping any non-zero size at least
        // one pixel.
        return Apps.resources.getDimensionPixelSize(dimenId)
    }

    fun getDrawable(@DrawableRes drawableId: Int): Drawable? {
        return ContextCompat.getDrawable(Apps.context, drawableId)
    }

    fun dp2px(dpValue: Float): Int {
        // roundToInt rounds to the nearest integer, ties upward: 2.5 becomes 3, 2.4 becomes 2.
        return dpValue.dp.roundToInt()
    }

    fun sp2Px(spValue: Float): Int {
        return spValue.sp.roundToInt()
    }
}
