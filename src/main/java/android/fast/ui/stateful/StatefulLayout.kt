/*
 * A FrameLayout overlay that covers an anchor with one inflated state layout and shows a loading,
 * error, empty, unauthorized or custom screen, fading it in and out. The companion bind functions
 * resolve a ViewGroup from an Activity's decor view, a Fragment's view or a View, attach the
 * overlay there and start it in loading. Each state's defaults sit in a mutable map.
 * withStatefulSpec edits those defaults in place, while showStateful applies a per-call lambda to
 * a clone and then fills the indicator, icon, text and button views by fixed ids through a lazy
 * ViewHolder.
 */
package android.fast.ui.stateful

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.fast.ui.adapter.R
import android.fast.ui.adapter.ViewHolder
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

open class StatefulLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    companion object {

        /**
         * Read at call time as the bind default and as the init fallback, so changing it only
         * affects layouts bound or created afterwards.
         */
        var defaultStatefulLayoutId = R.layout.stateful_layout

        /**
         * 将StatefulLayout绑定到锚定ViewGroup中，使用自定义layoutId
         */
        @JvmStatic
        fun bind(anchor: ViewGroup, layoutId: Int = defaultStatefulLayoutId): StatefulLayout =
            StatefulLayout(anchor.context).also {
                // Added last with MATCH_PARENT, so it covers the whole anchor and is drawn above
                // the anchor's existing children.
                anchor.addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                // Init has already inflated the attribute or default layout, since attrs is null
                // here; this replaces it, so with the default id that layout is inflated twice.
                it.setStatefulLayoutId(layoutId).showLoading()
            }

        /**
         * 将StatefulLayout绑定到activity的根view中，使用自定义layoutId
         */
        @JvmStatic
        fun bind(anchor: Activity, layoutId: Int = defaultStatefulLayoutId): StatefulLayout {
            // Throws when the window is null or its decor view is not a ViewGroup.
            val decorView = anchor.window?.decorView as? ViewGroup ?: throw IllegalStateException(
                "Can't find activity decor view with : $anchor"
            )
            return bind(decorView, layoutId)
        }

        /**
         * 将StatefulLayout绑定到fragment的根view中，使用自定义layoutId
         */
        @JvmStatic
        fun bind(anchor: Fragment, layoutId: Int = defaultStatefulLayoutId): StatefulLayout {
            // Fragment.view is null before onCreateView and after the view is destroyed, so
            // binding then throws.
            val decorView =
                anchor.view as? ViewGroup ?: throw IllegalStateException("Can't find fragment decor view with : $anchor")
            return bind(decorView, layoutId)
        }

