/*
 * Holds optional settings for a stateful view: a loading flag, an icon, text and a button label,
 * each as a value or a resource id, plus a click listener.
 */
package android.fast.ui.stateful

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class StatefulSpec(
    var loading: Boolean? = null,
    var icon: Drawable? = null,
    @DrawableRes
    var iconResId: Int = 0,
    var text: CharSequence? = null,
    @StringRes
    var textResId: Int = 0,
    var button: CharSequence? = null,
    @StringRes
    var buttonResId: Int = 0,
    var onClick: View.OnClickListener? = null
) : Cloneable {
    /**
     * A shallow copy, so the Drawable, text and listener references are shared with the original
     * rather than duplicated.
     */
    public override fun clone(): StatefulSpec = StatefulSpec().also {
        it.loading = loading
        it.icon = icon
        it.iconResId = iconResId
        it.text = text
        it.textResId = textResId
        it.button = button
        it.buttonResId = buttonResId
        it.onClick = onClick
    }
}
