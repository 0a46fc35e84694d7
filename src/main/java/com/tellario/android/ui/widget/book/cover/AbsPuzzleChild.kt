/*
 * Provides a FrameLayout base for items placed on a cover. Each holds one DiaryItem whose
 * fractional size and position become its own layout params, rotation and scale. The init block
 * inflates the subclass content view, adds it at full size and installs wrap_content self params.
 * When the container size or the item changes, onContentSizeChanged recomputes the params, applies
 * rotation and scale, and posts a layout request. recordChild hands out a clone of the item;
 * getDiaryItem returns the live one.
 */
package com.tellario.android.ui.widget.book.cover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.Size

import kotlin.math.max
import kotlin.math.roundToInt

abstract class AbsPuzzleChild : FrameLayout, PuzzleChild {

    /**
     * Container size used for the fractional math; onSizeChanged updates it in place rather than
     * replacing it.
     */
    @JvmField
    protected var mSize: Size = Size(720, 1280)

    @JvmField
    protected var mPuzzleItem: DiaryItem? = DiaryItem()

    protected var mContentView: View

    protected abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View

    protected open fun onViewCreated() {

    }

    protected var mContentParams: FrameLayout.LayoutParams

    protected var mSelfParams: FrameLayout.LayoutParams

    /**
     * Runs right after the superclass constructor, so onCreateView and onViewCreated execute
     * before any subclass property initializers and before a constructor body assigns mEditable,
     * which is still false here.
     */
    init {
        val inflater = LayoutInflater.from(context)
        mContentView = onCreateView(inflater, this)
        mContentParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // addViewInLayout does not trigger a layout request per add, so requestLayout is called
        // explicitly afterwards.
        addViewInLayout(mContentView, -1, mContentParams, true)
        requestLayout()
        mSelfParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams = mSelfParams
        onViewCreated()
    }

    private val mRequestLayout = Runnable {
        requestLayout()
    }

    private var mEditable: Boolean = false

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, editable: Boolean) : super(context!!, attrs) {
        mEditable = editable
    }

    constructor(context: Context?, editable: Boolean) : this(context, null, editable)

    /**
     * Compared with equals; on a real change the new size is copied into mSize and the content is
     * laid out again with the current item.
     */
    open override fun onSizeChanged(size: Size) {
        if (mSize != size) {
            mSize.set(size)
            onContentSizeChanged(mPuzzleItem, mSize)
        }
    }

    /**
     * The item must be non-null (it is dereferenced with !!). mSelfParams is the same object
     * assigned as layoutParams in init, so editing it in place changes the view's actual params.
     * The layout request is posted to run on a later message loop pass.
     */
    protected open fun onContentSizeChanged(item: DiaryItem?, size: Size) {
        mSelfParams = adjustSizeParams(mSelfParams, item, size)
        rotate(item!!.rotate.toFloat())
        scale(item.scale)
        post(mRequestLayout)
    }

    // Item dimensions and positions are stored as fractions of the container width
    protected fun adjustSizeParams(params: FrameLayout.LayoutParams?, item: DiaryItem?, size: Size): FrameLayout.LayoutParams {
        params!!
        item!!
        // Both axes scale by the width, and xRate/yRate mark the center. Example: width 720 with
        // item 0.5 x 0.25 at rate 0.5/0.5 gives 360x180, leftMargin 360 - 180 = 180 and topMargin
        // 360 - 90 = 270.
        params.width = (item.width * size.width()).roundToInt()
        params.height = (item.height * size.width()).roundToInt()
        params.leftMargin = (item.xRate * size.width() - params.width / 2.0f).roundToInt()
        params.topMargin = (item.yRate * size.width() - params.height / 2.0f).roundToInt()
        return params
    }

    override fun hasEditable(): Boolean {
        return mEditable
    }

    override fun setEditable(editable: Boolean) {
        mEditable = editable
    }

    override fun rotation(): Float {
        return rotation
    }

    override fun rotate(rotation: Float) {
        setRotation(rotation)
    }

    override fun scale(): Float {
        // Returns the larger of the two axes; the setter below always keeps them equal.
        return max(scaleX, scaleY)
    }

    override fun scale(scale: Float) {
        scaleX = scale
        scaleY = scale
    }

    /**
     * Uses an identity check, so passing the same object again does nothing even if it was
     * mutated. A different object is applied at the current mSize.
     */
    override fun restoreChild(item: DiaryItem) {
        if (item !== mPuzzleItem) {
            mPuzzleItem = item
            onContentSizeChanged(item, mSize)
        }
    }

    override fun recordChild(): DiaryItem {
        // The clone gives callers a snapshot detached from the live item that this view keeps
        // editing.
        return mPuzzleItem!!.clone()
    }

    override fun getDiaryItem(): DiaryItem {
        return mPuzzleItem!!
    }
}
