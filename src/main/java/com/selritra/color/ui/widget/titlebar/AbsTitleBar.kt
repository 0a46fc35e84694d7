/*
 * Provides a RelativeLayout base for title bars: subclasses supply the title view, a menu
 * container and a back item, and this class sizes the bar and routes clicks. Each constructor
 * posts a setup step that fixes the bar height, can add the status bar height as top padding, and
 * wires the back item. onMeasure then forces that height, and onClick passes back, menu and
 * custom-menu clicks to the registered listener, with the view's child index in the menu
 * container.
 */
package com.selritra.color.ui.widget.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tellario.android.component.HwNotchComponent
import com.tellario.android.extension.getDp
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import kotlin.math.roundToInt

abstract class AbsTitleBar : RelativeLayout, View.OnClickListener {
    private var mOnBackClickListener: OnBackClickListener? = null
    private var mOnMenuClickListener: OnMenuClickListener? = null
    private var mOnCustomMenuClickListener: OnCustomMenuClickListener? = null
    private var mTitleBarHeight = 0
    private var needCompatStatusBar = true
    private var mStatusBarHeight = 0

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * The delay matters because this runs inside the base constructor, before subclass property
     * initializers and layout inflation. At that point titleText and menuBack cannot be read yet,
     * so the posted block reads them after construction.
     */
    private fun initViews() {
        // Height, status bar padding and back button wiring are applied after a short delay
        postDelayed({
            mTitleBarHeight = resources.getDimensionPixelSize(R.dimen.color_title_bar_height)
            if (needCompatStatusBar) {
                mStatusBarHeight = Apps.getStatusBarHeight(context)
                // Example: a 144 px dimension and a 72 px status bar give a 216 px bar, and its
                // top padding grows by 72 so content sits below the status bar.
                mTitleBarHeight += mStatusBarHeight
                setPadding(
                    paddingLeft,
                    paddingTop + mStatusBarHeight,
                    paddingRight,
                    paddingBottom
                )
            }
            setBackgroundColor(Color.WHITE)

            // On screens with a notch, the title is left-aligned and vertically centred.
            if (HwNotchComponent.hasNotchInScreen(context)) {
                titleText?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            menuBack.setOnClickListener(this)
        }, 100)

    }

    abstract val titleText: TextView?

    abstract val menuContainer: LinearLayout
    abstract val menuBack: MenuItem
    fun setTitle(charSequence: CharSequence) {
        titleText?.text = charSequence
    }

    fun setTitle(title: Int) {
        titleText?.setText(title)
    }

    fun setTitleTextColor(color: Int) {
        titleText?.setTextColor(color)
    }

    fun setOnBackClickListener(onBackClickListener: OnBackClickListener) {
        mOnBackClickListener = onBackClickListener
    }

    fun setOnMenuClickListener(mOnMenuClickListener: OnMenuClickListener?) {
        this.mOnMenuClickListener = mOnMenuClickListener
    }

    fun setOnCustomMenuClickListener(mOnCustomMenuClickListener: OnCustomMenuClickListener?) {
        this.mOnCustomMenuClickListener = mOnCustomMenuClickListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming height spec is discarded, so the bar is exactly mTitleBarHeight tall, which
        // is 0 until the delayed setup has run.
        var heightMeasureSpec = heightMeasureSpec
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            mTitleBarHeight,
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Layout is requested only on a real change, and a height set before the delayed setup runs is
     * overwritten by it.
     */
    fun setTitleBarHeight(height: Int) {
        if (mTitleBarHeight != height) {
            mTitleBarHeight = height
            requestLayout()
        }
    }

    fun addMenu(): MenuItem {
        val item = MenuItem(context)
        item.setOnClickListener(this)
        menuContainer.addView(
            item,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        return item
    }

    fun <T : View> addCustomMenu(menu: T): T {
        // The fractional dp value is rounded once, giving the same padding on all four sides.
        val padding = getDp(10)
        menu.setPadding(padding.roundToInt(), padding.roundToInt(), padding.roundToInt(), padding.roundToInt())
        menu.setOnClickListener(this)
        menuContainer.addView(
            menu, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        return menu
    }

    override fun onClick(v: View) {
        // The back item is tested first, so it never reaches the menu branches. Clicks on views
        // outside menuContainer, or with no matching listener, are ignored.
        if (v === menuBack) {
            if (mOnBackClickListener != null) {
                mOnBackClickListener!!.onBackClick(menuBack)
                return
            }
        } else if (v is MenuItem) {
            // The index counts every child of menuContainer, custom menus included. After addMenu,
            // addCustomMenu and addMenu on an empty container, the second MenuItem reports index
            // 2.
            val index = menuContainer.indexOfChild(v)
            if (index >= 0) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener!!.onMenuClick(v, index)
                    return
                }
            }
        } else {
            val index = menuContainer.indexOfChild(v)
            if (index >= 0) {
                if (mOnCustomMenuClickListener != null) {
                    mOnCustomMenuClickListener!!.onCustomMenuClick(v, index)
                    return
                }
            }
        }
    }
}
