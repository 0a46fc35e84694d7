/*
 * Arranges RecyclerView item views in a grid, linking each child to its item position. A subclass
 * clears the grid with startUpdateItems and adds each holder through addItemInLayout, which stamps
 * the holder and position into the child's LayoutParams, binds it and inserts it without a layout
 * pass. It then calls finishUpdateItems to request one. findItemByPosition searches those stamped
 * params, onViewRemoved resets them, and the add overrides reject children without them. Measure
 * and layout split children by index into chunks of columnCount: in VERTICAL each chunk is a row
 * read left to right, in HORIZONTAL each chunk is a column stacked top to bottom.
 */
package android.fast.ui.table

import android.content.Context
import android.fast.ui.adapter.R
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import kotlin.annotation.AnnotationRetention

@Suppress("MemberVisibilityCanBePrivate", "unused", "UNUSED_PARAMETER")
open class TableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        // Marks layout params that are not bound to any ViewHolder.
        private val EMPTY_HOLDER = Any()

        @IntDef(value = [HORIZONTAL, VERTICAL])
        @Retention(AnnotationRetention.SOURCE)
        internal annotation class OrientationMode

        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    /**
     * Selects which measure and layout pair runs; assigning the current value requests no layout.
     */
    @OrientationMode
    var orientation: Int = VERTICAL
        set(@OrientationMode value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var columnCount: Int = 1
        set(value) {
            // Zero or a negative count throws IllegalArgumentException; init assigns through this
            // setter, so an XML columnCount below 1 fails during inflation too.
            require(value > 0)
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * Gap in pixels along x between adjacent cells in both orientations; verticalSpacing is the
     * matching gap along y.
     */
    var horizontalSpacing: Int = 0
        private set

    var verticalSpacing: Int = 0
        private set

    init {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.TableLayout, defStyleAttr, 0
        )
        orientation = array.getInt(R.styleable.TableLayout_android_orientation, orientation)
        columnCount = array.getInt(R.styleable.TableLayout_android_columnCount, columnCount)
        // The shared spacing attribute is only the default for the two per-axis attributes, so
        // spacing=8dp with verticalSpacing=4dp gives 8dp across and 4dp down.
        val spacing = array.getDimensionPixelSize(R.styleable.TableLayout_android_spacing, 0)
        horizontalSpacing = array.getDimensionPixelSize(
            R.styleable.TableLayout_android_horizontalSpacing, spacing
        )
        verticalSpacing = array.getDimensionPixelSize(
            R.styleable.TableLayout_android_verticalSpacing, spacing
        )
        array.recycle()
    }

    fun setSpacing(spacing: Int) {
        // Skips the layout request when both axes already hold the new value.
        if (verticalSpacing == spacing && horizontalSpacing == spacing) {
            return
        }
        horizontalSpacing = spacing
        verticalSpacing = spacing
        requestLayout()
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Only children whose params carry a real ViewHolder notify subclasses of attachment.
        getItemParams(child)?.viewHolder?.let { dispatchAttachToWindow(it) }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        val lp = getItemParams(child) ?: return
        lp.viewHolder?.let { dispatchDetachFromWindow(it) }
        // Clearing holder and position stops findItemByPosition matching a view that has left this
        // group, and makes the params fail checkItemLayoutParams until addItemInLayout stamps them
        // again.
        lp.holder = EMPTY_HOLDER
        lp.position = RecyclerView.NO_POSITION
    }

    protected fun getItemParams(child: View?): LayoutParams? {
        return child?.layoutParams as? LayoutParams
    }

    fun findItemByPosition(position: Int): RecyclerView.ViewHolder? {
        // Linear scan returning the first child whose params carry this position and a real
        // ViewHolder, so each lookup costs O(childCount).
        for (index in 0 until childCount) {
            val lp = getItemParams(getChildAt(index)) ?: continue
            if (lp.position == position && lp.viewHolder != null) {
                return lp.viewHolder
            }
        }
        return null
    }

    fun requireItemByPosition(position: Int): RecyclerView.ViewHolder {
        return requireNotNull(findItemByPosition(position)) {
            "ViewHolder with position [$position] not found."
        }
    }

    /**
     * The in-layout removal requests no layout, yet each child still passes through onViewRemoved,
     * so subclasses see a detach for every bound holder.
     */
    protected fun startUpdateItems() {
        removeAllItemsInLayout()
    }

    protected fun removeAllItemsInLayout() {
        removeAllViewsInLayout()
    }

    protected fun addItemInLayout(holder: RecyclerView.ViewHolder, position: Int) {
        // Reuses the item view's params object when it is already this class's type and mutates
        // it; otherwise builds new params from the existing ones.
        val lp = if (!checkLayoutParams(holder.itemView.layoutParams)) {
            generateLayoutParams(holder.itemView.layoutParams)
        } else {
            holder.itemView.layoutParams as LayoutParams
        }.apply {
            this.holder = holder
            this.position = position
        }
        // Binding runs before the view becomes a child; the attach hook follows from onViewAdded.
        dispatchBindItem(holder, position)
        // The position doubles as the child index, so adding positions 0, 1, 2 in turn gives a
        // child order matching the positions, which the grid math relies on.
        addViewInLayout(holder.itemView, position, lp)
    }

    /**
     * Does nothing when no child carries that position.
     */
    protected fun removeItemInLayout(position: Int) {
        val holder = findItemByPosition(position) ?: return
        removeItemInLayout(holder)
    }

    protected fun removeItemInLayout(holder: RecyclerView.ViewHolder) {
        removeViewInLayout(holder.itemView)
    }

    /**
     * Ends a batch of in-layout changes with a single layout request.
     */
    protected fun finishUpdateItems() {
        requestLayout()
    }

    /**
     * Empty hooks for subclasses: bind comes from addItemInLayout and the position overload below,
     * attach and detach from onViewAdded and onViewRemoved.
     */
    open fun dispatchBindItem(holder: RecyclerView.ViewHolder, position: Int) {
    }

    open fun dispatchAttachToWindow(holder: RecyclerView.ViewHolder) {
    }

    open fun dispatchDetachFromWindow(holder: RecyclerView.ViewHolder) {
    }

    /**
     * Rebinds the holder already shown at a position without re-adding its view.
     */
    open fun dispatchBindItem(position: Int) {
        val holder = findItemByPosition(position) ?: return
        dispatchBindItem(holder, position)
    }

    override fun addViewInLayout(
        child: View?,
        index: Int,
        params: ViewGroup.LayoutParams?,
        preventRequestLayout: Boolean
    ): Boolean {
        // Every in-layout add must carry stamped item params, so views inserted any other way
        // throw here.
        checkItemLayoutParams(params)
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        checkItemLayoutParams(params)
        super.addView(child, params)
    }

    /**
     * Step1 fails for params of another class; Step2 fails when they hold no ViewHolder or no
     * position, as after onViewRemoved or a fresh constructor.
     */
    private fun checkItemLayoutParams(params: ViewGroup.LayoutParams?) {
        val lp = params as? LayoutParams
            ?: throw IllegalArgumentException("You can only call addItemInLayout to add item. Step1")
        if (lp.holder is RecyclerView.ViewHolder && lp.position != RecyclerView.NO_POSITION) {
            return
        }
        throw IllegalArgumentException("You can only call addItemInLayout to add item. Step2")
    }

    /**
     * Returning false lets children show pressed state at once instead of after the tap delay.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == HORIZONTAL) {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec)
        } else {
            measureVertical(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Each chunk is measured as a vertical stack and chunks sit side by side, so the local spacing
     * names are swapped: totalHorizontalSpacing sums verticalSpacing gaps inside a chunk,
     * totalVerticalSpacing sums horizontalSpacing gaps between chunks.
     */
    private fun measureHorizontal(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount

        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val heightSizeMode = MeasureSpec.getMode(heightMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)

        val horizontalPadding = paddingStart + paddingEnd
        val verticalPadding = paddingTop + paddingBottom

        val columnCount = columnCount

        val exactly = heightSizeMode == MeasureSpec.EXACTLY
        // Ceiling division: 7 children with columnCount 3 give (7 + 2) / 3 = 3 chunks, the last
        // holding one child.
        val rowCount = (childCount + columnCount - 1) / columnCount

        val totalHorizontalSpacing = verticalSpacing * (columnCount - 1)
        val totalVerticalSpacing = horizontalSpacing * (rowCount - 1)

        // An exact height is shared among the stacked slots; height 300, padding 20,
        // verticalSpacing 10 and columnCount 3 give (300 - 20 - 20) / 3 = 86 px each, leaving 2 px
        // unused.
        val childHeightSpec = if (exactly) {
            MeasureSpec.makeMeasureSpec(
                (maxHeight - verticalPadding - totalHorizontalSpacing) / columnCount,
                MeasureSpec.EXACTLY
            )
        } else {
            heightMeasureSpec
        }

        val widthSpaceUsed = horizontalPadding + totalVerticalSpacing
        var resultWidth = 0
        // Padding and gaps are added back at the end, so with an exact spec the measured height
        // equals its size.
        var resultHeight = if (exactly) maxHeight - verticalPadding - totalHorizontalSpacing else 0

        for (row in 0 until rowCount) {
            val begin = row * columnCount
            val end = (begin + this.columnCount).coerceAtMost(childCount)
            var itemHeight = 0
            var itemWidth = 0
            for (index in begin until end) {
                val child = getChildAt(index) ?: continue
                // GONE children keep their index, so they shorten their own chunk without moving
                // later children into other chunks.
                if (child.visibility == GONE) {
                    continue
                }
                val lp = child.layoutParams as MarginLayoutParams
                child.measure(
                    getChildMeasureSpec(
                        widthMeasureSpec,
                        widthSpaceUsed + lp.marginStart + lp.marginEnd,
                        lp.width
                    ), getChildMeasureSpec(
                        childHeightSpec,
                        lp.topMargin + lp.bottomMargin,
                        lp.height
                    )
                )
                // Gaps between stacked children are added once at the end rather than per child.
                itemHeight += lp.topMargin + child.measuredHeight + lp.bottomMargin
                itemWidth = itemWidth.coerceAtLeast(
                    lp.leftMargin + child.measuredWidth + lp.rightMargin
                )
            }
            if (!exactly) {
                resultHeight = resultHeight.coerceAtLeast(itemHeight)
            }
            resultWidth += itemWidth
        }
        // Sizes come straight from the sums and are not resolved against the specs.
        setMeasuredDimension(
            resultWidth + horizontalPadding + totalVerticalSpacing,
            resultHeight + verticalPadding + totalHorizontalSpacing
        )
    }

    /**
     * Mirrors measureHorizontal with the axes swapped: each chunk is a row, and rows stack
     * downward.
     */
    private fun measureVertical(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val widthSizeMode = MeasureSpec.getMode(widthMeasureSpec)
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)

        val horizontalPadding = paddingStart + paddingEnd
        val verticalPadding = paddingTop + paddingBottom

        val totalHorizontalSpacing = horizontalSpacing * (columnCount - 1)
        val exactly = widthSizeMode == MeasureSpec.EXACTLY
        val rowCount = (childCount + columnCount - 1) / columnCount
        val totalVerticalSpacing = verticalSpacing * (rowCount - 1)
        // Width 320, padding 20, horizontalSpacing 10 and columnCount 3 give (320 - 20 - 20) / 3 =
        // 93 px per child spec, before getChildMeasureSpec subtracts each child's margins.
        val childWidthSpec = if (exactly) {
            MeasureSpec.makeMeasureSpec(
                (maxWidth - horizontalPadding - totalHorizontalSpacing) / columnCount,
                MeasureSpec.EXACTLY
            )
        } else {
            widthMeasureSpec
        }

        // Each child's height spec is reduced by padding plus all row gaps, not by the heights of
        // other rows.
        val heightSpaceUsed = verticalPadding + totalVerticalSpacing
        var resultWidth = if (exactly) maxWidth - horizontalPadding - totalHorizontalSpacing else 0
        var resultHeight = 0
        for (row in 0 until rowCount) {
            val begin = row * columnCount
            val end = (begin + this.columnCount).coerceAtMost(childCount)
            var itemWidth = 0
            var itemHeight = 0
            for (index in begin until end) {
                val child = getChildAt(index) ?: continue
                if (child.visibility == GONE) {
                    continue
                }
                val lp = child.layoutParams as MarginLayoutParams
                child.measure(
                    getChildMeasureSpec(
                        childWidthSpec,
                        lp.marginStart + lp.marginEnd,
                        lp.width
                    ), getChildMeasureSpec(
                        heightMeasureSpec,
                        heightSpaceUsed + lp.topMargin + lp.bottomMargin,
                        lp.height
                    )
                )
                itemWidth += lp.leftMargin + child.measuredWidth + lp.rightMargin
                itemHeight = itemHeight.coerceAtLeast(
                    lp.topMargin + child.measuredHeight + lp.bottomMargin
                )
            }
            if (!exactly) {
                resultWidth = resultWidth.coerceAtLeast(itemWidth)
            }
            resultHeight += itemHeight
        }
        setMeasuredDimension(
            resultWidth + horizontalPadding + totalHorizontalSpacing,
            resultHeight + verticalPadding + totalVerticalSpacing
        )
    }

    protected override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (orientation == HORIZONTAL) {
            layoutHorizontal(l, t, r, b)
        } else {
            layoutVertical(l, t, r, b)
        }
    }

    /**
     * Ignores the given bounds and starts at the padding; the next column begins after this
     * column's widest child plus horizontalSpacing.
     */
    private fun layoutHorizontal(l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount == 0) {
            return
        }
        val rowCount = (childCount + columnCount - 1) / columnCount
        var x = paddingLeft
        for (row in 0 until rowCount) {
            val begin = row * columnCount
            val end = (begin + this.columnCount).coerceAtMost(childCount)
            var y = paddingTop
            var maxRight = 0
            for (index in begin until end) {
                val child = getChildAt(index) ?: continue
                if (child.visibility == GONE) {
                    continue
                }
                val lp = child.layoutParams as MarginLayoutParams
                child.layout(
                    lp.leftMargin + x,
                    lp.topMargin + y,
                    lp.leftMargin + x + child.measuredWidth,
                    lp.topMargin + y + child.measuredHeight
                )
                // y advances by each child's own height with margins, not by a fixed slot height.
                y += lp.topMargin + child.measuredHeight + lp.bottomMargin + verticalSpacing
                maxRight = maxRight.coerceAtLeast(lp.leftMargin + child.measuredWidth + lp.rightMargin)
            }
            x += maxRight + horizontalSpacing
        }
    }

    /**
     * x advances by each child's own measured width, so columns line up only when children fill
     * their slots; paddingLeft 10, 93 px children and spacing 10 place them at 10, 113 and 216.
     */
    private fun layoutVertical(l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount == 0) {
            return
        }
        val rowCount = (childCount + columnCount - 1) / columnCount
        var y = paddingTop
        for (row in 0 until rowCount) {
            val begin = row * columnCount
            val end = (begin + this.columnCount).coerceAtMost(childCount)
            var x = paddingLeft
            var maxBottom = 0
            for (index in begin until end) {
                val child = getChildAt(index) ?: continue
                if (child.visibility == GONE) {
                    continue
                }
                val lp = child.layoutParams as MarginLayoutParams
                child.layout(
                    lp.leftMargin + x,
                    lp.topMargin + y,
                    lp.leftMargin + x + child.measuredWidth,
                    lp.topMargin + y + child.measuredHeight
                )
                x += lp.leftMargin + child.measuredWidth + lp.rightMargin + horizontalSpacing
                maxBottom =
                    maxBottom.coerceAtLeast(lp.topMargin + child.measuredHeight + lp.bottomMargin)
            }
            // The next row starts below this row's tallest child plus verticalSpacing.
            y += maxBottom + verticalSpacing
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams =
        LayoutParams(context, attrs)

    /**
     * Only this class's params count as valid, which makes addItemInLayout regenerate params of
     * any other type.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams =
        LayoutParams(lp)

    override fun getAccessibilityClassName(): CharSequence = "android.fast.ui.table.TableLayout"

    /**
     * Links a child back to its item; holder stays EMPTY_HOLDER rather than null while unbound.
     */
    open class LayoutParams : MarginLayoutParams {
        internal var position = RecyclerView.NO_POSITION
        internal var holder: Any = EMPTY_HOLDER

        internal val viewHolder: RecyclerView.ViewHolder?
            get() = holder as? RecyclerView.ViewHolder

        constructor(width: Int, height: Int) : super(width, height)

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)

        /**
         * Copies size and margins only, so the new params start unbound with NO_POSITION.
         */
        constructor(source: LayoutParams) : super(source)

        constructor(source: ViewGroup.LayoutParams?) : super(source)

        constructor(source: MarginLayoutParams?) : super(source)
    }
}