        /**
         * 将StatefulLayout绑定到view中，使用自定义layoutId
         */
        @JvmStatic
        fun bind(anchor: View, layoutId: Int = defaultStatefulLayoutId): StatefulLayout {
            // A leaf View cannot host children, so only a ViewGroup is accepted.
            val decorView = anchor as? ViewGroup ?: throw IllegalStateException("Can't find View decor view with : $anchor")
            return bind(decorView, layoutId)
        }
    }

    private var statefulView: View? = null

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * SUCCESS has no entry because showStateful returns before reading specs for it; only LOADING
     * turns the indicator on.
     */
    private var defaultSpecs = mutableMapOf(
        Stateful.LOADING to StatefulSpec(loading = true, textResId = R.string.stateful_loading_text),
        Stateful.ERROR to StatefulSpec(iconResId = R.drawable.stateful_empty_icon, textResId = R.string.stateful_error_text),
        Stateful.UNAUTHORIZED to StatefulSpec(
            iconResId = R.drawable.stateful_empty_icon, textResId = R.string.stateful_unauthorized_text
        ),
        Stateful.CUSTOM to StatefulSpec(iconResId = R.drawable.stateful_empty_icon, textResId = R.string.stateful_custom_text),
        Stateful.EMPTY to StatefulSpec(iconResId = R.drawable.stateful_empty_icon, textResId = R.string.stateful_empty_text)
    )

    init {
        context.obtainStyledAttributes(attrs, R.styleable.StatefulLayout, defStyleAttr, 0).apply {
            // Falls back to the companion default when the attribute is absent.
            setStatefulLayoutId(getResourceId(R.styleable.StatefulLayout_stateful_layout, defaultStatefulLayoutId))
            recycle()
        }
    }

    private val holder: ViewHolder by lazy { ViewHolder.from(this) }

    fun setStatefulLayoutId(layoutResourceId: Int): StatefulLayout {
        // Detaching the previous state view first keeps at most one of them as a child.
        statefulView?.let { removeFromParent(it) }
        if (layoutResourceId != Resources.ID_NULL) {
            // Inflated unattached and then added through the addView override. statefulView is
            // already the new view, so the last-child check fails and the view is appended on top.
            statefulView = inflater.inflate(layoutResourceId, this, false)
            statefulView?.let { addView(it) }
        } else {
            statefulView = null
        }
        return this
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Keep the stateful view on top by inserting new children below it
        val newIndex = if (childCount - 1 >= 0 && getChildAt(childCount - 1) == statefulView) childCount - 1 else index
        super.addView(child, newIndex, params)
    }

    fun withStatefulSpec(state: Stateful, spec: StatefulSpec.() -> Unit): StatefulLayout {
        // The stored spec is edited without cloning, so changes persist for every later show of
        // that state.
        val newSpec = defaultSpecs[state] ?: StatefulSpec()
        newSpec.spec()
        defaultSpecs[state] = newSpec
        return this
    }

    fun showLoading(spec: StatefulSpec.() -> Unit = {}) = showStateful(Stateful.LOADING, spec)

    fun showError(spec: StatefulSpec.() -> Unit = {}) = showStateful(Stateful.ERROR, spec)

    fun showEmpty(spec: StatefulSpec.() -> Unit = {}) = showStateful(Stateful.EMPTY, spec)

    fun showUnauthorized(spec: StatefulSpec.() -> Unit = {}) = showStateful(Stateful.UNAUTHORIZED, spec)

    fun showCustom(spec: StatefulSpec.() -> Unit = {}) = showStateful(Stateful.CUSTOM, spec)

    fun showSuccess(): StatefulLayout = showStateful(Stateful.SUCCESS)

    fun showStateful(state: Stateful, spec: StatefulSpec.() -> Unit = {}): StatefulLayout {
        if (state == Stateful.SUCCESS) {
            return runVisibleAnimation(false)
        }
        // Cloned so the per-call lambda never leaks into the stored defaults.
        val currentSpec = defaultSpecs[state]?.clone() ?: StatefulSpec()
        currentSpec.spec()

        // All four views share spec.onClick, so tapping any visible part triggers the same action.
        bindLoadingView(R.id.stateful_loading, currentSpec)
        bindImageView(R.id.stateful_icon, currentSpec)
        bindTextView(R.id.stateful_text, currentSpec)
        bindTextView(R.id.stateful_button, currentSpec, true)
        return runVisibleAnimation(true)
    }

    fun unbind() {
        // Only detaches the layout; specs and the current state are kept.
        removeFromParent(this)
    }

    private fun bindLoadingView(@IdRes id: Int, spec: StatefulSpec) {
        // Only loading set to true shows the indicator; null or false hides it.
        holder.setGone(id, spec.loading != true)
        holder.setOnClickListener(id, spec.onClick)
    }

    private fun bindTextView(@IdRes id: Int, spec: StatefulSpec, isButton: Boolean = false) {
        // An explicit string wins over a resource id. When both are absent the text is null and
        // the view is hidden.
        val text = if (isButton) spec.button ?: getText(spec.buttonResId) else spec.text ?: getText(spec.textResId)
        holder.setText(id, text)
        holder.setGone(id, text == null)
        holder.setOnClickListener(id, spec.onClick)
    }

    private fun bindImageView(@IdRes id: Int, spec: StatefulSpec) {
        val icon = spec.icon ?: getDrawable(spec.iconResId)
        holder.setImage(id, icon)
        holder.setGone(id, icon == null)
        holder.setOnClickListener(id, spec.onClick)
    }

    private fun runVisibleAnimation(visible: Boolean): StatefulLayout {
        val targetVisibility = if (visible) View.VISIBLE else View.GONE
        // Any running fade is stopped before the target visibility is compared.
        animate().cancel()
        if (visibility == targetVisibility) {
            // Example: calling showLoading during a fade-out started by showSuccess finds
            // visibility still VISIBLE, so alpha snaps to 1 with no fade. The first show after
            // construction also lands here, because a new view starts VISIBLE.
            alpha = if (visible) 1f else 0f
            return this
        }
        // Visibility changes only when the fade ends; a call already at the target visibility
        // cancels any pending fade and only restores the alpha.
        animate().alpha(if (visible) 1f else 0f).withEndAction { visibility = targetVisibility }.start()
        return this
    }

    private fun getDrawable(@DrawableRes resId: Int): Drawable? {
        // No resource id means no drawable, which hides the icon view.
        if (resId == Resources.ID_NULL) return null
        return ContextCompat.getDrawable(context, resId)
    }

    private fun getText(@StringRes resId: Int): CharSequence? {
        if (resId == Resources.ID_NULL) return null
        return context.getText(resId)
    }

    /**
     * Returns silently when the view has no parent.
     */
    private fun removeFromParent(view: View) {
        (view.parent as? ViewGroup ?: return).removeView(view)
    }

    /**
     * 提供StatefulHelper辅助类，用来管理页面各个状态；
     */
    val helper: StatefulHelper by lazy { StatefulHelper(this) }
}
