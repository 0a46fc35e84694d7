package android.fast.ui.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Caches views by id. Ids that are not found are not cached, so each later lookup searches the
     * tree again and logs again.
     */
    protected val cachedViews = SparseArray<View>()

    open fun getContext(): Context {
        return rootView.context
    }

    open fun getResources(): Resources {
        return getContext().resources
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException for an id that is not a resource,
     * such as one from View.generateViewId(). In that case the raw id is logged instead.
     */
    private fun resourceNotFound(@IdRes id: Int) {
        val name = try {
            getResources().getResourceEntryName(id)
        } catch (e: Resources.NotFoundException) {
            id.toString()
        }
        Log.w(
            "FastUi",
            "ViewHolder resource $name not found."
        )
    }

    open fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        val cacheView = cachedViews[viewId] ?: rootView.findViewById<View?>(viewId)?.also {
                cachedViews.append(viewId, it)
            }
        // The cast to the erased T is unchecked. It yields null only when no view was found. A
        // view of the wrong type fails with ClassCastException in the caller.
        return (cacheView as? T?).also {
            if (it == null) {
                resourceNotFound(viewId)
            }
        }
    }


    /**
     * Throws IllegalArgumentException when the view is missing. The set* helpers use getViewOrNull
     * instead: they skip a missing view and still return this, so calls can be chained.
     */
    open fun <T : View> getView(@IdRes viewId: Int): T {
        return requireNotNull(getViewOrNull(viewId))
    }

    /**
     * The cast to TextView is checked at this call, so a view of another type throws
     * ClassCastException here.
     */
    open fun getTextView(@IdRes viewId: Int): TextView {
        return getView<TextView>(viewId)
    }

    open fun getImageView(@IdRes viewId: Int): ImageView {
        return getView<ImageView>(viewId)
    }


    /**
     * 设置文本
     *
     * @param viewId text控件的ID
     * @param text   text字符串
     * @return ViewHolder
     */
    open fun setText(@IdRes viewId: Int, text: CharSequence?): ViewHolder {
        val view = getViewOrNull<TextView>(viewId)
        if (view == null) return this
        else {
            view.text = text
            return this
        }
    }

    /**
     * 设置文本
     *
     * @param viewId text控件的ID
     * @param text   text字符串
     * @return ViewHolder
     */
    open fun setText(@IdRes viewId: Int, @StringRes text: Int): ViewHolder {
        // The Int overload treats the number as a string resource id. To show a number as text,
        // pass it as a String.
        val view = getViewOrNull<TextView>(viewId)
        if (view == null) return this
        else {
            view.setText(text)
            return this
        }
    }

    /**
     * 设置textView对应的typeface
     *
     * @param viewId   text控件的ID
     * @param typeface 需要设置的typeface
     * @return ViewHolder
     */
    open fun setTypeface(@IdRes viewId: Int, typeface: Typeface?): ViewHolder {
        val view = getViewOrNull<TextView>(viewId)
        if (view == null) return this
        else {
            view.typeface = typeface
            return this
        }
    }

    /**
     * 设置控件颜色
     *
     * @param viewId 控件ID
     * @param color  颜色值
     * @return ViewHolder
     */
    open  fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int): ViewHolder {
        val view = getViewOrNull<TextView>(viewId)
        if (view == null) return this
        else {
            view.setTextColor(color)
            return this
        }
    }

    /**
     * 设置控件颜色
     *
     * @param viewId   控件ID
     * @param color    颜色值
     * @return ViewHolder
     */
    open fun setTextColorResource(@IdRes viewId: Int, @ColorRes color: Int): ViewHolder {
        val view = getViewOrNull<TextView>(viewId)
        if (view == null) return this
        else {
            // Resolves the colour resource to a colour int through the item view's context before
            // applying it.
            view.setTextColor(ContextCompat.getColor(getContext(), color))
            return this
        }
    }

    /**
     * 设置控件Image
     *
     * @param viewId 控件ID
     * @param image  图片资源ID
     * @return ViewHolder
     */
    open fun setImage(@IdRes viewId: Int, @DrawableRes image: Int): ViewHolder {
        val view = getViewOrNull<ImageView>(viewId)
        if (view == null) return this
        else {
            view.setImageResource(image)
            return this
        }
    }

    /**
     * 设置ImageView的图片
     *
     * @param viewId ImageView的id
     * @param image  Drawable背景
     * @return ViewHolder
     */
    open fun setImage(@IdRes viewId: Int, image: Drawable?): ViewHolder {
        val view = getViewOrNull<ImageView>(viewId)
        if (view == null) return this
        else {
            view.setImageDrawable(image)
            return this
        }
    }

    /**
     * 设置view的tag
     *
     * @param viewId view的id
     * @param tag    data
     * @return ViewHolder
     */
    open fun setTag(@IdRes viewId: Int, tag: Any?): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.tag = tag
            return this
        }
    }

    /**
     * 设置控件的可见与不可见
     *
     * @param viewId 控件ID
     * @param gone   是否隐藏
     * @return ViewHolder
     */
    open fun setGone(@IdRes viewId: Int, gone: Boolean): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            // GONE removes the view from layout, while setInvisible keeps its space.
            view.visibility = if (gone) View.GONE else View.VISIBLE
            return this
        }
    }

    /**
     * 设置控件的可见与不可见
     *
     * @param viewId 控件ID
     * @param invisible   是否不可见
     * @return ViewHolder
     */
    open fun setInvisible(@IdRes viewId: Int, invisible: Boolean): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
            return this
        }
    }

    /**
     * 设置控件的选中状态
     *
     * @param viewId 控件ID
     * @param selected   是否选中
     * @return ViewHolder
     */
    open fun setSelected(@IdRes viewId: Int, selected: Boolean): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.isSelected = selected
            return this
        }
    }

    /**
     * 设置控件的enable状态
     *
     * @param viewId 控件ID
     * @param enable 是否可用
     * @return ViewHolder
     */
    open fun setEnable(@IdRes viewId: Int, enable: Boolean): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.isEnabled = enable
            return this
        }
    }

    /**
     * checkable 选中类，selected 激活类
     *
     * @param viewId 控件ID，控件必须存在
     * @param checked true 选中
     * @return ViewHolder
     */
    open fun setChecked(@IdRes viewId: Int, checked: Boolean): ViewHolder {
        // Unlike the other setters, this requires the view to exist and throws if it is missing. A
        // view that is not Checkable is left unchanged.
        val view = getView<View>(viewId)
        return (view as? Checkable)?.run {
            (view as? Checkable).also {
                it?.isChecked = checked
            }
            this@ViewHolder
        } ?: this
    }

    /**
     * 设置控件的激活状态
     *
     * @param viewId 控件ID
     * @param activated true 激活
     * @return ViewHolder
     */

    open fun setActivated(@IdRes viewId: Int, activated: Boolean): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.isActivated = activated
            return this
        }
    }

    /**
     * 设置背景颜色
     *
     * @param viewId 控件ID
     * @param color  颜色值
     * @return ViewHolder
     */
    open fun setBackgroundColor(@IdRes viewId: Int, @ColorInt color: Int): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.setBackgroundColor(color)
            return this
        }
    }

    /**
     * 设置背景资源
     *
     * @param viewId     控件ID
     * @param background 背景资源ID
     * @return ViewHolder
     */
    open fun setBackgroundResource(
        @IdRes viewId: Int,
        @DrawableRes background: Int
    ): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.setBackgroundResource(background)
            return this
        }
    }

    /**
     * 设置点击事件
     *
     * @param viewId   控件ID
     * @param listener 点击事件
     * @return ViewHolder
     */
    open fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener?): ViewHolder {
        val view = getViewOrNull<View>(viewId)
        if (view == null) return this
        else {
            view.setOnClickListener(listener)
            return this
        }
    }


    /**
     * 设置点击事件
     *
     * @param listener 点击事件
     * @return ViewHolder
     */
    open fun setOnClickListener(listener: View.OnClickListener?): ViewHolder {
        // Sets the listener on the whole item view, not on a child.
        rootView.setOnClickListener(listener)
        return this
    }


    companion object {

        /**
         * 直接用 一个View 实例化
         */
        @JvmStatic
        fun from(itemView: View): ViewHolder {
            return ViewHolder(itemView)
        }

        /**
         * 直接用 一个LayoutResId 实例化
         */
        @JvmStatic
        fun from(parent: ViewGroup?, @LayoutRes itemLayoutResourceId: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself. The parent is
            // still passed so that the root's XML layout attributes produce matching layout
            // params.
            val itemView: View = LayoutInflater.from(parent?.context)
                .inflate(itemLayoutResourceId, parent, false)
            return from(itemView)
        }

    }

}
